/*
 * Covers the detail screens opened from a library row: HornContentDetailActivity for text horns
 * and HornFileDetailActivity for file horns. openDetail puts a text horn with mode 2 on the robot
 * and opens its row. edit then turns on edit mode, after which the same edit_horn button saves.
 * Each test checks the stored horn through SmallHornActivityTest.horn, and one checks the load
 * failure while the robot is in Robots.OFF.
 */
package com.selrilia.home.activity.life.horn;

import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.horn;
import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.next;
import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.openLife;
import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.robot;
import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.tap;
import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.tapInDialog;
import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.tapPopupRow;
import static com.selrilia.home.activity.life.horn.SmallHornActivityTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.net.robot.Robots;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HornContentDetailActivityTest {

    /**
     * name and content are pasted into single-quoted JSON as they are, so neither may contain a
     * quote.
     */
    static Activity openDetail(String name, String content) throws Exception {
        robot(1050656, "{'name':'" + name + "','content':'" + content + "','type':5,'mode':2,'remark':1}");
        Activity horn = openLife(0);
        tapRow(horn, name);
        Activity detail = next(horn);
        // A type 5 horn opens the text detail screen.
        assertEquals(HornContentDetailActivity.class, detail.getClass());
        return detail;
    }

    static void edit(Activity detail, String text) throws Exception {
        // The edit_horn label changes from edit_horn_text to save_horn. Waiting on each label
        // makes sure the content has loaded before the tap, and that edit mode is on before
        // typing.
        App.until(() -> App.texts(detail).contains(detail.getString(R.string.edit_horn_text)), 5000);
        tap(detail, R.id.edit_horn);
        App.until(() -> App.texts(detail).contains(detail.getString(R.string.save_horn)), 5000);
        ((EditText) detail.findViewById(R.id.editSms)).setText(text);
    }

    @Test
    public void editATextHorn() throws Exception {
        Activity detail = openDetail("Door", "Please keep the door closed.");
        App.until(() -> App.texts(detail).contains("Please keep the door closed."), 5000);
        edit(detail, "Please keep the door closed, thank you.");
        // The second tap on the same button saves. Mode 2 from openDetail is kept, as the last
        // assertion checks.
        tap(detail, R.id.edit_horn);
        App.until(detail::isFinishing, 5000);
        assertEquals("Please keep the door closed, thank you.", horn("Door").optString("content"));
        assertEquals(2, horn("Door").optInt("mode"));
    }

    @Test
    public void backAsksToSaveAndKeepsTheScreen() throws Exception {
        Activity detail = openDetail("Stairs", "Mind the stairs, please.");
        edit(detail, "Mind the stairs, they are wet.");
        // Back with unsaved text does not close the screen. Its dialog's save choice saves and
        // then closes.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        App.idle(200);
        assertFalse(detail.isFinishing());
        tapInDialog(detail.getString(R.string.horn_save_edit_content));
        App.until(detail::isFinishing, 5000);
        assertEquals("Mind the stairs, they are wet.", horn("Stairs").optString("content"));
    }

    @Test
    public void aRobotThatDoesNotAnswerLeavesTheLoadFailedToast() throws Exception {
        Activity horn = openLife(0);
        SmallHornActivityTest.rows(horn);
        // The detail screen's load gets no reply. The finally block puts the robot back for the
        // other tests.
        Robots.OFF.add(SmallHornActivityTest.ROBOT);
        try {
            tapRow(horn, "Welcome");
            Activity detail = next(horn);
            // Idling 5.5 seconds gives the failed load time to show its get_data_error toast.
            App.idle(5500);
            assertTrue(ShadowToast.showedToast(detail.getString(R.string.get_data_error)));
        } finally {
            Robots.OFF.remove(SmallHornActivityTest.ROBOT);
        }
    }

    @Test
    public void pickAnotherFileForAFileHorn() throws Exception {
        Activity horn = openLife(0);
        // "Music" is a file horn, so its row opens HornFileDetailActivity.
        tapRow(horn, "Music");
        Activity detail = next(horn);
        assertEquals(HornFileDetailActivity.class, detail.getClass());
        App.until(() -> App.texts(detail).contains("Music"), 5000);
        // On this screen editSms opens the folder popup. Row 1 is Notices, and model row 3 gives
        // mode 4.
        tap(detail, R.id.editSms);
        App.idle(300);
        tapPopupRow(1);
        tap(detail, R.id.tv_chose_model);
        tapPopupRow(3);
        tap(detail, R.id.edit_horn);
        App.until(detail::isFinishing, 5000);
        assertEquals("/sdcard/horn/Notices", horn("Music").optString("content"));
        assertEquals(4, horn("Music").optInt("mode"));
        assertTrue(App.texts(detail).contains("Notices"));
    }
}
