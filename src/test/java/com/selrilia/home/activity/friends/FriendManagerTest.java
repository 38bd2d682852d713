/*
 * Checks the friend manager's retry limit: a command parameter already marked as failed is queued,
 * the test waits until the manager no longer holds it under its sequence and command, then reads
 * how many tries were made.
 */
package com.selrilia.home.activity.friends;

import static org.junit.Assert.assertEquals;

import com.selrilia.home.App;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.net.CMDParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendManagerTest {

    /** A request that keeps failing is tried three times and then dropped, not resent for ever. */
    @Test
    public void failedRequestIsDroppedAfterThreeTries() throws Exception {
        QLinkApp.getApplication().getNetAPI().onLogout();
        FriendManager manager = QLinkApp.getApplication().getFriendManager();
        CMDParam param = new CMDParam();
        param.setCmd(FriendManager.GET_FRIEND_VERSION);
        // An unusual sequence number lets getCmdParam find this parameter alone among any others
        // the manager queued.
        param.setSeq(808080);
        param.setFailed(true);
        manager.addCmdParam(param);
        App.until(() -> manager.getCmdParam(808080, FriendManager.GET_FRIEND_VERSION) == null, 5000);
        // The try count is read from the parameter itself, which the manager no longer holds.
        assertEquals(3, param.getTryCount());
    }
}
