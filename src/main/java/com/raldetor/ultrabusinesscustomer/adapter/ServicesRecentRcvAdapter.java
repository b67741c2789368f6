/*
 * Lists services in a RecyclerView and lets the user choose a quantity from 0 to 5 for each one,
 * using plus/minus steppers and a checkbox. Every change goes through updateCartCount. It writes
 * the quantity into the shared Cart singleton's map, keyed by service id, and broadcasts a cart
 * update. The same handlers keep a running total of service minutes in PreferenceManager's slot
 * time, adding or subtracting the service's time as the quantity moves. On bind, each row's
 * checkbox and quantity text are restored from the cart map.
 */
package com.raldetor.ultrabusinesscustomer.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.Service;
import com.raldetor.ultrabusinesscustomer.model.cart.Cart;
import com.raldetor.ultrabusinesscustomer.model.cart.CartService;

import java.util.List;

public class ServicesRecentRcvAdapter extends RecyclerView.Adapter {
    /**
     * Services by adapter position. May be null, in which case getItemCount reports zero rows.
     */
    private List<Service> arrServices;
    /**
     * Used for string resources, PreferenceManager slot time, toasts and sending the cart
     * broadcast.
     */
    private Context mContext;

    public ServicesRecentRcvAdapter(List<Service> arrServices, Context mContext) {
        this.arrServices = arrServices;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the recent_new row without attaching it, since RecyclerView attaches rows
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_new, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final ServiceViewHolder serviceViewHolder = (ServiceViewHolder) holder;
        // The position is captured as final. The click listeners below look the service up again
        // with this bind-time position when they fire.
        final Service service = arrServices.get(position);
        Log.e("SF__SERVICE_NAME"," = "+service);
        Log.e("SF__SERVICE_POSITION"," = "+position);

        // A non-null entry means this service is already in the cart. Its stored quantity then
        // drives the checkbox and quantity text.
        CartService cartService = Cart.getInstance().getMapServices().get(service.getId());

        serviceViewHolder.textViewServiceName.setText(service.getName());
        serviceViewHolder.expTextViewServiceDesc.setText(service.getDesc());
        // Joins the time label, the service's time and the minutes label with spaces.
        serviceViewHolder.textViewServiceTime.setText(mContext.getString(R.string.title_time) + " " + service.getTime() + " " + mContext.getString(R.string.title_mins));
        serviceViewHolder.textViewServicePrice.setText(mContext.getString(R.string.Rs) + " " + service.getPrice());
        // Detach the listener of a recycled row so restoring the check state does not touch the cart
        serviceViewHolder.checkBox.setOnCheckedChangeListener(null);
        if (cartService != null) {
            serviceViewHolder.checkBox.setChecked(true);
            serviceViewHolder.textViewQuantity.setText("" + cartService.getQuantity());
        } else {
            serviceViewHolder.checkBox.setChecked(false);
            serviceViewHolder.textViewQuantity.setText("0");
        }

        serviceViewHolder.textViewDateTime.setText(service.getParentId());

        serviceViewHolder.textViewReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceViewHolder.expTextViewServiceDesc.toggle();
                serviceViewHolder.textViewReadMore.setText(serviceViewHolder.expTextViewServiceDesc.isExpanded() ? R.string.read_more : R.string.read_less);
            }
        });
        serviceViewHolder.stepperPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The displayed quantity text is the stepper's only state. If that text, or
                    // the service time, is not a number, the NumberFormatException is caught below
                    // and the click does nothing further.
                    int currentQuantity = Integer.parseInt(serviceViewHolder.textViewQuantity.getText().toString());
                    // Total slot time after this click; stays the stored total when the maximum
                    // quantity is reached
                    int time = PreferenceManager.getSlotTime(mContext);
                    // Five is the cap. Example: quantity 2, service time 30 and slot time 60
                    // become quantity 3 and time 90.
                    if (currentQuantity < 5) {
                        serviceViewHolder.stepperPlus.setEnabled(true);
                        serviceViewHolder.stepperMinus.setEnabled(true);
                        currentQuantity = currentQuantity+1;
                         time=Integer.parseInt(service.getTime());
                         time= time + PreferenceManager.getSlotTime(mContext);
                        Log.e("TIME_S_ADDING"," = "+Integer.parseInt(service.getTime()));
                        serviceViewHolder.textViewQuantity.setText("" + currentQuantity);

                    }
                    // Reaching 5 disables plus, so the cap can only be left through minus or by
                    // unchecking.
                    if (currentQuantity == 5) {
                        serviceViewHolder.stepperPlus.setEnabled(false);
                        serviceViewHolder.stepperMinus.setEnabled(true);
                    }
                    if (currentQuantity > 0) {
                        // When the checked state flips, setChecked runs the checkbox listener
                        // below synchronously. That listener rewrites the quantity text, the slot
                        // time and the cart before the next lines run.
                        serviceViewHolder.checkBox.setChecked(true);
                    } else {
                        serviceViewHolder.checkBox.setChecked(false);
                    }
                    // Runs after the checkbox listener, so this value overwrites any slot time the
                    // listener just stored.
                    PreferenceManager.setSlotTime(mContext,time);
                Log.e("TIME_SLOT_SERVICE++"," = "+PreferenceManager.getSlotTime(mContext));


                    // Records the new quantity in the cart. Zero removes the service.
                    updateCartCount(arrServices.get(position), currentQuantity);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        serviceViewHolder.stepperMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int currentQuantity = Integer.parseInt(serviceViewHolder.textViewQuantity.getText().toString());
                    // Total slot time after this click; stays the stored total when the quantity is
                    // already 0
                    int time = PreferenceManager.getSlotTime(mContext);
                    // Example: quantity 3, slot time 90 and service time 30 become quantity 2 and
                    // time 60.
                    if (currentQuantity > 0) {
                        serviceViewHolder.stepperMinus.setEnabled(true);
                        currentQuantity = currentQuantity-1;
                    time=    Integer.parseInt(service.getTime());
                        time = PreferenceManager.getSlotTime(mContext)-time;
                        Log.e("TIME_S_SUBSTRACTING"," = "+Integer.parseInt(service.getTime()));

                        serviceViewHolder.textViewQuantity.setText("" + currentQuantity);
                    }
                    // At zero, minus is disabled and plus is re-enabled so the row can be added
                    // again.
                    if (currentQuantity == 0) {
                        serviceViewHolder.stepperMinus.setEnabled(false);
                        serviceViewHolder.stepperPlus.setEnabled(true);
                        serviceViewHolder.textViewQuantity.setText("0");
                    }
                    // Only reached if the displayed text was already negative, because the
                    // decrement above runs only for positive values.
                    if (currentQuantity<0){
                        Toast.makeText(mContext,"Please add valid no of service",Toast.LENGTH_SHORT).show();
                    }
                    // The checkbox mirrors whether the quantity is positive. Flipping it also
                    // fires the checkbox listener before the slot time below is stored.
                    if (currentQuantity > 0) {
                        serviceViewHolder.checkBox.setChecked(true);

                    } else {
                        serviceViewHolder.checkBox.setChecked(false);
                    }
                    PreferenceManager.setSlotTime(mContext,time);
                    Log.e("TIME_SLOT_SERVICE--"," = "+PreferenceManager.getSlotTime(mContext));
                    updateCartCount(arrServices.get(position), currentQuantity);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        // Fires for user taps and for the setChecked calls in the stepper handlers. Checking sets
        // the quantity to 1; unchecking sets it to 0. Either way, the slot time and the cart are
        // updated.
        serviceViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int currentQuantity = 0;

                if (isChecked){
                    serviceViewHolder.stepperPlus.setEnabled(true);
                    serviceViewHolder.stepperMinus.setEnabled(true);
                    int time;
                    // If the slot time is zero or negative, it restarts from this service's time.
                    // Example: slot 0 with service time 45 gives 45.
                    if (PreferenceManager.getSlotTime(mContext)<=0) {
                         time = Integer.parseInt(service.getTime());

                        PreferenceManager.setSlotTime(mContext, time);
                        serviceViewHolder.textViewQuantity.setText("1");

                    }
                    else {
                        serviceViewHolder.textViewQuantity.setText("1");
                      time =  PreferenceManager.getSlotTime(mContext);
                        // Example: slot 60 with service time 30 becomes 90.
                        time = time+Integer.parseInt(service.getTime());


                        PreferenceManager.setSlotTime(mContext,time);
                    }

                }else{
                    int time;
                    serviceViewHolder.stepperPlus.setEnabled(true);
                    serviceViewHolder.stepperMinus.setEnabled(false);
                    if (PreferenceManager.getSlotTime(mContext)>0) {
                        time = PreferenceManager.getSlotTime(mContext);
                         // Removes the time for every unit shown. Example: slot 120, service time
                         // 30 and quantity 2 leave 60.
                         time = time - Integer.parseInt(service.getTime())*Integer.parseInt(serviceViewHolder.textViewQuantity.getText().toString());


                        PreferenceManager.setSlotTime(mContext, time);
                        serviceViewHolder.textViewQuantity.setText("0");
                    }else{
                        PreferenceManager.setSlotTime(mContext,0);
                        serviceViewHolder.textViewQuantity.setText("0");
                    }
                }


                // Reads back the "1" or "0" just written, so the cart receives exactly that
                // quantity.
                currentQuantity = Integer.parseInt(serviceViewHolder.textViewQuantity.getText().toString());

                updateCartCount(arrServices.get(position), currentQuantity);
            }
        });
    }

    private void updateCartCount(Service service, int quantity) {
        // A positive quantity replaces any earlier entry for the same id. Zero or a negative
        // quantity removes the entry.
        if (quantity > 0) {
            Cart.getInstance().getMapServices().put(service.getId(),
                    new CartService(service, quantity));
            Log.e("IF_CHECKED",service.getId() + " s  , "+quantity);

        } else {
            Cart.getInstance().getMapServices().remove(service.getId());
        }
        // Notify listeners that the cart contents changed
        mContext.sendBroadcast(new Intent("com.example.salonmgmtuser.cart_update"));
    }

    @Override
    public int getItemCount() {

        return arrServices != null ? arrServices.size() : 0;
    }

    /**
     * Looks up the row's views once per inflated row. Each id must exist in recent_new, or
     * findViewById returns null and binding throws.
     */
    public class ServiceViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewServiceName;
        private TextView textViewDateTime;
        private ExpandableTextView expTextViewServiceDesc;
        private TextView textViewServiceTime;
        private TextView textViewReadMore;
        private TextView textViewServicePrice;
        private ImageView stepperPlus;
        private ImageView stepperMinus;
        private TextView textViewQuantity;
        private CheckBox checkBox;

        public ServiceViewHolder(@NonNull View itemView) {
            super(itemView);

            textViewServiceName = itemView.findViewById(R.id.textViewServiceName);
            textViewDateTime = itemView.findViewById(R.id.textViewDateTime);
            expTextViewServiceDesc = itemView.findViewById(R.id.expTextViewServiceDesc);
            textViewServiceTime = itemView.findViewById(R.id.textViewServiceTime);
            textViewReadMore = itemView.findViewById(R.id.textViewReadMore);
            textViewServicePrice = itemView.findViewById(R.id.textViewServicePrice);
            stepperPlus = itemView.findViewById(R.id.stepperPlus);
            stepperMinus = itemView.findViewById(R.id.stepperMinus);
            textViewQuantity = itemView.findViewById(R.id.textViewQuantity);
            checkBox = itemView.findViewById(R.id.checkBox);
        }
    }
}
