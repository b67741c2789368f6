/*
 * Stores Service rows in a local SQLite table, each linked to a parent through parent_id. Two
 * kinds of method live side by side. getAll(), get, searchFor, getCount and clear open their own
 * handle and close it. getAll(db, parentId), saveAll and save work on a handle owned by the
 * caller. SubServicesDBM uses the caller-handle methods to write a sub-service's services and to
 * read back the services whose parent_id equals that sub-service's id. getSubServices builds
 * lighter LocalSubServices objects from positional columns.
 */
package com.raldetor.ultrabusinesscustomer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.raldetor.ultrabusinesscustomer.model.LocalSubServices;
import com.raldetor.ultrabusinesscustomer.model.SearchResult;
import com.raldetor.ultrabusinesscustomer.model.Service;
import com.raldetor.ultrabusinesscustomer.util.Enums;

import java.util.ArrayList;
import java.util.List;

public class ServicesDBM extends DatabaseManager {

    /**
     * Created lazily by getInstance from the application context; SubServicesDBM reaches this
     * class only through it.
     */
    private static ServicesDBM sInstance;

    public ServicesDBM(Context context) {
        mContext = context;
    }

    public static ServicesDBM getInstance(Context context) {
        if (sInstance == null)
            sInstance = new ServicesDBM(context.getApplicationContext());
        return sInstance;
    }

