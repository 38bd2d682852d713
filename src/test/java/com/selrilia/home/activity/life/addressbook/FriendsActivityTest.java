/*
 * Covers the friends screens reached from the plus menu and from the Me tab, with cloud parties
 * that Pals makes friends of the signed-in user. One test builds a group chat whose members
 * include a friend without an avatar and sends its first message; the other opens a friend's
 * detail, sets a remark, clears the chat history, opens a chat, then deletes another friend by
 * long press. In both, p[0] and p[1] are the friends listed under the second and third names.
 */
package com.selrilia.home.activity.life.addressbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.message.ChatActivity;
import com.selrilia.home.activity.message.Pals;
import com.selrilia.home.database.DBGroupInfo;
import com.selrilia.net.ChatMessage;
import com.selrilia.net.SetAccountInfo;
import com.selrilia.net.cloud.Cloud;
import com.selrilia.net.cloud.Party;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class FriendsActivityTest {

    /** A friend without an avatar (empty logoUrl) is among the members: creating the group must not fail on it. */
    @Test
    public void createAGroupChatFromThePlusMenu() throws Exception {
        Party[] p = Pals.of("i9n1", "i9n2", "i9n3");
        SetAccountInfo noLogo = new SetAccountInfo();
        noLogo.setType("logo");
        noLogo.setValue("");
        // An empty logo value leaves the friend p[1] without an avatar URL, the case the group
        // creation must survive.
        Cloud.setInfo(p[1], noLogo, 0);
        Activity main = Pals.signIn("i9n1");
        // The friends must be known locally before the picker lists them.
        Pals.synced(p);
        main.findViewById(R.id.right_imbt).performClick();
        Pals.popup(main.getString(R.string.talks_with_group));
        Activity pick = App.next(main);
        // Two members are picked; the owner joins without a tap, so the group later counts 1 + 2 =
        // 3 users.
        Pals.tap(pick.getWindow().getDecorView(), "i9n2");
        Pals.tap(pick.getWindow().getDecorView(), "i9n3");
        pick.findViewById(R.id.right_imbt).performClick();
        // Both members must have a last(100) record and the picker must have started the next
        // screen before App.next takes it.
        App.until(() -> p[0].last(100) != null && p[1].last(100) != null && shadowOf(pick).peekNextStartedActivity() != null, 10000);
        Activity chat = App.next(pick);
        assertEquals(ChatActivity.class, chat.getClass());
        // The chat screen gets the new group's id in its intent, which is then looked up in the
        // local group table.
        int gid = chat.getIntent().getIntExtra("groupId", 0);
        DBGroupInfo group = Pals.db().getGroupManager().getDBGroupInfo(gid);
        assertEquals(Pals.me(), group.getOwner());
        assertEquals(3, Pals.db().getGroupManager().getAllGroupUsers(gid).size());
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("first!");
        chat.findViewById(R.id.btn_send).performClick();
        App.until(() -> p[0].last(86) != null && p[1].last(86) != null, 10000);
        // The message reaches a member as a ChatMessage whose data bytes hold the typed text.
        assertEquals("first!", new String(((ChatMessage) p[1].last(86)[2]).getData()));
    }

    @Test
    public void friendsFromTheMeTabDetailRemarkChatAndDelete() throws Exception {
        Party[] p = Pals.of("i9e1", "i9e2", "i9e3");
        Activity main = Pals.signIn("i9e1");
        Pals.synced(p);
        // Both friends send a message; waiting for bye on the main screen shows both arrived
        // before the Me tab opens, and old talk is what the history clear must later remove.
        p[0].sendMessage(Pals.me(), "old talk");
        p[1].sendMessage(Pals.me(), "bye");
        App.until(() -> Pals.texts(main).contains("bye"), 10000);
        main.findViewById(R.id.toolbar_profile).performClick();
        App.idle(300);
        // The members entry of the Me tab opens the friends list, which must show both other
        // accounts.
        main.findViewById(R.id.ll_family_member_manager).performClick();
        Activity friends = App.next(main);
        assertTrue(Pals.texts(friends).containsAll(java.util.Arrays.asList("i9e2", "i9e3")));

        Pals.tap(friends.getWindow().getDecorView(), "i9e2");
        Activity detail = App.next(friends);
        assertTrue(Pals.texts(detail).contains("i9e2"));
        detail.findViewById(R.id.right_imbt).performClick();
        Activity setting = App.next(detail);
        ((EditText) setting.findViewById(R.id.et_remark)).setText("Bobby");
        setting.findViewById(R.id.right_imbt).performClick();
        // The remark set for i9e2 is checked on p[0]'s uid, and the test waits until the local
        // friend row carries it.
        App.until(() -> "Bobby".equals(Pals.db().getFriendUserManager().getFriendUser(p[0].uid()).getRemarks()), 10000);
        // Clearing history and confirming with OK must remove the earlier old talk message from
        // the local store.
        setting.findViewById(R.id.clear).performClick();
        Pals.dialog("OK");
        assertTrue(Pals.db().getMessageManager().getDBMessages(" where a.message = 'old talk'").isEmpty());
        detail.findViewById(R.id.btnMSG).performClick();
        Activity chat = App.next(detail);
        // The chat opened from the detail shows the remark, not the account name.
        assertTrue(Pals.texts(chat).contains("Bobby"));

        Pals.back(friends);
        App.idle(300);
        // Back on the list the remark replaces the name.
        assertTrue(Pals.texts(friends).contains("Bobby"));
        // A long press on i9e3 and OK deletes that friend: p[1]'s row leaves the database and the
        // name leaves the list.
        Pals.hold(friends.getWindow().getDecorView(), "i9e3");
        Pals.dialog("OK");
        App.until(() -> Pals.db().getFriendUserManager().getFriendUser(p[1].uid()) == null, 10000);
        assertFalse(Pals.texts(friends).contains("i9e3"));
    }
}
