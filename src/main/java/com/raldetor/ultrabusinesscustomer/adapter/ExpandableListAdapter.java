/*
 * Shows services grouped under header strings in an ExpandableListView, with each header used as
 * the key into the map of child lists. Each child row shows a service with a quantity stepper and
 * a checkbox. Ticking stores the service with quantity 1, unticking removes it, and the stepper
 * buttons store the quantity they show; each change moves the booked minutes (PreferenceManager's
 * slot time) by the service's time per unit added or taken off, and sends a cart update broadcast.
 */
package com.raldetor.ultrabusinesscustomer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.Service;
import com.raldetor.ultrabusinesscustomer.model.cart.Cart;
import com.raldetor.ultrabusinesscustomer.model.cart.CartService;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader; // header titles
    /**
     * Every title in _listDataHeader needs an entry here; otherwise getChild and getChildrenCount
     * throw a NullPointerException.
     */
    private HashMap<String, List<Service>> _listDataChild;

    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<Service>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Two-step lookup: header title at groupPosition, then that title's list, then the child
        // index.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions inside the group, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final Service service = (Service) getChild(groupPosition, childPosition);
        // A recycled row is reused, and only a fresh one is inflated, without a parent.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.each_service_rcv_item, null);
        }

        TextView textViewServiceName = convertView.findViewById(R.id.textViewServiceName);
        final ExpandableTextView expTextViewServiceDesc = convertView.findViewById(R.id.expTextViewServiceDesc);
        TextView textViewServiceTime = convertView.findViewById(R.id.textViewServiceTime);
        final TextView textViewReadMore = convertView.findViewById(R.id.textViewReadMore);
        TextView textViewServicePrice = convertView.findViewById(R.id.textViewServicePrice);
        ImageView stepperPlus = convertView.findViewById(R.id.stepperPlus);
        ImageView stepperMinus = convertView.findViewById(R.id.stepperMinus);
        final TextView textViewQuantity = convertView.findViewById(R.id.textViewQuantity);
        final CheckBox checkBox = convertView.findViewById(R.id.checkBox);


        textViewServiceName.setText(service.getName());
        textViewServiceName.setText(service.getName());
        expTextViewServiceDesc.setText(service.getDesc());
        textViewServiceTime.setText(_context.getString(R.string.title_time) + " " + service.getTime() + " " + _context.getString(R.string.title_mins));
        textViewServicePrice.setText(_context.getString(R.string.Rs) + " " + service.getPrice());
        // Detach the listener of a recycled row so restoring the check state and quantity from
        // the cart does not touch the cart
        CartService cartService = Cart.getInstance().getMapServices().get(service.getId());
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(cartService != null);
        textViewQuantity.setText("" + (cartService != null ? cartService.getQuantity() : 0));


        // The later setOnClickListener call replaces this one, since a view keeps a single click
        // listener. The label is picked from isExpanded after toggle.
        textViewReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expTextViewServiceDesc.toggle();
                textViewReadMore.setText(expTextViewServiceDesc.isExpanded() ? R.string.read_more : R.string.read_less);
            }
        });
        textViewReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expTextViewServiceDesc.toggle();
                textViewReadMore.setText(expTextViewServiceDesc.isExpanded() ? R.string.read_more : R.string.read_less);
            }
        });

        // Plus raises the shown quantity up to 5 ("3" becomes "4", "5" stays 5), ticks the box
        // when it is above 0 and stores that quantity in the cart. Non-numeric text is caught and
        // left as is.
        stepperPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    int quantity = Integer.parseInt(textViewQuantity.getText().toString());
                    if (quantity < 5){
                        quantity++;
                        textViewQuantity.setText(""+quantity);
                    }

                    if (quantity > 0)
                        checkBox.setChecked(true);
                    else
                        checkBox.setChecked(false);
                    updateCartCount(service, quantity);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        // Minus lowers the quantity down to 0 and stores it. Reaching 0 unticks the box, and the
        // listener then removes the service from the cart.
        stepperMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    int quantity = Integer.parseInt(textViewQuantity.getText().toString());
                    if (quantity > 0){
                        quantity--;
                        textViewQuantity.setText(""+quantity);
                    }
                    if (quantity > 0)
                        checkBox.setChecked(true);
                    else
                        checkBox.setChecked(false);
                    updateCartCount(service, quantity);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        // Set on every bind, so a recycled checkbox always reports to the service of its current
        // row. Ticked sets quantity 1 and the text "1". Unticked sets the text "0" and removes the
        // service.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int quantity = 0;

                if (b){
                    quantity = 1;
                    textViewQuantity.setText("1");
                }else{
                    textViewQuantity.setText("0");
                }
                // The service is looked up again from the map by group and child position, the
                // same path getChild uses.
                updateCartCount(_listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition), quantity);
            }
        });
        return convertView;
    }

    /**
     * A positive quantity puts a CartService under the service id, replacing any earlier entry for
     * that id. Zero or less removes it. The booked minutes move by the service's time for each unit
     * more or less than the cart held. Either way a cart update is broadcast.
     */
    private void updateCartCount(Service service, int quantity) {
        CartService inCart = Cart.getInstance().getMapServices().get(service.getId());
        int before = inCart != null ? inCart.getQuantity() : 0;
        PreferenceManager.setSlotTime(_context, PreferenceManager.getSlotTime(_context) + (quantity - before) * Integer.parseInt(service.getTime()));
        if (quantity > 0) {
            Cart.getInstance().getMapServices().put(service.getId(), new CartService(service, quantity));
        } else {
            Cart.getInstance().getMapServices().remove(service.getId());
        }
        _context.sendBroadcast(new Intent("com.example.salonmgmtuser.cart_update"));
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        // The header is drawn bold, keeping the view's current font family.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected.
        return true;
    }
}