    /**
     * Returns every service row regardless of parent. If a failure occurs partway, the services
     * already read are still returned.
     */
    public List<Service> getAll() {
        List<Service> services = new ArrayList<>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query(_Service.TABLE, null, null, null, null, null, null);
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
     * Reads the services whose parent_id equals parentId on the caller's handle and leaves it
     * open. This lets SubServicesDBM call it in the middle of iterating its own cursor. Returns an
     * empty list when nothing matches.
     */
    public List<Service> getAll(SQLiteDatabase db, String parentId) {
        List<Service> services = new ArrayList<>();
        try {
            Cursor cursor = db.query(_Service.TABLE, null, _Service.PARENT_ID + " = ?", new String[]{parentId}, null, null, null);
            while (cursor.moveToNext())
                services.add(get(cursor));
            cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return services;
    }

    /**
     * Case-insensitive substring search on name, up to 10 hits, each tagged SERVICE. For example,
     * "Hair" becomes "%hair%" and matches "Long hair wash".
     */
    public List<SearchResult> searchFor(String keyword) {
        List<SearchResult> searchResults = new ArrayList<>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from " + _Service.TABLE + " where lower(name) like ? limit 10", new String[]{"%" + keyword.toLowerCase() + "%"});
            while (cursor.moveToNext())
                searchResults.add(getSearchResult(cursor));
            cursor.close();
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchResults;
    }

    /**
     * Reads only id and name from the current row, which must already be positioned.
     */
    private SearchResult getSearchResult(Cursor cursor) {
        return new SearchResult(Enums.ItemType.SERVICE, cursor.getString(cursor.getColumnIndex(_Service.ID)), cursor.getString(cursor.getColumnIndex(_Service.NAME)));
    }

    /**
     * Counts all service rows of every parent; 0 if the count fails.
     */
    public long getCount() {
        long count = 0;
        try {
            SQLiteDatabase db = getReadableDatabase();
            count = DatabaseUtils.queryNumEntries(db, _Service.TABLE);
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns the first row whose id matches, or null. Ids are not unique in this table, so later
     * duplicates are ignored.
     */
    public Service get(String id) {
        Service service = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query(_Service.TABLE, null, _Service.ID + " = ?", new String[]{id}, null, null, null);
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
     * Constructor arguments follow the Service constructor's order, which differs from no column
     * here but must be kept in step with the model.
     */
    private Service get(Cursor cursor) {
        return new Service(cursor.getString(cursor.getColumnIndex(_Service.ID)),
                cursor.getString(cursor.getColumnIndex(_Service.PARENT_ID)),
                cursor.getString(cursor.getColumnIndex(_Service.NAME)),
                cursor.getString(cursor.getColumnIndex(_Service.DESCRIPTION)),
                cursor.getString(cursor.getColumnIndex(_Service.TIME)),
                cursor.getString(cursor.getColumnIndex(_Service.PRICE)),
                cursor.getString(cursor.getColumnIndex(_Service.PROFIT)),
                cursor.getString(cursor.getColumnIndex(_Service.FREQUENCY)),
                cursor.getString(cursor.getColumnIndex(_Service.IMAGE_URL)));
    }

    /**
     * Inserts on the caller's handle without closing it. Because insert returns -1 instead of
     * throwing, a failed row is skipped and the rest are still written.
     */
    public void saveAll(SQLiteDatabase db, List<Service> services) {
        try {
            for (Service service : services)
                save(db, service);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a row on every call, so saving the same service twice leaves two rows with the same
     * id.
     */
    public void save(SQLiteDatabase db, Service service) {
        ContentValues serviceValue = makeContentValues(service);
        db.insert(_Service.TABLE, null, serviceValue);
    }

    private ContentValues makeContentValues(Service record) {
        ContentValues values = new ContentValues();
        values.put(_Service.ID, record.getId());
        values.put(_Service.PARENT_ID, record.getParentId());
        values.put(_Service.NAME, record.getName());
        values.put(_Service.DESCRIPTION, record.getDesc());
        values.put(_Service.TIME, record.getTime());
        values.put(_Service.PRICE, record.getPrice());
        values.put(_Service.PROFIT, record.getProfit());
        values.put(_Service.FREQUENCY, record.getFrequency());
        values.put(_Service.IMAGE_URL, record.getImageUrl());
        return values;
    }

    /**
     * Empties the Services table for all parents; SubServicesDBM.clear relies on this to remove
     * nested services before its own rows.
     */
    public void clear() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.delete(_Service.TABLE, null, null);
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on id rather than parent_id despite the parameter name.
     */
    public List<LocalSubServices> getSubServices(String parentId) {
        // A writable handle is opened even though the method only reads.
        SQLiteDatabase db = this.getWritableDatabase();

        List<LocalSubServices> localSubServices = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + _Service.TABLE + " WHERE " + _Service.ID + " = ?";

        // String.valueOf turns a null parentId into the text "null", which is bound as that
        // literal rather than SQL NULL. There is no try/catch here, so database errors reach the
        // caller.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(parentId)});

        // The do/while runs only after moveToFirst succeeds, so an empty result gives an empty
        // list and no row is read twice.
        if (cursor.moveToFirst()) {
            do {
                // Column order follows CREATE_TABLE: 0 = id, 2 = name, 5 = price
                LocalSubServices localSubService = new LocalSubServices();
                localSubService.setId(cursor.getString(0));
                localSubService.setName(cursor.getString(2));
                localSubService.setPrice(cursor.getString(5));

                localSubServices.add(localSubService);
            } while (cursor.moveToNext());
        }
        // Logs the cursor's object description at error level under tag getUser, not the row data.
        Log.e("getUser", "=>" + cursor.toString());
        cursor.close();
        db.close();
        return localSubServices;
    }

    /**
     * Column names shared by the queries and CREATE_TABLE. The positional reads in getSubServices
     * also depend on the column order in CREATE_TABLE.
     */
    public class _Service {
        public static final String TABLE = "Services";
        public static final String ID = "id";
        public static final String PARENT_ID = "parent_id";
        public static final String NAME = "name";
        public static final String DESCRIPTION = "description";
        public static final String TIME = "time";
        public static final String PRICE = "price";
        public static final String PROFIT = "profit";
        public static final String FREQUENCY = "frequency";
        public static final String IMAGE_URL = "image_url";


        /**
         * All TEXT with no key, so price, profit and frequency come back as strings, and the
         * column order fixes the indexes used in getSubServices.
         */
        public static final String CREATE_TABLE =
                "create table " + TABLE + " (" +
                        ID + " TEXT, " +
                        PARENT_ID + " TEXT, " +
                        NAME + " TEXT, " +
                        DESCRIPTION + " TEXT, " +
                        TIME + " TEXT, " +
                        PRICE + " TEXT, " +
                        PROFIT + " TEXT, " +
                        FREQUENCY + " TEXT, " +
                        IMAGE_URL + " TEXT);";
    }
}
