/*
 * Stores time slots in a local SQLite table and reads them back as TimeSlotList objects. One
 * shared instance, built on the application context, opens the database for each public call and
 * closes it before returning. getAll and get(id) map rows through the private cursor reader,
 * saveAll inserts through save and makeContentValues, and clear empties the table. Exceptions are
 * printed and swallowed, so callers get an empty list, null or an unchanged table instead.
 */
package com.raldetor.ultrabusinesscustomer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.raldetor.ultrabusinesscustomer.model.response.TimeSlotList;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton table helper for the TimeSlots table; all rows are read and written through the
 * _TimeSlot column names.
 */
public class TimeSlotDBM extends DatabaseManager{

    private static TimeSlotDBM sInstance;

    private TimeSlotDBM(Context context) {
        super();
        mContext = context;
    }

    public static TimeSlotDBM getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept instead of the caller's, so the shared instance does
            // not hold on to an activity; later calls ignore their context argument.
            sInstance = new TimeSlotDBM(context.getApplicationContext());
        }

        return sInstance;
    }

    public List<TimeSlotList> getAll() {
        SQLiteDatabase db;
        List<TimeSlotList> all = new ArrayList<>();
        try {
            db = getReadableDatabase();

            // No filter and no order, so rows come back in whatever order SQLite returns them.
            Cursor cursor = db.query(_TimeSlot.TABLE, null, null, null, null, null, null);
            while(cursor.moveToNext()) {
                TimeSlotList timeSlot = get(cursor);
                all.add(timeSlot);
            }
            cursor.close();
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If an exception stops the loop part way, the rows already read are still returned.
        return all;
    }

    public TimeSlotList get(String id) {
        SQLiteDatabase db;
        TimeSlotList timeSlot = null;
        try {
            db = getReadableDatabase();
            String whereClause = _TimeSlot.ID + " = ?";
            // The id is bound as a parameter instead of being spliced into the SQL text.
            String[] whereValues = { id };
            Cursor cursor = db.query(_TimeSlot.TABLE, null, whereClause, whereValues, null, null, null);
            // Only the first matching row is used; because the table declares no key, saveAll can
            // store several rows with one id, and the others are ignored here.
            if (cursor.moveToFirst()) {
                timeSlot = get(cursor);
            }
            cursor.close();
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when no row matches or the query throws.
        return timeSlot;
    }

    private TimeSlotList get(Cursor cursor) {
        TimeSlotList timeSlot = new TimeSlotList(cursor.getString(cursor.getColumnIndex(_TimeSlot.ID))
                ,cursor.getString(cursor.getColumnIndex(_TimeSlot.FROM))
                ,cursor.getString(cursor.getColumnIndex(_TimeSlot.TO)));
        return timeSlot;
    }

    public void saveAll(List<TimeSlotList> timeSlots) {
        SQLiteDatabase db;
        try {
            db = getWritableDatabase();
            for (TimeSlotList timeSlot : timeSlots) {
                save(db, timeSlot);
            }
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller supplies and owns the open database; saveAll passes the writable one and closes
     * it after the loop.
     */
    public void save(SQLiteDatabase db, TimeSlotList timeSlot) {
        // Plain insert with no conflict handling, so saving the same slot twice adds a second row;
        // call clear first to replace the contents.
        db.insert(_TimeSlot.TABLE, null, makeContentValues(timeSlot));
    }

    private ContentValues makeContentValues(TimeSlotList timeSlot) {
        ContentValues valueSet = new ContentValues();
        valueSet.put(_TimeSlot.ID, timeSlot.getId());
        valueSet.put(_TimeSlot.FROM, timeSlot.getFromTime());
        valueSet.put(_TimeSlot.TO, timeSlot.getToTime());
        return valueSet;
    }

    public void saveAllTimeSlots(List<String> timeSlots) {

    }

    public void clear() {
        SQLiteDatabase db;
        try {
            db = getWritableDatabase();
            // A null where clause deletes every row.
            db.delete(_TimeSlot.TABLE, null, null);
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class _TimeSlot {
        public static final String TABLE = "TimeSlots";
        public static final String ID = "id";
        public static final String FROM = "from_time";
        public static final String TO = "to_time";

        /**
         * Three TEXT columns with no primary key or uniqueness constraint.
         */
        public static final String CREATE_TABLE =
                "create table " + TABLE + " (" +
                        ID + " TEXT, " +
                        FROM + " TEXT, " +
                        TO + " TEXT" +
                        ");";
    }
}
