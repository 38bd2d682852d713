/*
 * Two friend-request flows end on the new friends screen. Requests from two accounts raise a
 * notification and a badge of 2, then one is agreed and the other deleted. A request for a robot
 * the user is a friend of is agreed by choosing a permission in a dialog, and the answer goes back
 * to the asker with the robot's uid.
 */
package com.selrilia.home.activity.life.addressbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ListView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.message.Pals;
import com.selrilia.net.AnswerMsg;
import com.selrilia.net.cloud.Cloud;
import com.selrilia.net.cloud.Party;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Friend requests that reach the signed-in user, answered on the new friends screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class NoticeActivityTest {

    @Test
    public void requestsAreNotifiedAcceptedOrDeleted() throws Exception {
        Party s = Cloud.party("i9q2", "secret1"), t = Cloud.party("i9q3", "secret1");
        Activity main = Pals.signIn("i9q1");
        s.login();
        t.login();
        s.sendFriendRequest(Pals.me());
        t.sendFriendRequest(Pals.me());
        // Each request becomes a notice message locally, so the count reaching 2 means both
        // arrived.
        App.until(() -> Pals.db().getMessageManager().getNoticeMessageCount() == 2, 10000);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification manager's shadow lists what the app posted.
        assertTrue(shadowOf(nm).getAllNotifications().size() > 0);
        main.findViewById(R.id.tv_third).performClick();
        App.idle(300);
        // The third tab shows the pending count as badge text.
        assertEquals("2", ((android.widget.TextView) main.findViewById(R.id.msgTag)).getText().toString());

        main.findViewById(R.id.ll_new_friend).performClick();
        Activity notice = App.next(main);
        App.idle(300);
        ListView list = notice.findViewById(R.id.lv_notice_listview);
        Pals.texts(notice);
        // Rows are matched by the account text in each child, so only i9q2's agree button is
        // tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Pals.find(list.getChildAt(i), "i9q2") != null) {
                list.getChildAt(i).findViewById(R.id.agree_btn).performClick();
            }
        }
        // The asker receives the answer in its last(8) record, whose answer type must be 1.
        App.until(() -> s.last(8) != null, 10000);
        assertEquals(1, ((AnswerMsg) s.last(8)[2]).getAnswer_type());
        // Agreeing also adds i9q2 as a local friend.
        App.until(() -> Pals.db().getFriendUserManager().getFriendUser(s.uid()) != null, 10000);

        // Deleting i9q3's request by long press and OK leaves one row, and the notice count must
        // then be 0.
        Pals.press(list, "i9q3");
        Pals.dialog("OK");
        App.idle(300);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(0, Pals.db().getMessageManager().getNoticeMessageCount());
    }

    @Test
    public void aRequestForMyRobotAsksWhichPermissionToGive() throws Exception {
        // The user first sends a friend request to the robot in the cloud, signs out, signs in
        // through the app and waits until the robot is a local friend, so a later request for it
        // is about the user's robot.
        int robot = 900091;
        Party me = Cloud.party("i9j1", "secret1"), s = Cloud.party("i9j2", "secret1");
        me.login();
        me.sendFriendRequest(robot);
        me.logout();
        Activity main = Pals.signIn("i9j1");
        App.until(() -> Pals.db().getFriendUserManager().getFriendUser(robot) != null, 10000);
        s.login();
        s.sendFriendRequest(robot);
        // The second account's request for the robot reaches the user as one notice.
        App.until(() -> Pals.db().getMessageManager().getNoticeMessageCount() == 1, 10000);
        main.findViewById(R.id.tv_third).performClick();
        main.findViewById(R.id.ll_new_friend).performClick();
        Activity notice = App.next(main);
        // The row names the robot, Den robot, in its text.
        assertTrue(Pals.texts(notice).contains("Asks for access to your robot Den robot"));
        notice.findViewById(R.id.agree_btn).performClick();
        // Agreeing opens a dialog of permissions; choosing the friend permission sends the answer.
        Pals.dialog(notice.getString(R.string.permission_friend));
        App.until(() -> s.last(8) != null, 10000);
        // The answer to the asker carries the robot's uid.
        assertEquals(robot, ((AnswerMsg) s.last(8)[2]).getAnswer_uid());
        // The stored notice turns to answer type 1 once answered.
        App.until(() -> Pals.db().getMessageManager().getNoticeMessages().get(0).getAnswertype() == 1, 10000);
    }
}
