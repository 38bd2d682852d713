/*
 * Scans a QR code image from the main screen, then opens, forwards and deletes an item in the Dumi
 * list it leads to. The code encodes a URL on the local HTTP server and is saved as scan/code.png
 * under the app's external files folder. The class runs in native graphics mode, so the bitmap
 * holds real pixels. Each step is checked through the intent it starts, what the Party b receives,
 * or what the lists still show.
 */
package com.selrilia.home.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.Steps;
import com.selrilia.home.activity.base.AppManager;
import com.selrilia.home.common.BrowserActivity;
import com.selrilia.net.ChatMessage;
import com.selrilia.net.cloud.Party;
import com.selrilia.standin.HttpStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Dumi items, which come from scanning a Dumi link's QR code on the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h800dp")
public class DumiActivityTest {

    @Test
    public void aScannedDumiItemOpensIsForwardedAndDeleted() throws Exception {
        AppManager.getAppManager().finishAllActivity();
        Party b = Pals.of("i9b1", "i9b2")[0];
        Activity main = Pals.signIn("i9b1");
        Pals.synced(b);
        BitMatrix m = new QRCodeWriter().encode("http://127.0.0.1:" + HttpStandIn.port() + "/dumi_msg.php?id=1", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap code = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        // Each module of the 240 by 240 matrix becomes one black or white pixel.
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                code.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File dir = new File(main.getExternalFilesDir(null), "scan");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "code.png"))) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Steps.plusMenu(main, 1);
        Steps.await(main);
        // The scan must open BrowserActivity.
        assertEquals(BrowserActivity.class.getName(), Steps.started(main).getComponent().getClassName());

        Pals.back(main);
        String row = main.getString(R.string.message_dumi);
        App.until(() -> Pals.texts(main).contains(row), 10000);
        Pals.tap(main.getWindow().getDecorView(), row);
        Activity dumi = App.next(main);
        assertTrue(Pals.texts(dumi).contains("Today's headlines, read by your robot"));
        View item = Pals.find(dumi.getWindow().getDecorView(), "Morning news");
        // Walks up from the title's text view to the enclosing row layout, whose clicks and long
        // clicks the test then performs.
        while (item.getId() != R.id.ll_dumi_msg_layout) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent open = shadowOf(dumi).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
        // Opening an item hands BrowserActivity a url ending in /files/dumi.html.
        assertTrue(open.getStringExtra("url").endsWith("/files/dumi.html"));

        item.performLongClick();
        Pals.popup("Forward");
        // The pick request is read before App.next takes the friend list, so after i9b2 is chosen
        // its result can be sent back to the Dumi screen.
        Intent pick = shadowOf(dumi).peekNextStartedActivityForResult().intent;
        Activity friends = App.next(dumi);
        Pals.tap(friends.getWindow().getDecorView(), "i9b2");
        friends.findViewById(R.id.right_imbt).performClick();
        shadowOf(dumi).receiveResult(pick, Activity.RESULT_OK, null);
        App.until(() -> b.last(23) != null, 10000);
        ChatMessage got = (ChatMessage) b.last(23)[2];
        // b receives a type 6 message whose JSON holds the item's title and the signed-in account
        // as origin.
        assertEquals(6, got.getType());
        JSONObject card = new JSONObject(new String(got.getData()));
        assertEquals("Morning news", card.getString("title"));
        assertEquals("i9b1", card.getString("origin"));

        item.performLongClick();
        Pals.popup("Delete");
        App.idle(300);
        // After the delete, no item rows are left besides the two extra rows.
        assertEquals(0, ((ListView) dumi.findViewById(R.id.lv_notice_listview)).getAdapter().getCount() - 2);
        Pals.back(main);
        // With no items left, the Dumi entry is gone from the conversation list.
        assertFalse(Pals.texts(main).contains(row));
    }
}
