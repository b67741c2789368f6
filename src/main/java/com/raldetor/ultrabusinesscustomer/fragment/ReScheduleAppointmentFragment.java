/*
 * Lets the user choose a new artist and time slot for an existing appointment and sends the
 * reschedule to the server. On view creation it clears the slot table and the stored date and
 * artist, loads the artist list into a spinner, and loads a calendar page into a WebView with a
 * JavaScript bridge named "Android". While the fragment is resumed, a broadcast with action
 * "ParentReceiver" delivers time slots, which are drawn as radio buttons. The reschedule button
 * builds its request only from values read from PreferenceManager, so the selection steps must
 * have stored them first; the spinner listener stores the artist id.
 */
package com.raldetor.ultrabusinesscustomer.fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.activity.MyAppointTabActivity;
import com.raldetor.ultrabusinesscustomer.database.DBAdapter;
import com.raldetor.ultrabusinesscustomer.dataproviders.UserProfileDataProvider;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.ArtistList;
import com.raldetor.ultrabusinesscustomer.model.TimeSlotParcebleParent;
import com.raldetor.ultrabusinesscustomer.model.cart.Cart;
import com.raldetor.ultrabusinesscustomer.model.request.AppointmentRescheduleRequest;
import com.raldetor.ultrabusinesscustomer.model.response.BookOrderResponse;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apis.BookOrderAPI;
import com.raldetor.ultrabusinesscustomer.util.WebAppInterfaceReschedule;

import java.util.ArrayList;
import java.util.List;

public class ReScheduleAppointmentFragment extends BaseFragment {

    /**
     * Made visible once a slot broadcast has been drawn into radioGroupMain.
     */
    FrameLayout view_time_slots;
    protected String[] services;
    protected String[] slotChoices;
    protected ArrayList<String> selectedSlotLabels = new ArrayList<>();
    private RadioGroup radioGroupMain;
    List<String> slotTimes;
    List<String> slotIds;
    /**
     * A new receiver is created in each onResume and unregistered in onPause, so at most one is
     * registered at a time.
     */
    private ListReceiver mListReceiver;
    List<Object> arrCartItems;
    private Spinner spinnerArtist, spinnerPaymentOption;
    DBAdapter db;
    /**
     * Only one dialog is referenced at a time, because showProgress dismisses the previous one
     * before creating the next.
     */
    private ProgressDialog pDialog;
    ArrayList<String> selectedSlotIds = new ArrayList<>();

    public static ReScheduleAppointmentFragment newInstance() {
        return new ReScheduleAppointmentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reschedule_appointment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        db = new DBAdapter(mContext);

        initUiElements(view);

        // Stored slots, date and artist are reset before anything else, so values left from an
        // earlier booking are not sent by onRescheduleClick.
        db.clearSlots();
        arrCartItems = Cart.getInstance().getCartItems();

        PreferenceManager.removeSlotDate(mContext);
        PreferenceManager.removeArtistID(mContext);

        fetchArtist();

        WebView myWebView = view.findViewById(R.id.webView);

        WebSettings webSettings = myWebView.getSettings();

        myWebView.setWebViewClient(new WebViewClient() {
        });
        // JavaScript is needed because the calendar page talks to the app through the bridge added
        // below.
        webSettings.setJavaScriptEnabled(true);
        myWebView.setWebChromeClient(new WebChromeClient());
        String url = APICommunicator.resolveUrl("https://salon.example/salon_wser/user_cal/cal_layout.php");

        // Page scripts reach WebAppInterfaceReschedule as the global "Android". It is added before
        // loadUrl so that it is present on the page that loads next.
        myWebView.addJavascriptInterface(new WebAppInterfaceReschedule(getContext()), "Android");
        // The constructor of this client shows the progress dialog, and onPageFinished dismisses
        // it.
        myWebView.setWebViewClient(new AppWebViewClients(url));
        myWebView.loadUrl(url);

        Log.e("DATE_HERE", "" + PreferenceManager.getSlotDate(mContext));

        Log.e("DATE_HERE_DB_COUNT", "" + db.countSlots());

    }

    @Override
    public void hideProgress() {

        // The null check lets hideProgress run before any dialog exists, for example on the first
        // call from showProgress.
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    @Override
    public void showProgress() {
        showProgress(false);
    }

    /**
     * The no-argument showProgress passes false, so the user cannot dismiss the dialog while a
     * request or page load runs.
     */
    public void showProgress(boolean isCancelable) {
        hideProgress();
        pDialog = new ProgressDialog(mContext);
        pDialog.setMessage("Loading...please wait");
        pDialog.setCancelable(isCancelable);
        pDialog.show();
    }

    /**
     * Keeps navigation on the calendar's own origin inside the WebView, with a progress dialog,
     * and hands every other link to an external app.
     */
    public class AppWebViewClients extends WebViewClient {

        private final Uri baseUri;

        public AppWebViewClients(String url) {
            // Parsed once and used as the reference origin for every link the page follows.
            baseUri = Uri.parse(url);
            showProgress();

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Uri target = Uri.parse(url);
            if (isSameOrigin(target)) {
                showProgress();
                view.loadUrl(url);
            } else {
                try {
                    // If no app can open the link, the exception is logged and the page stays as
                    // it was.
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, target));
                } catch (ActivityNotFoundException e) {
                    Log.e("WEBVIEW_LINK", " = " + e.toString());
                }
            }

            // Returning true in both branches stops the WebView from loading the URL by itself;
            // same-origin pages load only through the loadUrl call above.
            return true;
        }

