/*
 * Adds a horn to the robot's library in three steps: a name screen, a mode screen with text and
 * file paths, then a content or file screen that sends the horn. named drives the shared first
 * step and returns whatever activity the name screen starts, so each test carries on from the mode
 * screen. Results are read back from the robot by name through SmallHornActivityTest.horn. The
 * failure case runs while the robot is in Robots.OFF.
 */
package com.selrilia.home.activity.life.horn;

import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.horn;
import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.next;
import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.openLife;
import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.tap;
import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.tapInPopup;
import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.tapPopupRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.net.robot.Robots;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateNewHornNameActivityTest {

    /** From the library's "+" menu to the screen after the name, or null when the name is refused. */
    static Activity named(String name) throws Exception {
        // openLife signs in first, so every call starts from a fresh library screen.
        Activity horn = openLife(0);
        SmallHornActivityTest.rows(horn);
        tap(horn, R.id.right_imbt);
        tapInPopup(horn.getString(R.string.add_horn));
        Activity nameScreen = next(horn);
        ((EditText) nameScreen.findViewById(R.id.horn_name)).setText(name);
        tap(nameScreen, R.id.horn_name_ok);
        // The pause lets the name check finish. If nothing was started, next returns null, and
        // that is how a refused name shows.
        App.idle(300);
        return next(nameScreen);
    }

    @Test
    public void createATextHorn() throws Exception {
        Activity mode = named("Closing");
        // R.id.txt takes the text path, which saves type 5.
        tap(mode, R.id.txt);
        Activity content = next(mode);
        tap(content, R.id.tv_chose_model);
        // Model rows count from mode 1, so the third row gives mode 3.
        tapPopupRow(2);
        ((EditText) content.findViewById(R.id.contentEt)).setText("We close in ten minutes, thank you.");
        tap(content, R.id.add_new_horn);
        App.until(content::isFinishing, 5000);
        assertEquals("We close in ten minutes, thank you.", horn("Closing").optString("content"));
        assertEquals(5, horn("Closing").optInt("type"));
        assertEquals(3, horn("Closing").optInt("mode"));
        // After saving, the flow comes back to the library screen.
        assertEquals(SmallHornActivity.class, next(content).getClass());
    }

    @Test
    public void aNameInUseIsRefused() throws Exception {
        // "Welcome" is already in the robot's library, since the detail tests open it too. So
        // named returns null, and the horn_new_name toast is shown.
        assertEquals(null, named("Welcome"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.horn_new_name), ShadowToast.getTextOfLatestToast());
    }

    /** The folder picked again on the file screen is the one the horn is made with, with its type. */
    @Test
    public void aFolderPickedAgainIsSaved() throws Exception {
        Activity mode = named("Clips");
        // The file path first pops up a folder list. Row 0 is "Music", and the file screen then
        // shows it.
        tap(mode, R.id.file);
        App.idle(300);
        tapPopupRow(0);
        Activity file = next(mode);
        assertTrue(App.texts(file).contains("Music"));
        tap(file, R.id.tv_file_name);
        App.idle(300);
        // The third folder picked on the file screen replaces the first choice. The saved content
        // is its path, /sdcard/horn/Video, with type 2.
        tapPopupRow(2);
        tap(file, R.id.tv_chose_model);
        tapPopupRow(0);
        tap(file, R.id.btn_save_file_horn);
        App.until(file::isFinishing, 5000);
        assertEquals("/sdcard/horn/Video", horn("Clips").optString("content"));
        assertEquals(2, horn("Clips").optInt("type"));
    }

    @Test
    public void aFailedAddClosesTheProgressDialog() throws Exception {
        Activity mode = named("Lunch");
        tap(mode, R.id.txt);
        CreateNewHornConetentActivity content = (CreateNewHornConetentActivity) next(mode);
        tap(content, R.id.tv_chose_model);
        tapPopupRow(0);
        ((EditText) content.findViewById(R.id.contentEt)).setText("Lunch is served, come along.");
        // While the robot is in Robots.OFF the add gets no answer. The finally block takes it out
        // again, so later robot calls in any test still reach it.
        Robots.OFF.add(SmallHornActivityTest.ROBOT);
        try {
            tap(content, R.id.add_new_horn);
            App.idle(500);
        } finally {
            Robots.OFF.remove(SmallHornActivityTest.ROBOT);
        }
        // A failed add leaves the screen open and no dialog with dialogtext showing, and it ends
        // in the offline toast.
        assertFalse(content.isFinishing());
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing() && d.findViewById(R.id.dialogtext) != null);
        }
        assertEquals(content.getString(R.string.NC_ERRPR_OFFLINE), ShadowToast.getTextOfLatestToast());
    }
}
