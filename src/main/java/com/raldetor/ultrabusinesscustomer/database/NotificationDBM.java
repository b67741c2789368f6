/*
 * Caches notifications in a local table and serves them as a NotiList list, a row count, and a
 * case-insensitive name search that returns at most ten SearchResult entries. getInstance hands
 * out one shared instance bound to the application context. Each method uses a database handle
 * from the base manager and prints and swallows any exception, returning the empty list, zero or
 * null it started with. Saving inserts new rows without checking for existing ones, so clear is
 * the only way to drop cached entries.
 */
package com.raldetor.ultrabusinesscustomer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.raldetor.ultrabusinesscustomer.model.NotiList;
import com.raldetor.ultrabusinesscustomer.model.SearchResult;
import com.raldetor.ultrabusinesscustomer.util.Enums;

import java.util.ArrayList;
import java.util.List;

public class NotificationDBM extends DatabaseManager {

    private static NotificationDBM sInstance;

    private NotificationDBM(Context context) {
        mContext = context;
    }

    /**
     * Returns the shared instance, created on first use with the application context; later calls
     * reuse it and ignore their argument.
     */
    public static NotificationDBM getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NotificationDBM(context.getApplicationContext());
        }
        return sInstance;
    }

    public class _Notification {
        public static final String TABLE = "Notifications";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String DESCRIPTION = "description";
        public static final String TIME = "time";

        public static final String CREATE_TABLE =
                "create table " +
                        TABLE + " (" +
                        ID + " TEXT, " +
                        NAME + " TEXT, " +
                        DESCRIPTION + " TEXT, " +
                        TIME + " TEXT" +
                        ");";
    }

    /**
     * Returns all cached notifications in the order SQLite yields them, with the time column read
     * as a long; a failure returns the rows read so far.
     */
    public List<NotiList> getAll() {
        List<NotiList> notifications = new ArrayList<>();
        try {
            SQLiteDatabase database = getReadableDatabase();
            Cursor cursor = database.query(_Notification.TABLE, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                notifications.add(new NotiList(cursor.getString(cursor.getColumnIndex(_Notification.ID)),
                        cursor.getString(cursor.getColumnIndex(_Notification.NAME)),
                        cursor.getString(cursor.getColumnIndex(_Notification.DESCRIPTION)),
                        cursor.getLong(cursor.getColumnIndex(_Notification.TIME))));
            }
            cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notifications;
    }

    /**
     * Finds notifications whose name contains the keyword, ignoring case.
     */
    public List<SearchResult> searchFor(String keyword) {
        List<SearchResult> searchResults = new ArrayList<>();
        try {
            SQLiteDatabase database = getReadableDatabase();
            // Both the name and the keyword are lower-cased and the keyword is wrapped in %, so
            // "Hair" becomes "%hair%" and matches "New hair offer". Any % or _ the user types also
            // acts as a wildcard, and at most 10 rows come back. A null keyword throws before the
            // query runs and yields an empty list.
            Cursor cursor = database.rawQuery("select * from " + _Notification.TABLE + " where lower(" + _Notification.NAME + ") like ? limit 10", new String[]{"%" + keyword.toLowerCase() + "%"});
            while (cursor.moveToNext()) {
                searchResults.add(getSearchResult(cursor));
            }
            cursor.close();
            database.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchResults;
    }

    /**
     * Turns a matched row into a SearchResult of item type SERVICE that carries the row's id and
     * name.
     */
    private SearchResult getSearchResult(Cursor cursor) {
        return new SearchResult(
                Enums.ItemType.SERVICE,
                cursor.getString(cursor.getColumnIndex(_Notification.ID)),
                cursor.getString(cursor.getColumnIndex(_Notification.NAME))
          );
    }

    /**
     * Counts every row in the table with DatabaseUtils.queryNumEntries; returns 0 if the count
     * fails.
     */
    public long getCount() {
        long count = 0;
        try {
            SQLiteDatabase database = getReadableDatabase();
            count = DatabaseUtils.queryNumEntries(database, _Notification.TABLE);
            database.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public NotiList get(String id) {
         {
            try {
                SQLiteDatabase database = getReadableDatabase();
                Cursor cursor = database.query(_Notification.TABLE, null, _Notification.ID + " = ?", new String[]{id}, null, null, null);
                cursor.moveToFirst();
                cursor.close();
                database.close();
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Inserts each notification through one writable handle. Rows are never checked for an
     * existing id, so saving the same list twice doubles it, and a failure stops the loop with the
     * earlier rows kept.
     */
    public void saveAll(List<NotiList> notifications) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            for (NotiList item : notifications) {
                save(database, item);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts one row on the caller's open handle and does not close it.
     */
    public void save(SQLiteDatabase database, NotiList item) {
        database.insert(_Notification.TABLE, null, makeContentValues(item));
    }

    /**
     * Maps id, name, description and timestamp onto the four columns that getAll reads back.
     */
    private ContentValues makeContentValues( NotiList item) {
        ContentValues values = new ContentValues();
        values.put(_Notification.ID, item.getId());
        values.put(_Notification.NAME, item.getName());
        values.put(_Notification.DESCRIPTION, item.getDescription());
        values.put(_Notification.TIME, item.getTimestamp());

        return values;
    }

    /**
     * Removes every cached notification.
     */
    public void clear() {
        try {
            SQLiteDatabase database = getWritableDatabase();
            database.delete(_Notification.TABLE, null, null);
            database.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
