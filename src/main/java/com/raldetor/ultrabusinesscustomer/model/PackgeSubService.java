/*
 * Holds one sub-service line of a package as strings that Gson binds to their JSON keys. The class
 * is Parcelable so that Packages can carry a list of these through writeTypedList and
 * createTypedArrayList. writeToParcel emits the thirteen strings in declaration order, and the
 * public Parcel constructor reads them back in that same order. No value is parsed or validated;
 * prices, times, discounts and amounts all stay as text.
 */
package com.raldetor.ultrabusinesscustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackgeSubService implements Parcelable {
    @SerializedName("X_SUB_PKG_ID")
    private String sub_pkg_id;


    @SerializedName("X_SUB_FREE")
    private String sub_free;
    @SerializedName("X_SUB_CAT_ID")
    private String sub_cat_id;
    @SerializedName("X_SUB_CAT_NAME")
    private String suv_cat_name;
    @SerializedName("X_SUB_SUBCAT_ID")
    private String sub_sub_id;
    @SerializedName("X_SUB_SUBCAT_NAME")
    private String sub_sub_name;
    @SerializedName("X_SUB_SERVICE_ID")
    private String sub_ser_id;
    @SerializedName("X_SUB_SERVICE_NAME")
    private String sub_ser_name;
    @SerializedName("X_SUB_TIME")
    private String sub_time;
    @SerializedName("X_SUB_PRICE")
    private String sub_price;
    @SerializedName("X_SUB_TYPE")
    private String sub_type;
    @SerializedName("X_SUB_DISCOUNT")
    private String sub_discount;
    @SerializedName("X_SUB_AMOUNT")
    private String sub_ammount;

    public PackgeSubService(String sub_pkg_id, String sub_free, String sub_cat_id, String suv_cat_name, String sub_sub_id, String sub_sub_name, String sub_ser_id, String sub_ser_name, String sub_time, String sub_price, String sub_type, List<Packages> packages) {
    }

    /**
     * This is the constructor that sets fields from code: each argument is assigned to the field
     * of the same name, with no checks, so null arguments stay null.
     */
    public PackgeSubService(String sub_pkg_id, String sub_free, String sub_cat_id, String suv_cat_name, String sub_sub_id, String sub_sub_name, String sub_ser_id, String sub_ser_name, String sub_time, String sub_price, String sub_type, String sub_discount, String sub_ammount) {
        this.sub_pkg_id = sub_pkg_id;
        this.sub_free = sub_free;
        this.sub_cat_id = sub_cat_id;
        this.suv_cat_name = suv_cat_name;
        this.sub_sub_id = sub_sub_id;
        this.sub_sub_name = sub_sub_name;
        this.sub_ser_id = sub_ser_id;
        this.sub_ser_name = sub_ser_name;
        this.sub_time = sub_time;
        this.sub_price = sub_price;
        this.sub_type = sub_type;
        this.sub_discount = sub_discount;
        this.sub_ammount = sub_ammount;
    }

    /**
     * Leaves all fields null. Gson can create instances through it before filling the fields by
     * key.
     */
    public PackgeSubService() {
    }


    public String getSub_pkg_id() {
        return sub_pkg_id;
    }

    public void setSub_pkg_id(String sub_pkg_id) {
        this.sub_pkg_id = sub_pkg_id;
    }

    public String getSub_free() {
        return sub_free;
    }

    public void setSub_free(String sub_free) {
        this.sub_free = sub_free;
    }

    public String getSub_cat_id() {
        return sub_cat_id;
    }

    public void setSub_cat_id(String sub_cat_id) {
        this.sub_cat_id = sub_cat_id;
    }

    public String getSuv_cat_name() {
        return suv_cat_name;
    }

    public void setSuv_cat_name(String suv_cat_name) {
        this.suv_cat_name = suv_cat_name;
    }

    public String getSub_sub_id() {
        return sub_sub_id;
    }

    public void setSub_sub_id(String sub_sub_id) {
        this.sub_sub_id = sub_sub_id;
    }

    public String getSub_sub_name() {
        return sub_sub_name;
    }

    public void setSub_sub_name(String sub_sub_name) {
        this.sub_sub_name = sub_sub_name;
    }

    public String getSub_ser_id() {
        return sub_ser_id;
    }

    public void setSub_ser_id(String sub_ser_id) {
        this.sub_ser_id = sub_ser_id;
    }

    public String getSub_ser_name() {
        return sub_ser_name;
    }

    public void setSub_ser_name(String sub_ser_name) {
        this.sub_ser_name = sub_ser_name;
    }

    public String getSub_time() {
        return sub_time;
    }

    public void setSub_time(String sub_time) {
        this.sub_time = sub_time;
    }

    public String getSub_price() {
        return sub_price;
    }

    public void setSub_price(String sub_price) {
        this.sub_price = sub_price;
    }

    public String getSub_type() {
        return sub_type;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public String getSub_discount() {
        return sub_discount;
    }

    public void setSub_discount(String sub_discount) {
        this.sub_discount = sub_discount;
    }

    public String getSub_ammount() {
        return sub_ammount;
    }

    public void setSub_ammount(String sub_ammount) {
        this.sub_ammount = sub_ammount;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, so there are no file descriptors to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout and must stay in step with the Parcel constructor
        // below. A single mismatch shifts every following string into the wrong field. writeString
        // keeps null values as null across the round trip.
        dest.writeString(this.sub_pkg_id);
        dest.writeString(this.sub_free);
        dest.writeString(this.sub_cat_id);
        dest.writeString(this.suv_cat_name);
        dest.writeString(this.sub_sub_id);
        dest.writeString(this.sub_sub_name);
        dest.writeString(this.sub_ser_id);
        dest.writeString(this.sub_ser_name);
        dest.writeString(this.sub_time);
        dest.writeString(this.sub_price);
        dest.writeString(this.sub_type);
        dest.writeString(this.sub_discount);
        dest.writeString(this.sub_ammount);
    }

    /**
     * Public, so code outside CREATOR can also rebuild an instance. The Parcel must be positioned
     * at data written by writeToParcel, since the thirteen reads are purely positional.
     */
    public PackgeSubService(Parcel in) {
        this.sub_pkg_id = in.readString();
        this.sub_free = in.readString();
        this.sub_cat_id = in.readString();
        this.suv_cat_name = in.readString();
        this.sub_sub_id = in.readString();
        this.sub_sub_name = in.readString();
        this.sub_ser_id = in.readString();
        this.sub_ser_name = in.readString();
        this.sub_time = in.readString();
        this.sub_price = in.readString();
        this.sub_type = in.readString();
        this.sub_discount = in.readString();
        this.sub_ammount = in.readString();
    }

    @Override
    public String toString() {
        // Joins the package id, category id and service name with " : ", and a null field prints
        // as "null". For example, ids 7 and 3 with the name Spa give "7 : 3 : Spa".
        return (sub_pkg_id +" : "+ getSub_cat_id()+" : "+ getSub_ser_name());
    }

    /**
     * Packages passes this CREATOR to createTypedArrayList, so renaming or removing it breaks
     * unparcelling of package lists.
     */
    public static final Parcelable.Creator<PackgeSubService> CREATOR = new Parcelable.Creator<PackgeSubService>() {
        @Override
        public PackgeSubService createFromParcel(Parcel source) {
            return new PackgeSubService(source);
        }

        @Override
        public PackgeSubService[] newArray(int size) {
            return new PackgeSubService[size];
        }
    };
}
