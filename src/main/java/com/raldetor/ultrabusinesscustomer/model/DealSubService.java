/*
 * Holds one deal's service line as thirteen strings. Gson fills the fields from a JSON object
 * using the keys in the @SerializedName annotations, and the Parcelable methods let an instance
 * move between Android components. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so the two
 * lists must always change together. Every value, IDs and prices included, stays a String and is
 * never parsed or checked here.
 */
package com.raldetor.ultrabusinesscustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DealSubService implements Parcelable {

    @SerializedName("X_DEAL_ID")
    private String X_DEAL_ID;

    @SerializedName("X_DEAL_FREE")
    private String X_DEAL_FREE;

    @SerializedName("X_DEAL_CAT_ID")
    private String X_DEAL_CAT_ID;

    @SerializedName("X_DEAL_CAT_NAME")
    private String X_DEAL_CAT_NAME;

    @SerializedName("X_DEAL_SUBCAT_ID")
    private String X_DEAL_SUBCAT_ID;

    @SerializedName("X_DEAL_SUBCAT_NAME")
    private String X_DEAL_SUBCAT_NAME;

    @SerializedName("X_DEAL_SERVICE_ID")
    private String X_DEAL_SERVICE_ID;

    @SerializedName("X_DEAL_SERVICE_NAME")
    private String X_DEAL_SERVICE_NAME;

    @SerializedName("X_DEAL_TIME")
    private String X_DEAL_TIME;

    @SerializedName("X_DEAL_PRICE")
    private String X_DEAL_PRICE;

    /**
     * Bound to the JSON key X_SUB_TYPE rather than X_DEAL_TYPE, so only the annotation value
     * decides what Gson reads into this field; renaming the field or its getter changes nothing on
     * the JSON side.
     */
    @SerializedName("X_SUB_TYPE")
    private String X_DEAL_TYPE;

    @SerializedName("X_DEAL_DISCOUNT")
    private String X_DEAL_DISCOUNT;

    @SerializedName("X_DEAL_AMOUNT")
    private String X_DEAL_AMOUNT;

    /**
     * No-argument constructor gives Gson an instance to fill by reflection; every field stays null
     * until Gson or a setter assigns it.
     */
    public DealSubService() {
    }

    /**
     * Takes the values in the same order the fields are declared and stores each one as given,
     * with no null checks, trimming or parsing.
     */
    public DealSubService(String X_DEAL_ID, String X_DEAL_FREE, String X_DEAL_CAT_ID,
                          String X_DEAL_CAT_NAME, String X_DEAL_SUBCAT_ID, String X_DEAL_SUBCAT_NAME,
                          String X_DEAL_SERVICE_ID, String X_DEAL_SERVICE_NAME, String X_DEAL_TIME,
                          String X_DEAL_PRICE, String X_DEAL_TYPE, String X_DEAL_DISCOUNT, String X_DEAL_AMOUNT) {
        this.X_DEAL_ID = X_DEAL_ID;
        this.X_DEAL_FREE = X_DEAL_FREE;
        this.X_DEAL_CAT_ID = X_DEAL_CAT_ID;
        this.X_DEAL_CAT_NAME = X_DEAL_CAT_NAME;
        this.X_DEAL_SUBCAT_ID = X_DEAL_SUBCAT_ID;
        this.X_DEAL_SUBCAT_NAME = X_DEAL_SUBCAT_NAME;
        this.X_DEAL_SERVICE_ID = X_DEAL_SERVICE_ID;
        this.X_DEAL_SERVICE_NAME = X_DEAL_SERVICE_NAME;
        this.X_DEAL_TIME = X_DEAL_TIME;
        this.X_DEAL_PRICE = X_DEAL_PRICE;
        this.X_DEAL_TYPE = X_DEAL_TYPE;
        this.X_DEAL_DISCOUNT = X_DEAL_DISCOUNT;
        this.X_DEAL_AMOUNT = X_DEAL_AMOUNT;
    }

    public String getX_DEAL_ID() {
        return X_DEAL_ID;
    }

    public void setX_DEAL_ID(String X_DEAL_ID) {
        this.X_DEAL_ID = X_DEAL_ID;
    }

    public String getX_DEAL_FREE() {
        return X_DEAL_FREE;
    }

    public void setX_DEAL_FREE(String X_DEAL_FREE) {
        this.X_DEAL_FREE = X_DEAL_FREE;
    }

    public String getX_DEAL_CAT_ID() {
        return X_DEAL_CAT_ID;
    }

    public void setX_DEAL_CAT_ID(String X_DEAL_CAT_ID) {
        this.X_DEAL_CAT_ID = X_DEAL_CAT_ID;
    }

    public String getX_DEAL_CAT_NAME() {
        return X_DEAL_CAT_NAME;
    }

    public void setX_DEAL_CAT_NAME(String X_DEAL_CAT_NAME) {
        this.X_DEAL_CAT_NAME = X_DEAL_CAT_NAME;
    }

    public String getX_DEAL_SUBCAT_ID() {
        return X_DEAL_SUBCAT_ID;
    }

    public void setX_DEAL_SUBCAT_ID(String X_DEAL_SUBCAT_ID) {
        this.X_DEAL_SUBCAT_ID = X_DEAL_SUBCAT_ID;
    }

    public String getX_DEAL_SUBCAT_NAME() {
        return X_DEAL_SUBCAT_NAME;
    }

    public void setX_DEAL_SUBCAT_NAME(String X_DEAL_SUBCAT_NAME) {
        this.X_DEAL_SUBCAT_NAME = X_DEAL_SUBCAT_NAME;
    }

    public String getX_DEAL_SERVICE_ID() {
        return X_DEAL_SERVICE_ID;
    }

    public void setX_DEAL_SERVICE_ID(String X_DEAL_SERVICE_ID) {
        this.X_DEAL_SERVICE_ID = X_DEAL_SERVICE_ID;
    }

    public String getX_DEAL_SERVICE_NAME() {
        return X_DEAL_SERVICE_NAME;
    }

    public void setX_DEAL_SERVICE_NAME(String X_DEAL_SERVICE_NAME) {
        this.X_DEAL_SERVICE_NAME = X_DEAL_SERVICE_NAME;
    }

    public String getX_DEAL_TIME() {
        return X_DEAL_TIME;
    }

    public void setX_DEAL_TIME(String X_DEAL_TIME) {
        this.X_DEAL_TIME = X_DEAL_TIME;
    }

    public String getX_DEAL_PRICE() {
        return X_DEAL_PRICE;
    }

    public void setX_DEAL_PRICE(String X_DEAL_PRICE) {
        this.X_DEAL_PRICE = X_DEAL_PRICE;
    }

    public String getX_DEAL_TYPE() {
        return X_DEAL_TYPE;
    }

    public void setX_DEAL_TYPE(String X_DEAL_TYPE) {
        this.X_DEAL_TYPE = X_DEAL_TYPE;
    }

    public String getX_DEAL_DISCOUNT() {
        return X_DEAL_DISCOUNT;
    }

    public void setX_DEAL_DISCOUNT(String X_DEAL_DISCOUNT) {
        this.X_DEAL_DISCOUNT = X_DEAL_DISCOUNT;
    }

    public String getX_DEAL_AMOUNT() {
        return X_DEAL_AMOUNT;
    }

    public void setX_DEAL_AMOUNT(String X_DEAL_AMOUNT) {
        this.X_DEAL_AMOUNT = X_DEAL_AMOUNT;
    }

    @Override
    public String toString() {
        // Builds a short label from the ID, category ID and category name: ID 12, category 3 and
        // name Hair give "12 : 3 : Hair". Because this is string concatenation, a null field shows
        // up as the text null instead of throwing.
        return X_DEAL_ID + " : " + getX_DEAL_CAT_ID() + " : " + getX_DEAL_CAT_NAME();
    }

    /**
     * Android finds this public static final field by the name CREATOR when it rebuilds instances
     * from a Parcel; each rebuild goes through the Parcel constructor below.
     */
    public static final Creator<DealSubService> CREATOR = new Creator<DealSubService>() {


        @Override
        public DealSubService createFromParcel(Parcel in) {
            return new DealSubService(in);
        }

        @Override
        public DealSubService[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null; Android fills them
            // afterwards.
            return new DealSubService[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel format. The Parcel constructor reads the same
        // thirteen strings in the same sequence, so a reorder, insertion or removal on only one
        // side shifts every later value into the wrong field.
        dest.writeString(X_DEAL_ID);
        dest.writeString(X_DEAL_FREE);
        dest.writeString(X_DEAL_CAT_ID);
        dest.writeString(X_DEAL_CAT_NAME);
        dest.writeString(X_DEAL_SUBCAT_ID);
        dest.writeString(X_DEAL_SUBCAT_NAME);
        dest.writeString(X_DEAL_SERVICE_ID);
        dest.writeString(X_DEAL_SERVICE_NAME);
        dest.writeString(X_DEAL_TIME);
        dest.writeString(X_DEAL_PRICE);
        dest.writeString(X_DEAL_TYPE);
        dest.writeString(X_DEAL_DISCOUNT);
        dest.writeString(X_DEAL_AMOUNT);

    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. A Parcel produced any
     * other way yields values in the wrong members.
     */
    public DealSubService(Parcel parcel) {
        X_DEAL_ID = parcel.readString();
        X_DEAL_FREE = parcel.readString();
        X_DEAL_CAT_ID = parcel.readString();
        X_DEAL_CAT_NAME = parcel.readString();
        X_DEAL_SUBCAT_ID = parcel.readString();
        X_DEAL_SUBCAT_NAME = parcel.readString();
        X_DEAL_SERVICE_ID = parcel.readString();
        X_DEAL_SERVICE_NAME = parcel.readString();
        X_DEAL_TIME = parcel.readString();
        X_DEAL_PRICE = parcel.readString();
        X_DEAL_TYPE = parcel.readString();
        X_DEAL_DISCOUNT = parcel.readString();
        X_DEAL_AMOUNT = parcel.readString();
    }

}
