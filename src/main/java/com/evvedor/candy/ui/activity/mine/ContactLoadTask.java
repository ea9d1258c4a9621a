/*
 * Reads the device's phone rows on a background thread, ordered by sort key, and turns them into
 * ContactItem objects, keeping one per cleaned number. A null result means there was no cursor, no
 * rows, or a failure before reading began; onPostExecute then shows a dialog whose button finishes
 * the activity. A list result is passed to the activity's contactAdapter, which is then set on
 * contactList.
 */
package com.evvedor.candy.ui.activity.mine;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.github.anzewei.alphabet.e_2;

import java.util.ArrayList;

class ContactLoadTask extends AsyncTask<String, Integer, ArrayList<ContactItem>> {

    ContactLoadTask(ContactListActivity activity) {
        this.activity = activity;
    }

    final ContactListActivity activity;

    @Override
    protected ArrayList<ContactItem> doInBackground(String... params) {
        Cursor cursor;
        ArrayList<String> phoneNumbers;
        int phone_index;
        int name_index;
        int sort_key_index;
        try {
            final ContentResolver cr = activity.getApplicationContext().getContentResolver();
            // Only name, number and primary sort key are fetched, ordered by sort_key with
            // localized collation, so rows arrive already grouped for the letter sections.
            cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{
                            Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY
                    }, null, null, "sort_key COLLATE LOCALIZED ASC"
            );

            if (cursor == null) {
                return null;
            }

            // Zero rows returns null, which onPostExecute handles the same way as a missing
            // permission.
            if (cursor.getCount() == 0) {
                return null;
            }

            phoneNumbers = new ArrayList<>();

            phone_index = cursor.getColumnIndex(Phone.NUMBER);
            name_index = cursor.getColumnIndex(Phone.DISPLAY_NAME);
            sort_key_index = cursor.getColumnIndex(Phone.SORT_KEY_PRIMARY);
        } catch (Exception e) {
            return null;
        }

        ArrayList<ContactItem> result = null;

        try {
            if (cursor.getCount() > 0) {

                result = new ArrayList<>();
                String phoneNumber, displayName, sortKey;

                while (cursor.moveToNext()) {
                    phoneNumber = cursor.getString(phone_index);

                    if (!TextUtils.isEmpty(phoneNumber)) {
                        // Strips a +86 prefix and dashes before the duplicate check, so
                        // +86123-4567 and 123-4567 both become 1234567.
                        phoneNumber = phoneNumber.replace("+86", "").replace("-", "");
                        // Only the first row seen for each cleaned number is kept. A number saved
                        // under two names therefore appears once, under whichever name sorts
                        // first.
                        if (!phoneNumbers.contains(phoneNumber)) {
                            phoneNumbers.add(phoneNumber);
                            displayName = cursor.getString(name_index);
                            sortKey = cursor.getString(sort_key_index);

                            // If the provider gives no sort key, e_2.a applied to the display name
                            // supplies the letter instead.
                            if (TextUtils.isEmpty(sortKey)) {
                                sortKey = e_2.a(displayName);
                            }

                            result.add(new ContactItem(activity, displayName, phoneNumber, sortKey));
                        }
                    }
                }
            }

            cursor.close();
        } catch (Exception ignore) {
            // Whatever was read before the failure is returned.
        }

        return result;
    }

    @Override
    protected void onPostExecute(ArrayList<ContactItem> contactItems) {
        super.onPostExecute(contactItems);
        if (contactItems == null) {
            // 没有联系人或者没有打开读取联系人权限
            activity.showAlertDialog("未获得读取联系人权限 或 未获得联系人数据",
                    new FinishOnClickListener(this));
        } else {
            // The list is handed to the adapter before setAdapter, so contactList receives an
            // adapter that already has the rows.
            activity.contactAdapter.a(contactItems);
            activity.contactList.setAdapter(activity.contactAdapter);
        }
    }
}
