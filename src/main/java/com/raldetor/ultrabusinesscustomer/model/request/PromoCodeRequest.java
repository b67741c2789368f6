package com.raldetor.ultrabusinesscustomer.model.request;

/**
 * Body of the promo code check page: user type "cu", salon id, access token, the promo code and
 * the cart total it is applied to. Gson sends the field names as the JSON keys and leaves null
 * fields out.
 */
public class PromoCodeRequest {

    private String userType;
    private String salonId;
    private String token;
    private String promoCode;
    private String cartAmount;

    public PromoCodeRequest(String userType, String salonId, String token, String promoCode, String cartAmount) {
        this.userType = userType;
        this.salonId = salonId;
        this.token = token;
        this.promoCode = promoCode;
        this.cartAmount = cartAmount;
    }
}
