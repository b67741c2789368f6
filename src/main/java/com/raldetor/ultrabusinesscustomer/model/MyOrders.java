/*
 * Carries one order record with its billing figures and a nested list of SubMyOrders lines. Gson
 * fills the fields from JSON by the @SerializedName keys, and the Parcelable methods pass the
 * whole order, list included, between Android components. writeToParcel writes fourteen strings,
 * then the typed list, then nine more strings, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same sequence. Because the list sits in the middle, any change
 * to either method must keep the list at the same position on both sides. All scalar values stay
 * Strings and nothing here parses or totals them.
 */
package com.raldetor.ultrabusinesscustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyOrders implements Parcelable {

    @SerializedName("X_ORDER_ID")
    private String id;

    @SerializedName("X_CUSTOMER_ID")
    private String custId;

    @SerializedName("X_CUSTOMER_NAME")
    private String custName;

    @SerializedName("X_EMPLOYEE_ID")
    private String empId;

    @SerializedName("X_EMPLOYEE_NAME")
    private String empName;

    @SerializedName("X_BOOK_DATE")
    private String bookDate;

    /**
     * timing and timeslot come from two separate keys, X_TIME and X_TIME1. Gson matches each only
     * by its annotation value, not by the field name.
     */
    @SerializedName("X_TIME")
    private String timing;

    @SerializedName("X_TIME1")
    private String timeslot;

    @SerializedName("X_QTY")
    private String qty;

    @SerializedName("X_DISCOUNT")
    private String discount;

    @SerializedName("X_TOTBILL")
    private String titalBill;

    @SerializedName("X_SPEINS")
    private String instructions;

    @SerializedName("X_PAY_MODE")
    private String paymntMode;

    @SerializedName("X_ORDER_STS")
    private String sts;

    /**
     * Gson maps the nested JSON array under X_SUB_ORDER_LIST to SubMyOrders objects. The field is
     * left null when the key is missing.
     */
    @SerializedName("X_SUB_ORDER_LIST")
    private List<SubMyOrders> subServices;

    @SerializedName("X_OUTSTA")
    private String X_OUTSTA;

    @SerializedName("X_AMTPAID")
    private String X_AMTPAID;

    @SerializedName("X_PRDNM")
    private String X_PRDNM;

    @SerializedName("X_PRDAMT")
    private String X_PRDAMT;

    @SerializedName("X_PROMODISC")
    private String X_PROMODISC;

    @SerializedName("X_AMTTYPE")
    private String X_AMTTYPE;

    @SerializedName("X_PREV_PEND")
    private String X_PREV_PEND;

    @SerializedName("X_PREV_PEND_TYPE")
    private String X_PREV_PEND_TYPE;

    @SerializedName("X_TAXAMT")
    private String X_TAXAMT;

    public MyOrders(List<MyOrders> orderslist) {
    }

    /**
     * Takes all twenty-four values in declaration order and stores them as given. The subServices
     * list is kept by reference, so later edits to the caller's list show up here.
     */
    public MyOrders(String id, String custId, String custName, String empId, String empName, String bookDate, String timing, String timeslot, String qty, String discount, String titalBill, String instructions, String paymntMode, String sts, List<SubMyOrders> subServices, String X_OUTSTA, String X_AMTPAID, String X_PRDNM, String X_PRDAMT, String X_PROMODISC, String X_AMTTYPE, String X_PREV_PEND, String X_PREV_PEND_TYPE, String X_TAXAMT) {
        this.id = id;
        this.custId = custId;
        this.custName = custName;
        this.empId = empId;
        this.empName = empName;
        this.bookDate = bookDate;
        this.timing = timing;
        this.timeslot = timeslot;
        this.qty = qty;
        this.discount = discount;
        this.titalBill = titalBill;
        this.instructions = instructions;
        this.paymntMode = paymntMode;
        this.sts = sts;
        this.subServices = subServices;
        this.X_OUTSTA = X_OUTSTA;
        this.X_AMTPAID = X_AMTPAID;
        this.X_PRDNM = X_PRDNM;
        this.X_PRDAMT = X_PRDAMT;
        this.X_PROMODISC = X_PROMODISC;
        this.X_AMTTYPE = X_AMTTYPE;
        this.X_PREV_PEND = X_PREV_PEND;
        this.X_PREV_PEND_TYPE = X_PREV_PEND_TYPE;
        this.X_TAXAMT = X_TAXAMT;
    }

    /**
     * No-argument constructor that Gson uses to create the instance before setting fields; every
     * field starts null.
     */
    public MyOrders() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getBookDate() {
        return bookDate;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public String getTiming() {
        return timing;
    }

    public void setTiming(String timing) {
        this.timing = timing;
    }

    public String getTimeslot() {
        return timeslot;
    }

    public void setTimeslot(String timeslot) {
        this.timeslot = timeslot;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTitalBill() {
        return titalBill;
    }

    public void setTitalBill(String titalBill) {
        this.titalBill = titalBill;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getPaymntMode() {
        return paymntMode;
    }

    public void setPaymntMode(String paymntMode) {
        this.paymntMode = paymntMode;
    }

    public String getSts() {
        return sts;
    }

    public void setSts(String sts) {
        this.sts = sts;
    }

    /**
     * Returns the stored list itself rather than a copy, so edits made through it change this
     * order.
     */
    public List<SubMyOrders> getSubServices() {
        return subServices;
    }

    public void setSubServices(List<SubMyOrders> subServices) {
        this.subServices = subServices;
    }

    public String getX_OUTSTA() {
        return X_OUTSTA;
    }

    public void setX_OUTSTA(String X_OUTSTA) {
        this.X_OUTSTA = X_OUTSTA;
    }

    public String getX_AMTPAID() {
        return X_AMTPAID;
    }

    public void setX_AMTPAID(String X_AMTPAID) {
        this.X_AMTPAID = X_AMTPAID;
    }

    public String getX_PRDNM() {
        return X_PRDNM;
    }

    public void setX_PRDNM(String X_PRDNM) {
        this.X_PRDNM = X_PRDNM;
    }

    public String getX_PRDAMT() {
        return X_PRDAMT;
    }

    public void setX_PRDAMT(String X_PRDAMT) {
        this.X_PRDAMT = X_PRDAMT;
    }

    public String getX_PROMODISC() {
        return X_PROMODISC;
    }

    public void setX_PROMODISC(String X_PROMODISC) {
        this.X_PROMODISC = X_PROMODISC;
    }

    public String getX_AMTTYPE() {
        return X_AMTTYPE;
    }

    public void setX_AMTTYPE(String X_AMTTYPE) {
        this.X_AMTTYPE = X_AMTTYPE;
    }

    public String getX_PREV_PEND() {
        return X_PREV_PEND;
    }

    public void setX_PREV_PEND(String X_PREV_PEND) {
        this.X_PREV_PEND = X_PREV_PEND;
    }

    public String getX_PREV_PEND_TYPE() {
        return X_PREV_PEND_TYPE;
    }

    public void setX_PREV_PEND_TYPE(String X_PREV_PEND_TYPE) {
        this.X_PREV_PEND_TYPE = X_PREV_PEND_TYPE;
    }

    public String getX_TAXAMT() {
        return X_TAXAMT;
    }

    public void setX_TAXAMT(String X_TAXAMT) {
        this.X_TAXAMT = X_TAXAMT;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout that the Parcel constructor reads. Adding a field
        // means writing it here and reading it at the same position there.
        dest.writeString(id);
        dest.writeString(custId);
        dest.writeString(custName);
        dest.writeString(empId);
        dest.writeString(empName);
        dest.writeString(bookDate);
        dest.writeString(timing);
        dest.writeString(timeslot);
        dest.writeString(qty);
        dest.writeString(discount);
        dest.writeString(titalBill);
        dest.writeString(instructions);
        dest.writeString(paymntMode);
        dest.writeString(sts);
        // Writes the element count and then each SubMyOrders through its own writeToParcel; a null
        // list is written as a marker that is read back as null. Because it comes right after sts,
        // the reader must call createTypedArrayList immediately after reading sts.
        dest.writeTypedList(subServices);
        dest.writeString(X_OUTSTA);
        dest.writeString(X_AMTPAID);
        dest.writeString(X_PRDNM);
        dest.writeString(X_PRDAMT);
        dest.writeString(X_PROMODISC);
        dest.writeString(X_AMTTYPE);
        dest.writeString(X_PREV_PEND);
        dest.writeString(X_PREV_PEND_TYPE);
        dest.writeString(X_TAXAMT);
    }

    /**
     * Android finds this public static final CREATOR field to rebuild orders from a Parcel; it
     * delegates to the public Parcel constructor.
     */
    public static final Creator<MyOrders> CREATOR = new Creator<MyOrders>() {
        @Override
        public MyOrders createFromParcel(Parcel in) {
            return new MyOrders(in);
        }

        @Override
        public MyOrders[] newArray(int size) {
            return new MyOrders[size];
        }
    };

    /**
     * Mirrors writeToParcel exactly. Given a Parcel with any other layout, strings land in the
     * wrong fields, or the list read consumes string data as a count.
     */
    public MyOrders(Parcel in) {
        id = in.readString();
        custId = in.readString();
        custName = in.readString();
        empId = in.readString();
        empName = in.readString();
        bookDate = in.readString();
        timing = in.readString();
        timeslot = in.readString();
        qty = in.readString();
        discount = in.readString();
        titalBill = in.readString();
        instructions = in.readString();
        paymntMode = in.readString();
        sts = in.readString();
        // Rebuilds the list with SubMyOrders.CREATOR at the same point writeTypedList wrote it,
        // between sts and X_OUTSTA.
        subServices = in.createTypedArrayList(SubMyOrders.CREATOR);
        X_OUTSTA = in.readString();
        X_AMTPAID = in.readString();
        X_PRDNM = in.readString();
        X_PRDAMT = in.readString();
        X_PROMODISC = in.readString();
        X_AMTTYPE = in.readString();
        X_PREV_PEND = in.readString();
        X_PREV_PEND_TYPE = in.readString();
        X_TAXAMT = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the parcelled contents.
        return 0;
    }
}
