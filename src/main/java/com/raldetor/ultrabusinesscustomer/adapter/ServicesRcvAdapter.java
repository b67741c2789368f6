/*
 * Lists services a customer can add to the cart, each with a checkbox to include it, a stepper for
 * quantity and an expandable description. The checkbox and stepper change state in two shared
 * places: the Cart singleton's service map, keyed by service id, and a running total of slot
 * minutes stored through PreferenceManager. Each handler parses the quantity shown in the row,
 * changes it, writes it back and then calls updateCartCount. updateCartCount writes the cart entry
 * and broadcasts a cart-update intent. On bind, the checkbox and quantity are restored from the
 * cart rather than from the view.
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

public class ServicesRcvAdapter extends RecyclerView.Adapter {

    private List<Service> arrServices;
    private Context mContext;
    /**
     * Only the second constructor sets this, and within this class it is only written to the log.
     */
    String searchResult;

    public ServicesRcvAdapter(List<Service> arrServices, Context mContext) {
        this.arrServices = arrServices;
        this.mContext = mContext;
    }

    public ServicesRcvAdapter(List<Service> arrServices, Context mContext,String searchResult) {
        this.arrServices = arrServices;
        this.mContext = mContext;
        this.searchResult = searchResult;
    }

    /**
     * Holds the row's child views, found once when the row is created.
     */
    public class ServiceViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private TextView textViewServiceName, textViewServiceTime, textViewReadMore, textViewServicePrice,
                textViewQuantity;
        private ExpandableTextView expTextViewServiceDesc;
        private ImageView stepperPlus, stepperMinus;

        public ServiceViewHolder(View itemView) {
            super(itemView);

            textViewServiceName = itemView.findViewById(R.id.textViewServiceName);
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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        return new ServiceViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.each_service_rcv_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        // The cast holds because onCreateViewHolder only builds ServiceViewHolder.
        final ServiceViewHolder svHolder = (ServiceViewHolder) viewHolder;

        final Service service = arrServices.get(position);

        Log.e("SF__SERVICE_IDSSSS", " = " + searchResult);
        Log.e("SF__SERVICE_NAME", " = " + service);
        Log.e("SF__SERVICE_POSITION", " = " + position);

        // This is null when the service is not in the cart, and it decides the checkbox state and
        // starting quantity below.
        final CartService cartService = Cart.getInstance().getMapServices().get(service.getId());
        svHolder.textViewServiceName.setText(service.getName());
        svHolder.expTextViewServiceDesc.setText(service.getDesc());
        // Joins the time label, the service's minutes and the minutes unit with single spaces.
        svHolder.textViewServiceTime.setText(mContext.getString(R.string.title_time) + " " + service.getTime() + " " +
                mContext.getString(R.string.title_mins));
        svHolder.textViewServicePrice.setText(mContext.getString(R.string.Rs) + " " + service.getPrice());

        // Detach the listener of a recycled row so restoring the check state does not touch the cart
        svHolder.checkBox.setOnCheckedChangeListener(null);
        if (cartService != null) {
            //  Services added to cart

            svHolder.checkBox.setChecked(true);
            // Appending an empty string turns the int quantity into text, which the handlers below
            // parse back into a number.
            svHolder.textViewQuantity.setText(cartService.getQuantity() + "");

        } else {
            //  Services not in cart

            svHolder.checkBox.setChecked(false);
            svHolder.textViewQuantity.setText("0");
        }

        // Toggles the description, then picks the link text from isExpanded as read right after
        // the toggle call.
        svHolder.textViewReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                svHolder.expTextViewServiceDesc.toggle();
                svHolder.textViewReadMore.setText(
                        svHolder.expTextViewServiceDesc.isExpanded() ? R.string.read_more : R.string.read_less);
            }
        });

        svHolder.stepperPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // The shown quantity is the stepper's working value. Text that is not a number
                    // raises NumberFormatException, which is caught below, so the tap changes
                    // nothing.
                    int quantity = Integer.parseInt(svHolder.textViewQuantity.getText().toString());
                    // Starts as the stored total, so if no unit is added the same total is saved
                    // again below.
                    int timeToAdd = PreferenceManager.getSlotTime(mContext);

                    // Caps a row at five units. For example, going from 4 to 5 disables the plus
                    // button below, and any further press leaves the quantity and slot time
                    // unchanged.
                    if (quantity < 5) {
                        svHolder.stepperPlus.setEnabled(true);
                        svHolder.stepperMinus.setEnabled(true);
                        quantity += 1;
                        // The new slot time is this service's time plus the stored total. For
                        // example, with a stored 30 and a 20-minute service the result is 50. At 5
                        // or more, timeToAdd stays the stored total.
                        timeToAdd = Integer.parseInt(service.getTime()) + PreferenceManager.getSlotTime(mContext);
                        Log.e("TIME_S_ADDING", " = " + Integer.parseInt(service.getTime()));
                        svHolder.textViewQuantity.setText("" + quantity);
                    }
                    if (quantity == 5) {
                        svHolder.stepperPlus.setEnabled(false);
                        svHolder.stepperMinus.setEnabled(true);
                    }

                    if (quantity > 0) {
                        // If this call changes the checkbox state, its listener set below also
                        // runs and makes its own quantity and slot-time updates.
                        svHolder.checkBox.setChecked(true);
                    } else {
                        svHolder.checkBox.setChecked(false);
                    }

                    //  calculating time slot
                    PreferenceManager.setSlotTime(mContext, timeToAdd);
                    Log.e("TIME_SLOT_SERVICE++", " = " + PreferenceManager.getSlotTime(mContext));
                    //  calculating time slot ends

                    updateCartCount(arrServices.get(position), quantity);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        });

        svHolder.stepperMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    int quantity = Integer.parseInt(svHolder.textViewQuantity.getText().toString());

                    // Starts as the stored total, so it is saved unchanged if nothing is
                    // decremented.
                    int timeToAdd = PreferenceManager.getSlotTime(mContext);

                    // Only a positive quantity is decremented, so a non-negative shown value never
                    // drops below zero. For example, 2 becomes 1 and one service duration is taken
                    // off the total.
                    if (quantity > 0) {

                        svHolder.stepperMinus.setEnabled(true);
                        quantity -= 1;
                        // Takes off one unit of this service's time. For example, a stored 50
                        // minus 20 leaves 30. At quantity 0, timeToAdd stays the stored total.
                        timeToAdd = PreferenceManager.getSlotTime(mContext) - Integer.parseInt(service.getTime());
                        Log.e("TIME_S_SUBSTRACTING", " = " + Integer.parseInt(service.getTime()));
                        svHolder.textViewQuantity.setText("" + quantity);

                    }
                    // At zero the minus button is disabled, so no further decrement can start from
                    // this row.
                    if (quantity == 0) {
                        svHolder.stepperMinus.setEnabled(false);
                        svHolder.stepperPlus.setEnabled(true);
                        svHolder.textViewQuantity.setText("0");
                    }

                    if (quantity < 0) {
                        Toast.makeText(mContext, "Please add valid no of service", Toast.LENGTH_SHORT).show();
                    }

                    if (quantity > 0) {
                        svHolder.checkBox.setChecked(true);
                    } else {
                        svHolder.checkBox.setChecked(false);
                    }

                    //  calculating time slot
                    PreferenceManager.setSlotTime(mContext, timeToAdd);
                    Log.e("TIME_SLOT_SERVICE--", " = " + PreferenceManager.getSlotTime(mContext));
                    //  end

                    updateCartCount(arrServices.get(position), quantity);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        });

        // This listener is attached only after the restored state is set above, so restoring a row
        // never runs it.
        svHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checking always resets the quantity to 1. If the stored total is zero or less,
                // it is replaced by this service's minutes instead of being added to. For example,
                // a stored 0 and a 20-minute service give 20.
                if (isChecked) {

                    svHolder.stepperPlus.setEnabled(true);
                    svHolder.stepperMinus.setEnabled(true);

                    //  calculating time slot
                    if (PreferenceManager.getSlotTime(mContext) <= 0) {
                        //  first time;
                        PreferenceManager.setSlotTime(mContext, Integer.parseInt(service.getTime()));
                        svHolder.textViewQuantity.setText("1");
                    } else {
                        svHolder.textViewQuantity.setText("1");
                        // Otherwise this service's minutes are added to the stored total. For
                        // example, 30 plus 20 gives 50.
                        int prevTime = PreferenceManager.getSlotTime(mContext);
                        PreferenceManager.setSlotTime(mContext, prevTime + Integer.parseInt(service.getTime()));
                    }
                    //  end calculating time slot

                } else {

                    svHolder.stepperPlus.setEnabled(true);
                    svHolder.stepperMinus.setEnabled(false);

                    //  calculating time slot
                    if (PreferenceManager.getSlotTime(mContext) > 0) {
                        // Unchecking removes the time of every unit still shown, and the quantity
                        // text is read before it is reset to 0. For example, a stored 70 minus 20
                        // minutes times a quantity of 2 leaves 30.
                        PreferenceManager.setSlotTime(mContext,
                                PreferenceManager.getSlotTime(mContext) - Integer.parseInt(service.getTime()) * (Integer.parseInt(svHolder.textViewQuantity.getText().toString())));
                        svHolder.textViewQuantity.setText("0");
                    } else {
                        // A total of zero or less is set to exactly 0.
                        PreferenceManager.setSlotTime(mContext, 0);
                        svHolder.textViewQuantity.setText("0");
                    }
                    //  end calculating time slot

                }
                // Reads back the quantity just written, 1 when checked and 0 when unchecked, so
                // the cart matches the row.
                int quantity = Integer.parseInt(svHolder.textViewQuantity.getText().toString());
                updateCartCount(arrServices.get(position), quantity);
            }
        });
    }

    /**
     * Keeps the cart in step with a row. A positive quantity stores a new CartService under the
     * service id, replacing any earlier entry, while zero or less removes the id. Either way it
     * broadcasts the cart-update intent so other parts of the app can refresh.
     */
    private void updateCartCount(Service service, int quantity) {

        if (quantity > 0) {

            Cart.getInstance().getMapServices().put(service.getId(), new CartService(service, quantity));
            Log.e("IF_CHECKED", service.getId() + " s  , " + quantity);

        } else {

            //  Filter 0 quantity
            Cart.getInstance().getMapServices().remove(service.getId());

        }

        mContext.sendBroadcast(new Intent("com.example.salonmgmtuser.cart_update"));
    }

    @Override
    public int getItemCount() {

        // A null list shows as empty rather than throwing.
        return arrServices != null ? arrServices.size() : 0;

    }
}
