/*
 * Fetches the product list for the salon stored in preferences. getProductsRequestParams
 * serializes a ProductsRequest ("cu", salon id, access token) into the INPUT_DATA form field.
 * getProducts posts it with BaseAPI's default headers. On success the body is parsed as
 * ProductsResponse and only getProductsList() reaches the caller. A null body and a request
 * failure both go to onRequestFailure.
 */
package com.raldetor.ultrabusinesscustomer.network.apis;

import android.content.Context;

import com.google.gson.Gson;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.request.ProductsRequest;
import com.raldetor.ultrabusinesscustomer.model.response.ProductsResponse;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.HTTPClient;
import com.raldetor.ultrabusinesscustomer.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class ProductsAPI extends BaseAPI {
    private static final String URL_PART = "salonapp_get_product.php";

    public static HTTPClient getProducts(Context context, final ResponseStatusListener responseStatusListener) {
        Map<String, String> params = getProductsRequestParams(context);
        // These are the default headers from BaseAPI, read again on every call.
        Map<String, String> defaultHeaders = getDefaultHeaders(context);
        return APICommunicator.post(context, API_URL + URL_PART, params, defaultHeaders, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object response) {
                // A null body counts as failure (code 1001, default message), so the caller never
                // receives a null list from this branch.
                if (response != null) {
                    // Invalid JSON throws from Gson at this point instead of being turned into a
                    // failure callback.
                    ProductsResponse productsResponse = new Gson().fromJson(response.toString(), ProductsResponse.class);
                    responseStatusListener.onRequestSuccess(productsResponse.getProductsList());
                } else {
                    responseStatusListener.onRequestFailure(1001, Constants.StatusMessage.DEFAULT);
                }
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorResponse) {
                // The raw errorResponse is discarded; only the code and its mapped message go up.
                responseStatusListener.onRequestFailure(errorCode, getErrorMessage(errorCode));
            }
        });
    }


    private static Map<String, String> getProductsRequestParams(Context context) {
        Map<String, String> params = new HashMap<>();

        // The salon id and token are read fresh, so a changed preference applies to the next call.
        ProductsRequest productsRequest = new ProductsRequest("cu",PreferenceManager.getSalonId(context), PreferenceManager.getAccessToken(context));

        params.put("INPUT_DATA", new Gson().toJson(productsRequest));

        return params;
    }
}
