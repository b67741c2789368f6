/*
 * Lists service packages. Each row shows the name with the final price, an optional struck-through
 * list price, the included service names, an image, a cart checkbox and an icon that opens
 * AboutUs. The checkbox state comes from the Cart singleton's package map, keyed by package id.
 * Toggling the checkbox runs updateCartCount, which adds or removes the package in that map and
 * adjusts the running slot time that PreferenceManager stores by the package's time. It then
 * broadcasts a cart-update intent so other screens can refresh.
 */
package com.raldetor.ultrabusinesscustomer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.activity.AboutUs;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.Packages;
import com.raldetor.ultrabusinesscustomer.model.PackgeSubService;
import com.raldetor.ultrabusinesscustomer.model.cart.Cart;
import com.raldetor.ultrabusinesscustomer.model.cart.CartPackage;
import com.raldetor.ultrabusinesscustomer.util.ImageUtils;

import java.util.List;

public class PackagesRcvAdapter extends RecyclerView.Adapter {
    private List<PackgeSubService> packgeSubServices;
    private List<Packages> arrPackages;
    private Context mContext;
    public PackagesRcvAdapter(List<Packages> arrPackages, Context mContext) {
        this.arrPackages = arrPackages;
        this.mContext = mContext;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.each_package_rcv_item, viewGroup, false);
        return new PackageViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        PackageViewHolder svHolder = (PackageViewHolder) holder;
        final Packages packages = arrPackages.get(position);
        Log.e("PKG_ALL",""+" = "+packages.toString());
        // A non-null result means this package is already in the cart; the map value is cast to
        // CartPackage.
        final CartPackage cartPackage = Cart.getInstance().getMapPackages().get(packages.getId());
        // Any failure here, such as a null price or a price shorter than three characters, is
        // caught and printed; the row then shows the name alone, with no strike-through price.
        try {
            String finalBill = packages.getPkg_final_bill();
            String listPrice = packages.getPkg_price();

            // Drop the last three characters (decimal part) of both prices
            String sum_package = finalBill.substring(0,finalBill.length()-3);
            // Example: a final bill of "1500.00" becomes "1500" and a list price of "1800.00"
            // becomes "1800".
            String pkg_price = listPrice.substring(0,listPrice.length()-3);
            svHolder.textViewPackageName.setText(packages.getName() + " @ \u20b9" + sum_package);
            // Equal trimmed strings mean there is no discount, so only the final price is shown.
            if (sum_package.equals(pkg_price)) {
                svHolder.textViewStrikeThru.setVisibility(View.GONE);
            }


            else {
                svHolder.textViewStrikeThru.setVisibility(View.VISIBLE);
                svHolder.textViewStrikeThru.setText("\u20b9" + pkg_price);
                // The flag is OR-ed in so the paint flags the view already has are kept.
                svHolder.textViewStrikeThru.setPaintFlags(svHolder.textViewStrikeThru.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
            svHolder.textViewPackageName.setText(packages.getName());
            svHolder.textViewStrikeThru.setVisibility(View.GONE);
        }

        Log.e("PKG_SERVICE",""+" = "+packages.getService_name());
        Log.e("PKG_D",""+" = "+packages.getDescription());
        Log.e("PKG_PR",""+" = "+packages.getPkg_price());
        Log.e("PKG_FROM",""+" = "+packages.getFromPrice());
        Log.e("PKG_TO",""+" = "+packages.getToPrice());
        Log.e("PKG_Ti",""+" = "+packages.getTime());
        Log.e("Description"," ="+packages.getDescription());
        // Null or empty sets empty text, so a recycled row never keeps the previous package's
        // services.
        if(packages.getService_name() == null || packages.getService_name().equals("")){
            svHolder.textViewPackageDesc.setText("");
        }
        else{
            // Example: "Hair Cut,Facial" is shown as "Hair Cut + Facial".
            String  str_package_name  = packages.getService_name().replace(",", " + ");
            svHolder.textViewPackageDesc.setText(str_package_name);
        }

        ImageUtils.loadImageWithGlide(mContext, packages.getImageUrl(), svHolder.imageViewPackage);
        // Detach the listener of a recycled row so restoring the check state does not touch the cart
        svHolder.checkBox.setOnCheckedChangeListener(null);
        if (cartPackage != null) {
            svHolder.checkBox.setChecked(true);
        } else {
            svHolder.checkBox.setChecked(false);
        }
        // The cast below assumes the row's context is an AppCompatActivity; any other context
        // throws ClassCastException.
        svHolder.imageViewCall.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v)
            {

                AppCompatActivity activity = (AppCompatActivity) v.getContext();
                activity.startActivity(new Intent(activity, AboutUs.class));
                // Enter animation 0 means no enter animation; only the fade-out is played on the
                // screen being left.
                activity.overridePendingTransition(0,R.anim.splash_fade_out);

            }
        });
        svHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The package is read again from the list at the bound position. Checked passes 1
                // (add) and unchecked passes 0 (remove).
                updateCartCount(arrPackages.get(position), isChecked ? 1 : 0);
            }
        });
    }
    /**
     * For count 1, the package's time is parsed as an int. If the stored slot time is zero or less
     * it is replaced by that time, otherwise it is added to it; example: stored 30 and time "45"
     * gives 75. For count 0, a positive stored time has the package time subtracted (75 becomes
     * 30), otherwise it is set to 0; the map entry is removed in both cases. A non-numeric time
     * throws NumberFormatException, which is not caught here.
     */
    private void updateCartCount(Packages packages, int count) {
        if (count > 0) {
            if(PreferenceManager.getSlotTime(mContext)<=0) {
                PreferenceManager.setSlotTime(mContext, Integer.parseInt(packages.getTime()));
                Log.e("TIME_SLOT_PACKAGE_VAL1"," = "+Integer.parseInt(packages.getTime()));
                Cart.getInstance().getMapPackages().put(packages.getId(), new CartPackage(packages, count));
                Log.e("PACKAGE_VALUES_INSERT"," = "+packages+" ,"+count);
            } else {
                int old_service_time = PreferenceManager.getSlotTime(mContext);
                Log.e("TIME_SLOT_PACKAGE_VAL2"," = "+old_service_time+" = "+packages.getTime());
                PreferenceManager.setSlotTime(mContext,(old_service_time+Integer.parseInt(packages.getTime())));
                Log.e("TIME_SLOT_PACKAGE++"," = "+PreferenceManager.getSlotTime(mContext));
                Cart.getInstance().getMapPackages().put(packages.getId(), new CartPackage(packages, count));
                Log.e("PACKAGE_VALUES_INSERT"," = "+packages+" ,"+count);

            }
        }
        else{

            if(PreferenceManager.getSlotTime(mContext)>0){
                PreferenceManager.setSlotTime(mContext,PreferenceManager.getSlotTime(mContext)-Integer.parseInt(packages.getTime()));
                Log.e("TIME_SLOT_PACKAGE--"," = "+PreferenceManager.getSlotTime(mContext));
                Log.e("TIME_SLOT_PACKAGE_VAL3"," = "+Integer.parseInt(packages.getTime()));
                Cart.getInstance().getMapPackages().remove(packages.getId());
            }
            else
            {
                PreferenceManager.setSlotTime(mContext,0);
                Log.e("TIME_SLOT_PACKAGE--"," = "+PreferenceManager.getSlotTime(mContext));
                Log.e("TIME_SLOT_PACKAGE_VAL4"," = "+Integer.parseInt(packages.getTime()));
                Cart.getInstance().getMapPackages().remove(packages.getId());
            }
        }
        // Sent after every change in either direction, once the map and the slot time are both
        // updated.
        mContext.sendBroadcast(new Intent("com.example.salonmgmtuser.cart_update"));
    }

    @Override
    public int getItemCount() {
        return arrPackages.size();
    }

    /**
     * Holds each row's views, looked up once at inflation.
     */
    public class PackageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageViewPackage;
        private TextView textViewPackageName;
        private TextView textViewPackageDesc;
        private TextView textViewStrikeThru;

        private CheckBox checkBox;
        private ImageView imageViewCall;
        public PackageViewHolder(@NonNull View itemView) {
            super(itemView);

            imageViewPackage = itemView.findViewById(R.id.imageViewPackage);
            imageViewCall = itemView.findViewById(R.id.imageViewCall);
            checkBox = itemView.findViewById(R.id.checkBox);
            textViewPackageName = itemView.findViewById(R.id.textViewPackageName);
            textViewStrikeThru = itemView.findViewById(R.id.textViewStrikeThru);
            textViewPackageDesc = itemView.findViewById(R.id.textViewPackageDesc);
        }
    }
}
