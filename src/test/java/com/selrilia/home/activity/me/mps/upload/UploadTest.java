/*
 * Tests uploading photos and a video from the material picker. Photos is a ContentProvider created
 * under the "media" authority. It answers image queries with its photo files and all others with
 * its videos. Each file is a 300000-byte zero-filled file that photo writes to the cache dir, and
 * its static arrays must be filled before the provider is created. upload walks from materials
 * through the picker to the upload page. done and progress read that page's UploadingAdapter rows.
 * The test checks Mps.uploads, reopens the record page to see that nothing is sent twice, then
 * clears the records.
 */
package com.selrilia.home.activity.me.mps.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.me.mps.MpsApp;
import com.selrilia.home.activity.me.mps.adapter.UploadingAdapter;
import com.selrilia.home.activity.me.mps.bean.MaterialBean;
import com.selrilia.standin.Mps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /** The phone's media store with two photos and a video. */
    public static class Photos extends ContentProvider {
        /**
         * The arrays are static so the test can fill them before Robolectric creates the provider.
         * Every query reads them as they stand.
         */
        static File[] files, videos;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor's named add skips any column not in the projection, so the cursor fits
            // whatever columns the picker asks for.
            MatrixCursor c = new MatrixCursor(projection);
            // A uri path containing "images" gets the photos. Any other uri, such as a video one,
            // gets the videos.
            File[] shown = uri.getPath().contains("images") ? files : videos;
            for (int i = 0; i < shown.length; i++) {
                // DATE_ADDED rises with i, from 1496300000 upward. The ids start at 71 for photos
                // and 81 for videos, so ids never clash across the two kinds.
                c.newRow().add(MediaStore.MediaColumns.DATA, shown[i].getPath()).add(MediaStore.MediaColumns.DISPLAY_NAME,
                        shown[i].getName()).add(MediaStore.MediaColumns.DATE_ADDED, 1496300000L + i)
                        .add(MediaStore.MediaColumns._ID, (shown == files ? 71 : 81) + i);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // Two photos, then a video go up with their progress; the records then stay uploaded (no second upload on
    // the next visit) until they are cleared.
    @Test
    public void photosAndAVideoUploadWithProgressAndTheirRecordsStay() throws Exception {
        // The nanoTime tag makes each file name unique per run, so entries left in Mps.uploads by
        // earlier runs cannot satisfy the checks.
        String tag = "up" + System.nanoTime();
        Photos.files = new File[]{photo(tag + "a.jpg"), photo(tag + "b.jpg")};
        Photos.videos = new File[]{photo(tag + "c.mp4")};
        // Creating the provider under the "media" authority routes the picker's MediaStore queries
        // to Photos.
        Robolectric.buildContentProvider(Photos.class).create("media");
        Activity home = MpsApp.home();
        MpsApp.tap(home.findViewById(R.id.iv_mps_sucai));
        Activity materials = App.open(MpsApp.started(home));
        Activity page = upload(materials, false, 2);
        // Each upload entry has the form name:size. 300000 is the byte count that photo writes.
        List<String> sent = Arrays.asList(tag + "a.jpg:300000", tag + "b.jpg:300000");
        App.until(() -> Mps.uploads().containsAll(sent) && done(page, 2), 60000);
        assertEquals(Arrays.asList(100, 100), progress(page));

        // A video's progress reports are thinned, but its last one gets through.
        Activity video = upload(materials, true, 1);
        // The page now shows three rows, the two earlier photos plus the video, so done waits for
        // 3 uploaded rows.
        App.until(() -> Mps.uploads().contains(tag + "c.mp4:300000") && done(video, 3), 60000);
        assertEquals(Arrays.asList(100, 100, 100), progress(video));

        int uploads = Mps.uploads().size();
        MpsApp.tap(home.findViewById(R.id.right_imbt));
        Activity again = App.open(MpsApp.started(home));
        // The 3 s idle gives a second upload time to start, so an unchanged Mps.uploads size shows
        // that reopening the records sends nothing.
        App.idle(3000);
        assertEquals(uploads, Mps.uploads().size());
        assertTrue(done(again, 3));
        assertEquals(Arrays.asList(100, 100, 100), progress(again));

        MpsApp.tap(again.findViewById(R.id.right_imbt));
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_util_buttons)).getChildAt(1).performClick();
        MpsApp.tap(home.findViewById(R.id.right_imbt));
        // After clearing, a freshly opened record page lists no rows.
        assertEquals(0, ((ListView) App.open(MpsApp.started(home)).findViewById(R.id.lv_robot_list)).getCount());
    }

    /** Picks all rows of the picker's photos or videos and uploads them; returns the upload page. */
    private static Activity upload(Activity materials, boolean videos, int rows) throws Exception {
        MpsApp.tap(materials.findViewById(R.id.tv_material_upload));
        Activity pick = App.open(MpsApp.started(materials));
        if (videos) {
            MpsApp.tap(pick.findViewById(R.id.tv_third));
        }
        ListView list = pick.findViewById(R.id.lv_materatial_list);
        // The picker must show exactly the expected rows before they are ticked. Otherwise the
        // loop could tap rows that are not yet bound.
        App.until(() -> list.getAdapter().getCount() == rows, 30000);
        for (int i = 0; i < rows; i++) {
            MpsApp.tapRow(list, i);
        }
        MpsApp.tap(pick.findViewById(R.id.btn_upload_material));
        return App.open(MpsApp.started(pick));
    }

    private static File photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The content is 300000 zero bytes. Only the size matters, and it shows up in the
            // name:size upload entries.
            out.write(new byte[300000]);
        }
        return f;
    }

    private static boolean done(Activity page, int count) {
        List<MaterialBean> rows = ((UploadingAdapter) ((ListView) page.findViewById(R.id.lv_robot_list)).getAdapter()).getList();
        // A row count other than count fails at once. Otherwise every row must report isUploaded,
        // so an empty list passes only when count is 0.
        boolean done = rows.size() == count;
        for (MaterialBean row : rows) {
            done &= row.isUploaded();
        }
        return done;
    }

    private static List<Integer> progress(Activity page) {
        List<Integer> out = new ArrayList<>();
        for (MaterialBean row : ((UploadingAdapter) ((ListView) page.findViewById(R.id.lv_robot_list)).getAdapter()).getList()) {
            out.add(row.getProgress());
        }
        return out;
    }
}
