/*
 * Drives the settings screen under Robolectric, with each test opening it for its own account
 * through Me.settings and then reading back what the app stored or started. The autoplay switch is
 * checked against LocalStorage. Logout is checked against LocalStorage, the net API login status
 * and the next activity. The update flow is checked against the installer intent, or against a
 * toast and the downloaded file. Robolectric only records services started with startService, so
 * runService finds the recorded DownloadApkService intent and builds and starts the service
 * itself, and runDownload then waits for the ACTION_VIEW intent that service starts.
 */
package com.selrilia.home.activity.me.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.MainActivity;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.me.Me;
import com.selrilia.home.common.CommonConstant;
import com.selrilia.home.utils.LocalStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void autoPlaySwitchIsKeptPerAccount() throws Exception {
        Activity settings = Me.settings("meAutoPlay01");
        ListView list = settings.findViewById(R.id.settingListView);
        CompoundButton auto = list.getChildAt(0).findViewById(R.id.switchButton);
        // The first row's switch starts on, which matches the default of true used when the key is
        // read below.
        assertEquals(true, auto.isChecked());
        auto.performClick();
        LocalStorage storage = QLinkApp.getApplication().getLocalStorage();
        // The value is stored under "auto_video_" plus the signed-in account's uid, so one click
        // turns autoplay off for this account only.
        assertFalse(storage.getBoolean("auto_video_" + storage.getAccountUid(), true));
    }

    @Test
    public void logoutSignsOutAndReturnsToTheMainScreen() throws Exception {
        Activity settings = Me.settings("meLogout01");
        Me.row(settings, R.string.exit);
        Me.tap(settings.getString(R.string.OK));
        // Polls until the confirmed logout finishes the settings screen, and fails after 5000 ms.
        App.until(settings::isFinishing, 5000);
        LocalStorage storage = QLinkApp.getApplication().getLocalStorage();
        assertEquals(0, storage.getAutoLogin());
        assertEquals("", storage.getAccountPassword());
        assertEquals(0, QLinkApp.getApplication().getNetAPI().getLoginStatus());
        assertEquals(MainActivity.class.getName(), Me.next(settings).getClass().getName());
    }

    @Test
    public void updateCheckDownloadsTheApkChecksItsMd5AndStartsTheInstaller() throws Exception {
        Activity settings = Me.settings("meUpdate01");
        Me.row(settings, R.string.check_update);
        App.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        // Confirming the update dialog starts the APK download service, which runDownload then
        // runs.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent install = runDownload();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The saved name is "qlink" plus the version with no dash, so version 3.1.2 gives
        // qlink3.1.2.apk under APK_DOWNLOAD_PATH, whatever the URL's own file name is.
        assertEquals(new File(CommonConstant.Update.APK_DOWNLOAD_PATH, "qlink3.1.2.apk").getPath(), install.getData().getPath());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aDownloadWithAnotherMd5IsDeletedAndNotInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts the download directly, without the settings screen, passing the URL, a digest and
        // the version; the test expects the MD5 check to refuse the fetched file.
        DownloadApkService.startActionDownloadApk(app, "http://market.example:22280/files/qlink-3.1.2.apk",
                "00000000000000000000000000000000", "3.1.2");
        runService();
        // Success here is the md5_verify_faill_cancel_install toast, awaited for up to 8000 ms,
        // after which the saved file must not exist.
        App.until(() -> app.getString(R.string.md5_verify_faill_cancel_install).equals(ShadowToast.getTextOfLatestToast()), 8000);
        assertFalse(new File(CommonConstant.Update.APK_DOWNLOAD_PATH, "qlink3.1.2.apk").exists());
    }

    /** Runs the download service that the app started, as Android does. */
    private static void runService() {
        Intent start;
        // Drains the recorded service starts and skips those for other components; the loop stops
        // at the first DownloadApkService intent, or at null when none is left.
        while ((start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && !DownloadApkService.class.getName().equals(start.getComponent().getClassName())) {
            continue;
        }
        assertNotNull(start);
        // Creates the service with that intent and delivers one start command with flags 0 and
        // start id 1, as the system would.
        Robolectric.buildService(DownloadApkService.class, start).create().startCommand(0, 1);
    }

    /** Runs the download service; returns the installer intent it starts. */
    private static Intent runDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        runService();
        Intent[] out = new Intent[1];
        // The one-slot array lets the lambda hand back the intent it polled; started activities
        // that are not ACTION_VIEW are consumed and skipped until the installer intent appears or
        // 8000 ms pass.
        App.until(() -> (out[0] = shadowOf(app).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(out[0].getAction()), 8000);
        return out[0];
    }
}
