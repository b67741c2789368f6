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
 * _Banner column names.
 */
public class TimeSlotDBM extends DatabaseManager{

    private static TimeSlotDBM sInstance;

    private TimeSlotDBM(Context context) {
        super();
        mContext = context;
    }

    /**
     * Stores the application context, not the caller's, so the singleton does not hold an Activity
     * alive. Lazy creation is not synchronized.
     */
    public static TimeSlotDBM getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TimeSlotDBM(context.getApplicationContext());
        }

        return sInstance;
    }

    /**
     * Returns every stored row in query order. On any failure the list built so far is returned,
     * possibly empty, never null.
     */
    public List<TimeSlotList> getAll() {
        SQLiteDatabase db;
        List<TimeSlotList> all = new ArrayList<>();
        try {
            db = getReadableDatabase();

            Cursor cursor = db.query(_Banner.TABLE, null, null, null, null, null, null);
            while(cursor.moveToNext()) {
                TimeSlotList banner = get(cursor);
                all.add(banner);
            }
            cursor.close();
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return all;
    }

    public TimeSlotList get(String todoId) {
        SQLiteDatabase db;
        TimeSlotList todo = null;
        try {
            db = getReadableDatabase();
            String whereClause = _Banner.ID + " = ?";
            String[] whereValues = { todoId };
            Cursor cursor = db.query(_Banner.TABLE, null, whereClause, whereValues, null, null, null);
            if (cursor.moveToFirst()) {
                todo = get(cursor);
            }
            cursor.close();
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return todo;
    }

    /**
     * Expects the cursor on a valid row that holds the id, from and to columns.
     */
    private TimeSlotList get(Cursor cursor) {
        TimeSlotList banner = new TimeSlotList(cursor.getString(cursor.getColumnIndex(_Banner.ID))
                ,cursor.getString(cursor.getColumnIndex(_Banner.FROM))
                ,cursor.getString(cursor.getColumnIndex(_Banner.TO)));
        return banner;
    }

    /**
     * Inserts each slot in turn on one writable handle, with no transaction. An exception stops
     * the loop, and rows already inserted stay.
     */
    public void saveAll(List<TimeSlotList> banners) {
        SQLiteDatabase db;
        try {
            db = getWritableDatabase();
            for (TimeSlotList banner : banners) {
                save(db, banner);
            }
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller owns db and must keep it open. The table has no key, so saving the same id twice
     * stores two rows.
     */
    public void save(SQLiteDatabase db, TimeSlotList banner) {
        db.insert(_Banner.TABLE, null, makeContentValues(banner));
    }

    private ContentValues makeContentValues(TimeSlotList banner) {
        ContentValues valueSet = new ContentValues();
        valueSet.put(_Banner.ID, banner.getId());
        valueSet.put(_Banner.FROM, banner.getFromTime());
        valueSet.put(_Banner.TO, banner.getToTime());
        return valueSet;
    }

    public void saveAllTimeSlots(List<String> timeSlots) {

    }

    /**
     * Deletes every row in the table.
     */
    public void clear() {
        SQLiteDatabase db;
        try {
            db = getWritableDatabase();
            db.delete(_Banner.TABLE, null, null);
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class _Banner {
        public static final String TABLE = "TimeSlots";
        public static final String ID = "id";
        public static final String FROM = "from_time";
        public static final String TO = "to_time";

        /**
         * All three columns are TEXT with no primary key or uniqueness, so duplicates are allowed.
         */
        public static final String CREATE_TABLE =
                "create table " + TABLE + " (" +
                        ID + " TEXT, " +
                        FROM + " TEXT, " +
                        TO + " TEXT" +
                        ");";
    }
}
