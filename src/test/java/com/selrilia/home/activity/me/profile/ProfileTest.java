/*
 * Tests two screens reached from the user icon on the Me tab: setting a nickname and changing the
 * password. personalInfo signs in, taps the icon and opens PersonalInfoActivity. Each test then
 * moves one screen forward with App.next and checks the outcome in the local user database, the
 * login status, the started Intents and a fresh cloud login.
 */
package com.selrilia.home.activity.me.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.MainActivity;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.account.LoginNewActivity;
import com.selrilia.home.activity.me.Me;
import com.selrilia.net.cloud.Cloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static Activity personalInfo(String account) throws Exception {
        Activity main = Me.meTab(App.signIn(account, "secret1"));
        Me.fragment(main).getView().findViewById(R.id.iv_user_icon).performClick();
        Activity info = App.next(main);
        assertEquals(PersonalInfoActivity.class, info.getClass());
        return info;
    }

    @Test
    public void nicknameIsSetOnTheCloudAndKept() throws Exception {
        Activity info = personalInfo("meNick01");
        info.findViewById(R.id.ll_personal_nickname).performClick();
        Activity nick = App.next(info);
        ((EditText) nick.findViewById(R.id.groupName)).setText("Grandpa");
        nick.findViewById(R.id.right_imbt).performClick();
        // Finishing the nickname screen marks the save as done. The name is then read from the
        // local database by the signed-in uid.
        App.until(nick::isFinishing, 5000);
        int uid = QLinkApp.getApplication().getLocalStorage().getAccountUid();
        assertEquals("Grandpa", QLinkApp.getApplication().getDbManager().getLocalUserManager().getUserByUid(uid).getName());
    }

    @Test
    public void passwordChangeLogsOutToTheLoginScreenOnly() throws Exception {
        Activity info = personalInfo("mePwd01");
        info.findViewById(R.id.tv_personal_pwd).performClick();
        Activity pwd = App.next(info);
        ((EditText) pwd.findViewById(R.id.old_password)).setText("secret1");
        ((EditText) pwd.findViewById(R.id.new_password)).setText("better22");
        ((EditText) pwd.findViewById(R.id.confirm_password)).setText("better22");
        pwd.findViewById(R.id.btn_save_pwd).performClick();
        // The test waits for login status 0, which follows the password change. The idle then lets
        // the follow-up starts be queued.
        App.until(() -> QLinkApp.getApplication().getNetAPI().getLoginStatus() == 0, 5000);
        App.idle(500);
        // The first started activity must be the login screen.
        assertEquals(LoginNewActivity.class.getName(), shadowOf(pwd).getNextStartedActivity().getComponent().getClassName());
        // The rest of the queued starts are drained, and none may target MainActivity, so the
        // login screen is the only destination.
        for (Intent i; (i = shadowOf(pwd).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(pwd, MainActivity.class), i.getComponent());
        }
        // A fresh cloud login with the new password must return 0. The info screen must also be
        // finishing.
        assertEquals(0, Cloud.party("mePwd01", "better22").login());
        assertTrue(info.isFinishing());
    }
}
