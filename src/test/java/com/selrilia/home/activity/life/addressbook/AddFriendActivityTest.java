/*
 * Walks the add-friend flow against a second cloud account: the add screen shows the user's own QR
 * code, which the test decodes with ZXing, then a search finds the other account and sends it a
 * friend request. The other side accepts, and the new friend must appear in the local database and
 * on the main screen.
 */
package com.selrilia.home.activity.life.addressbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.message.Pals;
import com.selrilia.net.RequestFriend;
import com.selrilia.net.cloud.Cloud;
import com.selrilia.net.cloud.Party;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class AddFriendActivityTest {

    @Test
    public void myQrCodeThenSearchAnAccountAndAskItToBeMyFriend() throws Exception {
        // The other account is only logged in just before the request is sent, so it is online to
        // receive it.
        Party b = Cloud.party("i9y2", "secret1");
        Activity main = Pals.signIn("i9y1");
        main.findViewById(R.id.right_imbt).performClick();
        Pals.popup(main.getString(R.string.secretary_friend_add));
        Activity add = App.next(main);
        // The add screen shows the user's own account name before its QR code is opened.
        App.until(() -> Pals.texts(add).contains("i9y1"), 5000);
        add.findViewById(R.id.qr_code).performClick();
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.imageView5);
        // The bitmap is read pixel by pixel into int colours, the form RGBLuminanceSource takes,
        // then binarized and decoded; the code must carry the account name.
        Bitmap bm = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] px = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        assertEquals("i9y1", new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)))).getText());

        add.findViewById(R.id.qlink_number).performClick();
        Activity search = App.next(add);
        ((EditText) search.findViewById(R.id.qlink_number)).setText("i9y2");
        search.findViewById(R.id.searchBtn).performClick();
        // The search result must list the account before its add button is used.
        App.until(() -> Pals.texts(search).contains("i9y2"), 10000);
        b.login();
        search.findViewById(R.id.friend_add).performClick();
        // The party's last(6) record holds the request at index 2; its asker uid must be the
        // signed-in user.
        App.until(() -> b.last(6) != null, 10000);
        assertEquals(Pals.me(), ((RequestFriend) b.last(6)[2]).getAsk_uid());
        // Once the request is sent, the search screen finishes itself and toasts that it was sent.
        App.until(search::isFinishing, 5000);
        assertEquals(search.getString(R.string.friend_add_request_send), ShadowToast.getTextOfLatestToast());

        // Accepting from the other side must reach both the local friend table and the main
        // screen's list.
        b.answer(Pals.me(), true);
        App.until(() -> Pals.db().getFriendUserManager().getFriendUser(b.uid()) != null
                && Pals.texts(main).contains("i9y2"), 10000);
    }
}
