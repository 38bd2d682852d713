/*
 * Tests the Eye live-video screen under Robolectric with the RealSleep shadow. Each test signs in,
 * opens the screen, waits for playing(), then drives the controls. It checks what reached the
 * current robot through Robots.moves and Robots.settings. signIn befriends both robot ids before
 * the app signs in. tapEye and liveViewFromTheRobotScreen record the opened screen in shown, so
 * leave() can close it after each test. Every read of the Robots lists takes the Robots.class
 * lock.
 */
package com.selrilia.home.activity.eye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.iflytek.cloud.SpeechRecognizer;
import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.life.addressbook.FriendsActivity;
import com.selrilia.home.activity.life.catchduck.CatchDuckActivity;
import com.selrilia.home.activity.life.horn.SmallHornActivity;
import com.selrilia.home.activity.life.music.MusicActivity;
import com.selrilia.home.activity.life.projecter.ProjecterActivity;
import com.selrilia.home.activity.life.schedule.CalendarActivity;
import com.selrilia.home.activity.life.wander.WanderActivity;
import com.selrilia.home.common.CommonConstant;
import com.selrilia.home.database.FriendUserManager;
import com.selrilia.home.ui.EyeObsAvoidView;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.net.SettingParams;
import com.selrilia.net.Settings;
import com.selrilia.net.cloud.Cloud;
import com.selrilia.net.cloud.Party;
import com.selrilia.net.robot.Robots;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleep.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EyeActivityTest {
    static final String ME = "eye13user", PW = "eye13pass";

    static FriendUserManager friends() {
        return QLinkApp.getApplication().getDbManager().getFriendUserManager();
    }

    /** Signs in as a user whose two robot friends were befriended through the cloud stand-in; returns the main screen. */
    static Activity signIn() throws Exception {
        // The friend requests go out before the app signs in. The wait below then holds, for up to
        // 5 s, until both robots are stored locally as qlink friends.
        Party p = Cloud.party(ME, PW);
        p.login();
        p.sendFriendRequest(900131);
        p.sendFriendRequest(900132);
        Activity main = App.signIn(ME, PW);
        App.until(() -> friends().getFriendUsersByType("qlink", false).size() == 2, 5000);
        return main;
    }

    /**
     * leave() closes this screen after each test and then clears it.
     */
    static EyeActivity shown;

    /** Taps the main screen's eye button; the Eye screen it opens, still loading. */
    static ActivityController<EyeActivity> tapEye(Activity main) {
        main.findViewById(R.id.voice_btn).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        // setup() creates, starts and resumes the screen in one call, so it comes back still
        // loading. Callers wait with playing().
        ActivityController<EyeActivity> c = Robolectric.buildActivity(EyeActivity.class, i).setup();
        shown = c.get();
        return c;
    }

    /** Leaves the Eye screen by its back button, which closes the stream: the next test's screen gets its own frames only. */
    @After
    public void leave() throws InterruptedException {
        if (shown != null) {
            App.idle(0);
            shown.findViewById(R.id.left_imbt).performClick();
            Thread.sleep(300);
        }
        shown = null;
    }

    static boolean playing(EyeActivity eye) {
        // Counts as playing only when the retry button is gone and the status text is not visible.
        // Either one showing means not yet playing.
        return eye.tryAgainBtn.getVisibility() == View.GONE && eye.PlayStatusText.getVisibility() != View.VISIBLE;
    }

    static EyeActivity openEye() throws Exception {
        // A phone with 1 GB free, above the 100 MB that a snapshot needs.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1L << 30;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        EyeActivity eye = tapEye(signIn()).get();
        App.until(() -> playing(eye), 8000);
        return eye;
    }

    static List<String> moves(int robot) {
        // Copies the list while holding the Robots.class lock, so moves added later do not change
        // the returned list.
        synchronized (Robots.class) {
            return new ArrayList<>(Robots.moves(robot));
        }
    }

    /**
     * Scans from the newest entry backwards for one that starts with the type and a space, and
     * returns the rest of it. For example, "100812 {"volume":8}" with type 100812 gives
     * {"volume":8}. Returns null when nothing matches.
     */
    static String lastSetting(int robot, String type) {
        synchronized (Robots.class) {
            List<String> s = Robots.settings(robot);
            for (int i = s.size() - 1; i >= 0; i--) {
                if (s.get(i).startsWith(type + " ")) {
                    return s.get(i).substring(type.length() + 1);
                }
            }
            return null;
        }
    }

    static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Holds the view's centre for ms of real time between down and up, then idles 300 ms. A ms of
     * 0 gives a plain tap.
     */
    static void press(View v, long ms) throws InterruptedException {
        touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f);
        Thread.sleep(ms);
        touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
        App.idle(300);
    }

    /** Opens the circle menu and taps its sub-button i (0 volume down, 1 volume up, 2 light, 3 capture, 4 record). */
    static void circleMenu(View m, int i) throws InterruptedException {
        // ring is three quarters of the smaller half-size, so sub-button touches stay inside the
        // view. For example, a 200 by 160 view gives w 100, h 80 and ring 60.
        float w = m.getWidth() / 2f, h = m.getHeight() / 2f, ring = Math.min(w, h) * 3 / 4;
        touch(m, MotionEvent.ACTION_DOWN, w, h);
        touch(m, MotionEvent.ACTION_UP, w, h);
        // Advances the main looper 400 ms after the centre tap, before any sub-button is touched.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        // Places the five sub-buttons 72 degrees apart, starting at the top and running clockwise
        // on screen. For example, i 1 sits at -90 + 72 = -18 degrees, to the right and slightly
        // up.
        double a = -Math.PI / 2 + 2 * Math.PI * i / 5;
        touch(m, MotionEvent.ACTION_DOWN, w + ring * (float) Math.cos(a), h + ring * (float) Math.sin(a));
        touch(m, MotionEvent.ACTION_UP, w + ring * (float) Math.cos(a), h + ring * (float) Math.sin(a));
    }

    static int icon(android.widget.ImageView v) {
        // Returns 0 when there is no drawable. Otherwise returns the resource id that the shadow
        // records the drawable was created from.
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void liveViewFromTheEyeButton() throws Exception {
        EyeActivity eye = openEye();
        int robot = friends().getCurrentRobot();
        assertEquals(friends().getCurrentRobotName(), eye.tvTitleRobot.getText().toString());
        assertEquals(View.VISIBLE, eye.mEyeObsAvoidView.getVisibility());
        // Which of the two robots becomes current is not fixed, so either id passes.
        assertTrue(robot == 900131 || robot == 900132);
    }

    @Test
    public void liveViewFromTheRobotScreen() throws Exception {
        Activity main = signIn();
        // Picks the robot that is not current, so the title check proves that the screen follows
        // the robot that was tapped.
        int other = friends().getCurrentRobot() == 900131 ? 900132 : 900131;
        main.findViewById(R.id.toolbar_smart_circle).performClick();
        App.idle(500);
        main.findViewById(other).performClick();
        Activity robot = App.next(main);
        robot.findViewById(R.id.eye).performClick();
        // Stored in shown so that leave() also closes this screen, which was not opened through
        // tapEye.
        EyeActivity eye = shown = (EyeActivity) App.next(robot);
        App.until(() -> playing(eye), 8000);
        assertEquals(friends().getFriendUser(other).getName(), eye.tvTitleRobot.getText().toString());
    }

    @Test
    public void disconnectedStreamIsRetriedAfterThreeSeconds() throws Exception {
        EyeActivity eye = openEye();
        // A frame call with first argument 1 and no data must show the disconnected text and the
        // retry button. The 4 s wait then expects playing to resume on its own.
        eye.showVideo(1, new byte[0], 0, 0, 0, 0, 0);
        App.idle(2000);
        assertEquals(eye.getString(R.string.eye_login_disconnected), eye.PlayStatusText.getText().toString());
        assertEquals(View.VISIBLE, eye.tryAgainBtn.getVisibility());
        App.until(() -> playing(eye), 4000);
    }

    @Test
    public void snapshotRecordAndMute() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Marks external storage as mounted, and its StatFs as 200000 blocks in total, free and
        // available, before the capture and record folders are used.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200000, 200000, 200000);
        EyeActivity eye = openEye();
        int robot = friends().getCurrentRobot();
        File shots = new File(AndroidUtil.getCapturePath()), records = new File(AndroidUtil.getRecordPath());
        eye.capture.performClick();
        // Waits up to 3 s for the single snapshot file, whose name begins with the current robot
        // id.
        App.until(() -> shots.list().length == 1, 3000);
        assertTrue(shots.list()[0].matches(robot + "_\\d+\\.jpg"));

        eye.ivVideo.performClick();
        assertEquals(View.VISIBLE, eye.mRecordTime.getVisibility());
        // Records for 1.5 s before the second tap stops it. Stopping must leave a .jpg and a .rec
        // with the same base name. Once sorted, the .jpg comes first because j sorts before r.
        App.idle(1500);
        eye.ivVideo.performClick();
        String[] names = records.list();
        Arrays.sort(names);
        assertEquals(2, names.length);
        assertTrue(names[0], names[0].matches(robot + "_0_1_\\d+_\\d+\\.jpg"));
        assertEquals(names[0].replace(".jpg", ".rec"), names[1]);
        assertEquals(View.GONE, eye.mRecordTime.getVisibility());

        eye.ivPorMute.performClick();
        assertEquals(R.drawable.eye_sound_open, icon(eye.ivPorMute));
        eye.ivPorMute.performClick();
        assertEquals(R.drawable.eye_sound_close, icon(eye.ivPorMute));
    }

    @Test
    public void frameOfTheWrongSizeIsDropped() throws Exception {
        EyeActivity eye = openEye();
        // A frame whose stated 320 by 240 size does not match its 100 bytes is expected to be
        // dropped. A snapshot must still produce exactly one file.
        eye.showVideo(1, new byte[100], 100, 320, 240, 1, 1);
        App.idle(300);
        eye.capture.performClick();
        App.until(() -> new File(AndroidUtil.getCapturePath()).list().length == 1, 3000);
    }

    @Test
    public void footMoveRepeatsWhileHeld() throws Exception {
        EyeActivity eye = openEye();
        int robot = friends().getCurrentRobot(), n = moves(robot).size();
        // Holds the button for 1.2 s. sent keeps only the moves added after the count n taken
        // before the press.
        press(eye.ivPorBodyUp, 1200);
        List<String> sent = moves(robot).subList(n, moves(robot).size());
        long ups = sent.stream().filter("3001:1001:4"::equals).count();
        assertTrue(sent.toString(), ups >= 3);
        assertEquals("3001:1005:4", sent.get(sent.size() - 1));
    }

    @Test
    public void headAndArmControlsSendTheirPartOnce() throws Exception {
        EyeActivity eye = openEye();
        int robot = friends().getCurrentRobot(), n = moves(robot).size();
        // iv2 shows the head pad. Even a 1.1 s hold at the pad's top centre must send one head
        // move and one end move, with no repeats.
        eye.iv2.performClick();
        App.idle(0);
        View pad = eye.eyeHeadControl;
        touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() / 2f, 0);
        Thread.sleep(1100);
        touch(pad, MotionEvent.ACTION_UP, pad.getWidth() / 2f, 0);
        // iv3 switches to the arm control. getHeight() - 1 puts the tap at the bottom edge while
        // staying inside the view.
        eye.iv3.performClick();
        App.idle(0);
        View arm = eye.rightHandControl;
        touch(arm, MotionEvent.ACTION_DOWN, arm.getWidth() / 2f, arm.getHeight() - 1);
        touch(arm, MotionEvent.ACTION_UP, arm.getWidth() / 2f, arm.getHeight() - 1);
        App.idle(300);
        assertEquals(Arrays.asList("1001:1001:4", "1001:1005:4", "2002:1002:4", "2002:1005:4"),
                moves(robot).subList(n, moves(robot).size()));
    }

    @Test
    public void usbCableBlocksOneMove() throws Exception {
        EyeActivity eye = openEye();
        int robot = friends().getCurrentRobot(), n = moves(robot).size();
        SettingParams status = new SettingParams();
        status.setType(0x100832);
        status.setParams("{\"result\":1,\"usb_state\":1}");
        // Hands the app a status with usb_state 1 through showRecv before the press. The next move
        // must then be withheld, and a dialog shown instead.
        QLinkApp.getApplication().showRecv(26, 0, status, 1);
        App.idle(0);
        press(eye.ivPorBodyUp, 0);
        assertFalse(moves(robot).subList(n, moves(robot).size()).contains("3001:1001:4"));
        Dialog d = ShadowDialog.getLatestDialog();
        // After OK on that dialog, a 300 ms hold must send the move, so the block covers one move
        // only.
        App.find(d.getWindow().getDecorView(), eye.getString(R.string.OK)).performClick();
        press(eye.ivPorBodyUp, 300);
        assertTrue(moves(robot).subList(n, moves(robot).size()).contains("3001:1001:4"));
    }

    @Test
    public void obstaclesFromTheRobotsStatus() throws Exception {
        EyeActivity eye = openEye();
        // Sends a down with no up yet, so the obstacle directions and the up animation are checked
        // while the button is held.
        touch(eye.ivPorBodyUp, MotionEvent.ACTION_DOWN, 1, 1);
        App.idle(300);
        // stubs/robot.json: something 25 cm ahead and 15 cm to the right, the left clear
        assertEquals(EyeObsAvoidView.DIRECTION_FORWARD | EyeObsAvoidView.DIRECTION_RIGHT, eye.mEyeObsAvoidView.getDirection());
        assertEquals(View.VISIBLE, eye.eyePorAnimationUp.getVisibility());
        touch(eye.ivPorBodyUp, MotionEvent.ACTION_UP, 1, 1);
        App.idle(300);
        assertFalse(((android.graphics.drawable.AnimationDrawable) eye.eyePorAnimationUp.getBackground()).isRunning());
    }

    @Test
    public void lightAndVolume() throws Exception {
        EyeActivity eye = openEye();
        int robot = friends().getCurrentRobot();
        eye.ivPorLight.performClick();
        // The first light tap must send type 200004 with an empty object and show light_on. The
        // second tap must go back to light_off.
        App.until(() -> icon(eye.ivPorLight) == R.drawable.light_on, 3000);
        assertEquals("{}", lastSetting(robot, "200004"));
        eye.ivPorLight.performClick();
        App.until(() -> icon(eye.ivPorLight) == R.drawable.light_off, 3000);

        // A slider maximum of 15 means the robot's volume reply has arrived. The level v is read
        // only after that.
        App.until(() -> eye.volumeSeek.getMax() == 15, 3000);
        int v = eye.volumeSeek.getProgress();
        // Sub-button 1 is volume up. It must send v + 1 and move the slider up by one.
        circleMenu(eye.circleMenu, 1);
        App.until(() -> ("{\"volume\":" + (v + 1) + "}").equals(lastSetting(robot, "100812")), 3000);
        assertEquals(v + 1, eye.volumeSeek.getProgress());
    }

    @Test
    public void volumeKeepsItsBounds() throws Exception {
        Activity main = signIn();
        int robot = friends().getCurrentRobot();
        EyeActivity eye;
        // before the robot's first volume reply, up goes from the slider's 7 of 12 to 8
        synchronized (Robots.class) {
            eye = tapEye(main).get();
            circleMenu(eye.circleMenu, 1);
        }
        App.until(() -> "{\"volume\":8}".equals(lastSetting(robot, "100812")), 3000);
        // Closes the first screen by hand and clears shown, so the second tapEye starts on a new
        // screen.
        leave();
        Settings s = new Settings();
        s.setUid(robot);
        s.setType(0x100812);
        s.setParams("{\"volume\":14}");
        // Sends volume 14 through the net API before the second screen opens, so that screen
        // starts one step below its maximum of 15.
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(s, 5);
        EyeActivity eye2 = tapEye(main).get();
        App.until(() -> eye2.volumeSeek.getMax() == 15, 3000);
        assertEquals(14, eye2.volumeSeek.getProgress());
        // Taps volume up twice from 14. The first tap sends 15. The second must send no new volume
        // and show sound_max, so the last volume setting stays 15.
        circleMenu(eye2.circleMenu, 1);
        App.idle(600);
        circleMenu(eye2.circleMenu, 1);
        App.idle(300);
        assertEquals("{\"volume\":15}", lastSetting(robot, "100812"));
        assertEquals(eye2.getString(R.string.sound_max), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void talkWithTextEmojiAndVoice() throws Exception {
        EyeActivity eye = openEye();
        int robot = friends().getCurrentRobot();
        // iv5 opens text input. Sending clears the field, and the wait below uses that as its
        // signal.
        eye.iv5.performClick();
        eye.mPorVoiceInputEt.setText("Hello");
        eye.btEyeVoiceSend.performClick();
        App.until(() -> eye.mPorVoiceInputEt.getText().length() == 0, 3000);
        assertEquals("{\"text\":\"Hello\", \"emotion\":0}", lastSetting(robot, "700001"));

        eye.iv4.performClick();
        App.idle(0);
        ((View) App.find(eye.llEyePorMojiPanel, CommonConstant.Eye.smile).getParent()).performClick();
        // The emoji cell is found by its smile text and clicked through its parent. It must send a
        // single space as the text, with that emoji's index as the emotion.
        App.until(() -> ("{\"text\":\" \", \"emotion\":" + CommonConstant.Eye.text2MojiIndex.get(CommonConstant.Eye.smile) + "}")
                .equals(lastSetting(robot, "700001")), 3000);

        eye.switchRightBtn.performClick();
        // The recognizer is given text with a comma and a final 。. Both are dropped, so only
        // "Hello robot" must be sent, as type 700002.
        SpeechRecognizer.setSpokenText("Hello, robot。");
        eye.audio.performClick();
        App.until(() -> "{\"text\":\"Hello robot\"}".equals(lastSetting(robot, "700002")), 3000);
    }

    @Test
    public void switchRobotAndTheMoreMenu() throws Exception {
        Activity main = signIn();
        ActivityController<EyeActivity> c = tapEye(main);
        EyeActivity eye = c.get();
        App.until(() -> playing(eye), 8000);
        int first = friends().getCurrentRobot(), other = first == 900131 ? 900132 : 900131;
        String otherName = friends().getFriendUser(other).getName();
        // Tapping the title opens a dialog whose robot entries use the robot ids as view ids.
        // Choosing the other robot must update the title and the current robot, and playing must
        // then resume.
        eye.tvTitleRobot.performClick();
        App.idle(0);
        ShadowDialog.getLatestDialog().findViewById(other).performClick();
        assertEquals(otherName, eye.tvTitleRobot.getText().toString());
        assertEquals(other, friends().getCurrentRobot());
        App.until(() -> playing(eye), 8000);

        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange();
        App.idle(600);
        assertEquals(View.VISIBLE, eye.rlLandEyeControl.getVisibility());
        List<Class<?>> opened = new ArrayList<>();
        // Opens the landscape menu nine times, taps cell i each time, and records the activity
        // class that cell starts. Cells 3 to 5 all start MusicActivity.
        for (int i = 0; i < 9; i++) {
            eye.eyeLandMenu.performClick();
            App.idle(0);
            GridView menu = ShadowDialog.getLatestDialog().findViewById(R.id.gl_eye_slide_menu);
            menu.getChildAt(i).performClick();
            Intent next = shadowOf(eye).getNextStartedActivity();
            opened.add(Class.forName(next.getComponent().getClassName()));
        }
        assertEquals(Arrays.asList(CalendarActivity.class, SmallHornActivity.class, FriendsActivity.class,
                MusicActivity.class, MusicActivity.class, MusicActivity.class, ProjecterActivity.class,
                CatchDuckActivity.class, WanderActivity.class), opened);
    }

    @Test
    public void robotNotRentedIsToldOnce() throws Exception {
        EyeActivity eye = openEye();
        int toasts = ShadowToast.shownToastCount();
        // Passes showRecv a -6 with no params. This must add exactly one toast, and that toast
        // must be robot_no_rental.
        QLinkApp.getApplication().showRecv(-6, 0, null, 0);
        App.idle(100);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(eye.getString(R.string.robot_no_rental), ShadowToast.getTextOfLatestToast());
    }
}
