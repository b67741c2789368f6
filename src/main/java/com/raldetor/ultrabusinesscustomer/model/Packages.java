/*
 * Holds one package record as strings that Gson fills from JSON, each field bound to its key
 * through @SerializedName, together with a list of PackgeSubService entries. The object can also
 * be passed between Android components as a Parcelable. writeToParcel writes the seventeen strings
 * and then the typed list, and the Parcel constructor reads them back in exactly that order. Each
 * list element is rebuilt through PackgeSubService.CREATOR. All values, prices included, stay as
 * raw text, and nothing here parses or checks them.
 */
package com.raldetor.ultrabusinesscustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Packages implements Parcelable {
    @SerializedName("X_PKGID")
    private String id;
    @SerializedName("X_PKGNAME")
    private String name;
    @SerializedName("X_PKGSEASON")
    private String season;
    @SerializedName("X_PKGOCCA")
    private String occasion;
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
    @SerializedName("X_PKGSNAME")
    private String service_name;
    @SerializedName("X_PKGIMG")
    private String imageUrl;
    /**
     * May be null when the JSON has no such key. In that case writeTypedList stores a null marker,
     * and createTypedArrayList restores null rather than an empty list.
     */
    @SerializedName("X_SUBPKGLIST")
    private List<PackgeSubService> sub_pkg_list;

    /**
     * Stores every reference as given, including the caller's list instance, so later changes the
     * caller makes to that list show through getSub_pkg_list.
     */
    public Packages(String id, String name, String season, String occasion, String fromPrice, String toPrice, String time, String pkg_price, String pkfg_type_ser, String pkg_saving, String pkg_amt, String pkg_disc, String pkg_final_saving, String pkg_final_bill, String description, String service_name, String imageUrl, List<PackgeSubService> sub_pkg_list) {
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
        this.service_name = service_name;
        this.imageUrl = imageUrl;
        this.sub_pkg_list = sub_pkg_list;
    }

    /**
     * Leaves every field null. Gson can create an instance through it and then fill the fields by
     * key.
     */
    public Packages() {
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

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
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
     * Returns the stored list itself, not a copy, so a caller that modifies it changes this
     * object.
     */
    public List<PackgeSubService> getSub_pkg_list() {
        return sub_pkg_list;
    }

    public void setSub_pkg_list(List<PackgeSubService> sub_pkg_list) {
        this.sub_pkg_list = sub_pkg_list;
    }

    @Override
    public int describeContents() {
        // Returns zero because no field is a file descriptor, so there are no special contents to
        // report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel layout. The Parcel constructor must read the same
        // fields in the same sequence. Adding, removing or reordering a field here needs the
        // matching change there, or every later value shifts into the wrong field.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.season);
        dest.writeString(this.occasion);
        dest.writeString(this.fromPrice);
        dest.writeString(this.toPrice);
        dest.writeString(this.time);
        dest.writeString(this.pkg_price);
        dest.writeString(this.pkfg_type_ser);
        dest.writeString(this.pkg_saving);
        dest.writeString(this.pkg_amt);
        dest.writeString(this.pkg_disc);
        dest.writeString(this.pkg_final_saving);
        dest.writeString(this.pkg_final_bill);
        dest.writeString(this.description);
        dest.writeString(this.service_name);
        dest.writeString(this.imageUrl);
        // Written last. writeTypedList writes a count followed by each element through that
        // element's own writeToParcel, and a null list is stored as a -1 marker.
        dest.writeTypedList(this.sub_pkg_list);
    }

    /**
     * Rebuilds an instance from data produced by writeToParcel and is reached through CREATOR; the
     * Parcel must be positioned at the start of that data.
     */
    protected Packages(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.season = in.readString();
        this.occasion = in.readString();
        this.fromPrice = in.readString();
        this.toPrice = in.readString();
        this.time = in.readString();
        this.pkg_price = in.readString();
        this.pkfg_type_ser = in.readString();
        this.pkg_saving = in.readString();
        this.pkg_amt = in.readString();
        this.pkg_disc = in.readString();
        this.pkg_final_saving = in.readString();
        this.pkg_final_bill = in.readString();
        this.description = in.readString();
        this.service_name = in.readString();
        this.imageUrl = in.readString();
        // Needs PackgeSubService.CREATOR so that each element is rebuilt by PackgeSubService's
        // Parcel constructor. The result is an ArrayList, or null if a null list was written.
        this.sub_pkg_list = in.createTypedArrayList(PackgeSubService.CREATOR);
    }

    /**
     * Android looks up this static field by name when unparcelling. newArray sizes arrays of
     * Packages for typed-array reads.
     */
    public static final Parcelable.Creator<Packages> CREATOR = new Parcelable.Creator<Packages>() {
        @Override
        public Packages createFromParcel(Parcel source) {
            return new Packages(source);
        }

        @Override
        public Packages[] newArray(int size) {
            return new Packages[size];
        }
    };
}
