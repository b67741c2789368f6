/*
 * Keeps AllServicesToSend records in their own SQLite table, each as three text fields: id, flag
 * and count. Bulk saveAll opens one writable handle, inserts each record through save and closes
 * it. getAll, get and getCount read back with their own handles. clear wipes the table. Errors are
 * printed and replaced by an empty list, null or 0.
 */
package com.raldetor.ultrabusinesscustomer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.raldetor.ultrabusinesscustomer.model.AllServicesToSend;

import java.util.ArrayList;
import java.util.List;

public class ServicesToSendDBM extends DatabaseManager {

    /**
     * Created lazily by getInstance from the application context.
     */
    private static ServicesToSendDBM sInstance;

    public ServicesToSendDBM(Context context) {
        mContext = context;
    }

    public static ServicesToSendDBM getInstance(Context context) {
        if (sInstance == null)
            sInstance = new ServicesToSendDBM(context.getApplicationContext());
        return sInstance;
    }

    /**
     * Returns all rows in query order; a failure partway still returns the rows already read.
     */
    public List<AllServicesToSend> getAll() {
        List<AllServicesToSend> services = new ArrayList<>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query(_AllServicesSend.TABLE, null, null, null, null, null, null);
            while (cursor.moveToNext())
                services.add(get(cursor));
            cursor.close();
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return services;
    }

    /**
     * Number of stored records, or 0 if the count fails.
     */
    public long getCount() {
        long count = 0;
        try {
            SQLiteDatabase db = getReadableDatabase();
            count = DatabaseUtils.queryNumEntries(db, _AllServicesSend.TABLE);
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns the first row whose id matches, or null; the table has no key, so duplicates can
     * exist.
     */
    public AllServicesToSend get(String id) {
        AllServicesToSend service = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query(_AllServicesSend.TABLE, null, _AllServicesSend.ID + " = ?", new String[]{id}, null, null, null);
            if (cursor.moveToFirst())
                service = get(cursor);
            cursor.close();
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return service;
    }

    /**
     * Maps the id, flag and count columns into the model's constructor in that order.
     */
    private AllServicesToSend get(Cursor cursor) {
        return new AllServicesToSend(cursor.getString(cursor.getColumnIndex(_AllServicesSend.ID)),
                cursor.getString(cursor.getColumnIndex(_AllServicesSend.FLAG)),
                cursor.getString(cursor.getColumnIndex(_AllServicesSend.COUNT)));
    }

    /**
     * One handle serves all inserts and is closed afterwards; there is no transaction, and a row
     * whose insert fails is skipped because insert returns -1.
     */
    public void saveAll(List<AllServicesToSend> records) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            for (AllServicesToSend service : records)
                save(db, service);
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs an open, writable handle from the caller; it always appends, never replaces.
     */
    public void save(SQLiteDatabase db, AllServicesToSend service) {
        ContentValues serviceValue = makeContentValues(service);
        db.insert(_AllServicesSend.TABLE, null, serviceValue);
    }

    /**
     * getP_SPDID fills id, getP_SPDFLG fills flag and getP_OCNT fills count; get(Cursor) reads
     * them back in that same pairing.
     */
    private ContentValues makeContentValues(AllServicesToSend record) {
        ContentValues values = new ContentValues();
        values.put(_AllServicesSend.ID, record.getP_SPDID());
        values.put(_AllServicesSend.FLAG, record.getP_SPDFLG());
        values.put(_AllServicesSend.COUNT, record.getP_OCNT());
        return values;
    }

    /**
     * Removes every record and keeps the table.
     */
    public void clear() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.delete(_AllServicesSend.TABLE, null, null);
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class _AllServicesSend {
        public static final String TABLE = "AllServicesToSend";
        public static final String ID = "id";
        public static final String FLAG = "flag";
        public static final String COUNT = "count";

        /**
         * All three columns are TEXT, so count is stored and read back as a string.
         */
        public static final String CREATE_TABLE =
                "create table " + TABLE + " (" +
                        ID + " TEXT, " +
                        FLAG + " TEXT, " +
                        COUNT + " TEXT);";
    }
}
