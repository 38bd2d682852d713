/*
 * Robolectric tests of actions on chat bubbles. The bubble helper finds a row view by the
 * DBMessage stored as that view's tag, and VideoChatManagerTest reuses it. Long-presses go through
 * the popup menu to copy to the clipboard, to delete from the screen and the database, and to
 * forward to friends picked in FriendsActivity. A tap on a link message must start BrowserActivity
 * with its decoded URL and title. Friends and incoming messages come from Cloud parties set up
 * before sign-in, and forwards are checked by reading what those parties received.
 */
package com.selrilia.home.activity.message.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.life.addressbook.FriendsActivity;
import com.selrilia.home.activity.message.Pals;
import com.selrilia.home.common.BrowserActivity;
import com.selrilia.home.database.DBMessage;
import com.selrilia.net.ChatMessage;
import com.selrilia.net.cloud.Cloud;
import com.selrilia.net.cloud.Party;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Taps and long-presses on chat bubbles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ChatMessageManagerTest {

    /** The bubble view with this id in the shown row of the chat list whose message has this text. */
    public static View bubble(Activity chat, String text, int id) throws InterruptedException {
        // listview2 is the chat list; Pals.texts relayouts it first, so its children match the
        // current data.
        ListView list = chat.findViewById(R.id.listview2);
        Pals.texts(chat);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows on screen are searched, so a scrolled-out message ends in the
            // AssertionError; with duplicate texts, the first shown row wins.
            View v = list.getChildAt(i).findViewById(id);
            if (v != null && v.getTag() instanceof DBMessage && text.equals(((DBMessage) v.getTag()).getMessage())) {
                return v;
            }
        }
        throw new AssertionError("no bubble " + text);
    }

    @Test
    public void copyDeleteAndForwardAMessage() throws Exception {
        // p holds "i9a2", "i9a3" and "i9a4"; only p[0] sends, and the other two are the forward
        // targets.
        Party[] p = Pals.of("i9a1", "i9a2", "i9a3", "i9a4");
        Activity main = Pals.signIn("i9a1");
        Pals.synced(p);
        p[0].sendMessage(Pals.me(), "keep this");
        p[0].sendMessage(Pals.me(), "drop this");
        Activity chat = Pals.chat(main, "i9a2");
        App.until(() -> Pals.texts(chat).contains("drop this"), 10000);

        bubble(chat, "keep this", R.id.tv_chatcontent).performLongClick();
        Pals.popup("Copy");
        ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the bubble's text into the first item of the primary clip.
        assertEquals("keep this", clip.getPrimaryClip().getItemAt(0).getText().toString());

        bubble(chat, "drop this", R.id.tv_chatcontent).performLongClick();
        Pals.popup("Delete");
        App.idle(200);
        assertFalse(Pals.texts(chat).contains("drop this"));
        // Delete removes the message from the database too: a query on its text returns no rows.
        assertTrue(Pals.db().getMessageManager().getDBMessages(" where a.message = 'drop this'").isEmpty());

        bubble(chat, "keep this", R.id.tv_chatcontent).performLongClick();
        Pals.popup("Forward");
        // The pick intent is only peeked, so it stays queued for App.next; it is kept to hand the
        // result back to the chat.
        Intent pick = shadowOf(chat).peekNextStartedActivityForResult().intent;
        Activity friends = App.next(chat);
        assertEquals(FriendsActivity.class, friends.getClass());
        Pals.tap(friends.getWindow().getDecorView(), "i9a3");
        Pals.tap(friends.getWindow().getDecorView(), "i9a4");
        // right_imbt confirms the two picked friends, and the picker must finish with RESULT_OK.
        friends.findViewById(R.id.right_imbt).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(friends).getResultCode());
        // The result is fed to the chat by hand, which is what sends the forward to both friends.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, null);
        App.until(() -> p[1].last(23) != null && p[2].last(23) != null, 10000);
        // Element 2 of what last returns is read as the received ChatMessage, and its data bytes
        // must equal the forwarded text.
        assertEquals("keep this", new String(((ChatMessage) p[1].last(23)[2]).getData()));
        assertEquals("keep this", new String(((ChatMessage) p[2].last(23)[2]).getData()));
    }

    @Test
    public void aLinkMessageOpensTheBrowserOnItsAndroidUrl() throws Exception {
        Party b = Pals.of("i9l1", "i9l2")[0];
        Activity main = Pals.signIn("i9l1");
        Pals.synced(b);
        String link = "{\"title\":\"Weather\",\"link\":\"xiaoduapp%3A%2F%2Fopen%3Fa%3D1%26android_url%3Dhttp%3A%2F%2Fweather.example%2Ftoday\",\"describ\":\"Sunny\"}";
        // link.length() equals the byte count here only because the JSON is ASCII.
        Cloud.message(b, Pals.me(), link.getBytes(), link.length(), 6, 0);
        Activity chat = Pals.chat(main, "i9l2");
        App.until(() -> Pals.texts(chat).contains("Weather"), 10000);
        // The bubble is matched by its full JSON, because the DBMessage tag holds the raw body
        // while the screen shows the title.
        bubble(chat, link, R.id.ll_dumi_msg_layout).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://weather.example/today", open.getStringExtra("url"));
        assertEquals("Weather", open.getStringExtra("title"));
    }
}
