/*
 * Stores the sub-service lines of packages in a local table whose columns are all text, with the
 * package id in X_SUB_PKG_ID. The list read and the writes take an already open handle from the
 * caller, so they can run inside another manager's work without reopening or closing it. The
 * single-row lookup and clear open and close their own handle. Each save inserts a new row without
 * checking for an existing one, and failures are printed and swallowed.
 */
package com.raldetor.ultrabusinesscustomer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.raldetor.ultrabusinesscustomer.model.PackgeSubService;

import java.util.ArrayList;
import java.util.List;

public class PackSubServicesDBM extends DatabaseManager {

    private static PackSubServicesDBM sInstance;

    private PackSubServicesDBM(Context context) {
        mContext = context;
    }

    /**
     * Returns the shared instance, created on first use with the application context; later calls
     * reuse it and ignore their argument.
     */
    public static PackSubServicesDBM getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PackSubServicesDBM(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * All thirteen columns are TEXT, including price, discount and amount, so values come back as
     * the strings that were stored and any numeric handling is left to callers.
     */
    public class _PackSubService {
        public static final String TABLE = "Pack_Sub_Services";
        public static final String SUB_PKG_ID = "X_SUB_PKG_ID";
        public static final String SUB_FREE= "X_SUB_FREE";
        public static final String SUB_CAT_ID = "X_SUB_CAT_ID";
        public static final String SUB_CAT_NAME = "X_SUB_CAT_NAME";
        public static final String SUB_SUB_CAT_ID = "X_SUB_SUBCAT_ID";
        public static final String SUB_SUB_CAT_NAME = "X_SUB_SUBCAT_NAME";
        public static final String SUB_SERVICE_NID = "X_SUB_SERVICE_ID";
        public static final String SUB_SERVICE_NM = "X_SUB_SERVICE_NAME";
        public static final String X_SUB_TIME = "X_SUB_TIME";
        public static final String SUB_PRICE = "X_SUB_PRICE";
        public static final String SUB_TYPE = "X_SUB_TYPE";
        public static final String SUB_DISCOUNT = "X_SUB_DISCOUNT";
        public static final String SUB_AMOUNT = "X_SUB_AMOUNT";

        public static final String CREATE_TABLE =
                "create table " +
                        TABLE + " (" +
                        SUB_PKG_ID + " TEXT, " +
                        SUB_FREE + " TEXT, " +
                        SUB_CAT_ID + " TEXT, " +
                        SUB_CAT_NAME + " TEXT, " +
                        SUB_SUB_CAT_ID + " TEXT, " +
                        SUB_SUB_CAT_NAME + " TEXT, " +
                        SUB_SERVICE_NID + " TEXT, " +
                        SUB_SERVICE_NM + " TEXT, " +
                        X_SUB_TIME + " TEXT, " +
                        SUB_PRICE + " TEXT, " +
                        SUB_TYPE + " TEXT, " +
                        SUB_DISCOUNT + " TEXT, " +
                        SUB_AMOUNT + " TEXT" +
                        ");";
    }

    /**
     * Returns every row whose package id column equals id, using the caller's open database, which
     * it neither opens nor closes; no match gives an empty list, and a failure returns the rows
     * read so far.
     */
    public List<PackgeSubService> getAll(SQLiteDatabase database, String id) {
        List<PackgeSubService> packgeSubService = new ArrayList<>();
        try {
            Cursor cursor = database.query(_PackSubService.TABLE, null, _PackSubService.SUB_PKG_ID + " = ?", new String[]{id}, null, null, null);
            while (cursor.moveToNext()) {
                packgeSubService.add(get(database, cursor));
            }
            cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packgeSubService;
    }

    /**
     * Opens its own handle and returns the first row whose X_SUB_CAT_ID, not the package id,
     * equals id, or null when none matches or the query fails.
     */
    public PackgeSubService get(String id) {
        PackgeSubService packgeSubService = null;
        try {
            SQLiteDatabase database = getReadableDatabase();
            Cursor cursor = database.query(_PackSubService.TABLE, null, _PackSubService.SUB_CAT_ID + " = ?", new String[]{id}, null, null, null);
            if (cursor.moveToFirst()) {
                packgeSubService = get(database, cursor);
            }
            cursor.close();
            database.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packgeSubService;
    }

    /**
     * The cursor must be positioned on a row.
     */
    private PackgeSubService get(SQLiteDatabase database, Cursor cursor) {
        // Each column is read by name, so a constant that no longer matches the table makes
        // getColumnIndex return -1 and the read throw, which the callers catch.
        return new PackgeSubService(
                cursor.getString(cursor.getColumnIndex(_PackSubService.SUB_PKG_ID)),
                cursor.getString(cursor.getColumnIndex(_PackSubService.SUB_FREE)),
                cursor.getString(cursor.getColumnIndex(_PackSubService.SUB_CAT_ID)),
                cursor.getString(cursor.getColumnIndex(_PackSubService.SUB_CAT_NAME)),
                cursor.getString(cursor.getColumnIndex(_PackSubService.SUB_SUB_CAT_ID)),
                cursor.getString(cursor.getColumnIndex(_PackSubService.SUB_SUB_CAT_NAME)),
                cursor.getString(cursor.getColumnIndex(_PackSubService.SUB_SERVICE_NID)),
                cursor.getString(cursor.getColumnIndex(_PackSubService.SUB_SERVICE_NM)),
                cursor.getString(cursor.getColumnIndex(_PackSubService.X_SUB_TIME)),
                cursor.getString(cursor.getColumnIndex(_PackSubService.SUB_PRICE)),
                cursor.getString(cursor.getColumnIndex(_PackSubService.SUB_TYPE)),
                cursor.getString(cursor.getColumnIndex(_PackSubService.SUB_DISCOUNT)),
                cursor.getString(cursor.getColumnIndex(_PackSubService.SUB_AMOUNT))
        );
    }

    /**
     * Inserts each line on the caller's handle. Exceptions are swallowed here, so a failure midway
     * stops the loop without reaching the caller, and the lines saved before it remain.
     */
    public void saveAll(SQLiteDatabase database, List<PackgeSubService> packgeSubService) {
        try {
            for (PackgeSubService subService : packgeSubService) {
                save(database, subService);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always inserts a new row, so the same line saved twice appears twice; the caller owns the
     * handle and closes it.
     */
    public void save(SQLiteDatabase database, PackgeSubService packgeSubService) {
        ContentValues values = makeContentValues(packgeSubService);
        // Logs the full value set and the sub-sub name at error level before every insert.
        Log.e("PACKAGE_SUB_SAVE", ""+values);

        Log.e("SUB_CAT_NAME", " = "+packgeSubService.getSub_sub_name());

        database.insert(_PackSubService.TABLE, null, values);
    }

    /**
     * Fills every column that get(SQLiteDatabase, Cursor) reads back; the put order differs from
     * the table order, which does not matter because ContentValues are matched by column name.
     */
    private ContentValues makeContentValues(PackgeSubService packgeSubService) {
        ContentValues values = new ContentValues();

        values.put(_PackSubService.SUB_SUB_CAT_ID, packgeSubService.getSub_sub_id());
        values.put(_PackSubService.SUB_PKG_ID, packgeSubService.getSub_pkg_id());
        values.put(_PackSubService.SUB_FREE, packgeSubService.getSub_free());
        values.put(_PackSubService.SUB_CAT_ID, packgeSubService.getSub_cat_id());
        values.put(_PackSubService.SUB_CAT_NAME, packgeSubService.getSuv_cat_name());
        values.put(_PackSubService.SUB_SUB_CAT_NAME, packgeSubService.getSub_sub_name());
        values.put(_PackSubService.SUB_SERVICE_NID, packgeSubService.getSub_ser_id());
        values.put(_PackSubService.SUB_SERVICE_NM, packgeSubService.getSub_ser_name());
        values.put(_PackSubService.X_SUB_TIME, packgeSubService.getSub_time());
        values.put(_PackSubService.SUB_PRICE, packgeSubService.getSub_price());
        values.put(_PackSubService.SUB_TYPE, packgeSubService.getSub_type());
        values.put(_PackSubService.SUB_DISCOUNT, packgeSubService.getSub_discount());
        values.put(_PackSubService.SUB_AMOUNT, packgeSubService.getSub_ammount());

        return values;
    }

    /**
     * Runs PackagesDBM's clear before deleting the rows here; if that call throws, control goes to
     * the catch and this table keeps its rows.
     */
    public void clear() {
        try {
            PackagesDBM.getInstance(mContext).clear();

            SQLiteDatabase database = getWritableDatabase();
            database.delete(_PackSubService.TABLE, null, null);
            database.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
