/*
 * Plays one-to-one and group chats end to end. Pals signs the app in as one account while a Party
 * object acts as the other side on the server, and App.until polls the UI or the Party until a
 * condition holds. The send helper types into the chat box and clicks send, and the text helper
 * decodes the ChatMessage the Party received from the Object[] that Party.last returns. Each test
 * sends from both sides and checks the list rows, the message rows stored in the app's database,
 * or what the other side received.
 */
package com.selrilia.home.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.database.DBMessage;
import com.selrilia.net.ChatMessage;
import com.selrilia.net.cloud.Cloud;
import com.selrilia.net.cloud.Party;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/** Chatting from the conversation list: one-to-one and group, text, older pages and failed sends. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ChatActivityTest {

    static void send(Activity chat, String text) throws InterruptedException {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        // App.idle(0) runs the tasks the click queued before the caller starts polling.
        App.idle(0);
    }

    static String text(Object[] reply) {
        // Slot 2 of the array from Party.last holds the ChatMessage, and its payload bytes are
        // read as UTF-8 text.
        return new String(((ChatMessage) reply[2]).getData(), StandardCharsets.UTF_8);
    }

    @Test
    public void oneToOneTextBothWaysWithOlderPages() throws Exception {
        Party b = Pals.of("i9t1", "i9t2")[0];
        Activity main = Pals.signIn("i9t1");
        Pals.synced(b);
        // The 25 incoming messages fill more than one page of the chat list.
        for (int i = 0; i < 25; i++) {
            b.sendMessage(Pals.me(), "m" + i);
        }
        App.until(() -> Pals.texts(main).contains("m24"), 20000);
        Pals.tap(main.getWindow().getDecorView(), "m24");
        Activity chat = App.next(main);
        ListView list = chat.findViewById(R.id.listview2);
        // The list holds two rows besides the messages, so count minus 2 is the message count:
        // opening the chat shows 20 of the 25, and pulling the list loads the older 5.
        assertEquals(20, list.getAdapter().getCount() - 2);
        Pals.pull(list);
        App.until(() -> list.getAdapter().getCount() - 2 == 25, 5000);

        send(chat, "hi there");
        App.until(() -> b.last(23) != null, 5000);
        assertEquals("hi there", text(b.last(23)));
        b.sendMessage(Pals.me(), "welcome");
        // Item count minus 2 is the newest message row, which must become b's reply.
        App.until(() -> "welcome".equals(((DBMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 2)).getMessage()), 10000);
        // The argument is a raw where clause added to the message query, and the first match is
        // the message typed above.
        DBMessage mine = Pals.db().getMessageManager().getDBMessages(" where a.message = 'hi there'").get(0);
        assertEquals(DBMessage.Status.MESSAGE_SENDOK, mine.getStatus());
    }

    @Test
    public void groupChatFromTheConversationList() throws Exception {
        Party b = Pals.of("i9g1", "i9g2")[0];
        Activity main = Pals.signIn("i9g1");
        Pals.synced(b);
        int gid = b.createGroup("crew", Pals.me());
        b.sendGroupMessage(gid, "welcome aboard");
        App.until(() -> Pals.texts(main).contains("welcome aboard") && Pals.texts(main).contains("crew"), 20000);
        Pals.tap(main.getWindow().getDecorView(), "welcome aboard");
        Activity chat = App.next(main);
        // The chat title shows the group name with its member count, here crew with 2 members.
        App.until(() -> Pals.texts(chat).contains("crew(2)"), 10000);
        send(chat, "all here");
        App.until(() -> b.last(86) != null, 5000);
        assertEquals("all here", text(b.last(86)));
    }

    @Test
    public void aSendThatFailsWhileTheChatIsClosedIsKeptFailedAndResent() throws Exception {
        Party b = Pals.of("i9f1", "i9f2")[0];
        Activity main = Pals.signIn("i9f1");
        Pals.synced(b);
        main.findViewById(R.id.tv_third).performClick();
        App.idle(500);
        Pals.tap(main.getWindow().getDecorView(), "i9f2");
        // Pals.next returns a controller rather than an activity, so the chat can be paused,
        // stopped and destroyed below.
        ActivityController<Activity> chat = Pals.next(main);
        // The friendship is removed on the server before sending, and the send then ends as
        // MESSAGE_SENDFAILED.
        Cloud.deleteFriend(b, Pals.me(), 0);
        send(chat.get(), "lost words");
        // The chat is destroyed right after the send, so the failed status must be stored while
        // the screen is gone.
        chat.pause().stop().destroy();
        App.idle(500);
        assertEquals(DBMessage.Status.MESSAGE_SENDFAILED,
                Pals.db().getMessageManager().getDBMessages(" where a.message = 'lost words'").get(0).getStatus());

        // Becoming friends again goes through b's new request, the new friend notice row and its
        // agree button.
        b.sendFriendRequest(Pals.me());
        App.until(() -> Pals.db().getMessageManager().getNoticeMessageCount() > 0, 10000);
        main.findViewById(R.id.ll_new_friend).performClick();
        Activity notice = App.next(main);
        App.idle(500);
        notice.findViewById(R.id.agree_btn).performClick();
        App.until(() -> b.last(8) != null, 10000);

        Pals.tap(main.getWindow().getDecorView(), "i9f2");
        Activity again = App.next(main);
        // Tapping the failed message and confirming OK resends it, and b must then receive the
        // same text.
        Pals.tap(again.getWindow().getDecorView(), "lost words");
        Pals.dialog("OK");
        App.until(() -> b.last(23) != null, 10000);
        assertEquals("lost words", text(b.last(23)));
    }
}
