/*
 * Encodes a text as a QR code, writes it as a PNG into the "scan" folder under the app's external
 * files, then taps the "+" menu's second row and opens the screen it starts. Each test checks
 * where a kind of text leads: a group join code opens the group's chat, and a link on the local
 * HTTP server opens the browser with the page's title. A PC login code works once and then toasts
 * that it is invalid, a bind link toasts a hint, a plain account opens friend search, and a
 * robot-permission code reports success.
 */
package com.selrilia.home.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.Steps;
import com.selrilia.home.activity.base.AppManager;
import com.selrilia.home.activity.life.addressbook.SearchFriendActivity;
import com.selrilia.home.activity.message.ChatActivity;
import com.selrilia.home.common.BrowserActivity;
import com.selrilia.net.GroupQRCode;
import com.selrilia.net.cloud.Cloud;
import com.selrilia.net.cloud.Party;
import com.selrilia.standin.HttpStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** QR codes scanned from the main screen's "+" menu, in the scanner's place an image in its folder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    @Before
    public void noScreensOpen() {
        // as in a new process: screens that earlier tests left open would not be on top of the main screen
        AppManager.getAppManager().finishAllActivity();
    }

    @Test
    public void groupCodeJoinsTheGroupAndOpensItsChat() throws Exception {
        Party owner = Cloud.party("scan08owner", "secret1");
        owner.login();
        int group = owner.createGroup("Scan club");
        Cloud.qrCode(owner, group, 0);
        // The group's code text is read back from owner after Cloud.qrCode. It is prefixed with
        // group_join: below, as the scanner is given it.
        String code = ((GroupQRCode) owner.last(69)[2]).getQrcode();
        Activity main = App.signIn("scan08join", "secret1");
        scan(main, "group_join:" + code);
        Intent chat = Steps.started(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // groupId must equal the created group; 0 is what a missing extra yields.
        assertEquals(group, chat.getIntExtra("groupId", 0));
    }

    @Test
    public void dumiLinkPcLoginDeviceAndFriendCodes() throws Exception {
        Activity main = App.signIn("scan08other", "secret1");
        scan(main, "http://127.0.0.1:" + HttpStandIn.port() + "/dumi_msg.php?id=1");
        Intent page = Steps.started(main);
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Morning news", page.getStringExtra("title"));

        String pc = Cloud.pcLoginCode();
        scan(main, pc);
        assertEquals(PCLoginActivity.class.getName(), Steps.started(main).getComponent().getClassName());
        // Scanning the same PC login code a second time must only toast that it is invalid, so
        // each code works once.
        scan(main, pc);
        App.until(() -> main.getString(R.string.windows_qlink_login_QRCode_invalid).equals(Steps.toast()), 5000);

        // A link carrying a macaddr parameter only toasts the add-device hint, checked at once
        // without waiting.
        scan(main, "http://device.example/bind?macaddr=00:11:22:33:44:55");
        assertEquals(main.getString(R.string.add_device_in_robot_manager), Steps.toast());

        // A text of no other known form is handed to friend search as the friendAccount extra.
        scan(main, "scan08friend");
        Intent search = Steps.started(main);
        assertEquals(SearchFriendActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("scan08friend", search.getStringExtra("friendAccount"));
    }

    @Test
    public void robotFriendLetsItsScanSignIn() throws Exception {
        Party me = Cloud.party("scan08robot", "secret1");
        me.login();
        me.sendFriendRequest(900004);
        me.logout();
        Activity main = App.signIn("scan08robot", "secret1");
        // The scan waits until the app's friend table holds robot900004, so the permission scan
        // runs with that friend known to the app.
        App.until(() -> QLinkApp.getApplication().getDbManager().getFriendUserManager()
                .getFriendUserByAccount("robot900004") != null, 5000);
        scan(main, "scan_permission:robot900004");
        App.until(() -> main.getString(R.string.scan_permission_success).equals(Steps.toast()), 5000);
    }

    /** Puts a QR code of the text in the scanner's folder and scans it through the "+" menu. */
    private static void scan(Activity main, String text) throws Exception {
        // The 240 by 240 matrix is copied pixel by pixel, set modules black and the rest white;
        // both m.get and setPixel take the column first.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap b = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // mkdirs returns false when the folder is left from an earlier scan, which does no harm,
        // since the write below needs only that the folder exists.
        File dir = new File(main.getExternalFilesDir(null), "scan");
        dir.mkdirs();
        // Each scan overwrites code.png, so the folder holds only the latest code.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "code.png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Row 1 of the "+" menu is the one that opens CaptureActivity, as MainActivityTest's menu
        // test checks.
        Steps.plusMenu(main, 1);
        Steps.await(main);
        App.idle(200);
    }
}
