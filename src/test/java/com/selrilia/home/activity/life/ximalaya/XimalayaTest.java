/*
 * A Robolectric test of the robot's radio screens with the Kitchen robot chosen. It goes from the
 * Life tab's installed Radio app to the audiobooks and to an album's tracks and intro, then sends
 * a track to the robot. The radio screen is paused and later resumed through the instrumentation,
 * and after the resume it shows right_imbt, which leads to the album being played. All three
 * screens are destroyed at the end so their status polls stop.
 */
package com.selrilia.home.activity.life.ximalaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.life.Life;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class XimalayaTest {

    /**
     * The robot's radio app: the audiobooks, one album's tracks and its intro; a track plays on the
     * robot, and the radio screen then offers the album being played.
     */
    @Test
    public void playAnAlbumOnTheRobot() throws Exception {
        Activity main = Life.tab();
        Life.kitchen(main);
        App.until(() -> App.texts(main).contains("Radio"), Life.WAIT);
        Life.click(main.findViewById(R.id.fl_installed), "Radio");
        Activity radio = App.next(main);
        App.until(() -> App.texts(radio).contains("Salt and Silver"), Life.WAIT);
        // Nothing has been sent to play yet, so the button to the playing album is hidden.
        assertEquals(View.GONE, radio.findViewById(R.id.right_imbt).getVisibility());
        Life.click(radio.findViewById(R.id.rv_list), "More");
        // The radio screen is paused here and resumed below, so it goes through a resume after the
        // track has been sent.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(radio);
        Activity books = App.next(radio);
        App.until(() -> App.texts(books).contains("The Lighthouse Keeper"), Life.WAIT);
        Life.click(books.findViewById(R.id.refreshable_view), "The Lighthouse Keeper");
        Activity album = App.next(books);
        App.until(() -> App.texts(album).contains("Chapter 2"), Life.WAIT);
        Life.click(album, R.id.tv_more);
        assertTrue(App.texts(App.next(album)).contains("A keeper alone on a northern rock writes to the son he has never met; read in seventeen evenings."));

        Life.click(album.findViewById(R.id.lv_playList), "Chapter 2");
        assertEquals("Sent to the robot", ShadowToast.getTextOfLatestToast());
        // The album screen is left with the back key and the book list is finished, which leaves
        // the radio screen on top.
        album.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        books.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(radio);
        App.until(() -> radio.findViewById(R.id.right_imbt).getVisibility() == View.VISIBLE, Life.WAIT);
        Life.click(radio, R.id.right_imbt);
        Activity playing = App.next(radio);
        // The playing screen is opened with the id of the album whose track was sent.
        assertEquals("3001", playing.getIntent().getStringExtra("albumId"));
        // The user leaves the radio screens: their 3 s status polls stop, which would otherwise go on into later
        // tests, with no robot then.
        for (Activity a : new Activity[]{playing, album, radio}) {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
        }
    }
}
