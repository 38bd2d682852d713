/*
 * Signs an account in and makes Cloud parties send it a chat message, a friend request or an admin
 * change. It then waits for the notification whose text matches, and sending that notification's
 * content intent must start the expected screen with the right extras. Other tests check push
 * registration through JPush's logged lines, that a received-message broadcast starts MainService,
 * and that creating MainService uploads the stored click statistics. notification polls the shadow
 * NotificationManager for up to 5000 ms, and logged searches the shadow log for an exact message.
 */
package com.selrilia.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.Steps;
import com.selrilia.home.activity.life.addressbook.NoticeActivity;
import com.selrilia.home.activity.message.ChatActivity;
import com.selrilia.net.cloud.Cloud;
import com.selrilia.net.cloud.Party;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Notifications and their taps, push registration and the background service. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void chatMessageNotifiesAndItsTapOpensTheChat() throws Exception {
        Party bob = friends("note08me", "note08bob");
        Activity main = App.signIn("note08me", "secret1");
        // uid() reads the uid of the app's signed-in account from its net library, so bob's
        // message is addressed to this app's account.
        bob.sendMessage(uid(), "Dinner at eight?");
        Notification n = notification(main, "Dinner at eight?");
        // Besides the notification, the main screen's new-message marker must appear.
        App.until(() -> main.findViewById(R.id.newMsgImg).isShown(), 5000);
        n.contentIntent.send();
        Intent chat = Steps.started(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat must open for the sender. friendUid falls back to 0 when the extra is missing,
        // which would not equal bob's uid.
        assertEquals(bob.uid(), chat.getIntExtra("friendUid", 0));
    }

    @Test
    public void friendRequestNotificationOpensTheNotices() throws Exception {
        Party carol = Cloud.party("note08carol", "secret1");
        carol.login();
        Activity main = App.signIn("note08req", "secret1");
        carol.sendFriendRequest(uid());
        notification(main, main.getString(R.string.friend_add_request)).contentIntent.send();
        assertEquals(NoticeActivity.class.getName(), Steps.started(main).getComponent().getClassName());
    }

    /** When a robot's admin leaves it, its other friend becomes admin and is told so. */
    @Test
    public void robotAdminNotificationOpensTheRobotsChat() throws Exception {
        Party admin = Cloud.party("note08admin", "secret1");
        admin.login();
        admin.sendFriendRequest(900005);
        Party me = Cloud.party("note08family", "secret1");
        me.login();
        me.sendFriendRequest(900005);
        admin.answer(me.uid(), true);
        // me logs out before the app signs in as the same account. The app then waits until its
        // friend table holds 900005, and only after that does admin delete that friend.
        me.logout();
        Activity main = App.signIn("note08family", "secret1");
        App.until(() -> QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(900005) != null, 5000);
        Cloud.deleteFriend(admin, 900005, 0);
        notification(main, main.getString(R.string.device_admin_is_you)).contentIntent.send();
        Intent chat = Steps.started(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(900005, chat.getIntExtra("friendUid", 0));
    }

    @Test
    public void pushRegistrationReachesTheCloudAndPushesWakeTheService() throws Exception {
        App.signIn("note08push", "secret1");
        String id = JPushInterface.getRegistrationID(QLinkApp.getApplication());
        // Registration counts as reached once the log holds the ret:0 line for this id. The
        // receiver's line is checked only after that line has appeared.
        App.until(() -> logged("JPUSH", "RegistrationID:" + id + " ret:0"), 5000);
        assertTrue(logged("JPUSH", "[MyReceiver] 接收Registration Id : " + id));

        // getNextStartedService removes each service it returns, so this empty loop drains the
        // queue, and the assertion below sees only the service started by the broadcast.
        while (shadowOf(QLinkApp.getApplication()).getNextStartedService() != null) {
            // services started so far
        }
        QLinkApp.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED));
        App.idle(0);
        assertEquals(MainService.class.getName(),
                shadowOf(QLinkApp.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void serviceUploadsTheClickStatisticsOnceSignedIn() throws Exception {
        App.signIn("note08stats", "secret1");
        // Signing in must already have recorded statistics; otherwise the later count of 0 would
        // prove nothing about an upload.
        assertTrue(QLinkApp.getApplication().getAppEventDB().getAllStatisticsInfoCount() > 0);
        // Cloud.ACTIONS is sampled before the service is created, so any growth afterwards comes
        // from the service's upload.
        int sent = Cloud.ACTIONS.size();
        Robolectric.buildService(MainService.class).create();
        // Both conditions must hold: the statistics table emptied and a last-upload time above 0
        // stored.
        App.until(() -> QLinkApp.getApplication().getAppEventDB().getAllStatisticsInfoCount() == 0
                && QLinkApp.getApplication().getLocalStorage().getLastUploadTime() > 0, 5000);
        assertTrue(Cloud.ACTIONS.size() > sent);
    }

    /** Two accounts made friends on the cloud; returns the second, signed in. */
    private static Party friends(String me, String friend) {
        // a logs out at the end, before the test signs the app in as that account, while b stays
        // logged in and is returned to send messages.
        Party a = Cloud.party(me, "secret1");
        Party b = Cloud.party(friend, "secret1");
        a.login();
        b.login();
        b.sendFriendRequest(a.uid());
        a.answer(b.uid(), true);
        a.logout();
        return b;
    }

    private static int uid() {
        return QLinkApp.getApplication().getNetAPI().onGetUID();
    }

    private static Notification notification(Activity main, String text) throws InterruptedException {
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        App.until(() -> find(shadowOf(nm).getAllNotifications(), text) != null, 5000);
        return find(shadowOf(nm).getAllNotifications(), text);
    }

    private static Notification find(List<Notification> all, String text) {
        for (Notification n : all) {
            // String.valueOf compares the CharSequence as plain text, since a styled one would not
            // equal a String. A missing text becomes "null", which matches none of the texts
            // searched for.
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return n;
            }
        }
        return null;
    }

    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }
}
