package com.raldetor.ultrabusinesscustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of an order: a service, package or deal with its count. The fields are named as the app
 * sends the lines when it places the order: P_SPDID the item id, P_SPDFLG "s", "p" or "d",
 * P_OCNT the count, P_SPDNAME the name and P_SPDPRICE the unit price. Parcelable so MyOrders can
 * parcel its line list.
 */
public class SubMyOrders implements Parcelable {

    private String P_SPDID;
    private String P_SPDFLG;
    private String P_OCNT;
    private String P_SPDNAME;
    private String P_SPDPRICE;

    public SubMyOrders() {
    }

    public String getP_SPDID() {
        return P_SPDID;
    }

    public String getP_SPDFLG() {
        return P_SPDFLG;
    }

    public String getP_OCNT() {
        return P_OCNT;
    }

    public String getP_SPDNAME() {
        return P_SPDNAME;
    }

    public String getP_SPDPRICE() {
        return P_SPDPRICE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.P_SPDID);
        dest.writeString(this.P_SPDFLG);
        dest.writeString(this.P_OCNT);
        dest.writeString(this.P_SPDNAME);
        dest.writeString(this.P_SPDPRICE);
    }

    protected SubMyOrders(Parcel in) {
        this.P_SPDID = in.readString();
        this.P_SPDFLG = in.readString();
        this.P_OCNT = in.readString();
        this.P_SPDNAME = in.readString();
        this.P_SPDPRICE = in.readString();
    }

    public static final Parcelable.Creator<SubMyOrders> CREATOR = new Parcelable.Creator<SubMyOrders>() {
        @Override
        public SubMyOrders createFromParcel(Parcel source) {
            return new SubMyOrders(source);
        }

        @Override
        public SubMyOrders[] newArray(int size) {
            return new SubMyOrders[size];
        }
    };
}
