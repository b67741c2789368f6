/*
 * Persists SubService records together with their nested Service lists, linking the two tables by
 * putting the sub-service id in each service's parent_id. Writing goes from sub-service to
 * services: save first hands the nested services to ServicesDBM.saveAll, then inserts the
 * sub-service row, all on the caller's open handle. Reading goes the same way: each sub-service
 * row triggers ServicesDBM.getAll(db, id) on that same handle. clear empties the Services table
 * before this one.
 */
package com.raldetor.ultrabusinesscustomer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.raldetor.ultrabusinesscustomer.model.Service;
import com.raldetor.ultrabusinesscustomer.model.SubService;

import java.util.ArrayList;
import java.util.List;

public class SubServicesDBM extends DatabaseManager {

    /**
     * Created lazily by getInstance from the application context.
     */
    private static SubServicesDBM sInstance;

    public SubServicesDBM(Context context) {
        mContext = context;
    }

    public static SubServicesDBM getInstance(Context context) {
        if (sInstance == null)
            sInstance = new SubServicesDBM(context.getApplicationContext());
        return sInstance;
    }

    /**
     * Returns the sub-services whose parent_id equals parentId, each with its services. The
     * caller's handle is used and stays open, since nested queries need it until the loop ends.
     */
    public List<SubService> getAll(SQLiteDatabase db, String parentId) {
        List<SubService> subServices = new ArrayList<>();
        try {
            Cursor cursor = db.query(_SubService.TABLE, null, _SubService.PARENT_ID + " = ?", new String[]{parentId}, null, null, null);
            while (cursor.moveToNext())
                subServices.add(get(db, cursor));
            cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subServices;
    }

    /**
     * Opens its own handle, returns the first sub-service with this id together with its services,
     * or null if there is none, and closes the handle after the nested reads are done.
     */
    public SubService get(String id) {
        SubService subService = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query(_SubService.TABLE, null, _SubService.ID + " = ?", new String[]{id}, null, null, null);
            if (cursor.moveToFirst())
                subService = get(db, cursor);
            cursor.close();
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subService;
    }

    /**
     * The row's id is read first because it is the parent_id of its services. For example, a
     * sub-service with id "7" gets every Services row whose parent_id is "7".
     */
    private SubService get(SQLiteDatabase db, Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndex(_SubService.ID));
        // Passing db keeps the nested query on the handle that is already open.
        List<Service> services = ServicesDBM.getInstance(mContext).getAll(db, id);
        return new SubService(id,
                cursor.getString(cursor.getColumnIndex(_SubService.PARENT_ID)),
                cursor.getString(cursor.getColumnIndex(_SubService.NAME)),
                cursor.getString(cursor.getColumnIndex(_SubService.SELECTED_IMAGE_URL)),
                cursor.getString(cursor.getColumnIndex(_SubService.UNSELECTED_IMAGE_URL)),
                services);
    }

    /**
     * Saves each sub-service and its services on the caller's handle, which stays open; a failed
     * insert returns -1 and does not stop the loop.
     */
    public void saveAll(SQLiteDatabase db, List<SubService> records) {
        try {
            for (SubService service : records)
                save(db, service);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The services are inserted before the sub-service row; both writes append, so saving the same
     * sub-service twice duplicates it and all its services.
     */
    public void save(SQLiteDatabase db, SubService record) {
        // The services must already carry this sub-service's id as their parent id, since get()
        // finds them only through that link.
        ServicesDBM.getInstance(mContext).saveAll(db, record.getServices());
        ContentValues serviceValue = makeContentValues(record);
        db.insert(_SubService.TABLE, null, serviceValue);
    }

    private ContentValues makeContentValues(SubService record) {
        ContentValues values = new ContentValues();
        values.put(_SubService.ID, record.getId());
        values.put(_SubService.PARENT_ID, record.getParentId());
        values.put(_SubService.NAME, record.getName());
        values.put(_SubService.SELECTED_IMAGE_URL, record.getSelectedImageUrl());
        values.put(_SubService.UNSELECTED_IMAGE_URL, record.getUnselectedImageUrl());
        return values;
    }

    /**
     * ServicesDBM.clear opens and closes its own handle, so it finishes before this method opens a
     * new one. It removes every service row, not only those under sub-services.
     */
    public void clear() {
        try {
            ServicesDBM.getInstance(mContext).clear();
            SQLiteDatabase db = getWritableDatabase();
            db.delete(_SubService.TABLE, null, null);
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class _SubService {
        public static final String TABLE = "Sub_Services";
        public static final String ID = "id";
        public static final String PARENT_ID = "parent_id";
        public static final String NAME = "name";
        public static final String SELECTED_IMAGE_URL = "selected_image_url";
        public static final String UNSELECTED_IMAGE_URL = "unselected_image_url";

        /**
         * No key or unique column, so duplicate ids are kept; get returns only the first.
         */
        public static final String CREATE_TABLE =
                "create table " + TABLE + " (" +
                        ID + " TEXT, " +
                        PARENT_ID + " TEXT, " +
                        NAME + " TEXT, " +
                        SELECTED_IMAGE_URL + " TEXT, " +
                        UNSELECTED_IMAGE_URL + " TEXT);";
    }
}
