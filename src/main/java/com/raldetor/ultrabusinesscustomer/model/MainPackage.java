/*
 * Describes a package of services. Gson fills sixteen string fields and a nested list of
 * PackgeSubService items from JSON, using the keys given by the @SerializedName annotations. The
 * Parcelable methods carry the whole package, list included, between Android components.
 * writeToParcel writes the sixteen strings followed by the typed list, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that order, rebuilding each list
 * element with PackgeSubService.CREATOR. Every scalar value stays a String and is not parsed here.
 */
package com.raldetor.ultrabusinesscustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MainPackage implements Parcelable {

    @SerializedName("X_PKGID")
    private String id;


    @SerializedName("X_PKGNAME")
    private String name;

    @SerializedName("X_PKGSEASON")
    private String season;

    @SerializedName("X_PKGOCCA")
    private String occasion;

    /**
     * fromPrice and toPrice are bound to the JSON keys X_PKGSTARTDATE and X_PKGENDDATE. Only these
     * annotation values decide which keys Gson reads into them.
     */
    @SerializedName("X_PKGSTARTDATE")
    private String fromPrice;

    @SerializedName("X_PKGENDDATE")
    private String toPrice;

    @SerializedName("X_PKGTIME")
    private String time;

    @SerializedName("X_PKGPRICE")
    private String pkg_price;

    @SerializedName("X_PKGTYPE_OF_SERVICE")
    private String pkfg_type_ser;

    @SerializedName("X_PKGSAVING")
    private String pkg_saving;

    @SerializedName("X_PKGAMT")
    private String pkg_amt;

    @SerializedName("X_PKGSP_DISCOUNT")
    private String pkg_disc;

    @SerializedName("X_PKGFINAL_SAVING")
    private String pkg_final_saving;

    @SerializedName("X_PKGFINLBILL")
    private String pkg_final_bill;

    @SerializedName("X_PKGDESC")
    private String description;

    @SerializedName("X_PKGIMG")
    private String imageUrl;

    /**
     * Gson turns the nested JSON array under X_SUBPKGLIST into PackgeSubService objects. The field
     * stays null when that key is absent from the response.
     */
    @SerializedName("X_SUBPKGLIST")
    private List<PackgeSubService> sub_pkg_list;

    /**
     * No-argument constructor lets Gson create the instance before it sets the fields by
     * reflection.
     */
    public MainPackage() {
    }

    /**
     * Stores the sixteen string arguments as given, in declaration order, with no null checks or
     * parsing. It has no parameter for the sub-package list, which setSub_pkg_list assigns.
     */
    public MainPackage(String id, String name, String season, String occasion, String fromPrice, String toPrice, String time, String pkg_price, String pkfg_type_ser, String pkg_saving, String pkg_amt, String pkg_disc, String pkg_final_saving, String pkg_final_bill, String description, String imageUrl) {
        this.id = id;
        this.name = name;
        this.season = season;
        this.occasion = occasion;
        this.fromPrice = fromPrice;
        this.toPrice = toPrice;
        this.time = time;
        this.pkg_price = pkg_price;
        this.pkfg_type_ser = pkfg_type_ser;
        this.pkg_saving = pkg_saving;
        this.pkg_amt = pkg_amt;
        this.pkg_disc = pkg_disc;
        this.pkg_final_saving = pkg_final_saving;
        this.pkg_final_bill = pkg_final_bill;
        this.description = description;
        this.imageUrl = imageUrl;
        this.sub_pkg_list = sub_pkg_list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getOccasion() {
        return occasion;
    }

    public void setOccasion(String occasion) {
        this.occasion = occasion;
    }

    public String getFromPrice() {
        return fromPrice;
    }

    public void setFromPrice(String fromPrice) {
        this.fromPrice = fromPrice;
    }

    public String getToPrice() {
        return toPrice;
    }

    public void setToPrice(String toPrice) {
        this.toPrice = toPrice;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPkg_price() {
        return pkg_price;
    }

    public void setPkg_price(String pkg_price) {
        this.pkg_price = pkg_price;
    }

    public String getPkfg_type_ser() {
        return pkfg_type_ser;
    }

    public void setPkfg_type_ser(String pkfg_type_ser) {
        this.pkfg_type_ser = pkfg_type_ser;
    }

    public String getPkg_saving() {
        return pkg_saving;
    }

    public void setPkg_saving(String pkg_saving) {
        this.pkg_saving = pkg_saving;
    }

    public String getPkg_amt() {
        return pkg_amt;
    }

    public void setPkg_amt(String pkg_amt) {
        this.pkg_amt = pkg_amt;
    }

    public String getPkg_disc() {
        return pkg_disc;
    }

    public void setPkg_disc(String pkg_disc) {
        this.pkg_disc = pkg_disc;
    }

    public String getPkg_final_saving() {
        return pkg_final_saving;
    }

    public void setPkg_final_saving(String pkg_final_saving) {
        this.pkg_final_saving = pkg_final_saving;
    }

    public String getPkg_final_bill() {
        return pkg_final_bill;
    }

    public void setPkg_final_bill(String pkg_final_bill) {
        this.pkg_final_bill = pkg_final_bill;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it affect this
     * package and anything later parcelled from it.
     */
    public List<PackgeSubService> getSub_pkg_list() {
        return sub_pkg_list;
    }

    public void setSub_pkg_list(List<PackgeSubService> sub_pkg_list) {
        this.sub_pkg_list = sub_pkg_list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the parcel format shared with the Parcel constructor: the sixteen strings
        // in this sequence, then the list.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(season);
        dest.writeString(occasion);
        dest.writeString(fromPrice);
        dest.writeString(toPrice);
        dest.writeString(time);
        dest.writeString(pkg_price);
        dest.writeString(pkfg_type_ser);
        dest.writeString(pkg_saving);
        dest.writeString(pkg_amt);
        dest.writeString(pkg_disc);
        dest.writeString(pkg_final_saving);
        dest.writeString(pkg_final_bill);
        dest.writeString(description);
        dest.writeString(imageUrl);
        // writeTypedList writes the element count and then each PackgeSubService through its own
        // writeToParcel. A null list is written as a marker that createTypedArrayList turns back
        // into null.
        dest.writeTypedList(sub_pkg_list);
    }

    /**
     * Android looks up this public static final CREATOR field to rebuild packages from a Parcel;
     * it delegates to the protected Parcel constructor.
     */
    public static final Creator<MainPackage> CREATOR = new Creator<MainPackage>() {
        @Override
        public MainPackage createFromParcel(Parcel in) {
            return new MainPackage(in);
        }

        @Override
        public MainPackage[] newArray(int size) {
            return new MainPackage[size];
        }
    };

    /**
     * Mirrors writeToParcel field for field. Changing the order of these reads without changing
     * the writes, or the reverse, scrambles every later value.
     */
    protected MainPackage(Parcel in) {
        id = in.readString();
        name = in.readString();
        season = in.readString();
        occasion = in.readString();
        fromPrice = in.readString();
        toPrice = in.readString();
        time = in.readString();
        pkg_price = in.readString();
        pkfg_type_ser = in.readString();
        pkg_saving = in.readString();
        pkg_amt = in.readString();
        pkg_disc = in.readString();
        pkg_final_saving = in.readString();
        pkg_final_bill = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        // Must stay the last read, matching writeTypedList as the last write;
        // PackgeSubService.CREATOR rebuilds each element from the same Parcel.
        sub_pkg_list = in.createTypedArrayList(PackgeSubService.CREATOR);
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the parcelled contents.
        return 0;
    }

}
