package com.raldetor.ultrabusinesscustomer.util;

import android.content.Context;
import android.widget.ImageView;

import com.raldetor.ultrabusinesscustomer.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Loads pictures from a url into image views with Picasso.
 */
public class ImageUtils {

    public static void loadImageWithGlide(Context context, String url, ImageView imageView) {
        Picasso.get().load(url).into(imageView);
    }

    /**
     * The profile picture, with the default profile icon until it arrives.
     */
    public static void profileImgLoad(Context context, String url, CircleImageView imageView) {
        Picasso.get().load(url).placeholder(R.drawable.ic_default_profile_icon).noFade().into(imageView);
    }
}
