/*
 * Robolectric test of contact order. Three friends get aliases through Cloud.setInfo, and the
 * account also befriends a robot uid. After the sync, the contacts tab's FriendsAdapter is read
 * row by row, with each section title put before the first row of its section. The result is
 * compared with one expected order.
 */
package com.selrilia.home.activity.message.manager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import android.widget.ListView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.life.adapter.FriendsAdapter;
import com.selrilia.home.activity.message.Pals;
import com.selrilia.net.SetAccountInfo;
import com.selrilia.net.cloud.Cloud;
import com.selrilia.net.cloud.Party;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ContactManagerTest {

    /**
     * Sets a friend's alias on the cloud with a SetAccountInfo of type "alias"; the app only sees
     * it after its friend sync.
     */
    static void name(Party p, String alias) {
        SetAccountInfo s = new SetAccountInfo();
        s.setType("alias");
        s.setValue(alias);
        Cloud.setInfo(p, s, 0);
    }

    /** Robots (32-character accounts) come first, then "#" for names that start with no letter, then A to Z by pinyin. */
    @Test
    public void contactsAreGroupedByPinyinWithRobotsFirst() throws Exception {
        Party[] p = Pals.of("i9p7", "i9p8", "i9p9", "i9pa");
        name(p[0], "张三");
        name(p[1], "阿明");
        name(p[2], "7eleven");
        Party me = Cloud.party("i9p7", "secret1");
        me.login();
        me.sendFriendRequest(900093);
        me.logout();
        Activity main = Pals.signIn("i9p7");
        // Waits for both the robot friend and the alias "7eleven", which is set last, so that the
        // list is read after all three aliases have arrived.
        App.until(() -> Pals.db().getFriendUserManager().getFriendUser(900093) != null
                && "7eleven".equals(Pals.db().getFriendUserManager().getFriendUser(p[2].uid()).getName()), 10000);
        main.findViewById(R.id.tv_third).performClick();
        App.idle(300);
        FriendsAdapter contacts = (FriendsAdapter) ((ListView) main.findViewById(R.id.friends_display)).getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < contacts.getCount(); i++) {
            // A row starts a section when getPositionForSection of its own section returns that
            // row's position; the section title is then added before its name.
            if (contacts.getPositionForSection(contacts.getSectionForPosition(i)) == i) {
                shown.add(contacts.getSections()[contacts.getSectionForPosition(i)].toString());
            }
            shown.add((String) contacts.getItem(i).get("name"));
        }
        // "阿明" falls under A and "张三" under Z, "7eleven" starts with a digit and so falls under
        // "#", and the robot shows as "Loft robot" under "Robots".
        assertEquals(Arrays.asList("Robots", "Loft robot", "#", "7eleven", "A", "阿明", "Z", "张三"), shown);
    }
}
