/*
 * Tests the Me tab's MPS item through MpsApp. The operator account gets a token stored in local
 * storage and MpsMainActivity is started. An account that is no operator sees a notice dialog
 * instead and ends up with no MPS screen, no dialog left showing and no token.
 */
package com.selrilia.home.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.me.mps.MpsApp;
import com.selrilia.home.activity.me.mps.MpsMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MpsEntryTest {

    @Test
    public void theMpsItemGetsATokenAndOpensMps() throws Exception {
        Activity main = MpsApp.tapMps(MpsApp.OPERATOR, MpsApp.PASSWORD);
        assertEquals(MpsMainActivity.class.getName(), MpsApp.started(main).getComponent().getClassName());
        assertFalse(QLinkApp.getApplication().getLocalStorage().getString("token").isEmpty());
    }

    // errorCode 400: a notice, no MPS screen, no loading dialog left open.
    @Test
    public void anAccountThatIsNoOperatorIsToldSo() throws Exception {
        Activity main = MpsApp.tapMps("mps15nobody", "secret15");
        String text = main.getString(R.string.mps_token_user_can_not_use);
        // Waits up to 30 seconds for a dialog that has the notice message view, so an earlier
        // loading dialog does not end the wait.
        App.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_util_message) != null, 30000);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(text, ((TextView) notice.findViewById(R.id.custom_dialog_util_message)).getText().toString());
        ((ViewGroup) notice.findViewById(R.id.custom_dialog_util_buttons)).getChildAt(0).performClick();
        App.idle(500);
        // MpsApp.next skips intents without a component, so a permission request does not count as
        // a started screen.
        assertNull(MpsApp.next(main));
        // Every dialog shown during the test, the loading dialog included, must be closed by now.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
        // TextUtils.isEmpty accepts both null and an empty string, so the check holds whether or
        // not a token key was written.
        assertTrue(TextUtils.isEmpty(QLinkApp.getApplication().getLocalStorage().getString("token")));
    }
}
