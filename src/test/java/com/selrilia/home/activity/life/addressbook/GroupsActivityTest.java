/*
 * Checks the group list screen: twelve groups created in the cloud are shown ten at a time in a
 * RefreshListView, loaded further when the list is scrolled to its end, filtered by the search
 * field, opened into their group chat, and removed from contacts by long press.
 */
package com.selrilia.home.activity.life.addressbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.EditText;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.message.ChatActivity;
import com.selrilia.home.activity.message.Pals;
import com.selrilia.home.ui.RefreshListView;
import com.selrilia.net.cloud.Party;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class GroupsActivityTest {

    @Test
    public void groupsArePagedSearchedOpenedAndRemovedFromContacts() throws Exception {
        Party[] p = Pals.of("i9r1", "i9r2");
        // Names run Team a to Team l, so gid[10] is Team k and gid[11] is Team l.
        int[] gid = new int[12];
        for (int i = 0; i < gid.length; i++) {
            gid[i] = Pals.group("i9r1", "Team " + (char) ('a' + i), p);
        }
        Activity main = Pals.signIn("i9r1");
        // The last created group, with its name, must be in the local database before the groups
        // screen opens.
        App.until(() -> Pals.db().getGroupManager().getDBGroupInfo(gid[11]) != null
                && "Team l".equals(Pals.db().getGroupManager().getDBGroupInfo(gid[11]).getGroupName()), 20000);
        main.findViewById(R.id.tv_third).performClick();
        main.findViewById(R.id.ll_group).performClick();
        Activity groups = App.next(main);
        App.idle(500);
        RefreshListView list = groups.findViewById(R.id.groupList);
        // The test discounts two non-group items from the adapter count; the first page holds 10
        // of the 12 groups.
        assertEquals(10, list.getAdapter().getCount() - 2);
        // Selecting the last item and reporting an idle scroll loads the next page, giving 10 + 2
        // = 12.
        list.setSelection(list.getAdapter().getCount() - 1);
        Pals.texts(groups);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        App.idle(300);
        assertEquals(12, list.getAdapter().getCount() - 2);

        ((EditText) groups.findViewById(R.id.et_search_header)).setText("Team k");
        // The 800 ms idle lets the search filter apply; only Team k matches, leaving 1 row.
        App.idle(800);
        assertEquals(1, list.getAdapter().getCount() - 2);
        Pals.tap(groups.getWindow().getDecorView(), "Team k");
        Activity chat = App.next(groups);
        assertEquals(ChatActivity.class, chat.getClass());
        // The chat opened from the row carries Team k's id, gid[10].
        assertEquals(gid[10], chat.getIntent().getIntExtra("groupId", 0));

        // Long press and OK remove Team k; with the search still set to Team k, no group rows
        // remain.
        Pals.press(list, "Team k");
        Pals.dialog("OK");
        App.until(() -> Pals.db().getGroupManager().getDBGroupInfo(gid[10]) == null, 10000);
        assertEquals(0, list.getAdapter().getCount() - 2);
    }
}
