/*
 * Checks how the download screen handles a received file that the server cannot deliver. b sends a
 * type 3 message whose JSON names a file id, the signed-in app opens it from the chat list, and
 * the retry dialog must appear and come back after a retry.
 */
package com.selrilia.home.activity.message;

import android.app.Activity;
import android.widget.ListView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.Steps;
import com.selrilia.home.database.DBMessage;
import com.selrilia.net.cloud.Cloud;
import com.selrilia.net.cloud.Party;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class DownloadFileActivityTest {

    /** A received file that the server no longer has (cmd 41 fails): the download screen offers to try again. */
    @Test
    public void aRefusedDownloadOffersARetry() throws Exception {
        Party b = Pals.of("i9dl1", "i9dl2")[0];
        Activity main = Pals.signIn("i9dl1");
        Pals.synced(b);
        byte[] file = "{\"file_id\":987654321,\"name\":\"gone.txt\",\"size\":12}".getBytes();
        Cloud.message(b, Pals.me(), file, file.length, 3, 0);
        Activity chat = Pals.chat(main, "i9dl2");
        ListView list = chat.findViewById(R.id.listview2);
        // Waits until the list has more than its two extra rows and the newest row, at item count
        // minus 2, is the file message.
        App.until(() -> list.getAdapter().getCount() > 2
                && ((DBMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 2)).getType() == 3, 10000);
        Pals.texts(chat);
        list.getChildAt(list.getChildCount() - 2).findViewById(R.id.ll_file_layout).performClick();
        Activity download = App.next(chat);
        String retry = download.getString(R.string.file_retry_download);
        // Confirming OK retries the download; since the server still refuses the file, the retry
        // dialog must show again.
        App.until(() -> Steps.dialogShows(retry), 10000);
        Pals.dialog(download.getString(R.string.OK));
        App.until(() -> Steps.dialogShows(retry), 10000);
    }
}
