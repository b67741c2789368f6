/*
 * Sends each kind of cached data either to a singleton DBM table or to a JSON string in
 * SharedPreferences. Table-backed kinds hand clear, saveAll and getAll to their DBM's getInstance.
 * Preference-backed kinds share clearCache, saveCache and getCache, keyed by a constant. A
 * preference save replaces the whole list under its key. DealsDBM.saveAll only inserts, so
 * clearDeals must run first to replace the stored deals rather than add to them.
 */
package com.raldetor.ultrabusinesscustomer.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldetor.ultrabusinesscustomer.model.Banner;
import com.raldetor.ultrabusinesscustomer.model.Deal;
import com.raldetor.ultrabusinesscustomer.model.MainService;
import com.raldetor.ultrabusinesscustomer.model.NotiList;
import com.raldetor.ultrabusinesscustomer.model.Packages;
import com.raldetor.ultrabusinesscustomer.model.UserDependant;
import com.raldetor.ultrabusinesscustomer.model.response.MySalonResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Static entry point of the data providers into the local store. Services, notifications,
 * packages and deals go to their DBM tables; banners, dependants and the salon's about-us data,
 * which have no table, are kept as Gson JSON in a private SharedPreferences file. Every getAll
 * returns an empty list when nothing is stored.
 */
public class DatabaseWrapper {

    /**
     * All three keys live in this one preferences file, so removing one key leaves the others in
     * place.
     */
    private static final String CACHE_PREF_NAME = "SalonMgmtUserCache";
    private static final String BANNERS = "BANNERS";
    private static final String DEPENDANTS = "DEPENDANTS";
    private static final String ABOUT_US = "ABOUT_US";

    /*
     * Services: main services with their sub services and services
     */
    public static void clearServices(Context context) {
        MainServicesDBM.getInstance(context).clear();
    }

    public static void saveAllServices(Context context, List<MainService> services) {
        MainServicesDBM.getInstance(context).saveAll(services);
    }

    public static List<MainService> getAllServices(Context context) {
        return MainServicesDBM.getInstance(context).getAll();
    }

    /*
     * Notifications
     */
    public static void clearNotifications(Context context) {
        NotificationDBM.getInstance(context).clear();
    }

    public static void saveAllNotifications(Context context, List<NotiList> notifications) {
        NotificationDBM.getInstance(context).saveAll(notifications);
    }

    public static List<NotiList> getAllNotifications(Context context) {
        return NotificationDBM.getInstance(context).getAll();
    }

    /*
     * Packages with their sub services
     */
    public static void clearPackages(Context context) {
        // Clears the sub services and, through PackagesDBM, the packages.
        PackSubServicesDBM.getInstance(context).clear();
    }

    /**
     * PackagesDBM stores the package rows only, so each package's sub services are written here,
     * keyed by their X_SUB_PKG_ID.
     */
    public static void saveAllPackages(Context context, List<Packages> packages) {
        // The package rows are written first through PackagesDBM, and the sub services after them.
        // A package whose sub list is null contributes no sub service rows.
        PackagesDBM.getInstance(context).saveAll(packages);
        PackSubServicesDBM packSubServicesDBM = PackSubServicesDBM.getInstance(context);
        // This takes one reference on the shared handle, as DatabaseManager does for every call,
        // so every package's sub services are written through it. The close() below releases only
        // this reference.
        SQLiteDatabase database = packSubServicesDBM.getWritableDatabase();
        for (Packages _package : packages) {
            if (_package.getSub_pkg_list() != null) {
                packSubServicesDBM.saveAll(database, _package.getSub_pkg_list());
            }
        }
        database.close();
    }

    public static List<Packages> getAllPackages(Context context) {
        return PackagesDBM.getInstance(context).getAll();
    }

    /*
     * Deals
     */
    public static void clearDeals(Context context) {
        DealsDBM.getInstance(context).clear();
    }

    public static void saveAllDeals(Context context, List<Deal> deals) {
        DealsDBM.getInstance(context).saveAll(deals);
    }

    public static List<Deal> getAllDeals(Context context) {
        return DealsDBM.getInstance(context).getAll();
    }

    /*
     * Banners
     */
    public static void clearBanners(Context context) {
        clearCache(context, BANNERS);
    }

    public static void saveAllBanners(Context context, List<Banner> banners) {
        saveCache(context, BANNERS, banners);
    }

    public static List<Banner> getAllBanners(Context context) {
        // The anonymous TypeToken subclass keeps the full List<Banner> type at run time, so Gson
        // builds Banner objects rather than generic maps.
        return getCache(context, BANNERS, new TypeToken<List<Banner>>() {
        }.getType());
    }

    /*
     * Dependants
     */
    public static void clearDependants(Context context) {
        clearCache(context, DEPENDANTS);
    }

    public static void saveAllDependants(Context context, List<UserDependant> dependants) {
        saveCache(context, DEPENDANTS, dependants);
    }

    public static List<UserDependant> getAllDependants(Context context) {
        return getCache(context, DEPENDANTS, new TypeToken<List<UserDependant>>() {
        }.getType());
    }

    /*
     * About us: the salon's data
     */
    public static void clearAboutUs(Context context) {
        clearCache(context, ABOUT_US);
    }

    public static void saveAboutUs(Context context, List<MySalonResponse> aboutUs) {
        saveCache(context, ABOUT_US, aboutUs);
    }

    public static List<MySalonResponse> getAboutUs(Context context) {
        return getCache(context, ABOUT_US, new TypeToken<List<MySalonResponse>>() {
        }.getType());
    }

    private static SharedPreferences getCachePreferences(Context context) {
        return context.getSharedPreferences(CACHE_PREF_NAME, Context.MODE_PRIVATE);
    }

    private static void clearCache(Context context, String key) {
        // commit() writes the file before it returns. Its boolean result is ignored, so a failed
        // write is not reported.
        getCachePreferences(context).edit().remove(key).commit();
    }

    private static void saveCache(Context context, String key, List<?> items) {
        // Gson writes a null list as the JSON text null, which getCache reads back as null and
        // turns into an empty list.
        getCachePreferences(context).edit().putString(key, new Gson().toJson(items)).commit();
    }

    /**
     * The Type passed in, not T, decides what Gson builds: the cast to List<T> is unchecked, so a
     * mismatched TypeToken only fails later, when an element is used.
     */
    private static <T> List<T> getCache(Context context, String key, Type listType) {
        // A missing key gives null here, which skips parsing and falls through to a fresh empty
        // list.
        String json = getCachePreferences(context).getString(key, null);
        List<T> items = json == null ? null : new Gson().<List<T>>fromJson(json, listType);
        return items == null ? new ArrayList<T>() : items;
    }
}
