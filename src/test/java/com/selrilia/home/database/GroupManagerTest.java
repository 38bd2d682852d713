/*
 * Runs sign-in flows with simulated accounts from Pals and checks what reaches the local database
 * through GroupManager and what the screens show. The first test has one account build a group and
 * post in it, then signs in as "i9h1". It waits with App.until for the fetched group and friend
 * rows, then drives cloud-side group changes and checks that each one becomes a note line in the
 * group's chat. The other two check that a dollar sign in a new group name reaches its note
 * unchanged, and that a group's silent type can be stored for two users in turn on one database.
 */
package com.selrilia.home.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.activity.message.Pals;
import com.selrilia.net.GroupMember;
import com.selrilia.net.InviteMembers;
import com.selrilia.net.UpdateGroupInfo;
import com.selrilia.net.cloud.Cloud;
import com.selrilia.net.cloud.Party;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Groups and friends fetched after login, and the group notes that follow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class GroupManagerTest {

    @Test
    public void loginFetchesGroupsAndFriendsAndNotesBecomeLinesInTheChat() throws Exception {
        // Going by the notes asserted below, b, c and d appear as "i9h2", "i9h3" and "i9h4", while
        // "i9h1" is the account this device signs in as.
        Party[] p = Pals.of("i9h1", "i9h2", "i9h3", "i9h4");
        Party b = p[0], c = p[1], d = p[2];
        for (Party x : Arrays.asList(c, d)) {
            b.sendFriendRequest(x.uid());
            x.answer(b.uid(), true);
        }
        // The group holds its owner b, the signed-in account and c, which is why the wait below
        // looks for three group users.
        int gid = b.createGroup("Walkers", Pals.uid("i9h1"), c.uid());
        b.sendGroupMessage(gid, "welcome");
        Activity main = Pals.signIn("i9h1");
        GroupManager groups = Pals.db().getGroupManager();
        // Polls for up to 20 seconds until the fetched row has the name and all three members, so
        // the owner assertion reads a complete row.
        App.until(() -> groups.getDBGroupInfo(gid) != null && "Walkers".equals(groups.getDBGroupInfo(gid).getGroupName())
                && groups.getAllGroupUsers(gid).size() == 3, 20000);
        assertEquals(b.uid(), groups.getDBGroupInfo(gid).getOwner());
        App.until(() -> Pals.db().getFriendUserManager().getFriendUser(d.uid()) != null
                && "i9h4".equals(Pals.db().getFriendUserManager().getFriendUser(d.uid()).getName()), 10000);

        UpdateGroupInfo rename = new UpdateGroupInfo();
        rename.setGroupId(gid);
        // Type 1 with a value renames the group, as the "changed the group name" note checked
        // later shows.
        rename.setType(1);
        rename.setValue("Ramblers");
        Cloud.update(b, rename, 0);
        // Ownership moves to c before c removes d, and b leaves last, so each change comes from an
        // account allowed to make it and shows as its own note.
        Cloud.changeOwner(b, gid, c.uid(), 0);
        InviteMembers invite = new InviteMembers();
        invite.setGroupId(gid);
        GroupMember m = new GroupMember();
        m.setMemberUid(d.uid());
        invite.addMember(m);
        Cloud.invite(b, invite, 0);
        // Waits until d's member row is stored, so the removal below acts on a member the database
        // already holds.
        App.until(() -> groups.getGroupUser(gid, d.uid()) != null, 10000);
        Cloud.removeMembers(c, gid, Collections.singletonList(d.uid()), 0);
        Cloud.leave(b, gid, 0);
        // The leave note is sent last, and the test waits only for it before opening the chat.
        App.until(() -> Pals.texts(main).contains("\"i9h2\" left the group"), 10000);

        // Tapping the note's line in the main screen opens the group's chat, which App.next
        // returns.
        Pals.tap(main.getWindow().getDecorView(), "\"i9h2\" left the group");
        Activity chat = App.next(main);
        List<String> texts = Pals.texts(chat);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "\"i9h2\" changed the group name to \"Ramblers\"",
                "\"i9h3\" is now the group owner",
                "\"i9h2\" invited \"i9h4\" to join the group",
                "\"i9h3\" removed \"i9h4\" from the group",
                "\"i9h2\" left the group")));
        assertEquals(c.uid(), groups.getDBGroupInfo(gid).getOwner());
        // The title count is read from the stored members: three, plus d, less d and b, leaves
        // two, so with every change applied the title reads "Ramblers(2)".
        assertTrue(texts.contains("Ramblers(" + groups.getAllGroupUsers(gid).size() + ")"));
    }

    /** A dollar sign in a new group name is plain text in the note, not a regex group reference. */
    @Test
    public void aGroupNameWithADollarSignShowsInTheNote() throws Exception {
        Party b = Pals.of("i9h5", "i9h6")[0];
        int gid = b.createGroup("Walkers", Pals.uid("i9h5"));
        b.sendGroupMessage(gid, "welcome");
        Activity main = Pals.signIn("i9h5");
        GroupManager groups = Pals.db().getGroupManager();
        // The two group users are the signed-in "i9h5" and b, who shows as "i9h6" in the note
        // below.
        App.until(() -> groups.getAllGroupUsers(gid).size() == 2, 20000);

        UpdateGroupInfo rename = new UpdateGroupInfo();
        rename.setGroupId(gid);
        rename.setType(1);
        rename.setValue("Tea $1");
        Cloud.update(b, rename, 0);
        App.until(() -> Pals.texts(main).contains("\"i9h6\" changed the group name to \"Tea $1\""), 10000);
    }

    /** A second account signing in on the same device gets the groups table's silent column too. */
    @Test
    public void aSecondAccountOnTheDeviceCanMuteGroups() throws Exception {
        // Starts the app without a sign-in, so the test drives the database directly through
        // setCurrentUser.
        App.start();
        DBManager db = Pals.db();
        for (int uid : new int[]{700001, 700002}) {
            // The same group id 5 is added under each user, and the second pass checks that the
            // second user's groups table also stores the silent type.
            db.setCurrentUser(uid);
            DBGroupInfo g = new DBGroupInfo();
            g.setGroupId(5);
            db.getGroupManager().addGroupInfo(g);
            // Reads the stored row back, so the update acts on what addGroupInfo wrote.
            g = db.getGroupManager().getDBGroupInfo(5);
            g.setSilentType(1);
            db.getGroupManager().updateGroup(g);
            assertEquals(1, db.getGroupManager().getDBGroupInfo(5).getSilentType());
        }
    }
}
