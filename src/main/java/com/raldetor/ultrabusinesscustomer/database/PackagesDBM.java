/*
 * Stores service packages in a local SQLite table and turns rows back into Packages objects. The
 * public readers (getAll, get, searchFor, getCount) and writers (saveAll, clear) each open a
 * database handle from the inherited helper, work through it and close it. save instead uses a
 * handle the caller supplies. When a package row is read, get(db, cursor) asks PackSubServicesDBM
 * for that package's sub-services on the same open handle, so each returned Packages carries its
 * sub-service list. Errors are caught and printed, and the caller gets an empty list, null or 0
 * instead.
 */
package com.raldetor.ultrabusinesscustomer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.raldetor.ultrabusinesscustomer.model.Packages;
import com.raldetor.ultrabusinesscustomer.model.PackgeSubService;
import com.raldetor.ultrabusinesscustomer.model.SearchResult;
import com.raldetor.ultrabusinesscustomer.util.Enums;

import java.util.ArrayList;
import java.util.List;

public class PackagesDBM extends DatabaseManager {

    /**
     * Created lazily by getInstance from the application context, so the stored context is tied to
     * the app's lifetime and not to whichever component first asked for it.
     */
    private static PackagesDBM sInstance;

    /**
     * Public, so code that calls it directly gets a separate instance holding whatever context it
     * passed; getInstance is the shared path.
     */
    public PackagesDBM(Context context) {
        mContext = context;
    }

    public static PackagesDBM getInstance(Context context) {
        if (sInstance == null)
            sInstance = new PackagesDBM(context.getApplicationContext());
        return sInstance;
    }

    /**
     * Returns every package row in the order the query yields them. If an exception occurs
     * partway, the rows already built are kept and returned, because the list is declared outside
     * the try.
     */
    public List<Packages> getAll() {
        List<Packages> packages = new ArrayList<>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query(_Package.TABLE, null, null, null, null, null, null);
            // Each row is converted while the handle is still open, because the conversion runs a
            // second query on the same db for the package's sub-services.
            while (cursor.moveToNext())
                packages.add(get(db, cursor));
            cursor.close();
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs the full list at error level under tag RETURN_PKG on every call, including when it
        // is empty.
        Log.e("RETURN_PKG", "" + packages);
        return packages;
    }

