/*
 * Shows the items of the Cart singleton, checks a typed promo code with the server against the
 * current cart subtotal, and opens the booking page only when the cart has items. An accepted code
 * is stored both through PreferenceManager and in the MyPref file. A rejected one clears both
 * stores, so the booking step reads either a code with its discount or empty values. The host
 * activity must implement CartUpdateListener and DealDeleteListener, because the adapter receives
 * it cast to both. mContext, pageChangeListener, the progress calls and the toast helper are
 * inherited.
 */
package com.raldetor.ultrabusinesscustomer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.adapter.CartRcvAdapter;
import com.raldetor.ultrabusinesscustomer.listener.CartUpdateListener;
import com.raldetor.ultrabusinesscustomer.listener.DealDeleteListener;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.cart.Cart;
import com.raldetor.ultrabusinesscustomer.model.request.PromoCodeRequest;
import com.raldetor.ultrabusinesscustomer.model.response.PromocodeResponse;
import com.raldetor.ultrabusinesscustomer.network.apis.PromocodeAPI;
import com.raldetor.ultrabusinesscustomer.util.Enums;

/**
 * The cart page (Enums.Page.CART): the cart's items in CartRcvAdapter, whose changes go to the
 * host activity as CartUpdateListener and DealDeleteListener, a promo code entry and Proceed to
 * the booking page.
 */
public class CartFragment extends BaseFragment {

    /** The MyPref keys ScheduleAppointmentFragment reads. */
    public static final String PREF_MY = "MyPref";
    /**
     * Written true together with a discount, or false with PREF_DISCOUNT_VALUE removed, so the two
     * methods below never leave it true without a discount.
     */
    public static final String PREF_IS_APPLY_PROMO_CODE = "isApplyPromoCode";
    /**
     * Holds the discount text exactly as PromocodeResponse gave it, unparsed.
     */
    public static final String PREF_DISCOUNT_VALUE = "discount_value";

    /**
     * Set in onViewCreated and read only when the apply button is tapped, so it is never used
     * before the view exists.
     */
    private EditText editTextPromoCode;

    public CartFragment() {
        //Required Empty Constructor
    }

    public static CartFragment newInstance() {
        return new CartFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cart, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView rcvCart = view.findViewById(R.id.rcvCart);
        rcvCart.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Each cast throws ClassCastException when the view is created if the host activity lacks
        // that interface.
        rcvCart.setAdapter(new CartRcvAdapter(Cart.getInstance().getCartItems(), mContext,
                (CartUpdateListener) getActivity(), (DealDeleteListener) getActivity()));

        editTextPromoCode = view.findViewById(R.id.editTextPromoCode);
        view.findViewById(R.id.buttonApplyPromoCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onApplyPromoCodeClick();
            }
        });
        view.findViewById(R.id.buttonProceed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A count of zero keeps the user here with a toast; any other count opens the
                // booking page by its page number, with null as the second argument.
                if (Cart.getInstance().getCartItemsCount() == 0) {
                    showToastShort(getString(R.string.error_empty_cart));
                } else {
                    pageChangeListener.onPageChanged(Enums.Page.SCHEDULE_APPOINTMENT.getNumber(), null);
                }
            }
        });
    }

    private void onApplyPromoCodeClick() {
        // The text is trimmed, so input made only of spaces counts as empty and no request is
        // sent.
        final String promoCode = editTextPromoCode.getText().toString().trim();
        if (promoCode.isEmpty()) {
            showToastShort(getString(R.string.error_empty_promo_code));
            return;
        }
        // The subtotal goes as its String.valueOf text, taken at the moment of the tap rather than
        // when the reply arrives.
        PromoCodeRequest request = new PromoCodeRequest("cu", PreferenceManager.getSalonId(mContext),
                PreferenceManager.getAccessToken(mContext), promoCode, String.valueOf(Cart.getInstance().getCartSubtotal()));
        // Both callbacks below hide this progress, so it ends on success and on failure alike.
        showProgress();
        PromocodeAPI.validateCode(mContext, request, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object response) {
                hideProgress();
                PromocodeResponse promocodeResponse = (PromocodeResponse) response;
                // Only status "1" counts as accepted; a null status makes "1".equals false and is
                // handled as a rejected code.
                if ("1".equals(promocodeResponse.getStatus())) {
                    storePromoCode(mContext, promoCode, promocodeResponse.getDiscount());
                    showToastShort(getString(R.string.success_promo_code, promocodeResponse.getDiscount()));
                } else {
                    // A rejected code also wipes an earlier accepted one, so booking does not
                    // carry a stale discount.
                    clearPromoCode(mContext);
                    showToastShort(getString(R.string.invalid_promo_code));
                }
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorMessage) {
                hideProgress();
                // A failed request leaves any earlier stored code as it was.
                showToastShort(errorMessage.toString());
            }
        });
    }

    /**
     * Stores an accepted code where ScheduleAppointmentFragment reads it.
     */
    private static void storePromoCode(Context context, String promoCode, String discount) {
        PreferenceManager.setCodeApplyManually(context, promoCode);
        PreferenceManager.setCodeAmtManually(context, discount);
        // commit() writes synchronously, so the booking page sees the values even if it opens
        // right after this.
        context.getSharedPreferences(PREF_MY, Context.MODE_PRIVATE).edit()
                .putBoolean(PREF_IS_APPLY_PROMO_CODE, true).putString(PREF_DISCOUNT_VALUE, discount).commit();
    }

    /**
     * No promo code: "" for the manual code and amount, which booking without a code reads.
     */
    public static void clearPromoCode(Context context) {
        // Static and public so that other screens can drop the code without holding this fragment.
        PreferenceManager.setCodeApplyManually(context, "");
        PreferenceManager.setCodeAmtManually(context, "");
        // The discount key is removed rather than set to "", so readers find it absent.
        context.getSharedPreferences(PREF_MY, Context.MODE_PRIVATE).edit()
                .putBoolean(PREF_IS_APPLY_PROMO_CODE, false).remove(PREF_DISCOUNT_VALUE).commit();
    }
}
