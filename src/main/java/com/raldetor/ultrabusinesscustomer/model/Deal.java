package com.raldetor.ultrabusinesscustomer.model;

/**
 * One deal of the salon, as the deals page sends it. Amounts stay as the server's text: discount is
 * a percentage when descount_type is "p" and an amount otherwise, fromPrice is the most the
 * discount may come to, deal_price is what the deal costs in the cart and min_cart_value the least
 * cart total it needs. time is in minutes. selected and X_STORE_DISC are set by the app.
 */
public class Deal {

    private String id;
    private String name;
    private String description;
    private String promoCode;
    private String discount;
    private String descount_type;
    private String offerDate;
    private String imageUrl;
    private String time;
    private String fromPrice;
    private String toPrice;
    private String deal_price;
    private String min_cart_value;
    private String sub_deal_cnt;
    private String X_STORE_DISC;
    private boolean selected;

    public Deal() {
    }

    /**
     * The fields the server sends, in field order, as DealsDBM reads them from its columns.
     */
    public Deal(String id, String name, String description, String promoCode, String discount,
                String descount_type, String offerDate, String imageUrl, String time, String fromPrice,
                String toPrice, String deal_price, String min_cart_value, String sub_deal_cnt) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.promoCode = promoCode;
        this.discount = discount;
        this.descount_type = descount_type;
        this.offerDate = offerDate;
        this.imageUrl = imageUrl;
        this.time = time;
        this.fromPrice = fromPrice;
        this.toPrice = toPrice;
        this.deal_price = deal_price;
        this.min_cart_value = min_cart_value;
        this.sub_deal_cnt = sub_deal_cnt;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDescount_type() {
        return descount_type;
    }

    public String getOfferDate() {
        return offerDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTime() {
        return time;
    }

    public String getFromPrice() {
        return fromPrice;
    }

    public String getToPrice() {
        return toPrice;
    }

    public String getDeal_price() {
        return deal_price;
    }

    public String getMin_cart_value() {
        return min_cart_value;
    }

    public String getSub_deal_cnt() {
        return sub_deal_cnt;
    }

    public void setX_STORE_DISC(String X_STORE_DISC) {
        this.X_STORE_DISC = X_STORE_DISC;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
