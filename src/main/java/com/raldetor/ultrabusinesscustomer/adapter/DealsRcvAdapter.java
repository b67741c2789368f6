/*
 * Shows a list of deals in a RecyclerView and lets the user keep one deal at a time in the shared
 * Cart singleton by ticking its row checkbox. Rows alternate between two layouts by position
 * parity, but both bind through the same setDealsData. Binding ticks the box when Cart already
 * holds the deal id. A click unticks the previously ticked box and removes its deal, then adds the
 * clicked one through updateCartCount. updateCartCount keeps a running slot time in
 * PreferenceManager in step with the cart and broadcasts a cart update intent.
 */
package com.raldetor.ultrabusinesscustomer.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.Deal;
import com.raldetor.ultrabusinesscustomer.model.cart.Cart;
import com.raldetor.ultrabusinesscustomer.model.cart.CartDeal;
import com.raldetor.ultrabusinesscustomer.util.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DealsRcvAdapter extends RecyclerView.Adapter {
    /**
     * View type constants: getItemViewType returns 0 for even positions and 1 for odd, so position
     * 3 gets DEALS_VIEW_2 and the second row layout.
     */
    private final int DEALS_VIEW_1 = 0, DEALS_VIEW_2 = 1;
    private static CheckBox lastChecked = null;
    /**
     * Kept by this adapter alone, so it goes with its list. It holds the checkbox of the row whose
     * deal was last put in the cart, or null when none is ticked.
     */
    private CheckBox lastCheckedCB = null; //checkedbox
    private static int lastCheckedPos = 0; //checkedbox position
    /**
     * Adapter position paired with lastCheckedCB, used to find the deal to take out of the cart
     * when another row is ticked; it starts at 0.
     */
    private int lastCheckedPosition = 0; //checkedbox position
    boolean isFragmentPopped;
    String title = "";
    private Boolean isCheckBoxChecked = false;
    private Context mContext;
    private List<Deal> arrDeals;
    private List<Deal> checkedList;


    public DealsRcvAdapter(List<Deal> arrDeals, Context mContext) {
        this.arrDeals = arrDeals;
        this.mContext = mContext;

    }

    private int selectedPosition = -1;

    @Override
    public int getItemViewType(int position) {
        return position % 2 == 0 ? DEALS_VIEW_1 : DEALS_VIEW_2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (viewType == DEALS_VIEW_1)
                ? new DealsView1Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.each_deals_rcv_item_1, parent, false))
                : new DealsView2Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.each_deals_rcv_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder( final RecyclerView.ViewHolder holder, final int position) {
        // Both casts reach the single setDealsData(DealsViewHolder), so the two row types are
        // bound identically and differ only in layout.
        if (holder instanceof DealsView1Holder) {
            setDealsData((DealsView1Holder) holder, position);
        } else {
            setDealsData((DealsView2Holder) holder, position);
        }



    }


    private void setDealsData(final DealsViewHolder holder, final int position) {

        final Deal deal = arrDeals.get(position);
        checkedList = new ArrayList<>();
        List<Deal> dealList = new ArrayList<>();
        // A non-null entry means this deal id is already in the cart map; it decides the checkbox
        // state further down.
        final CartDeal cartDeal = Cart.getInstance().getMapDeals().get(deal.getId());

        holder.textViewDealID.setText(mContext.getString(R.string.deals_hash)+deal.getId());
        holder.textViewDealName.setText(""+deal.getName());
        holder.textViewPromoCode.setText(""+deal.getPromoCode());
        Log.e("DISC_TYPE"," = "+deal.getId()+"\n"+deal.getDescount_type()+"\n"+deal.getName()+"\n"+deal.getPromoCode());
        // Rows are recycled, so the box is reset before its real state is applied from the cart.
        holder.checkBox.setChecked(false);


        // The box is shown only when the sub-deal count string is not "0"; getSub_deal_cnt() must
        // be non-null, since equals is called on it.
        if (!deal.getSub_deal_cnt().equals("0")) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // Type "p" shows a percentage, e.g. discount 15 gives "15% off", and any other non-empty
        // type shows a rupee amount, e.g. "₹ 200 off". An empty type falls back to the fixed " 10
        // % off" text. The type must be non-null for the first equals call.
        if (!deal.getDescount_type().equals("")&&!deal.getDescount_type().equals(null)) {
            if (deal.getDescount_type().equals("p")){
                holder.textViewDealDiscount.setText(deal.getDiscount()+"% off");
            }else {
                holder.textViewDealDiscount.setText("\u20B9"+" "+deal.getDiscount()+" off");
            }
        } else {
            holder.textViewDealDiscount.setText(" 10 % off");
        }
        holder.textViewDealValidTill.setText("Offer valid till " + deal.getOfferDate());
        holder.textViewPromoCode.setText("" + deal.getPromoCode());

        ImageUtils.loadImageWithGlide(mContext, deal.getImageUrl(), holder.imageViewDeal);


        // A deal already in the cart is ticked, and its box is remembered so that ticking another
        // row unticks this one.
        if (cartDeal!=null ) {

            holder.checkBox.setChecked(true);
            lastCheckedCB = holder.checkBox;
            lastCheckedPosition = position;
        } else {
            holder.checkBox.setChecked(false);
        }
        // Set the tag for the checkbox
        holder.checkBox.setTag ( new Integer (position));

        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                // The tag set at bind time gives the position of the row that was clicked.
                int clickedPos = (Integer) cb.getTag();

                // By the time onClick runs the click has already toggled the box, so isChecked is
                // the new state.
                if (cb.isChecked()) {
                    Log.e("THIS_ISCHECKED_POSI",
                            " = " + lastCheckedCB + " - " + position + " - " + lastCheckedPosition);

                    // Swapping deals takes the old deal out first, subtracting its time, and then
                    // adds the new one. For example, slot 30 with an old deal of time 30 drops to
                    // 0, so adding a deal of time 45 takes the "start fresh" branch and stores 45.
                    if (lastCheckedCB != null ) {
                        //set first clicked cb false
                        lastCheckedCB.setChecked(false);
                        //set first deal choosen false
                        arrDeals.get(lastCheckedPosition).setSelected(false);

                        updateCartCount(arrDeals.get(lastCheckedPosition),0);
                        //put the clicked deal in the cart
                        updateCartCount(arrDeals.get(position),1);

                    } else {
                        //first click, no other deals are cheked before
                        arrDeals.get(clickedPos).setSelected(true);
                        // First tick with no box remembered: only the clicked deal is added to the
                        // cart.
                        updateCartCount(arrDeals.get(position),1);
                    }

                    // Remembers the clicked box and its position for the next click's swap.
                    lastCheckedCB = cb;
                    lastCheckedPosition = clickedPos;
                } else {
                    Log.e("CB_UNCHECK"," = "+cb.isChecked());
                    Log.e("CB_LAST_UNCHECK"," = "+lastChecked);
                    // Unticking removes the deal and clears lastCheckedCB, so the next tick takes
                    // the first-click path.
                    updateCartCount(arrDeals.get(position),0);
                    lastChecked = null;
                    lastCheckedCB = null;
                }

                Log.e("CB_clickedPosF"," = "+clickedPos);
                // The clicked deal's selected flag mirrors its checkbox after the branches above.
                arrDeals.get(clickedPos).setSelected(cb.isChecked());

                int quantity = 0;
                Log.e("QUANTITY", " = " + quantity);
            }

        });


        ImageUtils.loadImageWithGlide(mContext, deal.getImageUrl(), holder.imageViewDeal);


    }

    private void updateCartCountNew(Deal deal, int count) {
        if (PreferenceManager.getSlotTime(mContext) > 0) {
            PreferenceManager.setSlotTime(mContext, PreferenceManager.getSlotTime(mContext) + Integer.parseInt(deal.getTime()));
            Log.e("TIME_SLOT_DEAL_VAL33"," = "+Integer.parseInt(deal.getTime()));
            Log.e("TIME_SLOT_DEAL---"," = "+PreferenceManager.getSlotTime(mContext));
            Cart.getInstance().getMapDeals().put(deal.getId(), new CartDeal(deal, count));
        } else {
            PreferenceManager.setSlotTime(mContext, 0);
            Log.e("TIME_SLOT_DEAL---"," = "+PreferenceManager.getSlotTime(mContext));
            Log.e("TIME_SLOT_DEAL_VAL44"," = "+Integer.parseInt(deal.getTime()));
            Cart.getInstance().getMapDeals().put(deal.getId(), new CartDeal(deal, count));
        }
        // Sends the cart update action so receivers registered for it can react after the map
        // changes.
        mContext.sendBroadcast(new Intent("com.example.salonmgmtuser.cart_update"));
    }


    /**
     * A positive count adds the deal's time to the stored slot time and puts a CartDeal. A count
     * of 0 subtracts the deal's time and removes the deal by id. A negative count changes nothing
     * but still broadcasts. getTime() must parse as an int, or a NumberFormatException is thrown.
     */
    private void updateCartCount(Deal deal, int count) {
        Log.e("TIME_SLOT_DEAL_VAL00"," = "+count);
        if (count > 0) {
            if (PreferenceManager.getSlotTime(mContext) > 0) {
                int uptoupdateDealTime = PreferenceManager.getSlotTime(mContext);
                Log.e("TIME_SLOT_DEAL_VAL2"," = "+Integer.parseInt(deal.getTime()));
                PreferenceManager.setSlotTime(mContext, uptoupdateDealTime + Integer.parseInt(deal.getTime()));
                Log.e("TIME_SLOT_DEAL++"," = "+PreferenceManager.getSlotTime(mContext));
                Cart.getInstance().getMapDeals().put(deal.getId(), new CartDeal(deal, count));
                Log.e("DEAL_VALUES_INSERT"," = "+deal+" ,"+count);
            } else {
                // With no positive slot time stored, the total starts from this deal's time
                // instead of adding, e.g. 0 becomes 45 for a deal of time 45.
                PreferenceManager.setSlotTime(mContext, Integer.parseInt(deal.getTime()));
                Log.e("TIME_SLOT_DEAL_VAL1"," = "+Integer.parseInt(deal.getTime()));
                Cart.getInstance().getMapDeals().put(deal.getId(), new CartDeal(deal, count));
                Log.e("DEAL_VALUES_INSERT"," = "+deal+" ,"+count);
            }
        } else {
            if (count == 0) {
                if (PreferenceManager.getSlotTime(mContext) > 0) {
                    // Subtracts this deal's time from the stored total, e.g. 75 - 30 leaves 45.
                    PreferenceManager.setSlotTime(mContext, PreferenceManager.getSlotTime(mContext) - Integer.parseInt(deal.getTime()));
                    Log.e("TIME_SLOT_DEAL--"," = "+PreferenceManager.getSlotTime(mContext));
                    Log.e("TIME_SLOT_DEAL_VAL3"," = "+Integer.parseInt(deal.getTime()));
                    Cart.getInstance().getMapDeals().remove(deal.getId());
                } else {
                    // With no positive slot time stored, the total is held at 0 and the deal is
                    // still removed.
                    PreferenceManager.setSlotTime(mContext, 0);
                    Log.e("TIME_SLOT_DEAL--"," = "+PreferenceManager.getSlotTime(mContext));
                    Log.e("TIME_SLOT_DEAL_VAL4"," = "+Integer.parseInt(deal.getTime()));
                    Cart.getInstance().getMapDeals().remove(deal.getId());

                }
            }
        }
        mContext.sendBroadcast(new Intent("com.example.salonmgmtuser.cart_update"));
    }

    @Override
    public int getItemCount() {
        return arrDeals.size();
    }


    public static class DealsView1Holder extends DealsViewHolder {
        public DealsView1Holder(View itemView) {
            super(itemView);
        }
    }

    public static class DealsView2Holder extends DealsViewHolder {
        public DealsView2Holder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up every row view once per holder so binding reads fields instead of searching the
     * view tree.
     */
    public static class DealsViewHolder extends RecyclerView.ViewHolder {
        protected CircleImageView imageViewDeal;
        protected TextView textViewDealID, textViewDealName, textViewDealDiscount, textViewDealValidTill, textViewDealConditions, textViewPromoCode, textViewUsePromoCodeInfo, textViewPromoCodeTitle;
        protected CheckBox checkBox=null;

        public DealsViewHolder(View itemView) {
            super(itemView);

            imageViewDeal = itemView.findViewById(R.id.imageViewDeal);
            textViewDealID = itemView.findViewById(R.id.textViewDealID);
            textViewDealName = itemView.findViewById(R.id.textViewDealName);
            textViewDealDiscount = itemView.findViewById(R.id.textViewDealDiscount);
            textViewDealValidTill = itemView.findViewById(R.id.textViewDealValidTill);
            textViewDealConditions = itemView.findViewById(R.id.textViewDealConditions);
            checkBox = itemView.findViewById(R.id.checkBox);

            textViewPromoCodeTitle = itemView.findViewById(R.id.textViewPromoCodeTitle);
            textViewPromoCode = itemView.findViewById(R.id.textViewPromoCode);
            textViewUsePromoCodeInfo = itemView.findViewById(R.id.textViewUsePromoCodeInfo);
        }
    }

}
