/*
 * Drives the login screen into its SMS-code path and checks that a code login keeps the account
 * like a password login. Repeated taps with a wrong password bring the code-needed dialog, whose
 * OK opens the code screen. There, a tap with no network must close the progress dialog again. A
 * tap with the code the cloud sent to the phone must finish the screen and leave the same uid in
 * the net API, local storage and database.
 */
package com.selrilia.home.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.Steps;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.utils.LocalStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginByAuthTest {

    /** After three wrong passwords the cloud wants an SMS code; that login keeps the account as the others do. */
    @Test
    public void smsCodeLoginFromTheCodeNeededDialog() throws Exception {
        Steps.registerPhone("auth08", "secret1", "13800138008");
        Activity main = App.start();
        Steps.tap(main, R.id.tv_login_btn);
        Activity login = Steps.await(main);
        Steps.type(login, R.id.Account, "13800138008");
        Steps.type(login, R.id.password, "wrong99");
        // Four taps, each followed by a 200 ms idle so its reply is handled before the next tap.
        for (int i = 0; i < 4; i++) {
            Steps.tap(login, R.id.LoginBtn);
            App.idle(200);
        }
        App.until(() -> Steps.dialogShows(main.getString(R.string.net_login_by_code_error)), 5000);
        Steps.press(main.getString(R.string.OK));
        // The code screen is awaited from main, the same way the login screen was.
        Activity auth = Steps.await(main);
        // Without a network the login is not sent and the progress dialog closes again.
        ConnectivityManager cm = (ConnectivityManager) auth.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the original network info can be given back to the shadow once the offline check
        // is done.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Steps.tap(auth, R.id.LoginBtn);
        App.idle(500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(cm).setActiveNetworkInfo(network);
        Steps.tap(auth, R.id.btnCode);
        // The code can be read only after the cloud has sent it. The test waits up to 5 s for
        // smsCode to return non-null, then reads it again to type it.
        App.until(() -> Steps.smsCode("13800138008") != null, 5000);
        Steps.type(auth, R.id.auth_code, Steps.smsCode("13800138008"));
        Steps.tap(auth, R.id.LoginBtn);
        App.until(auth::isFinishing, 5000);

        // The uid of auth08, as LoginTest.uid resolves it, must match the net API, local storage
        // and the database's current user.
        int uid = QLinkApp.getApplication().getNetAPI().onGetUID();
        assertEquals(LoginTest.uid("auth08"), uid);
        LocalStorage storage = QLinkApp.getApplication().getLocalStorage();
        assertEquals(uid, storage.getAccountUid());
        assertEquals(uid, QLinkApp.getApplication().getDbManager().getCurrentUser());
        assertEquals("13800138008", storage.getAccountUser());
        assertEquals(1, storage.getAutoLogin());
    }
}
