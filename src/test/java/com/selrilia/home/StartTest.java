/*
 * Launches the app twice under native graphics. First the splash times out and must lead to the
 * main screen, whose class, texts and saved picture are printed. Then the splash's enter button is
 * tapped, and every screen the splash started is counted: there must be exactly one main screen.
 */
package com.selrilia.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selrilia.home.activity.MainActivity;
import com.selrilia.home.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app's start: also the start command of the README, which prints the screen and saves target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void splashOpensTheMainScreen() throws Exception {
        Activity splash = App.launch();
        assertEquals(SplashActivity.class, splash.getClass());
        App.idle(1600);
        Activity main = App.next(splash);
        assertEquals(MainActivity.class, main.getClass());
        System.out.println("Screen: " + main.getClass().getName());
        System.out.println("Texts: " + App.texts(main));
        System.out.println("Picture: " + App.png(main, "start").getAbsolutePath());

        // "Enter" opens it at once; the timer then opens no second one.
        splash = App.launch();
        splash.findViewById(R.id.splash_enter_btn).performClick();
        App.idle(1600);
        int mains = 0;
        // Drains every intent the splash started, skipping those with no component. If both the
        // click and the timer opened the main screen, the count would be 2 and the assertion below
        // would fail.
        for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) {
            mains += i.getComponent() != null && i.getComponent().getClassName().equals(MainActivity.class.getName()) ? 1 : 0;
        }
        assertEquals(1, mains);
    }
}
