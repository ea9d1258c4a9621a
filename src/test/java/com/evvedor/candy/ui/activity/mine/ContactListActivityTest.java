/*
 * Runs the invite-contacts flow from a schedule's info screen. A contacts provider supplies three
 * entries, and the contact list shows them with the repeated number listed once. A search narrows
 * the list and one contact is selected, then the invite action returns the found members to the
 * info screen. The member count must go from 2 to 4 on that screen and again on a fresh info
 * screen. The provider is registered and the read permission granted before the info screen opens.
 */
package com.evvedor.candy.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.SearchView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.model.Member;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.schedule.ScheduleInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** Job M6 (with H3): invite phone contacts to a class; the found members go back to the caller. */
public class ContactListActivityTest extends AppTest {

    /** The phone's contacts: a plain provider on the contacts authority. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            // The second and third entries hold the same number, once with dashes and once bare,
            // and the test expects them listed once, which is why two contacts are counted below.
            for (Object[] row : new Object[][]{{"李四", "+86139-0000-9999", "LI SI"}, {"张妈妈", "138-0000-0003", "ZHANG MA MA"},
                    {"张妈妈手机", "13800000003", "ZHANG MA MA SHOU JI"}}) {
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactsInvitedFromScheduleInfoJoinItsMembers() {
        signIn();
        MineSupport.clearStarted();
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ScheduleInfoActivity info = Robolectric.buildActivity(ScheduleInfoActivity.class,
                new Intent().putExtra("schedule_id", "601")).setup().get();
        TextView count = info.findViewById(R.id.member_count);
        waitFor(() -> "成员 (2)".equals(count.getText().toString()));
        tap(info.findViewById(R.id.invite_contacts));
        Intent start = nextStarted(info);
        assertEquals(ContactListActivity.class.getName(), start.getComponent().getClassName());
        ContactListActivity screen = Robolectric.buildActivity(ContactListActivity.class, start).setup().get();
        ListView list = screen.findViewById(R.id.contact_list);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);

        // the same number twice is listed once
        int contacts = 0;
        // Only rows for which getContact returns non-null are counted as contacts.
        for (int i = 0; i < screen.contactAdapter.getCount(); i++) {
            if (screen.contactAdapter.getContact(i) != null) {
                contacts++;
            }
        }
        assertEquals(2, contacts);

        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("张", false);
        // The search is taken as applied once the last row is the contact whose phone is
        // 13800000003, written without separators.
        waitFor(() -> screen.contactAdapter.getCount() > 0 && screen.contactAdapter.getContact(screen.contactAdapter.getCount() - 1) != null
                && screen.contactAdapter.getContact(screen.contactAdapter.getCount() - 1).phone.equals("13800000003"));
        int row = screen.contactAdapter.getCount() - 1;
        // Clicks the visible row at that position, with the position as id; this must add the
        // number to selectedPhones.
        list.performItemClick(list.getChildAt(row), row, row);
        assertTrue(screen.selectedPhones.contains("13800000003"));

        shadowOf(screen).clickMenuItem(R.id.action_navi_invite);
        waitFor(() -> shadowOf(screen).getResultCode() == Activity.RESULT_OK);
        Object found = shadowOf(screen).getResultIntent().getExtras().get("members");
        // The members come back as an array under "members"; its two entries take the count from 2
        // to 4 once the info screen receives them.
        assertEquals(2, ((Object[]) found).length);
        assertTrue(((Object[]) found)[0] instanceof Member);

        // they are members on the screen and on the server
        shadowOf(info).receiveResult(start, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // The count must update as soon as the result is handled, with no wait, while the fresh
        // screen below has to fetch it from the server.
        assertEquals("成员 (4)", count.getText().toString());
        ScheduleInfoActivity again = Robolectric.buildActivity(ScheduleInfoActivity.class,
                new Intent().putExtra("schedule_id", "601")).setup().get();
        TextView countAgain = again.findViewById(R.id.member_count);
        waitFor(() -> "成员 (4)".equals(countAgain.getText().toString()));
    }
}
