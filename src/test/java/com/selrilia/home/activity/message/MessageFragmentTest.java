package com.selrilia.home.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.life.addressbook.GroupsActivity;
import com.selrilia.home.activity.life.addressbook.NoticeActivity;
import com.selrilia.net.cloud.Cloud;
import com.selrilia.net.cloud.Party;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** The first page of the main screen: conversations and contacts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class MessageFragmentTest {

    @Test
    public void conversationsShowUnreadOpenTheChatAndDelete() throws Exception {
        Party[] p = Pals.of("i9c1", "i9c2", "i9c3");
        Activity main = Pals.signIn("i9c1");
        Pals.synced(p);
        p[0].sendMessage(Pals.me(), "morning");
        p[1].sendMessage(Pals.me(), "one");
        p[1].sendMessage(Pals.me(), "two");
        Party stranger = Cloud.party("i9c4", "secret1");
        stranger.login();
        stranger.sendFriendRequest(Pals.me());
        App.until(() -> Pals.texts(main).contains("two") && Pals.texts(main).contains("Friend requests"), 20000);
        List<String> texts = Pals.texts(main);
        assertEquals("2", texts.get(texts.indexOf("two") + 2));

        Pals.tap(main.getWindow().getDecorView(), "two");
        ActivityController<Activity> chat = Pals.next(main);
        assertEquals(ChatActivity.class, chat.get().getClass());
        assertTrue(Pals.texts(chat.get()).containsAll(java.util.Arrays.asList("i9c3", "one", "two")));
        chat.pause();
        App.idle(200);
        Pals.back(main);
        App.idle(800);
        texts = Pals.texts(main);
        assertFalse(texts.get(texts.indexOf("two") + 2).equals("2"));

        Pals.tap(main.getWindow().getDecorView(), "Friend requests");
        assertEquals(NoticeActivity.class, App.next(main).getClass());

        ListView list = main.findViewById(R.id.notice_msg_list);
        Pals.press(list, "morning");
        Pals.popup("Delete");
        App.idle(500);
        assertFalse(Pals.texts(main).contains("morning"));
        assertTrue(Pals.texts(main).contains("two"));
    }

    @Test
    public void contactsListSearchAndOpen() throws Exception {
        Party[] p = Pals.of("i9k1", "i9k2", "zoe9k");
        Activity main = Pals.signIn("i9k1");
        Pals.synced(p);
        main.findViewById(R.id.tv_third).performClick();
        App.idle(500);
        List<String> texts = Pals.texts(main);
        assertTrue(texts.indexOf("i9k2") < texts.indexOf("zoe9k"));
        ((EditText) main.findViewById(R.id.et_search_header)).setText("zo");
        App.idle(800);
        assertFalse(Pals.texts(main).contains("i9k2"));
        Pals.tap(main.getWindow().getDecorView(), "zoe9k");
        Activity chat = App.next(main);
        assertEquals(ChatActivity.class, chat.getClass());
        assertTrue(Pals.texts(chat).contains("zoe9k"));

        main.findViewById(R.id.ll_new_friend).performClick();
        assertEquals(NoticeActivity.class, App.next(main).getClass());
        main.findViewById(R.id.ll_group).performClick();
        assertEquals(GroupsActivity.class, App.next(main).getClass());
    }
}
