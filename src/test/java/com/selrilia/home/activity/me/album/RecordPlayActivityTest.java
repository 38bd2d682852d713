/*
 * Plays the recording that MyAlbumActivityTest.openAlbum leaves, with real sleeps. It checks that
 * the timeline moves past the start and that capture adds a third file. Dragging the timeline must
 * move the time earlier and play on from there. Pause swaps the play icon and makes capture show a
 * toast. The voice button turns sound on.
 */
package com.selrilia.home.activity.me.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.ImageView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.eye.RealSleep;
import com.selrilia.home.utils.AndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleep.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordPlayActivityTest {

    /**
     * Returns the resource id the ImageView's drawable was created from, so icon changes compare
     * as drawable ids.
     */
    static int icon(RecordPlayActivity p, int id) {
        return shadowOf(((ImageView) p.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The timeline's current time in milliseconds, turned into seconds to match the recording's
     * second numbers.
     */
    static long shown(TimelineLayout t) {
        return t.getCurrentTime() / 1000;
    }

    @Test
    public void playCaptureSeekPauseAndMuteARecording() throws Exception {
        MyAlbumActivity album = MyAlbumActivityTest.openAlbum();
        MyAlbumActivityTest.cell(album, MyAlbumActivityTest.rec).performClick();
        RecordPlayActivity play = (RecordPlayActivity) App.next(album);
        TimelineLayout line = play.findViewById(R.id.playback_timebar_control);
        int start = MyAlbumActivityTest.REC;
        // Playback has begun once the shown time passes the first frame's second.
        App.until(() -> shown(line) > start, 4000);
        assertEquals(R.drawable.playback_pause_selector, icon(play, R.id.button_play));

        File shots = new File(AndroidUtil.getCapturePath());
        play.findViewById(R.id.button_capture).performClick();
        // Two captures already exist, so a third file shows the capture was saved.
        App.until(() -> shots.list().length == 3, 3000);

        // Waits until more than 40 seconds are played so the seek back has room.
        App.until(() -> shown(line) > start + 40, 6000);
        long before = shown(line);
        line.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Dragging right by 290 pixels moves the shown time earlier, as asserted next.
        line.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 300, 10, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 300, 10, 0));
        long to = shown(line);
        assertTrue(to < before);
        // Playback must go on from the sought time, or from the start if the drag went before it,
        // and stay below the time it had before the seek.
        App.until(() -> shown(line) >= Math.max(to, start) && shown(line) < before, 4000);

        play.findViewById(R.id.button_play).performClick();
        // While paused, the button shows the continue icon.
        assertEquals(R.drawable.playback_continue_selector, icon(play, R.id.button_play));
        play.findViewById(R.id.button_capture).performClick();
        App.idle(100);
        assertEquals(play.getString(R.string.unable_capture_under_pause), ShadowToast.getTextOfLatestToast());

        play.findViewById(R.id.button_voice).performClick();
        assertEquals(R.drawable.liveview_sound_on_selector, icon(play, R.id.button_voice));
    }
}
