package com.raldetor.ultrabusinesscustomer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * The time slot labels the user picked on the schedule and reschedule screens, one row per label,
 * in the app's database. add() writes through the handle opened by openDB(); clearSlots() and
 * countSlots() open their own.
 */
public class DBAdapter extends DatabaseManager {

    private SQLiteDatabase db;

    public DBAdapter(Context context) {
        mContext = context;
    }

    public class _Slot {
        public static final String TABLE = "Slots";
        public static final String ID = "id";
        public static final String LABEL = "label";

        public static final String CREATE_TABLE =
                "create table " + TABLE + " (" +
                        ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        LABEL + " TEXT);";
    }

    public void openDB() {
        try {
            db = getWritableDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs openDB() first. Returns the new row id, or -1 when the insert fails.
     */
    public long add(String label) {
        try {
            ContentValues values = new ContentValues();
            values.put(_Slot.LABEL, label);
            return db.insert(_Slot.TABLE, null, values);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Deletes every stored label.
     */
    public void clearSlots() {
        try {
            SQLiteDatabase database = getWritableDatabase();
            database.delete(_Slot.TABLE, null, null);
            database.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Number of stored labels, 0 when the count fails.
     */
    public long countSlots() {
        long count = 0;
        try {
            SQLiteDatabase database = getReadableDatabase();
            count = DatabaseUtils.queryNumEntries(database, _Slot.TABLE);
            database.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }
}
