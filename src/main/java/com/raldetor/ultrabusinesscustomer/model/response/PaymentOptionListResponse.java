package com.raldetor.ultrabusinesscustomer.model.response;

import com.raldetor.ultrabusinesscustomer.model.PaymentOptionList;

import java.util.List;

/**
 * Answer of the payment method page: the payment options under the key paymentOptions.
 */
public class PaymentOptionListResponse {

    private List<PaymentOptionList> paymentOptions;

    public List<PaymentOptionList> getPaymentOptions() {
        return paymentOptions;
    }
}
