/*
 * Tests the robot's friend list screen, reached from the robot's screen after circleTab signs in
 * circle12 with c12m01 and c12m02 as further friends. names reads every adapter item, so friends
 * scrolled out of view still count. row builds a friend's row from the adapter by its index in
 * names, so it can be clicked. One test opens a friend's detail, sets the first permission group
 * and sends a friend request. The other deletes a friend by long press and checks that the user
 * can't delete their own entry.
 */
package com.selrilia.home.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.common.LogoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RobotFriendsActivityTest {

    /** The robot's friends, from the robot's screen once the list has come. */
    private static Activity friends() throws Exception {
        // Circle.robot(2) adds c12m01 and c12m02. The list counts as ready only once all three
        // names, circle12 included, are in the adapter.
        Activity friends = Circle.open(Circle.robot(2), R.id.getImageFriend);
        App.until(() -> names(friends).containsAll(Arrays.asList("circle12", "c12m01", "c12m02")), 60000);
        return friends;
    }

    /** The names the list holds, shown or scrolled away. */
    private static List<Object> names(Activity friends) {
        ListAdapter a = ((ListView) friends.findViewById(R.id.friends_display)).getAdapter();
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            // Each adapter item is a map whose name key holds the user name.
            names.add(((Map<?, ?>) a.getItem(i)).get("name"));
        }
        return names;
    }

    /** The list row of that friend. */
    private static View row(Activity friends, String name) {
        ListView list = friends.findViewById(R.id.friends_display);
        // getView with no recycled view builds a fresh row, so rows that aren't on screen can
        // still be clicked.
        return list.getAdapter().getView(names(friends).indexOf(name), null, list).findViewById(R.id.contact_item);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void friendDetailChangesPermissionAndAsksFriendship() throws Exception {
        Activity friends = friends();
        row(friends, "c12m01").performClick();
        Activity detail = App.next(friends);
        // The detail screen fills its number field only after a reply, so the test waits for
        // c12m01 to appear there.
        App.until(() -> text(detail, R.id.qlink_number).equals("c12m01"), 60000);
        detail.findViewById(R.id.choose_group).performClick();
        // The group choice appears as a popup window. Its second child is the list, and item 0
        // must then show as the family permission.
        ViewGroup sheet = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView groups = (ListView) sheet.getChildAt(1);
        groups.performItemClick(groups.getAdapter().getView(0, null, groups), 0, 0);
        App.until(() -> text(detail, R.id.horn_device_name).equals(detail.getString(R.string.permission_family)), 60000);
        App.idle(0);
        detail.findViewById(R.id.btnAddFriend).performClick();
        // The friend request is confirmed only by a toast.
        App.until(() -> detail.getString(R.string.friend_add_request_send).equals(ShadowToast.getTextOfLatestToast()), 60000);
        assertEquals(LogoViewActivity.class, Circle.open(detail, R.id.contactLogo).getClass());
    }

    /** Long press deletes a friend of the robot; the user can't delete themself (201035). */
    @Test
    public void deleteRobotFriend() throws Exception {
        Activity friends = friends();
        row(friends, "c12m02").performLongClick();
        Circle.tapInDialog(friends.getString(R.string.OK));
        // The list must lose c12m02 but keep c12m01, so the delete affected only the pressed row.
        App.until(() -> names(friends).contains("c12m01") && !names(friends).contains("c12m02"), 60000);
        row(friends, "circle12").performLongClick();
        Circle.tapInDialog(friends.getString(R.string.OK));
        // Long-pressing the user's own row ends in this refusal toast, and circle12 must stay in
        // the list.
        App.until(() -> friends.getString(R.string.net_erro_device_yourself_can_not_delete)
                .equals(ShadowToast.getTextOfLatestToast()), 60000);
        assertTrue(names(friends).contains("circle12"));
    }
}
