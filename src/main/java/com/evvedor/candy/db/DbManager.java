/*
 * Opens the SQLite file on demand through SQLiteOpenHelper; the first open runs onCreate, which
 * makes a contacts table keyed by username and a table of single ids. Each method gets the
 * database, does one insert or query, and closes the helper in a finally block, so no connection
 * stays open between calls. The methods are synchronized on the instance so that one call's close
 * cannot cut off another call on the same object.
 */
package com.evvedor.candy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SQLite store of the chat contacts (user name, nick, avatar) and of the one-to-one chats whose
 * notifications are muted. Callers make one per use, so each call closes the database again.
 */
public class DbManager extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "chat_contacts.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_CONTACTS = "contacts";
    private static final String TABLE_DISABLED = "disabled_ids";

    public DbManager(Context context) {
        // The application context is used when available so the helper does not keep a
        // shorter-lived context alive.
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CONTACTS + " (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_DISABLED + " (id TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Adds the contact or replaces the one with the same user name. */
    public synchronized void saveContact(EaseUser user) {
        // Without a user name there is no primary key to store, so the call does nothing.
        if (user == null || user.getUsername() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("nick", user.getNick());
        values.put("avatar", user.getAvatar());
        try {
            // CONFLICT_REPLACE deletes the old row with the same username and inserts the new one,
            // so saving twice leaves one row with the latest nick and avatar.
            getWritableDatabase().insertWithOnConflict(TABLE_CONTACTS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            close();
        }
    }

    /** All contacts by user name. */
    public synchronized Map<String, EaseUser> getContactList() {
        Map<String, EaseUser> users = new HashMap<String, EaseUser>();
        Cursor cursor = getReadableDatabase().query(TABLE_CONTACTS, new String[]{"username", "nick", "avatar"},
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // Indices 0, 1 and 2 follow the column order of the projection above.
                EaseUser user = new EaseUser(cursor.getString(0));
                user.setNick(cursor.getString(1));
                user.setAvatar(cursor.getString(2));
                users.put(user.getUsername(), user);
            }
        } finally {
            cursor.close();
            close();
        }
        return users;
    }

    /** The user ids whose one-to-one chats do not notify. */
    public synchronized List<String> getDisabledIds() {
        // An empty table gives an empty list, never null.
        List<String> ids = new ArrayList<String>();
        Cursor cursor = getReadableDatabase().query(TABLE_DISABLED, new String[]{"id"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
            close();
        }
        return ids;
    }
}
