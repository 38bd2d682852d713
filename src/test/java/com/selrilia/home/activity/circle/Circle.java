package com.selrilia.home.activity.circle;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.AppManager;
import com.selrilia.net.NetApi;
import com.selrilia.net.SettingParams;
import com.selrilia.net.Settings;
import com.selrilia.net.cloud.Cloud;
import com.selrilia.net.cloud.Party;
import com.selrilia.net.robot.Robots;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

/** Steps of the circle area's tests: the user (admin of the Veranda robot) on the Circle tab, the robot's state, QR images, dialogs. */
public final class Circle {
    public static final String ME = "circle12", PW = "secret12";
    /** Robots of stubs/robots.json that only these tests befriend: the Veranda robot and the Yard robot. */
    public static final int ROBOT = 900120, QR_ROBOT = 900121;

    /** ME's session of the last test: left signed in, a new sign-in would force it out, and its app would sign out the new one. */
    private static NetApi session;

    private Circle() {
    }

    /**
     * Clears what earlier tests of the JVM left in static state: their screens in the app's list (a scan reaches the main
     * screen only when it is on top). And the user has granted the app its permissions, so no system screen comes
     * between the app's.
     */
    public static void fresh() throws Exception {
        AppManager.getAppManager().finishAllActivity();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** Signs in as ME (the first to befriend ROBOT, so its admin) with accounts c12m01..n as more friends of ROBOT; returns the main screen on its Circle tab. */
    public static Activity circleTab(int n) throws Exception {
        fresh();
        if (session != null) {
            session.onLogout();
        }
        Party me = Cloud.party(ME, PW);
        me.login();
        me.sendFriendRequest(ROBOT);
        for (int i = 1; i <= n; i++) {
            Party p = Cloud.party(String.format("c12m%02d", i), PW);
            p.login();
            p.sendFriendRequest(ROBOT);
            me.answer(p.uid(), true);
            p.logout();
        }
        me.logout();
        Activity main = App.signIn(ME, PW);
        session = QLinkApp.getApplication().getNetAPI();
        App.until(() -> device(ROBOT), 60000);
        main.findViewById(R.id.toolbar_smart_circle).performClick();
        App.until(() -> ((RecyclerView) main.findViewById(R.id.rv_devicelist)).getChildCount() > 0, 60000);
        return main;
    }

    /** The tab lists the robots known as devices when it is shown; a robot's base info (its type) comes after its row. */
    public static boolean device(int uid) {
        return QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUsersByType("qlink", false)
                .stream().anyMatch(f -> f.getUserId() == uid);
    }

    /** The robot's screen, opened by tapping its row on the Circle tab. */
    public static Activity robot(int n) throws Exception {
        return open(circleTab(n), ROBOT);
    }

    /** Taps the view and returns the screen it started (requests for permissions left aside). */
    public static Activity open(Activity from, int id) throws Exception {
        App.idle(0);
        while (shadowOf(from).getNextStartedActivity() != null) {
            continue;
        }
        from.findViewById(id).performClick();
        Activity a = App.next(from);
        App.idle(500);
        return a;
    }

    /** The safe-home screen, reached from the robot's screen. */
    public static Activity safeHome(int n) throws Exception {
        return open(robot(n), R.id.safehouse);
    }

    /** Asks the robot stand-in directly, as the robot itself would; returns its reply's params. */
    public static JSONObject ask(int type, String params) throws Exception {
        Settings s = new Settings();
        s.setUid(ROBOT);
        s.setType(type);
        s.setParams(params);
        Object[] r = new Object[1];
        Robots.onSetting(ROBOT, s, 0, (cmd, result, obj, seq) -> r[0] = obj);
        return new JSONObject(((SettingParams) r[0]).getParams());
    }

    /** A robot reply of that type and params reaching the app, as the cloud delivers it. */
    public static void reply(int type, String params, long seq) throws Exception {
        SettingParams p = new SettingParams();
        p.setType(type);
        p.setParams(params);
        QLinkApp.getApplication().showRecv(26, 0, p, seq);
        App.idle(200);
    }

    /** Puts a QR image of the text where the scanner stand-in looks for it. */
    public static void qr(Activity a, String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
        Bitmap b = Bitmap.createBitmap(m.getWidth() * 8, m.getHeight() * 8, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                b.setPixel(x, y, m.get(x / 8, y / 8) ? Color.BLACK : Color.WHITE);
            }
        }
        File root = a.getExternalFilesDir(null);
        File dir = new File(root != null ? root : a.getCacheDir(), "scan");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, System.nanoTime() + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Taps the view showing that text in the latest dialog. */
    public static void tapInDialog(String text) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        find(d.getWindow().getDecorView(), text).performClick();
        App.idle(300);
    }

    /** The shown view with that text under v, or null. */
    public static View find(View v, String text) {
        if (v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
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
}
