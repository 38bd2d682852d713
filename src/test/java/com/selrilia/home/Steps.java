package com.selrilia.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.selrilia.net.AccountRegister;
import com.selrilia.net.cloud.Cloud;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Steps a user takes on the start and account screens, for the tests of issue 8. */
public final class Steps {

    private Steps() {
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void tap(Activity a, int id) throws InterruptedException {
        a.findViewById(id).performClick();
        App.idle(0);
    }

    /** The next activity that {@code from} started, with its controller (to hand it a new intent). */
    public static ActivityController<? extends Activity> follow(Activity from) throws Exception {
        Intent intent = started(from);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        App.idle(0);
        return c;
    }

    /** Waits for the next activity that {@code from} starts, passing over permission requests. */
    public static Intent started(Activity from) throws Exception {
        Intent intent;
        do {
            App.until(() -> shadowOf(from).peekNextStartedActivity() != null, 5000);
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent.getComponent() == null);
        return intent;
    }

    /** Waits for the next activity that {@code from} starts and opens it. */
    public static Activity await(Activity from) throws Exception {
        return App.open(started(from));
    }

    /** Opens the country picker by the view {@code id} of {@code from}, picks the first country found by
     * {@code name} and hands the result back. */
    public static void pickCountry(Activity from, int id, String name) throws Exception {
        tap(from, id);
        Activity picker = await(from);
        type(picker, R.id.et_country_search, name);
        shadowOf((ListView) picker.findViewById(R.id.lv_country)).performItemClick(0);
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps row {@code item} of the main screen's "+" menu. */
    public static void plusMenu(Activity main, int item) throws InterruptedException {
        tap(main, R.id.right_imbt);
        View rows = ((ViewGroup) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        ((ViewGroup) rows).getChildAt(item).performClick();
    }

    /** Taps the button with this text on the dialog shown last. */
    public static void press(String text) throws InterruptedException {
        App.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        App.idle(0);
    }

    /** Whether the dialog shown last is showing and holds this text. */
    public static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && App.find(d.getWindow().getDecorView(), text) != null;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The last SMS code that the cloud stand-in sent to this number (it logs each one). */
    public static String smsCode(String tel) {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cloud")) {
            if (item.msg.startsWith("SMS to " + tel + ":")) {
                code = item.msg.substring(item.msg.length() - 6);
            }
        }
        return code;
    }

    /** Registers an account with a phone number on the cloud stand-in, as another phone would. */
    public static void registerPhone(String name, String password, String tel) {
        Cloud.sendCode(tel, false);
        AccountRegister r = new AccountRegister();
        r.setAccount(name);
        r.setPassword(password);
        r.setTel(tel);
        r.setIdentify(smsCode(tel));
        if (Cloud.register(r) != 0) {
            throw new AssertionError("registration failed");
        }
    }
}
