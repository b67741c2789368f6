package com.raldetor.ultrabusinesscustomer.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.raldetor.ultrabusinesscustomer.R;

/**
 * A popup with a product's picture, name and description; a tap outside it closes it.
 */
public class ProductPopup {

    public static void showInPopup(Context context, String name, String description, String imageUrl) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.popup_product);
        ((TextView) dialog.findViewById(R.id.textViewProductName)).setText(name);
        ((TextView) dialog.findViewById(R.id.textViewProductDesc)).setText(description);
        ImageUtils.loadImageWithGlide(context, imageUrl, dialog.findViewById(R.id.imageViewProduct));
        dialog.show();
    }
}