    /**
     * Case-insensitive substring search on the name column, capped at 10 results. It returns
     * lightweight SearchResult items tagged as PACKAGE rather than full Packages, so no
     * sub-service query runs.
     */
    public List<SearchResult> searchFor(String keyword) {
        List<SearchResult> searchResults = new ArrayList<>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            // Both sides are lower-cased and the keyword is wrapped in %, so "Spa" becomes "%spa%"
            // and matches a name such as "Day SPA Deluxe". A % or _ typed by the user acts as a
            // LIKE wildcard. A null keyword throws inside the try and yields an empty list.
            Cursor cursor = db.rawQuery("select * from " + _Package.TABLE + " where lower(name) like ? limit 10", new String[]{"%" + keyword.toLowerCase() + "%"});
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
     * Takes only the id and name columns of the current row; the cursor must already be positioned
     * on a row.
     */
    private SearchResult getSearchResult(Cursor cursor) {
        return new SearchResult(Enums.ItemType.PACKAGE, cursor.getString(cursor.getColumnIndex(_Package.ID)), cursor.getString(cursor.getColumnIndex(_Package.NAME)));
    }

    /**
     * Row count of the Packages table through DatabaseUtils.queryNumEntries; stays 0 if opening or
     * counting fails.
     */
    public long getCount() {
        long count = 0;
        try {
            SQLiteDatabase db = getReadableDatabase();
            count = DatabaseUtils.queryNumEntries(db, _Package.TABLE);
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Looks up one package by id and returns null when no row matches or the query fails.
     */
    public Packages get(String id) {
        Packages packages = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query(_Package.TABLE, null, _Package.ID + " = ?", new String[]{id}, null, null, null);
            // The table has no key, so the same id can appear more than once; moveToFirst takes
            // only the first matching row, and without ORDER BY that row is not fixed.
            if (cursor.moveToFirst())
                packages = get(db, cursor);
            cursor.close();
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packages;
    }

    /**
     * Builds a full Packages from the current cursor row. It expects an open db, which it does not
     * close, and a cursor over all columns, so that every getColumnIndex lookup finds its column.
     */
    private Packages get(SQLiteDatabase db, Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndex(_Package.ID));
        // The id read from this row is the key for the sub-service lookup, and the caller's handle
        // is passed along so no second open or close happens mid-iteration.
        List<PackgeSubService> packgeSubServices = PackSubServicesDBM.getInstance(mContext).getAll(db, id);
        return new Packages(id, cursor.getString(cursor.getColumnIndex(_Package.NAME)),
                cursor.getString(cursor.getColumnIndex(_Package.SEASON)),
                cursor.getString(cursor.getColumnIndex(_Package.OCCASION)),
                cursor.getString(cursor.getColumnIndex(_Package.FROM_PRICE)),
                cursor.getString(cursor.getColumnIndex(_Package.TO_PRICE)),
                cursor.getString(cursor.getColumnIndex(_Package.TIME)),
                cursor.getString(cursor.getColumnIndex(_Package.PKG_PRICE)),
                cursor.getString(cursor.getColumnIndex(_Package.PKG_TYPE_SERVICE)),
                cursor.getString(cursor.getColumnIndex(_Package.PKG_SAVING)),
                cursor.getString(cursor.getColumnIndex(_Package.PKG_AMT)),
                cursor.getString(cursor.getColumnIndex(_Package.PKG_DISC)),
                cursor.getString(cursor.getColumnIndex(_Package.PKG_FINAL_SAVING)),
                cursor.getString(cursor.getColumnIndex(_Package.PKG_FINAL_BILL)),
                cursor.getString(cursor.getColumnIndex(_Package.DESCRIPTION)),
                cursor.getString(cursor.getColumnIndex(_Package.SERVICE_NAME)),
                cursor.getString(cursor.getColumnIndex(_Package.IMAGE_URL)),
                packgeSubServices);
    }

    /**
     * Inserts every package through one writable handle, with no transaction around the loop.
     * SQLiteDatabase.insert reports a failed row by returning -1 instead of throwing, so a bad row
     * is skipped and the loop goes on.
     */
    public void saveAll(List<Packages> packages) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            for (Packages _package : packages)
                save(db, _package);
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller owns db: it must be open and writable, and the caller closes it. The return value
     * of insert is ignored, and rows are always appended, so saving a package whose id already
     * exists adds a second row.
     */
    public void save(SQLiteDatabase db, Packages _package) {
        ContentValues packgeValue = makeContentValues(_package);
        // Logs the full column map of each row at error level.
        Log.e("SAVE_PACKAGE", "" + packgeValue);
        db.insert(_Package.TABLE, null, packgeValue);
    }

    /**
     * Maps each Packages getter to its column; ContentValues is keyed by name, so the order of
     * these puts does not matter.
     */
    private ContentValues makeContentValues(Packages _package) {
        ContentValues values = new ContentValues();
        values.put(_Package.ID, _package.getId());
        values.put(_Package.NAME, _package.getName());
        values.put(_Package.SEASON, _package.getSeason());
        values.put(_Package.OCCASION, _package.getOccasion());
        values.put(_Package.FROM_PRICE, _package.getFromPrice());
        values.put(_Package.TO_PRICE, _package.getToPrice());
        values.put(_Package.TIME, _package.getTime());
        values.put(_Package.PKG_PRICE, _package.getPkg_price());
        // The column constant PKG_TYPE_SERVICE holds the name "pkfg_type_ser", which matches this
        // getter's spelling.
        values.put(_Package.PKG_TYPE_SERVICE, _package.getPkfg_type_ser());
        values.put(_Package.PKG_SAVING, _package.getPkg_saving());
        values.put(_Package.PKG_AMT, _package.getPkg_amt());
        values.put(_Package.PKG_DISC, _package.getPkg_disc());
        values.put(_Package.PKG_FINAL_SAVING, _package.getPkg_final_saving());
        values.put(_Package.DESCRIPTION, _package.getDescription());
        values.put(_Package.SERVICE_NAME, _package.getService_name());
        values.put(_Package.IMAGE_URL, _package.getImageUrl());
        values.put(_Package.PKG_FINAL_BILL, _package.getPkg_final_bill());
        return values;
    }

    /**
     * Deletes every row of the Packages table but keeps the table. It touches no other table.
     */
    public void clear() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.delete(_Package.TABLE, null, null);
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Table and column names shared by the queries above and by CREATE_TABLE, so a renamed column
     * must change here only.
     */
    public class _Package {
        public static final String TABLE = "Packages";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String SEASON = "season";
        public static final String OCCASION = "occasion";
        public static final String FROM_PRICE = "from_price";
        public static final String TO_PRICE = "to_price";
        public static final String TIME = "time";

        public static final String PKG_PRICE = "pkg_price";
        public static final String PKG_TYPE_SERVICE = "pkfg_type_ser";
        public static final String PKG_SAVING = "pkg_saving";
        public static final String PKG_AMT = "pkg_amt";
        public static final String PKG_DISC = "pkg_disc";
        public static final String PKG_FINAL_SAVING = "pkg_final_saving";
        public static final String PKG_FINAL_BILL = "pkg_final_bill";
        public static final String DESCRIPTION = "description";
        public static final String SERVICE_NAME = "service_name";

        public static final String IMAGE_URL = "image_url";


        /**
         * Every column is TEXT and none is a primary key or unique, so prices and amounts come
         * back as strings and duplicate ids are allowed.
         */
        public static final String CREATE_TABLE =
                "create table " + TABLE + " (" +
                        ID + " TEXT, " +
                        NAME + " TEXT, " +
                        SEASON + " TEXT, " +
                        OCCASION + " TEXT, " +
                        FROM_PRICE + " TEXT, " +
                        TO_PRICE + " TEXT, " +
                        TIME + " TEXT, " +
                        PKG_PRICE + " TEXT, " +
                        PKG_TYPE_SERVICE + " TEXT, " +
                        PKG_SAVING + " TEXT, " +
                        PKG_AMT + " TEXT, " +
                        PKG_DISC + " TEXT, " +
                        PKG_FINAL_SAVING + " TEXT, " +
                        PKG_FINAL_BILL + " TEXT, " +
                        DESCRIPTION + " TEXT, " +
                        SERVICE_NAME + " TEXT, " +
                        IMAGE_URL + " TEXT);";
    }
}
