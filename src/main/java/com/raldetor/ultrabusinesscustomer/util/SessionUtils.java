package com.raldetor.ultrabusinesscustomer.util;

import android.content.Context;
import android.content.Intent;

import com.raldetor.ultrabusinesscustomer.activity.LoginActivity;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.cart.Cart;

public class SessionUtils {

    /**
     * Clears the stored session (token, salon, profile, cart) and opens the login screen as a new
     * task; the context may be the application's.
     */
    public static void logoutSession(Context context) {
        PreferenceManager.clearLimitedPrefs(context);
        Cart.getInstance().clearCart();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
