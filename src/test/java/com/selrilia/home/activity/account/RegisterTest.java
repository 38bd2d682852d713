/*
 * Walks the registration screens from the login screen and checks where each path ends. The phone
 * path goes from name to phone with SMS code to password. Its last step starts the login screen
 * again, and the test hands that intent back to the login controller so the screen finishes. The
 * e-mail path ends on a done screen whose Complete starts the first register screen again. Other
 * tests cover the agreement page, the name and password checks, and trimming of the name. open and
 * register are the steps that reach the first register screen.
 */
package com.selrilia.home.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.Steps;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.common.BrowserActivity;
import com.selrilia.net.BaseAccount;
import com.selrilia.net.cloud.Cloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registerByPhoneSignsInAndUnwindsToTheMainScreen() throws Exception {
        Activity main = App.start();
        Steps.tap(main, R.id.tv_login_btn);
        // follow returns the login screen's controller, not only its activity, so the intent that
        // ends the path can later be delivered to it with newIntent.
        ActivityController<? extends Activity> login = Steps.follow(main);
        Activity first = register(login.get(), "reg08phone");
        Steps.tap(first, R.id.nextBtn);
        Activity second = Steps.await(first);
        Steps.type(second, R.id.phone, "13800138009");
        Steps.tap(second, R.id.btnCode);
        App.until(() -> Steps.smsCode("13800138009") != null, 5000);
        Steps.type(second, R.id.auth_code, Steps.smsCode("13800138009"));
        Steps.tap(second, R.id.nextBtn);
        Activity password = Steps.await(second);
        Steps.type(password, R.id.password, "secret1");
        Steps.tap(password, R.id.btnRegister);
        // The password screen ends with an intent rather than a screen the test awaits; started
        // reads what it asked to start.
        Intent back = Steps.started(password);

        assertEquals(LoginNewActivity.class.getName(), back.getComponent().getClassName());
        // Delivering that intent to the login screen already there is what makes it finish. The
        // sign-in done by registration is then checked in the net API and storage.
        login.newIntent(back);
        assertTrue(login.get().isFinishing());
        assertEquals(LoginTest.uid("reg08phone"), QLinkApp.getApplication().getNetAPI().onGetUID());
        assertEquals("reg08phone", QLinkApp.getApplication().getLocalStorage().getAccountUser());
        assertEquals(1, QLinkApp.getApplication().getLocalStorage().getAutoLogin());
    }

    @Test
    public void registerByEmailEndsOnTheDoneScreenAndUnwinds() throws Exception {
        Activity main = App.start();
        Activity login = open(main);
        Steps.tap(login, R.id.Register);
        ActivityController<? extends Activity> first = Steps.follow(login);
        Steps.type(first.get(), R.id.account, "reg08mail");
        Steps.tap(first.get(), R.id.nextBtn);
        Activity second = Steps.await(first.get());
        Steps.tap(second, R.id.register_by_email);
        Activity email = Steps.await(second);
        Steps.type(email, R.id.Email, "reg08@example.com");
        Steps.type(email, R.id.password, "secret1");
        Steps.type(email, R.id.confirm_password, "secret1");
        Steps.tap(email, R.id.Register);
        // Register shows a dialog, and only its OK leads on to the done screen.
        Steps.press(email.getString(R.string.OK));
        Activity done = Steps.await(email);
        assertEquals("reg08@example.com", ((TextView) done.findViewById(R.id.Email)).getText().toString());
        BaseAccount account = new BaseAccount();
        account.setAccount("reg08@example.com");
        account.setAccountType("mail");
        // Looking up the address as a mail account gives the uid of reg08mail, so the e-mail was
        // bound to that name.
        assertEquals(LoginTest.uid("reg08mail"), Cloud.uid(account).getUid());

        Steps.tap(done, R.id.Complete);
        Intent back = Steps.started(done);
        assertEquals(RegFirstActivity.class.getName(), back.getComponent().getClassName());
        // As on the phone path, the intent goes back to the first register screen's controller,
        // which must then finish.
        first.newIntent(back);
        assertTrue(first.get().isFinishing());
    }

    @Test
    public void agreementPageShowsItsAsset() throws Exception {
        // A null name leaves the field empty, since only the agreement link is used.
        Activity first = register(open(App.start()), null);
        Steps.tap(first, R.id.protocolText);
        Activity page = Steps.await(first);
        assertEquals(BrowserActivity.class, page.getClass());
        // The WebView is checked by the URL it last loaded. The file name after the last slash
        // must open from the app's assets, and AssetManager.open throws if it is missing.
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/protocol_en.html", url);
        page.getAssets().open(url.substring(url.lastIndexOf('/') + 1)).close();
    }

    @Test
    public void userNameAndPasswordChecks() throws Exception {
        Cloud.party("reg08taken", "secret1");
        // "ab" is turned down by the screen before any request, so its toast is read with no wait.
        // A name the cloud already holds is turned down only once the cloud answers, so that check
        // waits.
        Activity first = register(open(App.start()), "ab");
        Steps.tap(first, R.id.nextBtn);
        assertEquals(first.getString(R.string.HintRegUserName), Steps.toast());
        Steps.type(first, R.id.account, "reg08taken");
        Steps.tap(first, R.id.nextBtn);
        App.until(() -> first.getString(R.string.NC_ERROR_REPEAT_USERNAME).equals(Steps.toast()), 5000);

        // The password screen is opened directly with the username extra. A password equal to the
        // name and one of five characters each get their own toast, both read at once.
        Activity password = App.open(new Intent(first, RegPasswordActivity.class).putExtra("username", "reg08name1"));
        Steps.type(password, R.id.password, "reg08name1");
        Steps.tap(password, R.id.btnRegister);
        assertEquals(password.getString(R.string.checkj_username_pwd_isEqual), Steps.toast());
        Steps.type(password, R.id.password, "12345");
        Steps.tap(password, R.id.btnRegister);
        assertEquals(password.getString(R.string.HintPassword), Steps.toast());
    }

    @Test
    public void aNameWithASurroundingSpaceGoesOnTrimmed() throws Exception {
        Activity first = register(open(App.start()), "reg08trim ");
        Steps.tap(first, R.id.nextBtn);
        // The first screen trims the name before passing it on in the username extra of the intent
        // it starts.
        assertEquals("reg08trim", Steps.started(first).getStringExtra("username"));
    }

    private static Activity open(Activity main) throws Exception {
        Steps.tap(main, R.id.tv_login_btn);
        return Steps.await(main);
    }

    /** The register screen from the login screen, with the user name typed (when given). */
    private static Activity register(Activity login, String name) throws Exception {
        Steps.tap(login, R.id.Register);
        Activity first = Steps.await(login);
        if (name != null) {
            Steps.type(first, R.id.account, name);
        }
        return first;
    }
}
