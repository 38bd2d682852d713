package com.selrilia.home.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.selrilia.home.App;
import com.selrilia.home.activity.QLinkApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void passwordLoginFromTheMainScreen() throws Exception {
        App.signIn("alice01", "secret1");
        assertNotEquals(0, QLinkApp.getApplication().getNetAPI().getLoginStatus());
    }
}
