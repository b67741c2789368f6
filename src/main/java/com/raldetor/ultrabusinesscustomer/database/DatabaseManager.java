package com.raldetor.ultrabusinesscustomer.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base class of every DBM. All of them share the one SQLite database of the app, opened through a
 * single SQLiteOpenHelper that is built from the application context of the first DBM used.
 * Subclasses set mContext in their constructors.
 */
public class DatabaseManager {

    private static final String DATABASE_NAME = "salon_mgmt_user.db";
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper sDatabaseHelper;

    protected Context mContext;

    public DatabaseManager() {
    }

    /**
     * Every call takes its own reference on the shared handle, so the close() a DBM makes when it
     * is done releases only that reference and leaves the database open for the others.
     */
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase database = getDatabaseHelper(mContext).getReadableDatabase();
        database.acquireReference();
        return database;
    }

    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase database = getDatabaseHelper(mContext).getWritableDatabase();
        database.acquireReference();
        return database;
    }

    private static synchronized DatabaseHelper getDatabaseHelper(Context context) {
        if (sDatabaseHelper == null) {
            sDatabaseHelper = new DatabaseHelper(context.getApplicationContext());
        }
        return sDatabaseHelper;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * The tables of every DBM.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(MainServicesDBM._MainService.CREATE_TABLE);
            db.execSQL(SubServicesDBM._SubService.CREATE_TABLE);
            db.execSQL(ServicesDBM._Service.CREATE_TABLE);
            db.execSQL(PackagesDBM._Package.CREATE_TABLE);
            db.execSQL(PackSubServicesDBM._PackSubService.CREATE_TABLE);
            db.execSQL(NotificationDBM._Notification.CREATE_TABLE);
            db.execSQL(DealsDBM._Deal.CREATE_TABLE);
            db.execSQL(EmployeesDBM._Employees.CREATE_TABLE);
            db.execSQL(ServicesToSendDBM._AllServicesSend.CREATE_TABLE);
            db.execSQL(TimeSlotDBM._TimeSlot.CREATE_TABLE);
            db.execSQL(DBAdapter._Slot.CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
