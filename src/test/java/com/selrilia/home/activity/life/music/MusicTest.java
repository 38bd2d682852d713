/*
 * Robolectric tests of the music screen, opened from cell index 3 of the Life tab's life_app grid,
 * which lists the robot's songs and controls them. The play button's drawable resource, read
 * through background, tells playing from paused. Volume keys sent to onKeyDown move the
 * volume_seek bar and show the bottombar. The second test compares the robot's requests before and
 * after a key press through Life.asked and Life.since.
 */
package com.selrilia.home.activity.life.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.life.Life;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    /** The robot's songs from the Life tab's music cell: play one, pause it, turn the volume up, stop. */
    @Test
    public void playASongOnTheRobot() throws Exception {
        Activity main = Life.tab();
        Life.tap(main, R.id.life_app, 3);
        Activity music = App.next(main);
        // Songs are listed with a number prefix such as "2、", which the now-playing name in
        // music_name leaves out.
        App.until(() -> App.texts(music).contains("2、Rain.mp3"), Life.WAIT);
        TextView name = music.findViewById(R.id.music_name);
        Life.click(music.findViewById(R.id.musicList), "2、Rain.mp3");
        App.until(() -> "Rain.mp3".contentEquals(name.getText()), Life.WAIT);
        // While a song plays, the button shows the pause drawable, and tapping it below swaps in
        // the play drawable.
        assertEquals(R.drawable.player_btn_pause_style, background(music));

        Life.click(music, R.id.playBtn);
        App.until(() -> background(music) == R.drawable.player_btn_play_style, Life.WAIT);
        SeekBar volume = music.findViewById(R.id.volume_seek);
        // Key presses are only checked once the bar's range of 15 steps has arrived.
        App.until(() -> volume.getMax() == 15, Life.WAIT);
        int before = volume.getProgress();
        music.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(before + 1, volume.getProgress());

        Life.click(music, R.id.stopBtn);
        App.until(() -> name.getText().length() == 0, Life.WAIT);
    }

    /** Volume down at the bottom of the range sends no lower volume to the robot, and the volume bar hides again. */
    @Test
    public void volumeDownAtTheBottomStaysInRange() throws Exception {
        Activity main = Life.tab();
        Life.tap(main, R.id.life_app, 3);
        Activity music = App.next(main);
        SeekBar volume = music.findViewById(R.id.volume_seek);
        View bar = music.findViewById(R.id.bottombar);
        // The bar shows on a key press once the robot has told its volume range.
        App.until(() -> music.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN))
                && bar.getVisibility() == View.VISIBLE, Life.WAIT);
        while (volume.getProgress() > 0) {
            music.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        }
        App.until(() -> bar.getVisibility() == View.GONE, Life.WAIT);
        int robot = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
        // asked marks how many requests the robot had before the extra press, so since returns
        // only those sent after it.
        int asked = Life.asked(robot);
        music.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(View.VISIBLE, bar.getVisibility());
        App.until(() -> bar.getVisibility() == View.GONE, Life.WAIT);
        // No request for volume -1 may follow a press at 0, even though the bar still shows and
        // then hides again.
        assertFalse(Life.since(robot, asked).stream().anyMatch(r -> r.equals("100812 {\"volume\":-1}")));
    }

    /**
     * This returns the resource id that the play button's background drawable was created from,
     * read via Robolectric's shadow, so it can be compared with R.drawable ids.
     */
    private static int background(Activity music) {
        return shadowOf(music.findViewById(R.id.playBtn).getBackground()).getCreatedFromResId();
    }
}
