/*
 * Robolectric test of message search. A friend sends 40 lines to the signed-in account, and the
 * search box on the main screen opens the search screen. A partial word must find the one stored
 * match and highlight it. Tapping the match opens the chat at that message.
 */
package com.selrilia.home.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.database.DBMessage;
import com.selrilia.net.cloud.Party;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class MessageSearchActivityTest {

    @Test
    public void searchFindsAStoredMessageAndOpensTheChatThere() throws Exception {
        // Pals.of returns only the other account, here "i9s2".
        Party b = Pals.of("i9s1", "i9s2")[0];
        Activity main = Pals.signIn("i9s1");
        Pals.synced(b);
        for (int i = 0; i < 40; i++) {
            // Only the fifth message (i == 4) holds the searched word, so exactly one result is
            // expected.
            b.sendMessage(Pals.me(), i == 4 ? "the needle here" : "line " + i);
        }
        App.until(() -> Pals.texts(main).contains("line 39"), 20000);
        main.findViewById(R.id.et_message_search).performClick();
        Activity search = App.next(main);
        ((EditText) search.findViewById(R.id.et_message_search)).setText("needl");
        App.idle(300);
        ListView results = search.findViewById(R.id.lv_notice_listview);
        assertEquals(1, results.getAdapter().getCount());
        // Called only for its relayout, so that the result row exists before getChildAt(0).
        Pals.texts(search);
        TextView body = results.getChildAt(0).findViewById(R.id.msgBody);
        assertTrue(body.getText().toString().contains("the needle here"));
        // The match is highlighted by at least one ForegroundColorSpan in the body text.
        assertTrue(((Spanned) body.getText()).getSpans(0, body.length(), ForegroundColorSpan.class).length > 0);

        Pals.tap(search.getWindow().getDecorView(), body.getText().toString());
        Activity chat = App.next(search);
        ListView list = chat.findViewById(R.id.listview2);
        // Item 1 of the chat list is the found fifth message, so the chat loaded its history just
        // before it and not from the oldest line.
        assertEquals("the needle here", ((DBMessage) list.getAdapter().getItem(1)).getMessage());
        assertTrue(Pals.texts(chat).contains("the needle here"));
    }
}
