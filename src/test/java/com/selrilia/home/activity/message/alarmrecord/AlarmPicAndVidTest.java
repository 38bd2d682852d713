/*
 * Robolectric test, run with native graphics so that real bitmaps are encoded and decoded, of the
 * alarm-record screen. An account befriends a robot uid, and Cloud.alarm delivers an alarm
 * carrying two PNG pictures. The alarm message on the main screen opens the chat, whose record
 * link opens AlarmPicAndVid. Its pager must then hold two pages, with a decoded bitmap on the
 * first.
 */
package com.selrilia.home.activity.message.alarmrecord;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.message.Pals;
import com.selrilia.net.cloud.Cloud;
import com.selrilia.net.cloud.Party;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

/** The pictures a robot recorded at an alarm, opened from the alarm message in its chat. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h800dp")
public class AlarmPicAndVidTest {

    /**
     * Builds a blank ARGB_8888 bitmap of w by h and encodes it as PNG; the quality of 100 has no
     * effect, because PNG is lossless.
     */
    static byte[] png(int w, int h) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void anAlarmMessageOpensTheRobotsRecordPictures() throws Exception {
        // The friend request goes straight to this uid without any party logging in for it; the
        // app's friend sync must still store it as a friend.
        int robot = 900092;
        Party me = Cloud.party("i9z1", "secret1");
        me.login();
        me.sendFriendRequest(robot);
        me.logout();
        Activity main = Pals.signIn("i9z1");
        App.until(() -> Pals.db().getFriendUserManager().getFriendUser(robot) != null, 10000);
        Cloud.alarm(robot, 2, png(64, 48), png(32, 24));
        // The expected message text is the chat_alarm_text template with its "{0}" placeholder
        // replaced by the safe_house_intrude string.
        String intrusion = main.getString(R.string.chat_alarm_text).replace("{0}", main.getString(R.string.safe_house_intrude));
        App.until(() -> Pals.texts(main).contains(intrusion), 10000);
        Pals.tap(main.getWindow().getDecorView(), intrusion);
        Activity chat = App.next(main);
        Pals.texts(chat);
        // tv_openrecord in the alarm chat starts the screen of recorded pictures.
        chat.findViewById(R.id.tv_openrecord).performClick();
        Activity pictures = App.next(chat);
        assertEquals(AlarmPicAndVid.class, pictures.getClass());
        ViewPager pager = pictures.findViewById(R.id.viewPager);
        // The pager fills in later, so this waits up to 15 seconds until both pages exist and the
        // first child shows a loaded BitmapDrawable.
        App.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2 && pager.getChildCount() > 0
                && ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap() != null, 15000);
        Bitmap shown = ((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap();
        // The check accepts the width of either picture, 64 or 32, and does not fix which one
        // comes first.
        assertEquals(true, shown.getWidth() == 64 || shown.getWidth() == 32);
    }
}
