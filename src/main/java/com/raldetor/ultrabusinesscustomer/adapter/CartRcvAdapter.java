/*
 * Shows a cart that mixes services, packages, deals and products in one list, binding each row by
 * its runtime type into a single shared row layout. Plus and minus steppers keep an item's
 * quantity within 1 to 5 and redraw its line price as quantity times unit price. For services and
 * packages they also move a slot-time total kept in PreferenceManager by one unit of the item's
 * minutes. Delete asks for confirmation, removes the item from the Cart singleton's map and from
 * the list, and for every kind but products subtracts minutes times quantity. It then broadcasts a
 * cart update, and changes are reported through CartUpdateListener.
 */
package com.raldetor.ultrabusinesscustomer.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.listener.CartUpdateListener;
import com.raldetor.ultrabusinesscustomer.listener.DealDeleteListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.Deal;
import com.raldetor.ultrabusinesscustomer.model.Packages;
import com.raldetor.ultrabusinesscustomer.model.Product;
import com.raldetor.ultrabusinesscustomer.model.Service;
import com.raldetor.ultrabusinesscustomer.model.cart.Cart;
import com.raldetor.ultrabusinesscustomer.model.cart.CartDeal;
import com.raldetor.ultrabusinesscustomer.model.cart.CartPackage;
import com.raldetor.ultrabusinesscustomer.model.cart.CartProduct;
import com.raldetor.ultrabusinesscustomer.model.cart.CartService;

import java.util.List;

/**
 * Holds a List of Object so all four cart kinds share one list; rows are told apart by instanceof
 * rather than by view type, and an object of any other type binds with only its listeners set.
 */
public class CartRcvAdapter extends RecyclerView.Adapter {

    /**
     * The list passed to the constructor is stored, not copied, so a delete here also shortens the
     * caller's list.
     */
    private List<Object> arrCartItems;
    private Context mContext;
    PreferenceManager preferenceManager;
    private CartUpdateListener cartUpdateListener;
    private DealDeleteListener dealDeleteListener;

