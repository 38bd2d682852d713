/*
 * Covers the chat info screen of group and one-to-one chats, reached the way a user reaches it
 * from the conversation list. The info helper signs in, waits until the group and its members are
 * stored and its last line is listed, and then goes from the chat to its info screen. The group
 * helper reads the group's stored row, which is null once the group is gone. Each test changes
 * something through the screens info opens, then checks the stored group, the notes the other
 * parties receive through Party.last, or the screen that comes next. Member grid tiles are picked
 * by their UserInfo items, by type in tile and by uid in the stranger test.
 */
package com.selrilia.home.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.database.DBGroupInfo;
import com.selrilia.net.GroupDeleteMembersNote;
import com.selrilia.net.GroupMemberInfoNote;
import com.selrilia.net.GroupOwnerTransferNote;
import com.selrilia.net.GroupUpdateNote;
import com.selrilia.net.cloud.Cloud;
import com.selrilia.net.cloud.Party;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The chat info screen of a group chat and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ChatInfoActivityTest {

    /** Signs in as me, waits for the group and opens its chat info from its chat in the conversation list. */
    static Activity info(String me, int gid, String lastLine) throws Exception {
        Activity main = Pals.signIn(me);
        // Waiting for more than one stored member and for the listed line lets the sync finish
        // before the chat is opened, for up to 20000 ms.
        App.until(() -> Pals.db().getGroupManager().getDBGroupInfo(gid) != null
                && Pals.db().getGroupManager().getAllGroupUsers(gid).size() > 1 && Pals.texts(main).contains(lastLine), 20000);
        Pals.tap(main.getWindow().getDecorView(), lastLine);
        Activity chat = App.next(main);
        // The chat's right header button opens its info screen, which App.next returns.
        chat.findViewById(R.id.right_imbt).performClick();
        return App.next(chat);
    }

    static DBGroupInfo group(int gid) {
        return Pals.db().getGroupManager().getDBGroupInfo(gid);
    }

    @Test
    public void ownerRenamesAnnouncesSetsANicknameAndShowsTheQrCode() throws Exception {
        Party[] p = Pals.of("i9o1", "i9o2", "i9o3");
        int gid = Pals.group("i9o1", "", p);
        p[0].sendGroupMessage(gid, "hello all");
        Activity info = info("i9o1", gid, "hello all");
        // All three accounts must appear on the info screen.
        assertTrue(Pals.texts(info).containsAll(java.util.Arrays.asList("i9o1", "i9o2", "i9o3")));

        info.findViewById(R.id.groupNameLayout).performClick();
        Activity name = App.next(info);
        ((EditText) name.findViewById(R.id.groupName)).setText("Hikers");
        // The rename screen's right header button saves; the test waits for that screen to finish,
        // then checks the stored name and the GroupUpdateNote that p[0] receives.
        name.findViewById(R.id.right_imbt).performClick();
        App.until(name::isFinishing, 10000);
        assertEquals("Hikers", group(gid).getGroupName());
        App.until(() -> p[0].last(78) != null, 10000);
        assertEquals("Hikers", ((GroupUpdateNote) p[0].last(78)[2]).getValue());

        // With no announcement set yet, the empty announcement view is what opens the editor.
        info.findViewById(R.id.announcementEmpty).performClick();
        Activity notice = App.next(info);
        ((EditText) notice.findViewById(R.id.groupAnnouncement)).setText("Meet at nine");
        notice.findViewById(R.id.right_imbt).performClick();
        App.until(notice::isFinishing, 10000);
        assertEquals("Meet at nine", group(gid).getAnnouncement());

        info.findViewById(R.id.groupRemarksLayout).performClick();
        Activity nick = App.next(info);
        ((EditText) nick.findViewById(R.id.userRemarks)).setText("Boss");
        nick.findViewById(R.id.right_imbt).performClick();
        App.until(nick::isFinishing, 10000);
        App.until(() -> p[1].last(80) != null, 10000);
        // The nickname set in the group reaches p[1] as a GroupMemberInfoNote carrying the new
        // value.
        assertEquals("Boss", ((GroupMemberInfoNote) p[1].last(80)[2]).getValue());

        info.findViewById(R.id.groupQRCodeLayout).performClick();
        Activity qr = App.next(info);
        App.until(() -> ((ImageView) qr.findViewById(R.id.imageView3)).getDrawable() != null, 10000);
        // The QR bitmap's pixels are decoded with ZXing: an RGB luminance source, a hybrid
        // binarizer and a multi-format reader give back the encoded text.
        Bitmap b = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.imageView3)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        // The text must begin with group_join:, then the group id and an equals sign; what follows
        // is not checked.
        assertTrue(text.startsWith("group_join:" + gid + "="));
    }

    /** A stored name past the limit (24 Chinese characters, shown cut to 20): a typed letter is dropped. */
    @Test
    public void typingIntoALongStoredGroupNameDropsTheLetter() throws Exception {
        // shown is five repeats of the same four-character run, 20 characters in all; the stored
        // name adds one more run, for 24.
        String shown = "\u5feb\u4e50\u5bb6\u5ead\u5feb\u4e50\u5bb6\u5ead\u5feb\u4e50\u5bb6\u5ead\u5feb\u4e50\u5bb6\u5ead\u5feb\u4e50\u5bb6\u5ead";
        Party[] p = Pals.of("i9gn1", "i9gn2", "i9gn3");
        int gid = Pals.group("i9gn1", shown + "\u5feb\u4e50\u5bb6\u5ead", p);
        p[0].sendGroupMessage(gid, "long name");
        Activity info = info("i9gn1", gid, "long name");
        info.findViewById(R.id.groupNameLayout).performClick();
        EditText name = App.next(info).findViewById(R.id.groupName);
        // The editor shows only the first 20 of the 24 stored characters.
        assertEquals(shown, name.getText().toString());
        // The letter is inserted at the cursor as typing would insert it, and the field must still
        // hold the same 20 characters.
        name.getText().insert(name.getSelectionStart(), "x");
        assertEquals(shown, name.getText().toString());
    }

    /** Taps the member grid's tile of this type (3 add, 4 remove). */
    static void tile(Activity info, int type) throws InterruptedException {
        android.widget.GridView grid = info.findViewById(R.id.memberList);
        Pals.texts(info);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((com.selrilia.home.activity.message.adapter.UserInfo) grid.getAdapter().getItem(i)).getType() == type) {
                // The child index is taken to equal the adapter position, which holds while the
                // grid shows every tile from the first one; the class runs on an 800dp-high
                // screen.
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        // If no tile of that type exists, the grid did not offer the action, and the test fails.
        throw new AssertionError("no tile " + type);
    }

    @Test
    public void ownerInvitesRemovesAndHandsTheGroupOver() throws Exception {
        Party[] p = Pals.of("i9m1", "i9m2", "i9m3", "i9m4");
        // The group is made with p[0] and p[1]; the taps and checks below pair i9m4 with p[2],
        // i9m3 with p[1] and i9m2 with p[0].
        int gid = Pals.group("i9m1", "Crew", p[0], p[1]);
        p[0].sendGroupMessage(gid, "ready");
        Activity info = info("i9m1", gid, "ready");

        tile(info, 3);
        Activity pick = App.next(info);
        // The invite picker leaves out i9m2, who is already in the group.
        assertFalse(Pals.texts(pick).contains("i9m2"));
        Pals.tap(pick.getWindow().getDecorView(), "i9m4");
        pick.findViewById(R.id.right_imbt).performClick();
        // The invite counts as done once p[2] has a note and a stored group user row for p[2]
        // exists.
        App.until(() -> p[2].last(100) != null && Pals.db().getGroupManager().getGroupUser(gid, p[2].uid()) != null, 10000);

        tile(info, 4);
        Activity remove = App.next(info);
        Pals.tap(remove.getWindow().getDecorView(), "i9m3");
        remove.findViewById(R.id.right_imbt).performClick();
        App.until(() -> p[1].last(83) != null, 10000);
        // The delete note lists only the removed member's uid.
        assertEquals(java.util.Collections.singletonList(p[1].uid()), ((GroupDeleteMembersNote) p[1].last(83)[2]).getMembers());

        info.findViewById(R.id.manager).performClick();
        Activity manager = App.next(info);
        // The switch on the manager screen opens the member list for handing the group over;
        // tapping i9m2 and confirming OK makes p[0] the owner.
        manager.findViewById(R.id.message_group_switch).performClick();
        Activity members = App.next(manager);
        Pals.tap(members.getWindow().getDecorView(), "i9m2");
        Pals.dialog("OK");
        App.until(() -> p[0].last(79) != null, 10000);
        assertEquals(p[0].uid(), ((GroupOwnerTransferNote) p[0].last(79)[2]).getNewOwner());
        // The new owner is both announced to p[0] and stored in the group row, and the app then
        // moves on to a ChatActivity.
        assertEquals(p[0].uid(), group(gid).getOwner());
        assertEquals(ChatActivity.class, App.next(members).getClass());
    }

    @Test
    public void muteAndSaveToContactsShowWhatTheServerHolds() throws Exception {
        Party[] p = Pals.of("i9u1", "i9u2");
        int gid = Pals.group("i9u1", "Quiet", p);
        p[0].sendGroupMessage(gid, "psst");
        Activity info = info("i9u1", gid, "psst");
        ImageView mute = info.findViewById(R.id.silentButton);
        mute.performClick();
        App.idle(1000);
        // Muting is stored as silent type 1; the drawable check uses the resource id that
        // Robolectric records when the background was loaded.
        assertEquals(1, group(gid).getSilentType());
        assertEquals(R.drawable.switch_on_controls, shadowOf(mute.getBackground()).getCreatedFromResId());

        ImageView save = info.findViewById(R.id.switchButton);
        save.performClick();
        // Saving to contacts waits for the stored type to become 1, and a second click waits for
        // it to return to 0; the switch drawable follows each change.
        App.until(() -> group(gid).getType() == 1, 10000);
        assertEquals(R.drawable.switch_on_controls, shadowOf(save.getBackground()).getCreatedFromResId());
        save.performClick();
        App.until(() -> group(gid).getType() == 0, 10000);
        assertEquals(R.drawable.switch_off_controls, shadowOf(save.getBackground()).getCreatedFromResId());
        // Taking the group out of contacts keeps its conversation entry.
        assertNotNull(Pals.db().getMessageManager().getSessionMessageByGroup(gid));
    }

    @Test
    public void clearTheHistoryThenLeave() throws Exception {
        Party[] p = Pals.of("i9x1", "i9x2", "i9x3");
        int gid = Pals.group("i9x1", "Club", p);
        p[0].sendGroupMessage(gid, "see you");
        Activity info = info("i9x1", gid, "see you");
        info.findViewById(R.id.clear).performClick();
        Pals.dialog("OK");
        App.idle(300);
        // After clearing, the where clause on the group id matches no stored message.
        assertTrue(Pals.db().getMessageManager().getDBMessages(" where a.groupId = " + gid).isEmpty());

        info.findViewById(R.id.leaveBtn).performClick();
        Pals.dialog("OK");
        // Leaving must remove the stored group, send p[0] the leave note and finish the info
        // screen, all within 10000 ms.
        App.until(() -> group(gid) == null && p[0].last(84) != null && info.isFinishing(), 10000);
        assertEquals(com.selrilia.net.GroupMemeberLeaveNote.class, p[0].last(84)[2].getClass());
        // The group's conversation entry is removed along with it.
        assertNull(Pals.db().getMessageManager().getSessionMessageByGroup(gid));
    }

    @Test
    public void aOneToOneChatInfoStartsAGroupWithAnotherFriend() throws Exception {
        Party[] p = Pals.of("i9w1", "i9w2", "i9w3");
        Activity main = Pals.signIn("i9w1");
        Pals.synced(p);
        // The test starts from a one-to-one chat: its info screen lists the friend, and the add
        // tile picks a third person to start a group.
        Activity chat = Pals.chat(main, "i9w2");
        chat.findViewById(R.id.right_imbt).performClick();
        Activity info = App.next(chat);
        assertTrue(Pals.texts(info).contains("i9w2"));
        tile(info, 3);
        Activity pick = App.next(info);
        Pals.tap(pick.getWindow().getDecorView(), "i9w3");
        pick.findViewById(R.id.right_imbt).performClick();
        // The step is done when both parties have a note and the picker has started its next
        // screen.
        App.until(() -> p[0].last(100) != null && p[1].last(100) != null && shadowOf(pick).peekNextStartedActivity() != null, 10000);
        Activity group = App.next(pick);
        assertEquals(ChatActivity.class, group.getClass());
        // The new group's id comes from the chat's groupId extra, and the group must hold three
        // users: the signed-in account and the two friends.
        assertEquals(3, Pals.db().getGroupManager().getAllGroupUsers(group.getIntent().getIntExtra("groupId", 0)).size());
    }

    @Test
    public void aGroupMemberWhoIsNoFriendCanBeAskedFromTheirDetails() throws Exception {
        Party[] p = Pals.of("i9v3", "i9v4");
        // i9v5 becomes a friend of p[0] only, by accepting its request, so to the signed-in
        // account i9v5 is a group member but not a friend.
        Party stranger = Cloud.party("i9v5", "secret1");
        stranger.login();
        p[0].sendFriendRequest(stranger.uid());
        stranger.answer(p[0].uid(), true);
        int gid = p[0].createGroup("Mixed", Pals.uid("i9v3"), stranger.uid());
        p[0].sendGroupMessage(gid, "meet i9v5");
        Activity info = info("i9v3", gid, "meet i9v5");
        android.widget.GridView grid = info.findViewById(R.id.memberList);
        Pals.texts(info);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Unlike tile, this loop picks the tile by the member's uid rather than by its type.
            if (((com.selrilia.home.activity.message.adapter.UserInfo) grid.getAdapter().getItem(i)).getValue() == stranger.uid()) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        Activity detail = App.next(info);
        App.until(() -> Pals.texts(detail).contains("i9v5"), 10000);
        // The add friend button on the details screen must deliver a note to stranger, polled
        // through last(6).
        detail.findViewById(R.id.btnAddFriend).performClick();
        App.until(() -> stranger.last(6) != null, 10000);
    }
}
