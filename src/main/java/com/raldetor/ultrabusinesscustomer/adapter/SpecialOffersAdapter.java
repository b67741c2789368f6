/*
 * Shows banner images in a RecyclerView, loading each through ImageUtils with Glide, and turns a
 * tap on a banner into navigation. The banner's bannerFor code chooses the deals, packages or
 * products fragment. That fragment is placed in the host activity's content_main container and
 * pushed onto the back stack. Each new fragment receives the host activity cast to
 * PageChangeListener, so the activity passed in must implement that interface or the tap throws
 * ClassCastException.
 */
package com.raldetor.ultrabusinesscustomer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.fragment.BaseFragment;
import com.raldetor.ultrabusinesscustomer.fragment.DealsFragment;
import com.raldetor.ultrabusinesscustomer.fragment.PackagesFragment;
import com.raldetor.ultrabusinesscustomer.fragment.ProductsFragment;
import com.raldetor.ultrabusinesscustomer.listener.PageChangeListener;
import com.raldetor.ultrabusinesscustomer.model.Banner;
import com.raldetor.ultrabusinesscustomer.util.Enums;
import com.raldetor.ultrabusinesscustomer.util.ImageUtils;

import java.util.List;

public class SpecialOffersAdapter extends RecyclerView.Adapter implements PageChangeListener {
    private static final String TAG = "TAG";
    private List<Banner> arrBanners;
    private Context mContext;
    FragmentActivity activity;
    private PageChangeListener pageChangeListener;
    private boolean isFragmentPopped;
    private RecyclerView rcvSpecialOffers;
    View view;

    /**
     * rcvSpecialOffers is read for its height on every bind. The activity supplies the
     * FragmentManager and the listener for the opened fragments.
     */
    public SpecialOffersAdapter(List<Banner> arrBanners, Context mContext, RecyclerView rcvSpecialOffers, View view, FragmentActivity activity) {
        this.arrBanners = arrBanners;
        this.mContext = mContext;
        this.rcvSpecialOffers = rcvSpecialOffers;
        this.view = view;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.each_special_offers_rcv_item, parent, false);

        return new SpecialOffersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final Banner banner = arrBanners.get(position);
        SpecialOffersViewHolder specialOffersViewHolder = (SpecialOffersViewHolder) holder;
        try {
            float dp = mContext.getResources().getDimension(R.dimen.space_5);

            // Before layout, the RecyclerView's height is 0, which makes the width 0 too. Example:
            // height 140 gives width 140 × 16 / 7 = 320.
            int height = rcvSpecialOffers.getHeight();
            int width = (height * 16) / 7;
            Log.e("LL_HEIGHT", height + "");
            Log.e("LL_WIDTH", width + "");

            // Gives the image full width and wrap-content height. setMargins takes pixels: 5 left
            // and right, 2 top and bottom.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5, 2, 5, 2);
            specialOffersViewHolder.imageViewOffer.setLayoutParams(layoutParams);

        } catch (ArithmeticException ex) {
            ex.printStackTrace();
        }

        Log.d(TAG, "onBindViewHolder: banner image  "+banner.getImageUrl());
        ImageUtils.loadImageWithGlide(mContext,banner.getImageUrl(), specialOffersViewHolder.imageViewOffer);

        specialOffersViewHolder.imageViewOffer.setOnClickListener(new View.OnClickListener() {
            // Held by each row's listener, so it refers to the last fragment that row opened.
            BaseFragment fragment=null;
            @Override
            public void onClick(View view) {
                Log.e("BANNER_FOR",""+banner.getBannerFor());
                // A null bannerFor, or any code other than "dl", "pk" or "pd", leaves the tap with
                // no effect.
                if (banner.getBannerFor() != null){
                    if (banner.getBannerFor().equals("dl")){
                         fragment = DealsFragment.newInstance();
                         fragment.setPageChangeListener((PageChangeListener)activity);
                        // Adds the fragment tagged with the page name, then replaces content_main
                        // with it in the same transaction. The back-stack entry lets Back undo the
                        // whole transaction, and commit applies it asynchronously.
                        activity.getSupportFragmentManager().beginTransaction().add(R.id.content_main, fragment, Enums.Page.DEALS.getName()).replace(R.id.content_main, fragment).addToBackStack(null).commit();
                    }
                    else if (banner.getBannerFor().equals("pk")){
                        fragment = PackagesFragment.newInstance();
                        fragment.setPageChangeListener((PageChangeListener)activity);
                        activity.getSupportFragmentManager().beginTransaction().add(R.id.content_main, fragment, Enums.Page.PACKAGES.getName()).replace(R.id.content_main, fragment).addToBackStack(null).commit();
                    }
              else if (banner.getBannerFor().equals("pd")){
                        fragment = ProductsFragment.newInstance();
                        fragment.setPageChangeListener((PageChangeListener)activity);
                        activity.getSupportFragmentManager().beginTransaction().add(R.id.content_main, fragment, Enums.Page.PRODUCTS.getName()).replace(R.id.content_main, fragment).addToBackStack(null).commit();
                    }

                }

            }
        });



    }

    @Override
    public int getItemCount() {
        // arrBanners must not be null, or this throws NullPointerException.
        return arrBanners.size();
    }

    public class SpecialOffersViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageViewOffer;

        public SpecialOffersViewHolder(@NonNull View itemView) {
            super(itemView);

            imageViewOffer = itemView.findViewById(R.id.imageViewOffer);
        }
    }

    /**
     * Stores the listener in the pageChangeListener field.
     */
    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    @Override
    public void onPageChanged(int pageNumber, Object data) {

    }

    @Override
    public void onPageAttached(String pageTitle) {

    }
}
