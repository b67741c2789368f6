/*
 * Shows past services in groups: each ServiceModified becomes a group headed by its date-time
 * string, and its services list supplies the child rows. Each child shows a name, an expandable
 * description, a time, a price, a +/- stepper and a checkbox. The stepper edits the quantity text
 * and sets the checkbox, then stores the quantity. The checkbox listener resets the quantity to 1
 * or 0. Both call updateCartCount, which puts the service into or removes it from the Cart
 * singleton's service map, moves the booked minutes by the units added or taken off and
 * broadcasts a cart update.
 */
package com.raldetor.ultrabusinesscustomer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.components.ExpandableRecyclerView;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.Service;
import com.raldetor.ultrabusinesscustomer.model.ServiceModified;
import com.raldetor.ultrabusinesscustomer.model.cart.Cart;
import com.raldetor.ultrabusinesscustomer.model.cart.CartService;

import java.util.List;

public class RecentServicesExpRcvAdapter extends ExpandableRecyclerView.Adapter<RecentServicesExpRcvAdapter.ServiceViewHolder, ExpandableRecyclerView.SimpleGroupViewHolder, String, String> {
    private Context mContext;
    private List<ServiceModified> arrRecentServices;
    public RecentServicesExpRcvAdapter(Context mContext, List<ServiceModified> arrRecentServices) {
        this.mContext = mContext;
        this.arrRecentServices = arrRecentServices;
    }

    @Override
    public int getGroupItemCount() {
        return arrRecentServices.size();
    }

    @Override
    public int getChildItemCount(int group) {
        // The child count is the size of that group's services list.
        return arrRecentServices.get(group).getServicesList().size();
    }

    @Override
    public String getGroupItem(int group) {
        return arrRecentServices.get(group).getDateTime();
    }

    @Override
    public Service getChildItem(int group, int child) {
        return arrRecentServices.get(group).getServicesList().get(child);
    }

    @Override
    public int getChildItemViewType(int group, int child) {
        // All children share one view type, so onCreateChildViewHolder always inflates the same
        // row layout.
        return 1;
    }

    @Override
    protected ExpandableRecyclerView.SimpleGroupViewHolder onCreateGroupViewHolder(ViewGroup viewGroup) {
        // Group headers use the library's simple holder, and only their text is set.
        return new ExpandableRecyclerView.SimpleGroupViewHolder(viewGroup.getContext());
    }

    @Override
    protected ServiceViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.each_service_rcv_item, viewGroup, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(ExpandableRecyclerView.SimpleGroupViewHolder holder, int group) {
        super.onBindGroupViewHolder(holder, group);
        holder.setText(getGroupItem(group));
    }

    @Override
    public void onBindChildViewHolder(final ServiceViewHolder svHolder, final int group, final int position) {
        super.onBindChildViewHolder(svHolder, group, position);
        final Service service = getChildItem(group, position);
        svHolder.textViewServiceName.setText(service.getName());
        svHolder.expTextViewServiceDesc.setText(service.getDesc());
        // Built as the title_time string, the service time and the title_mins string, joined by
        // single spaces.
        svHolder.textViewServiceTime.setText(mContext.getString(R.string.title_time) + " " + service.getTime() + " " + mContext.getString(R.string.title_mins));
        svHolder.textViewServicePrice.setText(mContext.getString(R.string.Rs) + " " + service.getPrice());
        // Detach the listener of a recycled row so restoring the check state and quantity from
        // the cart does not touch the cart
        CartService cartService = Cart.getInstance().getMapServices().get(service.getId());
        svHolder.checkBox.setOnCheckedChangeListener(null);
        svHolder.checkBox.setChecked(cartService != null);
        svHolder.textViewQuantity.setText("" + (cartService != null ? cartService.getQuantity() : 0));
        svHolder.textViewReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                svHolder.expTextViewServiceDesc.toggle();
                svHolder.textViewReadMore.setText(svHolder.expTextViewServiceDesc.isExpanded() ? R.string.read_more : R.string.read_less);
            }
        });
        svHolder.textViewReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                svHolder.expTextViewServiceDesc.toggle();
                svHolder.textViewReadMore.setText(svHolder.expTextViewServiceDesc.isExpanded() ? R.string.read_more : R.string.read_less);
            }
        });
        svHolder.stepperPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The quantity lives only in the text view. It is parsed back on every tap,
                    // and non-numeric text is caught and printed.
                    int val = Integer.parseInt(svHolder.textViewQuantity.getText().toString());
                    // The upper limit is 5. At 5, a tap leaves the value at 5 and the checkbox
                    // already checked.
                    if (val < 5) {
                        val++;
                        svHolder.textViewQuantity.setText("" + val);
                    }
                    // setChecked notifies the listener only when the state changes. Going from 0
                    // to 1 checks the box, and the listener sets the quantity to "1" and adds
                    // count 1. Going from 1 to 2 leaves the box checked; the count is stored below.
                    if (val > 0) {
                        svHolder.checkBox.setChecked(true);
                    } else {
                        svHolder.checkBox.setChecked(false);
                    }
                    updateCartCount(service, val);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        svHolder.stepperMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int val = Integer.parseInt(svHolder.textViewQuantity.getText().toString());
                    // The lower limit is 0. Going from 1 to 0 unchecks the box, and the listener
                    // removes the service from the cart.
                    if (val > 0) {
                        val--;
                        svHolder.textViewQuantity.setText("" + val);
                    }
                    if (val > 0) {
                        svHolder.checkBox.setChecked(true);
                    } else {
                        svHolder.checkBox.setChecked(false);
                    }
                    updateCartCount(service, val);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        // Fires both for user taps and for the stepper's setChecked calls. It overwrites the
        // quantity text with "1" or "0".
        svHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int count = 0;

                if (isChecked) {
                    count = 1;
                    svHolder.textViewQuantity.setText("1");
                } else {
                    svHolder.textViewQuantity.setText("0");
                }
                // The service is fetched again by group and position, and its count is always 1 or
                // 0.
                updateCartCount(arrRecentServices.get(group).getServicesList().get(position), count);
            }
        });
    }
    /**
     * put replaces any existing entry with the same id, so adding twice keeps one entry. Removing
     * an absent id leaves the map unchanged. The booked minutes move by the service's time for each
     * unit more or less than the cart held.
     */
    private void updateCartCount(Service service, int count) {
        CartService inCart = Cart.getInstance().getMapServices().get(service.getId());
        int before = inCart != null ? inCart.getQuantity() : 0;
        PreferenceManager.setSlotTime(mContext, PreferenceManager.getSlotTime(mContext) + (count - before) * Integer.parseInt(service.getTime()));
        if (count > 0) {
            Cart.getInstance().getMapServices().put(service.getId(), new CartService(service, count));
        } else {
            Cart.getInstance().getMapServices().remove(service.getId());
        }
        // Broadcast after every add or remove so other screens can reread the cart.
        mContext.sendBroadcast(new Intent("com.example.salonmgmtuser.cart_update"));
    }
    /**
     * Caches the child row's views, stepper and checkbox included, when the row is inflated.
     */
    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewServiceName;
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
