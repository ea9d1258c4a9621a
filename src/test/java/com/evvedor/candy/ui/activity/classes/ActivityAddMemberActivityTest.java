/*
 * Covers the member picker in both of its uses. ActivityAddMemberActivity, given class and
 * schedule ids, sends invitations and returns RESULT_OK; a second account then signs in and finds
 * the invitation among the robot messages. Another test opens the picker from ScheduleInfoActivity
 * and checks that the current class members fill the selected strip and are left out of the nearby
 * list. CourseAddMemberActivity, given empty ids, only returns the picked members in its result
 * intent. nearby waits for rows and lets them lay out before items are clicked.
 */
package com.evvedor.candy.ui.activity.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.model.Member;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.im.ActivityRobotMessage;
import com.evvedor.candy.ui.activity.schedule.ScheduleInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Job K2: invite nearby children into a class (schedule info) or pick classmates (booking). */
public class ActivityAddMemberActivityTest extends AppTest {

    /**
     * The settle after the wait gives the rows time to exist as child views, which getChildAt and
     * performItemClick need.
     */
    private static ListView nearby(Activity activity) {
        ListView list = activity.findViewById(R.id.add_membe_member_list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        settle(100);
        return list;
    }

    @Test
    public void invitesTheChosenChildren() {
        signIn();
        // as ScheduleInfoActivity's add button starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAddMemberActivity.class)
                .putExtra("members", new ArrayList<Member>()).putExtra("cluster_id", "301").putExtra("schedule_id", "601");
        // The empty members extra means nobody is preselected, so the single click below gives a
        // strip count of one.
        ActivityAddMemberActivity add = Robolectric.buildActivity(ActivityAddMemberActivity.class, intent).setup().get();
        ListView list = nearby(add);
        // The first nearby member is kept so its user id and name can build the invitee's login
        // and the expected invitation text later.
        Member chosen = (Member) list.getAdapter().getItem(0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(1, ((android.widget.Adapter) ((android.widget.AdapterView<?>) add.findViewById(R.id.selected_list)).getAdapter()).getCount());
        // Confirming through the menu sends the invitation, and the activity finishes only after
        // that, so the toast and result code are checked after the wait.
        shadowOf(add).clickMenuItem(R.id.action_ok);
        waitFor(add::isFinishing);
        assertEquals("邀请已发送", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // the invited child's parent finds the invitation among the requests
        com.evvedor.candy.ui.CandiesApplication.getInstance().logout(null);
        settle(200);
        // The invitee's phone is the fixed prefix followed by the user id minus its first two
        // characters; for example a user id of ab7 gives 13800000007.
        signIn("1380000000" + chosen.getUser_id().substring(2), PASSWORD);
        ActivityRobotMessage messages = Robolectric.buildActivity(ActivityRobotMessage.class).setup().get();
        waitFor(() -> texts(messages.getListView()).contains("王妈妈邀请" + chosen.getName() + "加入小星星音乐班"));
    }

    @Test
    public void theClassMembersAreInTheStripAndNotAmongTheNearby() {
        signIn();
        ScheduleInfoActivity info = Robolectric.buildActivity(ScheduleInfoActivity.class,
                new Intent().putExtra("schedule_id", "601")).setup().get();
        ListView classMembers = info.findViewById(R.id.member_list);
        // The class's two members must have loaded before the add button is tapped, so that the
        // started intent carries them to the picker.
        waitFor(() -> classMembers.getAdapter().getCount() == 2);
        tap(info.findViewById(R.id.add_member));
        ActivityAddMemberActivity add = Robolectric.buildActivity(ActivityAddMemberActivity.class, nextStarted(info)).setup().get();
        ListView list = nearby(add);
        // 王小糖 and 李小果 are in the class already: the strip shows them, the nearby list the others
        assertEquals(2, ((android.widget.AdapterView<?>) add.findViewById(R.id.selected_list)).getAdapter().getCount());
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((Member) list.getAdapter().getItem(i)).getChild_id());
        }
        java.util.Collections.sort(ids);
        // The ids are sorted so that the comparison does not depend on the order of the nearby
        // list.
        assertEquals(java.util.Arrays.asList("203", "204", "205"), ids);
    }

    @Test
    public void bookingGetsThePickedMembersBack() {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseAddMemberActivity.class)
                .putExtra("cluster_id", "").putExtra("schedule_id", "");
        CourseAddMemberActivity add = Robolectric.buildActivity(CourseAddMemberActivity.class, intent).setup().get();
        ListView list = nearby(add);
        // The first row is clicked twice, selecting and then deselecting it, so only the second
        // row's member should come back.
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(1), 1, 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(add).clickMenuItem(R.id.action_ok);
        // This is checked without waiting, so confirming in the booking picker must finish it at
        // once.
        assertTrue(add.isFinishing());
        ArrayList<?> members = (ArrayList<?>) shadowOf(add).getResultIntent().getSerializableExtra("members");
        assertEquals(1, members.size());
        assertEquals(((Member) list.getAdapter().getItem(1)).getChild_id(), ((Member) members.get(0)).getChild_id());
    }
}
