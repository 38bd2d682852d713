package com.selrilia.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrilia.standin.HttpStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as Android does and follows the screens it opens; shared by the tests and the start command. */
public final class App {

    /** The screens opened here; the next app's start pauses them, as the earlier app's process is gone by then. */
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    private App() {
    }

    /** The LAUNCHER activity from the manifest, built and shown; the HTTP stand-in runs. */
    public static Activity launch() throws Exception {
        HttpStandIn.port();
        for (ActivityController<? extends Activity> c : OPENED) {
            try {
                c.pause();
            } catch (RuntimeException e) {
                // paused or gone already
            }
        }
        OPENED.clear();
        // ButterKnife's click guard is static: a test that ended before the frame after its last click left it off,
        // and the new app's every bound click would be lost.
        java.lang.reflect.Field guard = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        guard.setAccessible(true);
        guard.set(null, true);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(intent);
    }

    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        OPENED.add(c);
        idle(0);
        return c.get();
    }

    /** Lets the main looper run for ms milliseconds of clock time, with background work given real time. */
    public static void idle(long ms) throws InterruptedException {
        for (long t = 0; t <= ms; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Runs the main looper until the condition holds; fails after ms milliseconds of wall time, and never before
     * 30 s, so that a loaded machine's slow background threads still make it.
     */
    public static void until(java.util.function.BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + Math.max(ms, 30000);
        // A frame passes first, as between two taps of a user: ButterKnife's click guard of the last tap resets in it.
        idle(0);
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + Math.max(ms, 30000) + " ms");
            }
            idle(0);
        }
    }

    /** The app started from its launcher, on the screen that the splash opens. */
    public static Activity start() throws Exception {
        Activity splash = launch();
        idle(1600);
        return next(splash);
    }

    /**
     * Registers the account on the cloud stand-in if it is new, starts the app and signs in through the main
     * screen's login button and the login screen, as a user does. Returns the main screen.
     */
    public static Activity signIn(String account, String password) throws Exception {
        com.selrilia.net.cloud.Cloud.party(account, password);
        Activity main = start();
        main.findViewById(R.id.tv_login_btn).performClick();
        Activity login = next(main);
        ((android.widget.EditText) login.findViewById(R.id.Account)).setText(account);
        ((android.widget.EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.LoginBtn).performClick();
        until(login::isFinishing, 5000);
        return main;
    }

    /** The next activity that {@code from} started, built and shown, or null. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : open(intent);
    }

    public static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The view under v whose text is text, or null. */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Draws the activity's window into target/&lt;name&gt;.png. */
    public static File png(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
