/*
 * Stores service groups in a local table and rebuilds each one with its sub services, which are
 * read and written through SubServicesDBM on the same open database handle. Reading a row runs a
 * nested sub-service query for that row's id before the handle is closed. Saving writes the sub
 * services first and then inserts the group row, and clearing empties the sub-service store before
 * the group table. Failures are printed and swallowed, leaving an empty or partial list or null.
 */
package com.raldetor.ultrabusinesscustomer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.raldetor.ultrabusinesscustomer.model.MainService;
import com.raldetor.ultrabusinesscustomer.model.SubService;

import java.util.ArrayList;
import java.util.List;

public class MainServicesDBM extends DatabaseManager {

    private static MainServicesDBM sInstance;

    private MainServicesDBM(Context context) {
        mContext = context;
    }

    /**
     * Returns the shared instance, created on first use with the application context; later calls
     * reuse it and ignore their argument.
     */
    public static MainServicesDBM getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MainServicesDBM(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Column names and create statement; ids are text and there is no key, so several rows may
     * share an id.
     */
    public class _MainService {
        public static final String TABLE = "Main_Services";
        public static final String ID = "id";
        public static final String PARENT_ID = "parent_id";
        public static final String NAME = "name";

        public static final String CREATE_TABLE =
                "create table " +
                        TABLE + " (" +
                        ID + " TEXT, " +
                        PARENT_ID + " TEXT, " +
                        NAME + " TEXT" +
                        ");";
    }

    /**
     * Loads every group row in the order SQLite returns them, each with its sub services attached;
     * the database is closed only after all the nested sub-service reads on it have run.
     */
    public List<MainService> getAll() {
        List<MainService> mainServices = new ArrayList<>();
        try {
            SQLiteDatabase database = getReadableDatabase();
            Cursor cursor = database.query(_MainService.TABLE, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                mainServices.add(get(database, cursor));
            }
            cursor.close();
            database.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mainServices;
    }

    /**
     * Returns the first group with the given id, together with its sub services, or null when none
     * matches or the query fails.
     */
    public MainService get(String id) {
        MainService mainService = null;
        try {
            SQLiteDatabase database = getReadableDatabase();
            Cursor cursor = database.query(_MainService.TABLE, null, _MainService.ID + " = ?", new String[]{id}, null, null, null);
            if (cursor.moveToFirst()) {
                mainService = get(database, cursor);
            }
            cursor.close();
            database.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mainService;
    }

    /**
     * Needs the cursor on a row and the database still open, because it passes that same handle to
     * SubServicesDBM to fetch the sub services for this row's id.
     */
    private MainService get(SQLiteDatabase database, Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndex(_MainService.ID));
        List<SubService> subServices = SubServicesDBM.getInstance(mContext).getAll(database, id);
        return new MainService(
                id,
                cursor.getString(cursor.getColumnIndex(_MainService.PARENT_ID)),
                cursor.getString(cursor.getColumnIndex(_MainService.NAME)),
                subServices
        );
    }

    /**
     * Writes all groups through one writable handle without a transaction; a failure stops the
     * loop and leaves earlier groups saved.
     */
    public void saveAll(List<MainService> mainServices) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            for (MainService mainService : mainServices) {
                save(database, mainService);
            }
            database.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the caller's open handle and does not close it. Sub services are written before the
     * group row, and the group row is always inserted without a lookup, so saving the same group
     * twice leaves two rows.
     */
    public void save(SQLiteDatabase database, MainService mainService) {
        SubServicesDBM.getInstance(mContext).saveAll(database, mainService.getSubServices());
        database.insert(_MainService.TABLE, null, makeContentValues(mainService));
    }

    private ContentValues makeContentValues(MainService mainService) {
        ContentValues values = new ContentValues();
        values.put(_MainService.ID, mainService.getId());
        values.put(_MainService.PARENT_ID, mainService.getParentId());
        values.put(_MainService.NAME, mainService.getName());
        return values;
    }

    /**
     * Clears the sub-service store before the group table; if that first step throws, the catch is
     * reached and the group table is left as it was.
     */
    public void clear() {
        try {
            SubServicesDBM.getInstance(mContext).clear();
            SQLiteDatabase database = getWritableDatabase();
            database.delete(_MainService.TABLE, null, null);
            database.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
