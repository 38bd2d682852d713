/*
 * Tests the album screen using files written straight to the capture and record folders. These are
 * JPEG captures on 1 and 2 May and a 100-frame recording on 2 May with a JPEG cover of its own.
 * openAlbum writes the files, signs in, opens the album from the first grid item and waits for
 * loading to end. The tests read rows by date and find cells by their file-path tags.
 * RecordPlayActivityTest reuses openAlbum, cell and these paths.
 */
package com.selrilia.home.activity.me.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.eye.RealSleep;
import com.selrilia.home.utils.AndroidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleep.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyAlbumActivityTest {
    // A capture on 1 May; on 2 May a capture at 9:00 and a recording from 11:00, as the Eye screen names them.
    static final int MAY1 = sec(1, 10), MAY2 = sec(2, 9), REC = sec(2, 11);
    /**
     * Set by openAlbum at the start of each test, then read by the tests here and by
     * RecordPlayActivityTest.
     */
    static String shot1, shot2, rec;

    /**
     * Turns a May 2024 day and hour in the default time zone into Unix seconds. Minutes and
     * seconds are zeroed, but the milliseconds Calendar.getInstance read are kept; dividing by
     * 1000 drops them. For example, sec(2, 11) is 11:00 on 2 May.
     */
    static int sec(int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MAY, day, hour, 0, 0);
        return (int) (c.getTimeInMillis() / 1000);
    }

    /**
     * Writes a small 32 by 24 JPEG at quality 90 so the album has a real image to decode.
     */
    static void jpg(String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(32, 24, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Frames as the robot stand-in records them: (second, 320x240 RGB565), one a second. */
    static void record(String base, int start, int frames) throws IOException {
        // The name holds the first second and first second plus frame count, so record(base, REC,
        // 100) writes base_REC_(REC+100).rec. Each frame is 4 bytes of second plus 153,600 bytes,
        // so 100 frames make 15,360,400 bytes.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(base + "_" + start + "_" + (start + frames) + ".rec"))) {
            for (int i = 0; i < frames; i++) {
                out.writeInt(start + i);
                // Only the frame body's size, 320 × 240 × 2 bytes, is written; its content is
                // blank.
                out.write(new byte[320 * 240 * 2]);
            }
        }
        // The cover JPEG shares the recording's name, and selectAndDelete expects it to be deleted
        // along with the recording.
        jpg(base + "_" + start + "_" + (start + frames) + ".jpg");
    }

    /** Signs in, leaves two captures and a recording, and opens the album from the Me tab's grid. */
    static MyAlbumActivity openAlbum() throws Exception {
        String shots = AndroidUtil.getCapturePath(), records = AndroidUtil.getRecordPath();
        // Names are 900002_ followed by the capture second, which places each file under its date.
        shot1 = shots + "/900002_" + MAY1 + ".jpg";
        shot2 = shots + "/900002_" + MAY2 + ".jpg";
        // Matches the file that record writes below: base 900002_0_1 plus _REC_(REC+100).rec.
        rec = records + "/900002_0_1_" + REC + "_" + (REC + 100) + ".rec";
        jpg(shot1);
        jpg(shot2);
        record(records + "/900002_0_1", REC, 100);
        Activity main = App.signIn("album13user", "album13pass");
        main.findViewById(R.id.toolbar_profile).performClick();
        App.idle(300);
        GridView grid = main.findViewById(R.id.gv_setting_list);
        // The album is the first grid item.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        MyAlbumActivity album = (MyAlbumActivity) App.next(main);
        // Waits up to three seconds for loading to end, then lets the grid lay out its cells
        // before they are looked up by tag.
        App.until(() -> album.mProgressBar.getVisibility() == View.GONE, 3000);
        App.idle(300);
        return album;
    }

    static View cell(Activity a, String path) {
        // Each cell carries its file path as its tag, so a path finds its cell anywhere in the
        // window.
        return a.getWindow().getDecorView().findViewWithTag(path);
    }

    static String[] rowTitles(MyAlbumActivity album) {
        RecyclerView rows = album.findViewById(R.id.rv_my_album);
        // Reads the row views the RecyclerView has laid out, not its adapter's items.
        String[] out = new String[rows.getChildCount()];
        for (int i = 0; i < out.length; i++) {
            out[i] = ((TextView) rows.getChildAt(i).findViewById(R.id.tv_album_title)).getText().toString();
        }
        return out;
    }

    /**
     * Clicks every TextView under root whose text matches, depth first; with no match nothing
     * happens.
     */
    static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            clickText(((ViewGroup) root).getChildAt(i), text);
        }
    }

    @Test
    public void albumGroupsByDateNewestFirst() throws Exception {
        MyAlbumActivity album = openAlbum();
        // Newest date first: 2 May before 1 May.
        assertArrayEquals(new String[]{"2024-05-02", "2024-05-01"}, rowTitles(album));
        GridView may2 = ((RecyclerView) album.findViewById(R.id.rv_my_album)).getChildAt(0).findViewById(R.id.gv_album_item_photos);
        // Within 2 May the recording from 11:00 comes before the 9:00 capture, so newest first
        // holds inside a day too.
        assertEquals(rec, may2.getChildAt(0).getTag());
        assertEquals(shot2, may2.getChildAt(1).getTag());

        cell(album, shot2).performClick();
        Intent gallery = shadowOf(album).getNextStartedActivity();
        assertEquals(AlbumPhotoActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(shot2, gallery.getStringExtra(AlbumPhotoActivity.BUNDLE_CURRENT));
        // The gallery gets every file in display order, recording first, with the tapped capture
        // as the current one.
        assertEquals(java.util.Arrays.asList(rec, shot2, shot1), gallery.getStringArrayListExtra(AlbumPhotoActivity.BUNDLE_ARRAY));
    }

    @Test
    public void selectAndDelete() throws Exception {
        MyAlbumActivity album = openAlbum();
        // A long click starts selection with the recording selected, which shows the control bar.
        cell(album, rec).performLongClick();
        assertEquals(View.VISIBLE, album.mRLControlBar.getVisibility());
        album.findViewById(R.id.delete).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), album.getString(R.string.OK));
        // Waits up to three seconds for the recording to go; its cover JPEG must then be gone too,
        // and both captures kept.
        App.until(() -> !new File(rec).exists(), 3000);
        assertTrue(!new File(rec.replace(".rec", ".jpg")).exists());
        assertTrue(new File(shot1).exists() && new File(shot2).exists());
        App.idle(300);
        // After the deletion, the control bar is hidden again.
        assertEquals(View.GONE, album.mRLControlBar.getVisibility());

        cell(album, shot1).performLongClick();
        // Select all picks both captures and turns its own label into the cancel text.
        album.mSelectAllTextView.performClick();
        assertEquals(album.getString(R.string.check_all_cancel), album.mSelectAllTextView.getText().toString());
        album.findViewById(R.id.delete).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), album.getString(R.string.OK));
        // Deleting both captures empties the capture folder, and the album is left with no date
        // rows.
        App.until(() -> new File(AndroidUtil.getCapturePath()).list().length == 0, 3000);
        App.idle(300);
        assertEquals(0, rowTitles(album).length);
    }

    @Test
    public void gallerySwipesToARecordingAndPlaysIt() throws Exception {
        MyAlbumActivity album = openAlbum();
        cell(album, shot2).performClick();
        Activity gallery = App.next(album);
        ViewPager pager = gallery.findViewById(R.id.vp_album_photo_viewpage);
        // Position 1 is shot2, since the list is rec, shot2, shot1.
        assertEquals(1, pager.getCurrentItem());
        long t = 0;
        // A drag from x 10 to 250 in 20-pixel steps, 10 ms apart, swipes right to the previous
        // page, the recording at position 0.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        for (int x = 30; x <= 250; x += 20) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 250, 100, 0));
        App.idle(500);
        assertEquals(0, pager.getCurrentItem());
        ((ViewGroup) pager.findViewWithTag(0)).getChildAt(1).performClick();
        Intent play = shadowOf(gallery).getNextStartedActivity();
        assertEquals(RecordPlayActivity.class.getName(), play.getComponent().getClassName());
        // Start and end are the seconds in the recording's file name.
        assertEquals(REC, play.getIntExtra("start", 0));
        assertEquals(REC + 100, play.getIntExtra("end", 0));
    }
}
