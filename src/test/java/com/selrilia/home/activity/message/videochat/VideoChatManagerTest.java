/*
 * Robolectric tests of voice calls between the signed-in account and a Cloud party. The app's call
 * signals reach the party as chat messages, which lastType reads. The party's signals go in
 * through send. The call screen is taken from the activities started on the application context.
 * The call record is the newest stored message of type 10 or 11, and VideoTalkStatus shows whether
 * the app still holds a call.
 */
package com.selrilia.home.activity.message.videochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.message.ChatTalkActivity;
import com.selrilia.home.activity.message.Pals;
import com.selrilia.home.activity.message.manager.ChatMessageManagerTest;
import com.selrilia.home.database.DBMessage;
import com.selrilia.net.ChatMessage;
import com.selrilia.net.cloud.Cloud;
import com.selrilia.net.cloud.Party;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Voice and video calls with a friend on the peergine stand-in; the friend answers through the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class VideoChatManagerTest {

    /** The type of the latest chat message the party received. */
    static int lastType(Party p) {
        // Element 2 of what last(23) returns is read as a ChatMessage; -1 stands for nothing
        // received, which none of the awaited types equals.
        Object[] r = p.last(23);
        return r == null ? -1 : ((ChatMessage) r[2]).getType();
    }

    /**
     * The length comes from the encoded bytes, so it still matches the body when the text is not
     * ASCII.
     */
    static void send(Party from, int type, String text) {
        byte[] b = text.getBytes();
        Cloud.message(from, Pals.me(), b, b.length, type, 0);
    }

    /** The call screen that the app started from its own context. */
    static Activity talkScreen() throws Exception {
        // The call screen is started on the application context, not on main, so that is where the
        // test polls for it.
        App.until(() -> shadowOf(QLinkApp.getApplication()).peekNextStartedActivity() != null, 10000);
        Intent talk = shadowOf(QLinkApp.getApplication()).getNextStartedActivity();
        assertEquals(ChatTalkActivity.class.getName(), talk.getComponent().getClassName());
        return App.open(talk);
    }

    static DBMessage record() {
        // Newest record by id among messages of type 10 or 11; get(0) expects at least one to
        // exist.
        return Pals.db().getMessageManager().getDBMessages(" where a.type in (10, 11) order by a.id desc").get(0);
    }

    @Test
    public void iCallAFriendWhoAnswersThenIHangUp() throws Exception {
        Party b = Pals.of("i9c9", "i9d9")[0];
        Activity main = Pals.signIn("i9c9");
        Pals.synced(b);
        Activity chat = Pals.chat(main, "i9d9");
        // imageVideo opens a choice dialog, and picking chat_audio_type starts a voice call.
        chat.findViewById(R.id.imageVideo).performClick();
        Pals.dialog(chat.getString(R.string.chat_audio_type));
        // The friend must receive a type-11 message whose JSON body carries P2PSvrAddr.
        App.until(() -> lastType(b) == 11, 10000);
        assertTrue(new JSONObject(new String(((ChatMessage) b.last(23)[2]).getData())).has("P2PSvrAddr"));
        Activity talk = talkScreen();
        // isTalking is already true while the call rings, before any reply.
        assertTrue(QLinkApp.getApplication().getVideoTalkStatus().isTalking());

        // A type-12 reply from the friend sets isAgree; the 2 seconds of idle let the call run
        // before rejectImg hangs up.
        send(b, 12, "answer");
        App.until(() -> QLinkApp.getApplication().getVideoTalkStatus().isAgree(), 10000);
        App.idle(2000);
        talk.findViewById(R.id.rejectImg).performClick();
        // Hanging up sends type 14 to the friend, and the record must then start with the
        // chat_talk_time text.
        App.until(() -> lastType(b) == 14, 10000);
        App.until(() -> record().getMessage().startsWith(main.getString(R.string.chat_talk_time)), 10000);
        assertFalse(QLinkApp.getApplication().getVideoTalkStatus().isTalking());
    }

    @Test
    public void aFriendCallsIDeclineAndCallBackFromTheRecord() throws Exception {
        Party b = Pals.of("i9e9", "i9f9")[0];
        Activity main = Pals.signIn("i9e9");
        Pals.synced(b);
        // A type-10 message with a P2PSvrAddr body rings the app, and the call screen must offer
        // answerImg and show the caller's account.
        send(b, 10, "{\"P2PSvrAddr\":\"server.example:7781\"}");
        Activity talk = talkScreen();
        assertEquals(View.VISIBLE, talk.findViewById(R.id.answerImg).getVisibility());
        assertTrue(Pals.texts(talk).contains("i9f9"));
        // Declining sends type 13 to the caller and stores chat_self_refuse as the record.
        talk.findViewById(R.id.rejectImg).performClick();
        App.until(() -> lastType(b) == 13, 10000);
        App.until(() -> main.getString(R.string.chat_self_refuse).equals(record().getMessage()), 10000);

        Activity chat = Pals.chat(main, "i9f9");
        // Tapping that record's bubble calls back, so the friend receives type 10; the new call
        // screen is then hung up.
        ChatMessageManagerTest.bubble(chat, main.getString(R.string.chat_self_refuse), R.id.tv_chatcontent).performClick();
        App.until(() -> lastType(b) == 10, 10000);
        talkScreen().findViewById(R.id.rejectImg).performClick();
        App.until(() -> !QLinkApp.getApplication().getVideoTalkStatus().isTalking(), 10000);
    }

    @Test
    public void aCallNobodyAnswersEndsAfter40Seconds() throws Exception {
        Party b = Pals.of("i9g9", "i9h9")[0];
        Activity main = Pals.signIn("i9g9");
        Pals.synced(b);
        Activity chat = Pals.chat(main, "i9h9");
        chat.findViewById(R.id.imageVideo).performClick();
        Pals.dialog(chat.getString(R.string.chat_audio_type));
        talkScreen();
        // No reply is sent; the friend's type 14 must arrive more than 35 seconds after the screen
        // opened (the wait allows 60), and the record must read chat_talk_timeout2.
        long start = System.currentTimeMillis();
        App.until(() -> lastType(b) == 14, 60000);
        assertTrue(System.currentTimeMillis() - start > 35000);
        App.until(() -> main.getString(R.string.chat_talk_timeout2).equals(record().getMessage()), 10000);
    }

    /** A second friend calls during a call, is told "busy" and hangs up: the first call goes on. */
    @Test
    public void aSecondCallerWhoHangsUpLeavesTheCallRunning() throws Exception {
        Party[] p = Pals.of("i9vc1", "i9vc2", "i9vc3");
        Pals.signIn("i9vc1");
        Pals.synced(p);
        send(p[0], 10, "{\"P2PSvrAddr\":\"server.example:7781\"}");
        Activity talk = talkScreen();
        // Answering sends type 12 to the first caller.
        talk.findViewById(R.id.answerImg).performClick();
        App.until(() -> lastType(p[0]) == 12, 10000);
        send(p[1], 10, "{\"P2PSvrAddr\":\"server.example:7781\"}");
        // A second caller's type 10 during the call gets type 13 in return.
        App.until(() -> lastType(p[1]) == 13, 10000);
        // The second caller's type-14 message must not end the running call: after 2 seconds
        // isTalking is still true, and hanging up then sends 14 to the first caller.
        send(p[1], 14, "hang up");
        App.idle(2000);
        assertTrue(QLinkApp.getApplication().getVideoTalkStatus().isTalking());
        talk.findViewById(R.id.rejectImg).performClick();
        App.until(() -> lastType(p[0]) == 14, 10000);
    }
}
