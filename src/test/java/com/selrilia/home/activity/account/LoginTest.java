/*
 * Signs in with passwords through the login screen and checks the session the app keeps. Accounts
 * are made on the cloud first. open pushes the login screen from the main screen, signIn types,
 * taps and waits for that screen to finish, and uid asks the cloud for an account's uid to compare
 * with onGetUID. One test skips the screen entirely and starts with credentials already saved and
 * auto login set.
 */
package com.selrilia.home.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.Steps;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.utils.ErrorMessage;
import com.selrilia.home.utils.LocalStorage;
import com.selrilia.net.BaseAccount;
import com.selrilia.net.EmailAccountRegister;
import com.selrilia.net.cloud.Cloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void passwordLoginFromTheMainScreen() throws Exception {
        App.signIn("alice01", "secret1");
        // App.signIn does the typing; only a login status other than 0 is required here, not a
        // particular value.
        assertNotEquals(0, QLinkApp.getApplication().getNetAPI().getLoginStatus());
    }

    /** Digits are a phone number, sent with the country's prefix; an address is an e-mail. */
    @Test
    public void phoneWithItsCountryPrefixAndEmailAreAccountsToo() throws Exception {
        Steps.registerPhone("login08tel", "secret1", "+00447700900123");
        EmailAccountRegister mail = new EmailAccountRegister();
        mail.setAccount("login08mail");
        mail.setEmail("login08@example.com");
        mail.setPassword("secret1");
        Cloud.register(mail);
        Activity main = App.start();

        Activity login = open(main);
        // The number is typed without its prefix. Picking the United Kingdom is what still makes
        // it resolve to login08tel, which was registered as +00447700900123, and what leaves +44
        // stored as country_code.
        Steps.pickCountry(login, R.id.country_page, "United Kingdom");
        signIn(login, "7700900123", "secret1");
        assertEquals(uid("login08tel"), QLinkApp.getApplication().getNetAPI().onGetUID());
        assertEquals("+44", QLinkApp.getApplication().getLocalStorage().getString("country_code"));

        // A second login screen is opened from the same main screen, and an address in the account
        // field signs in the e-mail account.
        signIn(open(main), "login08@example.com", "secret1");
        assertEquals(uid("login08mail"), QLinkApp.getApplication().getNetAPI().onGetUID());
    }

    @Test
    public void shortPasswordWrongPasswordAndUnknownUserAreToldApart() throws Exception {
        shadowOf(QLinkApp.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Cloud.party("login08wrong", "secret1");
        Activity login = open(App.start());
        Steps.type(login, R.id.Account, "login08wrong");
        // A five-character password is turned down on the screen itself. The toast is read right
        // after the tap with no wait, so no cloud reply is involved.
        Steps.type(login, R.id.password, "12345");
        Steps.tap(login, R.id.LoginBtn);
        assertEquals(login.getString(R.string.InvalidPassword), Steps.toast());
        Steps.type(login, R.id.password, "secret2");
        Steps.tap(login, R.id.LoginBtn);
        // A wrong password gets the string ErrorMessage maps 201006 to. That toast comes only
        // after the cloud replies, so the test polls for it for up to 5 s.
        String wrong = login.getString(new ErrorMessage().getStringId(201006));
        App.until(() -> wrong.equals(Steps.toast()), 5000);
        // Only the account changes and the password stays secret2. An unknown name gets its own
        // message, and the screen must still be open afterwards.
        Steps.type(login, R.id.Account, "login08nobody");
        Steps.tap(login, R.id.LoginBtn);
        App.until(() -> login.getString(R.string.net_user_not_found_error).equals(Steps.toast()), 5000);
        assertFalse(login.isFinishing());
    }

    @Test
    public void storedCredentialsSignInAtStart() throws Exception {
        Cloud.party("login08auto", "secret1");
        LocalStorage storage = QLinkApp.getApplication().getLocalStorage();
        // Saved credentials plus auto login 1 make App.start sign in with no screen. The test
        // waits for the stored uid to match the cloud's before checking the net API.
        storage.saveAccountInfo("login08auto", "secret1");
        storage.setAutoLogin(1);
        App.start();
        App.until(() -> storage.getAccountUid() == uid("login08auto"), 5000);
        assertEquals(uid("login08auto"), QLinkApp.getApplication().getNetAPI().onGetUID());
    }

    private static Activity open(Activity main) throws Exception {
        Steps.tap(main, R.id.tv_login_btn);
        return Steps.await(main);
    }

    private static void signIn(Activity login, String account, String password) throws Exception {
        Steps.type(login, R.id.Account, account);
        Steps.type(login, R.id.password, password);
        Steps.tap(login, R.id.LoginBtn);
        // A successful sign-in shows here only as the login screen finishing, within 5 s.
        App.until(login::isFinishing, 5000);
    }

    /**
     * Package-private so the other account tests compare uids the same way. With the account type
     * qlink_id, phone and e-mail accounts are looked up by the user name they were registered
     * under.
     */
    static int uid(String account) {
        BaseAccount a = new BaseAccount();
        a.setAccount(account);
        a.setAccountType("qlink_id");
        return Cloud.uid(a).getUid();
    }
}
