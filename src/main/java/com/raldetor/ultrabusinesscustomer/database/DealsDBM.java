/*
 * Singleton DBM for the Deals table in the shared database. saveAll turns each deal into a row
 * through makeContentValues, and getAll rebuilds the deals row by row through get(cursor). clear
 * deletes every row. Each of these three methods takes its own reference on the shared handle and
 * closes it when done. They catch and log SQLException and any other exception, so a caller sees
 * an empty or partial result rather than an error.
 */
package com.raldetor.ultrabusinesscustomer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.raldetor.ultrabusinesscustomer.model.Deal;

import java.util.ArrayList;
import java.util.List;

/**
 * Local cache of the salon's deals, one row per deal with every column stored as TEXT. The fields
 * the app sets itself (selected, X_STORE_DISC) are not stored.
 */
public class DealsDBM extends DatabaseManager {

    /**
     * Created on first use and kept for the life of the process. The check in getInstance is not
     * synchronized.
     */
    private static DealsDBM sInstance;

    private DealsDBM(Context context) {
        mContext = context;
    }

    public static DealsDBM getInstance(Context context) {
        if (sInstance == null) {
            // Only the application context is kept, so the singleton does not hold on to the
            // activity or service that first asked for it.
            sInstance = new DealsDBM(context.getApplicationContext());
        }
        return sInstance;
    }

    public class _Deal {
        public static final String TABLE = "Deals";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String DESCRIPTION = "description";
        public static final String PROMO_CODE = "promo_code";
        public static final String DISCOUNT = "discount";
        public static final String DISCOUNT_TYPE = "discount_type";
        public static final String OFFER_DATE = "offer_date";
        public static final String IMAGE_URL = "image_url";
        public static final String TIME = "time";
        public static final String FROM_PRICE = "from_price";
        public static final String TO_PRICE = "to_price";
        public static final String DEAL_PRICE = "deal_price";
        public static final String MIN_CART_VALUE = "min_cart_value";
        public static final String SUB_DEAL_COUNT = "sub_deal_cnt";

        /**
         * There is no primary key or unique column, so saving the same deal twice stores two rows
         * with the same id.
         */
        public static final String CREATE_TABLE =
                "create table " +
                        TABLE + " (" +
                        ID + " TEXT, " +
                        NAME + " TEXT, " +
                        DESCRIPTION + " TEXT, " +
                        PROMO_CODE + " TEXT, " +
                        DISCOUNT + " TEXT, " +
                        DISCOUNT_TYPE + " TEXT, " +
                        OFFER_DATE + " TEXT, " +
                        IMAGE_URL + " TEXT, " +
                        TIME + " TEXT, " +
                        FROM_PRICE + " TEXT, " +
                        TO_PRICE + " TEXT, " +
                        DEAL_PRICE + " TEXT, " +
                        MIN_CART_VALUE + " TEXT, " +
                        SUB_DEAL_COUNT + " TEXT" +
                        ");";
    }

    public List<Deal> getAll() {
        List<Deal> deals = new ArrayList<>();
        try {
            SQLiteDatabase database = getReadableDatabase();
            // No selection and no ORDER BY: every row is read, and the query itself does not
            // define the order.
            Cursor cursor = database.query(_Deal.TABLE, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                deals.add(get(cursor));
            }
            cursor.close();
            database.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deals;
    }

    private Deal get(Cursor cursor) {
        // Columns are found by name, so their order in the table does not matter. The argument
        // order here must match the parameter order of Deal's constructor, since every argument is
        // a String.
        return new Deal(
                cursor.getString(cursor.getColumnIndex(_Deal.ID)),
                cursor.getString(cursor.getColumnIndex(_Deal.NAME)),
                cursor.getString(cursor.getColumnIndex(_Deal.DESCRIPTION)),
                cursor.getString(cursor.getColumnIndex(_Deal.PROMO_CODE)),
                cursor.getString(cursor.getColumnIndex(_Deal.DISCOUNT)),
                cursor.getString(cursor.getColumnIndex(_Deal.DISCOUNT_TYPE)),
                cursor.getString(cursor.getColumnIndex(_Deal.OFFER_DATE)),
                cursor.getString(cursor.getColumnIndex(_Deal.IMAGE_URL)),
                cursor.getString(cursor.getColumnIndex(_Deal.TIME)),
                cursor.getString(cursor.getColumnIndex(_Deal.FROM_PRICE)),
                cursor.getString(cursor.getColumnIndex(_Deal.TO_PRICE)),
                cursor.getString(cursor.getColumnIndex(_Deal.DEAL_PRICE)),
                cursor.getString(cursor.getColumnIndex(_Deal.MIN_CART_VALUE)),
                cursor.getString(cursor.getColumnIndex(_Deal.SUB_DEAL_COUNT))
        );
    }

    /**
     * Inserts every deal on one handle with no transaction; call clear() first to replace the
     * stored deals rather than add to them.
     */
    public void saveAll(List<Deal> deals) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            for (Deal deal : deals) {
                save(database, deal);
            }
            database.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void save(SQLiteDatabase database, Deal deal) {
        // SQLiteDatabase.insert returns -1 on failure instead of throwing. That result is ignored
        // here, so a row that fails to insert is skipped and the loop in saveAll continues.
        database.insert(_Deal.TABLE, null, makeContentValues(deal));
    }

    private ContentValues makeContentValues(Deal deal) {
        ContentValues values = new ContentValues();
        values.put(_Deal.ID, deal.getId());
        values.put(_Deal.NAME, deal.getName());
        values.put(_Deal.DESCRIPTION, deal.getDescription());
        values.put(_Deal.PROMO_CODE, deal.getPromoCode());
        values.put(_Deal.DISCOUNT, deal.getDiscount());
        values.put(_Deal.DISCOUNT_TYPE, deal.getDescount_type());
        values.put(_Deal.OFFER_DATE, deal.getOfferDate());
        values.put(_Deal.IMAGE_URL, deal.getImageUrl());
        values.put(_Deal.TIME, deal.getTime());
        values.put(_Deal.FROM_PRICE, deal.getFromPrice());
        values.put(_Deal.TO_PRICE, deal.getToPrice());
        values.put(_Deal.DEAL_PRICE, deal.getDeal_price());
        values.put(_Deal.MIN_CART_VALUE, deal.getMin_cart_value());
        values.put(_Deal.SUB_DEAL_COUNT, deal.getSub_deal_cnt());
        return values;
    }

    public void clear() {
        try {
            SQLiteDatabase database = getWritableDatabase();
            // A null where-clause deletes every row in the table.
            database.delete(_Deal.TABLE, null, null);
            database.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
