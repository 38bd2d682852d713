package com.selrilia.home.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.database.DBManager;
import com.selrilia.net.cloud.Cloud;
import com.selrilia.net.cloud.Party;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Test aids of the message area: friends made on the cloud stand-in, taps on texts, popups and dialogs. */
public final class Pals {
    private Pals() {
    }

    /** Makes me and each other account friends (before the app signs in as me); returns the others, signed in. */
    public static Party[] of(String me, String... others) {
        Party m = Cloud.party(me, "secret1");
        m.login();
        Party[] out = new Party[others.length];
        for (int i = 0; i < others.length; i++) {
            out[i] = Cloud.party(others[i], "secret1");
            out[i].login();
            m.sendFriendRequest(out[i].uid());
            out[i].answer(m.uid(), true);
        }
        m.logout();
        return out;
    }

    /** A group that me (a friend of the others, signed out) creates on the cloud stand-in; returns its id. */
    public static int group(String me, String name, Party... others) {
        Party m = Cloud.party(me, "secret1");
        m.login();
        int[] uids = new int[others.length];
        for (int i = 0; i < others.length; i++) {
            uids[i] = others[i].uid();
        }
        int gid = m.createGroup(name, uids);
        m.logout();
        return gid;
    }

    /** What the splash and main screens ask for: granted before, so that no permission screen comes in between. */
    private static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_CONTACTS", "android.permission.READ_SMS",
            "android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG"};

    /** Signs in through the main screen, which then comes back to the front as after the login screen. */
    public static Activity signIn(String account) throws Exception {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Activity main = com.selrilia.home.App.signIn(account, "secret1");
        back(main);
        return main;
    }

    /** The activity comes back to the front (paused and resumed) as when a screen over it closes. */
    public static void back(Activity a) throws InterruptedException {
        android.app.Instrumentation i = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        i.callActivityOnPause(a);
        i.callActivityOnResume(a);
        com.selrilia.home.App.idle(0);
    }

    /** The uid of an account on the cloud stand-in. */
    public static int uid(String account) {
        com.selrilia.net.BaseAccount a = new com.selrilia.net.BaseAccount();
        a.setAccount(account);
        a.setAccountType("qlink_id");
        return Cloud.uid(a).getUid();
    }

    public static DBManager db() {
        return QLinkApp.getApplication().getDbManager();
    }

    public static int me() {
        return QLinkApp.getApplication().getLocalStorage().getAccountUid();
    }

    /** Opens the chat with a friend from the contacts tab of the main screen. */
    public static Activity chat(Activity main, String friend) throws Exception {
        main.findViewById(com.selrilia.home.R.id.tv_third).performClick();
        com.selrilia.home.App.idle(300);
        tap(main.getWindow().getDecorView(), friend);
        return com.selrilia.home.App.next(main);
    }

    /** Waits until the friend sync has stored these friends. */
    public static void synced(Party... friends) throws InterruptedException {
        for (Party p : friends) {
            com.selrilia.home.App.until(() -> db().getFriendUserManager().getFriendUser(p.uid()) != null, 8000);
        }
    }

    /**
     * The activity's texts after a fresh layout: a view touched from a background thread (the Life tab's
     * recommended apps) can leave the window waiting for a layout that nothing asks for.
     */
    public static java.util.List<String> texts(Activity a) {
        a.getWindow().getDecorView().requestLayout();
        try {
            com.selrilia.home.App.idle(0);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return com.selrilia.home.App.texts(a);
    }

    /** The shown view under root whose text is text, or null. */
    public static View find(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && !(root instanceof android.widget.EditText) && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the shown view with this text under root: the nearest clickable view or list row that holds it. */
    public static void tap(View root, String text) throws InterruptedException {
        tap(root, text, false);
    }

    private static void tap(View root, String text, boolean hold) throws InterruptedException {
        root.getRootView().requestLayout();
        com.selrilia.home.App.idle(0);
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (hold ? p.isLongClickable() : p.hasOnClickListeners()) {
                if (hold) {
                    p.performLongClick();
                } else {
                    p.performClick();
                }
                return;
            }
            if (!hold && p.getParent() instanceof ListView) {
                ListView list = (ListView) p.getParent();
                int pos = list.getPositionForView(p);
                list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        throw new AssertionError("\"" + text + "\" is not clickable");
    }

    /** Long-presses the nearest long-clickable view that holds the shown text. */
    public static void hold(View root, String text) throws InterruptedException {
        tap(root, text, true);
    }

    /** Long-presses the list row that shows this text. */
    public static void press(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (find(row, text) != null) {
                int pos = list.getPositionForView(row);
                list.getOnItemLongClickListener().onItemLongClick(list, row, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        throw new AssertionError("no row shows \"" + text + "\"");
    }

    /** The next activity that from started, built and shown, with its controller for pausing it; null if none. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> next(Activity from) throws Exception {
        Intent intent = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> c = Robolectric.buildActivity(cls, intent).setup();
        com.selrilia.home.App.idle(0);
        return c;
    }

    /** Pulls the list down from its top in small steps and lets go, as to load older rows. */
    public static void pull(ListView list) throws InterruptedException {
        list.setSelection(0);
        list.getRootView().requestLayout();
        com.selrilia.home.App.idle(0);
        long t = android.os.SystemClock.uptimeMillis();
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 10; y <= 400; y += 30) {
            list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 50, 400, 0));
        com.selrilia.home.App.idle(0);
    }

    /** Picks an item of the popup menu shown last. */
    public static void popup(String item) throws InterruptedException {
        tap(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
    }

    /** Taps a button of the dialog shown last. */
    public static void dialog(String button) throws InterruptedException {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
    }
}
