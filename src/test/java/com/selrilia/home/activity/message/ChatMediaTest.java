/*
 * Sends and receives voice, picture and file messages between the signed-in app and a Party on the
 * server. Helpers read private fields by reflection, send single touch events, read the newest
 * chat row and fetch uploaded files back from the local HTTP server by file id. Outgoing media is
 * checked against what the Party receives and the bytes the server holds. Incoming media is
 * checked by playing, opening or downloading it from its row in the chat list.
 */
package com.selrilia.home.activity.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.MainActivity;
import com.selrilia.home.common.PhotoActivity;
import com.selrilia.home.database.DBMessage;
import com.selrilia.home.utils.MediaManager;
import com.selrilia.net.ChatMessage;
import com.selrilia.net.cloud.Cloud;
import com.selrilia.net.cloud.Party;
import com.selrilia.standin.HttpStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

/** Voice, picture and file messages in a one-to-one chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ChatMediaTest {
    /**
     * The bytes begin with the AMR file header and the rest is arbitrary, since the tests only
     * compare bytes.
     */
    private static final byte[] AMR = "#!AMR\n recorded voice".getBytes();

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void touch(android.view.View v, int action) {
        long t = SystemClock.uptimeMillis();
        // The down time and event time are both now, the touch is at x 5 and y 5, and there is no
        // meta state.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
    }

    static DBMessage last(ListView list) {
        // The list keeps two extra rows, so item count minus 2 is the newest message.
        return (DBMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 2);
    }

    static byte[] fetch(long fileId) throws Exception {
        // Files the app uploads are served back under /files/ plus their id, on the local HTTP
        // server at HttpStandIn.port().
        try (InputStream in = new URL("http://127.0.0.1:" + HttpStandIn.port() + "/files/" + fileId).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void voiceRecordedSentReceivedAndPlayed() throws Exception {
        Party b = Pals.of("i9v1", "i9v2")[0];
        Activity main = Pals.signIn("i9v1");
        Pals.synced(b);
        Activity chat = Pals.chat(main, "i9v2");
        // Robolectric's microphone reports a minimum buffer that fits mono frames only.
        com.selrilia.home.common.PermissionUtil.channelConfig = android.media.AudioFormat.CHANNEL_IN_MONO;
        chat.findViewById(R.id.imageAudio).performClick();
        android.view.View button = chat.findViewById(R.id.btnAudio);
        // Pressing starts a recording; its output path is read from the button's
        // mAudioManager.mPath, and the file is overwritten with known bytes before release.
        touch(button, MotionEvent.ACTION_DOWN);
        String path = (String) field(field(button, "mAudioManager"), "mPath");
        Files.write(new File(path).toPath(), AMR);
        // The button is held for 1200 ms of idle time before it is released, and the release sends
        // the message.
        App.idle(1200);
        touch(button, MotionEvent.ACTION_UP);
        App.until(() -> b.last(23) != null, 10000);
        // b receives a type 1 message carrying exactly the bytes written.
        assertEquals(1, ((ChatMessage) b.last(23)[2]).getType());
        assertArrayEquals(AMR, ((ChatMessage) b.last(23)[2]).getData());

        // b sends the same bytes back as a type 1 message.
        Cloud.message(b, Pals.me(), AMR, AMR.length, 1, 0);
        ListView list = chat.findViewById(R.id.listview2);
        App.until(() -> last(list).getFrom() == b.uid(), 10000);
        String received = last(list).getMessage();
        // The received row's message is a local file path, and that file holds the sent bytes.
        assertArrayEquals(AMR, Files.readAllBytes(new File(received).toPath()));
        // Telling ShadowMediaPlayer that the file lasts 2000 ms lets playback start and end on its
        // own, so after 2500 ms of idle nothing is playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(received), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Scrolling to the end and laying out again makes the newest row a child view; it is the
        // child just before the last one.
        list.setSelection(list.getAdapter().getCount() - 1);
        chat.getWindow().getDecorView().requestLayout();
        App.idle(0);
        list.getChildAt(list.getChildCount() - 2).findViewById(R.id.audioFrame).performClick();
        assertTrue(MediaManager.isPlaying());
        App.idle(2500);
        assertTrue(!MediaManager.isPlaying());
    }

    @Test
    public void pictureFromTheGalleryUploadedSentAndOpened() throws Exception {
        Party b = Pals.of("i9p1", "i9p2")[0];
        Activity main = Pals.signIn("i9p1");
        Pals.synced(b);
        Activity chat = Pals.chat(main, "i9p2");
        chat.findViewById(R.id.imagePhoto).performClick();
        // The photo source dialog offers the file option, which starts an ACTION_PICK activity for
        // a result; the test answers it with the JPEG it writes.
        Pals.dialog(chat.getString(R.string.choose_picture_from_file));
        File photo = new File(Environment.getExternalStorageDirectory(), "holiday.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent gallery = shadowOf(chat).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        App.until(() -> b.last(23) != null, 15000);
        ChatMessage got = (ChatMessage) b.last(23)[2];
        assertEquals(2, got.getType());
        // The payload is the uploaded file id as decimal text, and fetching that id must return
        // the JPEG's bytes.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), fetch(Long.parseLong(new String(got.getData()))));

        ListView list = chat.findViewById(R.id.listview2);
        chat.getWindow().getDecorView().requestLayout();
        App.idle(0);
        list.getChildAt(list.getChildCount() - 2).findViewById(R.id.tv_chatimage).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), open.getComponent().getClassName());
        // Tapping the picture opens PhotoActivity with an existing local file path in the file
        // extra.
        assertTrue(new File(open.getStringExtra("file")).exists());
    }

    @Test
    public void fileSentFromTheChatFolderAndAReceivedOneDownloaded() throws Exception {
        Party b = Pals.of("i9d1", "i9d2")[0];
        Activity main = Pals.signIn("i9d1");
        Pals.synced(b);
        // The chat file folder is MainActivity.PATH plus qlink/chat_file/ plus the signed-in uid,
        // and the file picker lists report.txt from it.
        File dir = new File(MainActivity.PATH + "qlink/chat_file/" + Pals.me() + "/");
        dir.mkdirs();
        Files.write(new File(dir, "report.txt").toPath(), "quarterly numbers".getBytes());
        Activity chat = Pals.chat(main, "i9d2");
        // StatFs for the data directory reports 100000 blocks as total, free and available.
        org.robolectric.shadows.ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        chat.findViewById(R.id.imageFile).performClick();
        App.until(() -> Pals.texts(chat).contains("report.txt"), 5000);
        Pals.tap(chat.findViewById(R.id.lv_chat_fileList), "report.txt");
        App.until(() -> b.last(23) != null, 15000);
        // File messages carry a JSON payload with the file name and the uploaded file id.
        JSONObject sent = new JSONObject(new String(((ChatMessage) b.last(23)[2]).getData()));
        assertEquals("report.txt", sent.getString("name"));
        assertEquals("quarterly numbers", new String(fetch(sent.getLong("file_id"))));

        // The local copy is deleted so that the later download has to write it again.
        assertTrue(new File(dir, "report.txt").delete());
        byte[] back = sent.toString().getBytes();
        // b sends the same JSON back as a type 3 message.
        Cloud.message(b, Pals.me(), back, back.length, 3, 0);
        ListView list = chat.findViewById(R.id.listview2);
        App.until(() -> last(list).getFrom() == b.uid(), 10000);
        list.setSelection(list.getAdapter().getCount() - 1);
        chat.getWindow().getDecorView().requestLayout();
        App.idle(0);
        list.getChildAt(list.getChildCount() - 2).findViewById(R.id.ll_file_layout).performClick();
        Activity download = App.next(chat);
        assertEquals(DownloadFileActivity.class, download.getClass());
        // The download screen shows the send_chat_file_info3 text when it is done, and the file is
        // then back in the folder with its content.
        App.until(() -> Pals.texts(download).contains(download.getString(R.string.send_chat_file_info3)), 15000);
        assertEquals("quarterly numbers", new String(Files.readAllBytes(new File(dir, "report.txt").toPath())));
    }
}
