/*
 * Walks the forgotten-password path for two accounts registered directly on Cloud. By phone, the
 * test reads the SMS code from the Cloud log and sets a new password. The login screen handed the
 * resulting intent must then finish, with the app signed in under the new password. By email, the
 * new password is taken from the last Cloud log line and must log in, and the done button's intent
 * must close the first forget screen.
 */
package com.selrilia.home.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.Steps;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.net.EmailAccountRegister;
import com.selrilia.net.cloud.Cloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ForgetTest {

    @Test
    public void newPasswordByPhoneCodeSignsIn() throws Exception {
        Steps.registerPhone("forget08tel", "secret1", "13800138010");
        Activity main = App.start();
        Steps.tap(main, R.id.tv_login_btn);
        // The login screen is kept as a controller, so the intent returned at the end can be
        // delivered to this same instance with newIntent.
        ActivityController<? extends Activity> login = Steps.follow(main);
        Steps.tap(login.get(), R.id.Forget);
        Activity first = Steps.await(login.get());
        Steps.type(first, R.id.Account, "13800138010");
        Steps.tap(first, R.id.NEXT);
        Activity phone = Steps.await(first);
        Steps.tap(phone, R.id.Auth);
        // Tapping Auth sends a code, and the test waits up to 5000 ms for the Cloud log to hold
        // one for this number before typing it.
        App.until(() -> Steps.smsCode("13800138010") != null, 5000);
        Steps.type(phone, R.id.auth_code, Steps.smsCode("13800138010"));
        Steps.type(phone, R.id.new_pwd, "secret2x");
        Steps.type(phone, R.id.confirm_pwd, "secret2x");
        Steps.tap(phone, R.id.Complete);
        Intent back = Steps.started(phone);

        assertEquals(LoginNewActivity.class.getName(), back.getComponent().getClassName());
        // Delivering the intent to the login screen must finish it, and the app must then hold
        // this account's uid and the new password.
        login.newIntent(back);
        assertTrue(login.get().isFinishing());
        assertEquals(LoginTest.uid("forget08tel"), QLinkApp.getApplication().getNetAPI().onGetUID());
        assertEquals("secret2x", QLinkApp.getApplication().getLocalStorage().getAccountPassword());
    }

    @Test
    public void newPasswordByEmail() throws Exception {
        EmailAccountRegister mail = new EmailAccountRegister();
        mail.setAccount("forget08mail");
        mail.setEmail("forget08@example.com");
        mail.setPassword("secret1");
        Cloud.register(mail);
        Activity main = App.start();
        Steps.tap(main, R.id.tv_login_btn);
        Activity login = Steps.await(main);
        Steps.tap(login, R.id.Forget);
        ActivityController<? extends Activity> first = Steps.follow(login);
        Steps.type(first.get(), R.id.Account, "forget08@example.com");
        Steps.tap(first.get(), R.id.NEXT);
        Activity sent = Steps.await(first.get());
        // The new password is the last word of the newest Cloud log line, after its last space; a
        // line ending " abc123" yields "abc123". Logging in with it must return 0.
        String log = ShadowLog.getLogsForTag("Cloud").get(ShadowLog.getLogsForTag("Cloud").size() - 1).msg;
        assertEquals(0, Cloud.party("forget08mail", log.substring(log.lastIndexOf(' ') + 1)).login());

        Steps.tap(sent, R.id.btn_forget_email_done);
        // The intent the sent screen starts is delivered to the first forget screen, which must
        // then finish.
        first.newIntent(Steps.started(sent));
        assertTrue(first.get().isFinishing());
    }
}
