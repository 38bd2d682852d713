/*
 * Stores one incoming message from each of friends 2 and 5 for user 700011, deletes friend 2's
 * conversation, and checks that only friend 5's remains.
 */
package com.selrilia.home.database;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.selrilia.home.App;
import com.selrilia.home.activity.message.Pals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {

    /** Friend 2's conversation is row 1 and friend 5's row 2: deleting friend 2's keeps row 2. */
    @Test
    public void deletingOneConversationKeepsAnotherWhoseRowIdIsThatUid() throws Exception {
        App.start();
        DBManager db = Pals.db();
        db.setCurrentUser(700011);
        for (int friend : new int[]{2, 5}) {
            DBMessage m = new DBMessage();
            m.setFrom(friend);
            m.setTo(700011);
            m.setMessage("hi from " + friend);
            db.getMessageManager().addMessage(m);
        }
        db.getMessageManager().deleteAllMessage(2);
        // getSessionMessage(uid, 0) gives null once no message of that conversation is left.
        assertNull(db.getMessageManager().getSessionMessage(2, 0));
        assertNotNull(db.getMessageManager().getSessionMessage(5, 0));
    }
}