    public CartRcvAdapter(List<Object> arrCartItems, Context mContext, CartUpdateListener cartUpdateListener, DealDeleteListener dealDeleteListener) {
        this.arrCartItems = arrCartItems;
        this.mContext = mContext;
        this.cartUpdateListener = cartUpdateListener;
        this.dealDeleteListener=dealDeleteListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every row, whatever its kind, inflates the same item layout into a
        // ServiceViewHolder.
        return new ServiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.each_cart_rcv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder creates nothing but ServiceViewHolder.
        final ServiceViewHolder svHolder = (ServiceViewHolder) holder;
        // A recycled holder may have had its steppers disabled by a deal row, a limit or a delete;
        // only a deal row keeps them disabled.
        svHolder.stepperMinus.setEnabled(true);
        svHolder.stepperPlus.setEnabled(true);
        // Holders are recycled, so each setter must write every shared view; a view a setter
        // skipped would keep text from the row this holder showed before.
        if (arrCartItems.get(position) instanceof CartService) {
            setCartServiceData(svHolder, (CartService) arrCartItems.get(position));
        } else if (arrCartItems.get(position) instanceof CartPackage) {
            setCartPackageData(svHolder, (CartPackage) arrCartItems.get(position));
        } else if (arrCartItems.get(position) instanceof CartDeal) {
            setCartDealData(svHolder, (CartDeal) arrCartItems.get(position));
        } else if (arrCartItems.get(position) instanceof CartProduct) {
            setCartProductData(svHolder, (CartProduct) arrCartItems.get(position));
        }

        // Listeners are set again on every bind so they capture this row's holder and position;
        // setOnClickListener replaces those left by an earlier row.
        svHolder.textViewReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                svHolder.expTextViewServiceDesc.toggle();

                svHolder.textViewReadMore.setText(svHolder.expTextViewServiceDesc.isExpanded() ? R.string.read_more : R.string.read_less);
            }
        });

        svHolder.stepperPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the index captured at bind time; it stays correct because every
                // delete calls notifyDataSetChanged, which rebinds all rows with their new
                // indexes.
                onClickStepperPlus(svHolder, position);
                cartUpdateListener.onCartModified();
            }
        });

        svHolder.stepperMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickStepperMinus(svHolder, position);
                cartUpdateListener.onCartModified();
            }
        });

        svHolder.textViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDelete(svHolder, position);
            }
        });
    }

    /**
     * Raises the quantity by one up to 5 and redraws quantity and line price; services and
     * packages also add one unit of their minutes to the stored slot total. Example: a 30-minute
     * service at price 200 with quantity 2 and slot total 60 becomes quantity 3, price 600.0 and
     * total 90.
     */
    private void onClickStepperPlus(ServiceViewHolder svHolder, int position) {
        try {
            // This stays the stored total if the quantity is already at the limit.
            int timeSlot = PreferenceManager.getSlotTime(mContext);

            if (arrCartItems.get(position) instanceof CartService) {
                CartService cs = (CartService) arrCartItems.get(position);
                int quantity = cs.getQuantity();

                // Five is the cap for every kind; at the cap the model is left alone and the total
                // is written back unchanged.
                if (quantity < 5) {
                    quantity++;
                    cs.setQuantity(quantity);
                    // setQuantity has already run, so a non-numeric time leaves the model at the
                    // new quantity while the text, price and slot total keep their old values.
                    int minsToAdd = Integer.parseInt(cs.getService().getTime());
                    timeSlot = PreferenceManager.getSlotTime(mContext) + minsToAdd;
                    svHolder.textViewQuantity.setText("" + quantity);

                    float price = quantity * Float.parseFloat(cs.getService().getPrice());
                    svHolder.textViewServicePrice.setText(mContext.getString(R.string.Rs) + " " + price);
                }
                // Also reached when the quantity was already 5 on entry, so a rebound row at the
                // cap disables its plus stepper on the first press.
                if (quantity == 5) {
                    svHolder.stepperPlus.setEnabled(false);
                    svHolder.stepperMinus.setEnabled(true);
                }
                PreferenceManager.setSlotTime(mContext, timeSlot);
            } else if (arrCartItems.get(position) instanceof CartPackage) {
                CartPackage cp = (CartPackage) arrCartItems.get(position);
                int quantity = cp.getQuantity();

                if (quantity < 5) {
                    quantity++;
                    cp.setQuantity(quantity);
                    // Packages take their minutes from their own time field and their unit price
                    // from the final bill.
                    int minsToAdd = Integer.parseInt(cp.getaPackage().getTime());
                    timeSlot = PreferenceManager.getSlotTime(mContext) + minsToAdd;
                    svHolder.textViewQuantity.setText("" + quantity);

                    float price = quantity * Float.parseFloat(cp.getaPackage().getPkg_final_bill());
                    svHolder.textViewServicePrice.setText(mContext.getString(R.string.Rs) + " " + price);
                }
                if (quantity == 5) {
                    svHolder.stepperPlus.setEnabled(false);
                    svHolder.stepperMinus.setEnabled(true);
                }
                PreferenceManager.setSlotTime(mContext, timeSlot);

            } else if (arrCartItems.get(position) instanceof CartDeal) {
                // Deal and product steps change only quantity and price; neither touches the slot
                // total.
                CartDeal cd = (CartDeal) arrCartItems.get(position);
                int quantity = cd.getQuantity();

                if (quantity < 5) {
                    quantity++;
                    cd.setQuantity(quantity);
                    svHolder.textViewQuantity.setText("" + quantity);

                    float price = quantity * Float.parseFloat(cd.getDeal().getToPrice());
                    svHolder.textViewServicePrice.setText(mContext.getString(R.string.Rs) + " " + price);
                }

            } else if (arrCartItems.get(position) instanceof CartProduct) {
                CartProduct cp = (CartProduct) arrCartItems.get(position);
                int quantity = cp.getQuantity();

                if (quantity < 5) {
                    quantity++;
                    cp.setQuantity(quantity);
                    svHolder.textViewQuantity.setText("" + quantity);

                    float price = quantity * Float.parseFloat(cp.getProduct().getPrice());
                    svHolder.textViewServicePrice.setText(mContext.getString(R.string.Rs) + " " + price);
                }

            }

            // The click listener calls onCartModified again after this returns, so one press
            // reaches the listener twice.
            cartUpdateListener.onCartModified();
        } catch (NumberFormatException e) {
            // A NumberFormatException from any parse is only printed; changes made before it stay,
            // and onCartModified here is skipped.
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the plus handler with a floor of 1; services and packages give back one unit of
     * minutes. Example: a 45-minute package at quantity 3 with slot total 135 becomes quantity 2
     * and total 90.
     */
    private void onClickStepperMinus(ServiceViewHolder svHolder, int position) {
        try {
            // At quantity 1 this stays the stored total.
            int timeSlot = PreferenceManager.getSlotTime(mContext);

            if (arrCartItems.get(position) instanceof CartService) {
                CartService cs = (CartService) arrCartItems.get(position);
                int quantity = cs.getQuantity();

                if (quantity > 1) {
                    quantity--;
                    cs.setQuantity(quantity);
                    int minsToSubtract = Integer.parseInt(cs.getService().getTime());
                    timeSlot = PreferenceManager.getSlotTime(mContext) - minsToSubtract;
                    svHolder.textViewQuantity.setText("" + quantity);

                    float price = quantity * Float.parseFloat(cs.getService().getPrice());
                    svHolder.textViewServicePrice.setText(mContext.getString(R.string.Rs) + " " + price);
                }
                // Also reached when the quantity was already 1, disabling minus and rewriting the
                // text so the row reads 1.
                if (quantity == 1) {
                    svHolder.stepperMinus.setEnabled(false);
                    svHolder.stepperPlus.setEnabled(true);
                    svHolder.textViewQuantity.setText("1");

                }
                PreferenceManager.setSlotTime(mContext, timeSlot);

            } else if (arrCartItems.get(position) instanceof CartPackage) {
                CartPackage cp = (CartPackage) arrCartItems.get(position);
                int quantity = cp.getQuantity();

                if (quantity > 1) {
                    quantity--;
                    cp.setQuantity(quantity);
                    int minsToSubtract = Integer.parseInt(cp.getaPackage().getTime());
                    timeSlot = PreferenceManager.getSlotTime(mContext) - minsToSubtract;
                    svHolder.textViewQuantity.setText("" + quantity);

                    float price = quantity * Float.parseFloat(cp.getaPackage().getPkg_final_bill());
                    svHolder.textViewServicePrice.setText(mContext.getString(R.string.Rs) + " " + price);
                }
                if (quantity == 1) {
                    svHolder.stepperMinus.setEnabled(false);
                    svHolder.stepperPlus.setEnabled(true);
                    svHolder.textViewQuantity.setText("1");

                }
                PreferenceManager.setSlotTime(mContext, timeSlot);

            } else if (arrCartItems.get(position) instanceof CartDeal) {
                CartDeal cd = (CartDeal) arrCartItems.get(position);
                int quantity = cd.getQuantity();

                if (quantity > 1) {
                    quantity--;
                    cd.setQuantity(quantity);
                    svHolder.textViewQuantity.setText("" + quantity);

                    float price = quantity * Float.parseFloat(cd.getDeal().getToPrice());
                    svHolder.textViewServicePrice.setText(mContext.getString(R.string.Rs) + " " + price);
                    // After a step down, a deal row locks both steppers again, as setCartDealData
                    // does at bind.
                    svHolder.stepperMinus.setEnabled(false);
                    svHolder.stepperPlus.setEnabled(false);
                }

            } else if (arrCartItems.get(position) instanceof CartProduct) {
                CartProduct cp = (CartProduct) arrCartItems.get(position);
                int quantity = cp.getQuantity();

                if (quantity > 1) {
                    quantity--;
                    cp.setQuantity(quantity);
                    svHolder.textViewQuantity.setText("" + quantity);

                    float price = quantity * Float.parseFloat(cp.getProduct().getPrice());
                    svHolder.textViewServicePrice.setText(mContext.getString(R.string.Rs) + " " + price);
                }

            }

            cartUpdateListener.onCartModified();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * Nothing changes until Yes is pressed; No only dismisses. The holder and position are
     * captured now, so Yes acts on the index the row had when the delete was tapped.
     */
    private void onClickDelete(final ServiceViewHolder svHolder, final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.delete_item)
                .setMessage(R.string.message_delete_item_confirm)
                .setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        deleteItemFromCart(svHolder, position);
                        cartUpdateListener.onCartModified();
                        notifyDataSetChanged();

                    }
                })
                .setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Removes the item from both the Cart singleton map and this list, takes its time times its
     * quantity off the slot total, and broadcasts a cart update.
     */
    private void deleteItemFromCart(ServiceViewHolder svHolder, int position) {
        try {
            int timeSlot = PreferenceManager.getSlotTime(mContext);

            if (arrCartItems.get(position) instanceof CartService) {
                CartService cs = (CartService) arrCartItems.get(position);
                // The map is keyed by the item's id; the list row is removed separately below, and
                // both removals are needed for the cart and the screen to agree.
                Cart.getInstance().getMapServices().remove(cs.getService().getId());
                // Example: a 30-minute service at quantity 3 takes 90 minutes off the stored
                // total.
                int minsToSubtract = Integer.parseInt(cs.getService().getTime()) * cs.getQuantity();
                timeSlot = PreferenceManager.getSlotTime(mContext) - minsToSubtract;

            } else if (arrCartItems.get(position) instanceof CartPackage) {
                // Disabling here is undone when the holder is reused, because onBindViewHolder
                // enables both steppers before binding.
                svHolder.stepperMinus.setEnabled(false);
                svHolder.stepperPlus.setEnabled(false);

                CartPackage cp = (CartPackage) arrCartItems.get(position);
                Cart.getInstance().getMapPackages().remove(cp.getaPackage().getId());
                int minsToSubtract = Integer.parseInt(cp.getaPackage().getTime()) * cp.getQuantity();
                timeSlot = PreferenceManager.getSlotTime(mContext) - minsToSubtract;
            } else if (arrCartItems.get(position) instanceof CartDeal) {
                svHolder.stepperMinus.setEnabled(false);
                svHolder.stepperPlus.setEnabled(false);
                CartDeal cd = (CartDeal) arrCartItems.get(position);
                Cart.getInstance().getMapDeals().remove(cd.getDeal().getId());
                int minsToSubtract=Integer.parseInt(cd.getDeal().getTime()) * cd.getQuantity();
                timeSlot = PreferenceManager.getSlotTime(mContext) - minsToSubtract;
                // Deal removal also reports the deal's id through onDealDelete, with "yes" for a deal.
                cartUpdateListener.onDealDelete(cd.getDeal().getId(),"yes");
            }else if (arrCartItems.get(position) instanceof CartProduct) {
                svHolder.stepperMinus.setEnabled(false);
                svHolder.stepperPlus.setEnabled(false);
                CartProduct cp = (CartProduct) arrCartItems.get(position);
                // Products add no time, so the stored total is kept.
                Cart.getInstance().getMapProducts().remove(cp.getProduct().getId());

            }
            // In every branch the map entry is removed before the parse, so a parse failure leaves
            // the entry gone while the total, the list row and the broadcast are skipped.
            PreferenceManager.setSlotTime(mContext, timeSlot);

            // Removing shifts later rows up by one; notifyDataSetChanged rebinds them so their
            // listeners capture the new indexes.
            arrCartItems.remove(position);



            notifyDataSetChanged();

            // Announces the change to any receiver registered for this action string; the intent
            // carries no extras.
            mContext.sendBroadcast(new Intent("com.example.salonmgmtuser.cart_update"));

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Line price is quantity times the price parsed from the model's string; bind has no catch, so
     * a non-numeric price throws out of onBindViewHolder.
     */
    private void setCartServiceData(ServiceViewHolder svHolder, CartService cs) {
        Service service = cs.getService();

        svHolder.textViewQuantity.setText("" + cs.getQuantity());
        svHolder.textViewServiceName.setText(service.getName());
        svHolder.expTextViewServiceDesc.setText(service.getDesc());
        svHolder.textViewServiceTime.setText(mContext.getString(R.string.title_time) + " " + service.getTime() + " " + mContext.getString(R.string.title_mins));
        svHolder.textViewServicePrice.setText(mContext.getString(R.string.Rs) + (cs.getQuantity() * Float.parseFloat(service.getPrice())));
        svHolder.imageViewFlag.setImageResource(R.drawable.ic_flag_service_16_dp);
    }

    private void setCartPackageData(ServiceViewHolder svHolder, CartPackage cp) {
        Packages aPackage = cp.getaPackage();

        svHolder.textViewQuantity.setText("" + cp.getQuantity());
        svHolder.textViewServiceName.setText(aPackage.getName());
        svHolder.expTextViewServiceDesc.setText(aPackage.getDescription());
        svHolder.textViewServiceTime.setText(mContext.getString(R.string.title_time) + " " + aPackage.getTime() + " " + mContext.getString(R.string.title_mins));
        svHolder.textViewServicePrice.setText(mContext.getString(R.string.Rs) + (cp.getQuantity() * Float.parseFloat(aPackage.getPkg_final_bill())));
        svHolder.imageViewFlag.setImageResource(R.drawable.ic_flag_package_16_dp);
    }

    /**
     * Deal rows keep their stored quantity at bind: both steppers are disabled on every bind,
     * overriding the reset in onBindViewHolder, and the shown price uses the deal-price field.
     */
    private void setCartDealData(ServiceViewHolder svHolder, CartDeal cd) {
        Deal deal = cd.getDeal();
            svHolder.stepperMinus.setEnabled(false);
            svHolder.stepperPlus.setEnabled(false);
            svHolder.textViewQuantity.setText("" + cd.getQuantity());
        svHolder.textViewServiceName.setText(deal.getName());
        svHolder.expTextViewServiceDesc.setText(deal.getDescription());
        svHolder.textViewServiceTime.setText(mContext.getString(R.string.title_time) + " " + deal.getTime() + " " + mContext.getString(R.string.title_mins));
        svHolder.textViewServicePrice.setText(mContext.getString(R.string.Rs) + (cd.getQuantity() * Float.parseFloat(deal.getDeal_price())));
        Log.e("PRICE_DEAL"," = "+cd.getDeal().getFromPrice()+"  -  "+ cd.getDeal().getDeal_price());
        svHolder.imageViewFlag.setImageResource(R.drawable.ic_flag_deal_16_dp);
    }

    /**
     * Products have no duration, so the time line shows the not-applicable label after the title.
     */
    private void setCartProductData(ServiceViewHolder svHolder, CartProduct cp) {
        Product product = cp.getProduct();

        svHolder.textViewQuantity.setText("" + cp.getQuantity());
        svHolder.textViewServiceName.setText(product.getName());
        svHolder.expTextViewServiceDesc.setText(product.getDescription());
        svHolder.textViewServiceTime.setText(mContext.getString(R.string.title_time) + mContext.getString(R.string.not_applicable));
        svHolder.textViewServicePrice.setText(mContext.getString(R.string.Rs) + " " + (cp.getQuantity() * Float.parseFloat(product.getPrice())));
        svHolder.imageViewFlag.setImageResource(R.drawable.ic_flag_product_16_dp);
    }

    @Override
    public int getItemCount() {
        return arrCartItems.size();
    }

    /**
     * One holder type serves all four kinds; views are found once when the holder is created and
     * reused on every rebind.
     */
    public class ServiceViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewServiceName;
        private ExpandableTextView expTextViewServiceDesc;
        private TextView textViewServiceTime;
        private TextView textViewReadMore;
        private TextView textViewServicePrice;
        private ImageView stepperPlus;
        private ImageView stepperMinus;
        private ImageView imageViewFlag;
        private TextView textViewQuantity;
        private TextView textViewDelete;
        int timeSlot;

        public ServiceViewHolder(View itemView) {
            super(itemView);

            textViewServiceName = itemView.findViewById(R.id.textViewServiceName);
            expTextViewServiceDesc = itemView.findViewById(R.id.expTextViewServiceDesc);
            textViewServiceTime = itemView.findViewById(R.id.textViewServiceTime);
            textViewReadMore = itemView.findViewById(R.id.textViewReadMore);
            textViewServicePrice = itemView.findViewById(R.id.textViewServicePrice);
            stepperPlus = itemView.findViewById(R.id.stepperPlus);
            stepperMinus = itemView.findViewById(R.id.stepperMinus);
            imageViewFlag = itemView.findViewById(R.id.imageViewFlag);
            textViewQuantity = itemView.findViewById(R.id.textViewQuantity);
            textViewDelete = itemView.findViewById(R.id.textViewDelete);
        }
    }
}