        /**
         * Scheme, host and port must all match. A null target, or a base with no scheme or host,
         * counts as foreign and is opened externally.
         */
        private boolean isSameOrigin(Uri target) {
            return target != null
                    && baseUri.getScheme() != null
                    && baseUri.getScheme().equalsIgnoreCase(target.getScheme())
                    && baseUri.getHost() != null
                    && baseUri.getHost().equalsIgnoreCase(target.getHost())
                    && baseUri.getPort() == target.getPort();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Dismisses the dialog shown by the constructor or by shouldOverrideUrlLoading.
            hideProgress();
        }

    }

    /**
     * Runs asynchronously. On success the response is cast to a list of ArtistList, and the
     * ArrayAdapter shows each item through its toString. Setting a non-empty adapter normally
     * fires onItemSelected for position 0, which stores that artist's id.
     */
    private void fetchArtist() {
        UserProfileDataProvider.getInstance().getArtistList(new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object response) {
                List<ArtistList> artistList = (List<ArtistList>) response;
                Log.e("ARTIST_response", " = "+response);

                ArrayAdapter<ArtistList> artistDropdownAdapter = new ArrayAdapter<>(mContext, R.layout.spinner_artist_dropdown_item, artistList);

                spinnerArtist.setAdapter(artistDropdownAdapter);
            }

            @Override
            public void onRequestFailure(int status, Object error) {
                // String.valueOf shows a null error as the text "null" rather than throwing.
                showToastShort(String.valueOf(error));
            }
        });
    }

    private void initUiElements(View view) {

        view_time_slots = view.findViewById(R.id.view_time_slots);
        radioGroupMain = view.findViewById(R.id.radioGroupMain);

        initViewSelectArtist(view);
        initViewSelectDateTime(view);

        view.findViewById(R.id.buttonBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Refresh Date
                PreferenceManager.setSlotDate(mContext, "");
                // Blanks the stored date and artist before closing, so they do not carry over to
                // the next screen that reads them.
                PreferenceManager.setArtistID(mContext, "");

                getActivity().finish();

            }
        });



        view.findViewById(R.id.buttonGoToCart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRescheduleClick();
            }
        });

        // The chosen artist's id is kept in preferences, and onRescheduleClick reads it from
        // there.
        spinnerArtist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                ArtistList artistList = (ArtistList) parent.getAdapter().getItem(position);
                PreferenceManager.setArtistID(mContext, artistList.getId());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Writes the stored artist id back unchanged, so the previous choice stays in
                // effect.
                PreferenceManager.setArtistID(mContext, PreferenceManager.getArtistID(mContext));

            }
        });

        slotIds = new ArrayList<String>();
        slotTimes = new ArrayList<String>();

    }

    private void onRescheduleClick() {

        // Proceeds only when the clicked flag holds some value other than null, "false" or the
        // empty string; otherwise the user is asked to pick a slot.
        if (PreferenceManager.getClicked(mContext) == null || PreferenceManager.getClicked(mContext).equals("false") || PreferenceManager.getClicked(mContext).equals("")) {
            Toast.makeText(mContext, "Please select Time Slots for Date", Toast.LENGTH_SHORT).show();

        } else {
            // The arguments are positional and must follow the constructor's order: the fixed
            // "cu", then token, salon, artist, date, time slot id and service id.
            AppointmentRescheduleRequest reScheduleAppointmentRequest = new AppointmentRescheduleRequest(
                    "cu",
                    PreferenceManager.getAccessToken(mContext),
                    PreferenceManager.getSalonId(mContext),
                    PreferenceManager.getArtistID(mContext),
                    PreferenceManager.getSlotDate(mContext),
                    PreferenceManager.getTimeSlotId(mContext),
                    PreferenceManager.getServiceID(mContext)
            );

            rescheduleOrder(reScheduleAppointmentRequest);
        }
    }

    private void rescheduleOrder(AppointmentRescheduleRequest appointmentRescheduleRequest) {
        // Both callbacks below call hideProgress, so the dialog closes whichever way the request
        // ends.
        showProgress();

        BookOrderAPI.rescheduleOrder(mContext, appointmentRescheduleRequest, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object response) {
                hideProgress();

                BookOrderResponse bookOrderResponse = (BookOrderResponse) response;
                // A null response is handled like a failed order.
                if (bookOrderResponse != null) {

                    // The cart and slot preferences are reset before the isAdded check, so they
                    // are cleared even if the user has already left the screen.
                    Cart.getInstance().clearCart();

                    PreferenceManager.setSlotTime(mContext, 0);
                    PreferenceManager.setRStimeSlot(mContext, null);

                    // The user may have left the page before the answer came.
                    if (!isAdded()) {
                        return;
                    }
                    showToastShort(getString(R.string.success_re_order));

                    // Opens the appointments screen and closes this one, replacing the default
                    // exit animation with a fade-out.
                    Intent intent = new Intent(getActivity(), MyAppointTabActivity.class);
                    startActivity(intent);

                    getActivity().finish();
                    getActivity().overridePendingTransition(0, R.anim.splash_fade_out);


                } else {
                    showToastShort(mContext.getString(R.string.failed_order));
                    PreferenceManager.setRStimeSlot(mContext, null);
                }
            }

            @Override
            public void onRequestFailure(int status, Object error) {

                // The stored reschedule slot is cleared here, as on the null-response path, so
                // every path that does not succeed leaves it null.
                PreferenceManager.setRStimeSlot(mContext, null);

                hideProgress();
                Log.e("SIGN_UP_Respo", " = " + status + " , " + error);

                showToastShort("Error while reschedulling appointment...please try again");

            }
        });
    }

    /**
     * Tapping the title toggles the spinner's visibility and swaps the arrow icon to match.
     */
    private void initViewSelectArtist(View view) {

        spinnerArtist = view.findViewById(R.id.spinnerArtist);

        final TextView titleSelectArtist = view.findViewById(R.id.titleSelectArtist);
        titleSelectArtist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spinnerArtist.getVisibility() == View.VISIBLE) {
                    spinnerArtist.setVisibility(View.GONE);
                    titleSelectArtist.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_expand_more_24dp), null);
                } else {
                    spinnerArtist.setVisibility(View.VISIBLE);
                    titleSelectArtist.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_expand_less_24dp), null);
                }

            }
        });
    }

    /**
     * Tapping the title toggles the date and time section and swaps the arrow icon, in the same
     * way as the artist section.
     */
    private void initViewSelectDateTime(View view) {
        final LinearLayout contentSelectDateTime = view.findViewById(R.id.contentSelectDateTime);
        final TextView titleSelectDateTime = view.findViewById(R.id.titleSelectDateTime);
        titleSelectDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentSelectDateTime.getVisibility() == View.VISIBLE) {
                    contentSelectDateTime.setVisibility(View.GONE);
                    titleSelectDateTime.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_expand_more_24dp), null);

                } else {
                    contentSelectDateTime.setVisibility(View.VISIBLE);
                    titleSelectDateTime.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_expand_less_24dp), null);

                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        mListReceiver = new ListReceiver();
        IntentFilter filter = new IntentFilter("ParentReceiver");
        // From Android 13 on, an export flag can be given; RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mListReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mListReceiver, filter);
        }
    }

    @Override
    public void onPause() {
        // This pairs with the registration in onResume. Unregistering a receiver that was never
        // registered would throw an IllegalArgumentException.
        mContext.unregisterReceiver(mListReceiver);
        super.onPause();
    }


    /**
     * Turns each slot broadcast into a fresh set of radio buttons, one per slot, titled from
     * getmTitle.
     */
    private class ListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception is logged and swallowed, for example a null action, a missing "value"
            // extra, or getActivity returning null after detach. A failure partway through leaves
            // the group as far as it got.
            try {
                Log.e("RCVEDDDD", "ok2");
                if (intent.getAction().equals("ParentReceiver")) {

                    ArrayList<TimeSlotParcebleParent> timeSlots = intent.getParcelableArrayListExtra("value");

                    LayoutInflater inflator = getActivity().getLayoutInflater();
                    // Creating RadioButton Dynamically

                    RadioButton radioButton;

                    // Old buttons are removed, so each broadcast replaces the list instead of
                    // adding to it.
                    radioGroupMain.removeAllViews();

                    for (int i = 0; i < timeSlots.size(); i++) {
                        radioButton = (RadioButton) inflator.inflate(R.layout.radio_button_main_service, null);
                        radioButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        radioButton.setText(timeSlots.get(i).getmTitle());
                        // Each button's id is its list index, 0 to n-1, so a checked id maps
                        // straight back to its entry in timeSlots.
                        radioButton.setId(i);

                        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                        // getDimension returns pixels, and the cast to int truncates any fraction.
                        int margin = (int) mContext.getResources().getDimension(R.dimen.space_5);
                        params.setMargins(margin, margin, margin, margin);
                        radioButton.setLayoutParams(params);

                        radioGroupMain.addView(radioButton);
                    }

                    view_time_slots.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();

                Log.e("CATCH_BLOCK", " = " + e.toString());
            }
        }
    }
}
