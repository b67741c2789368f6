/*
 * Collects the remaining booking details for the current cart and submits them as one appointment
 * order. On view creation it reads promo and discount state from the "MyPref" preferences and the
 * cart, derives a promo code and amount from any cart deals, and turns every cart item into a
 * single-quoted services text. It then starts three asynchronous loads for artists, dependants and
 * payment options. The artist result posts form data to a calendar page in the WebView, and slots
 * picked there come back through a "ParentReceiver" broadcast that sets slotCount and fills radio
 * buttons. onBookClick checks the chosen slot date, customers and slot count before bookOrder
 * sends the request and, on success, clears cart and discount state.
 */
package com.raldetor.ultrabusinesscustomer.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.raldetor.ultrabusinesscustomer.activity.MainActivity;
import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.database.DBAdapter;
import com.raldetor.ultrabusinesscustomer.database.DealsDBM;
import com.raldetor.ultrabusinesscustomer.database.PackagesDBM;
import com.raldetor.ultrabusinesscustomer.database.ServicesDBM;
import com.raldetor.ultrabusinesscustomer.dataproviders.DependantsDataProvider;
import com.raldetor.ultrabusinesscustomer.dataproviders.UserProfileDataProvider;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.AllServicesToSend;
import com.raldetor.ultrabusinesscustomer.model.ArtistList;
import com.raldetor.ultrabusinesscustomer.model.Deal;
import com.raldetor.ultrabusinesscustomer.model.PaymentOptionList;
import com.raldetor.ultrabusinesscustomer.model.TimeSlotParcebleParent;
import com.raldetor.ultrabusinesscustomer.model.UserDependant;
import com.raldetor.ultrabusinesscustomer.model.cart.Cart;
import com.raldetor.ultrabusinesscustomer.model.cart.CartDeal;
import com.raldetor.ultrabusinesscustomer.model.cart.CartPackage;
import com.raldetor.ultrabusinesscustomer.model.cart.CartService;
import com.raldetor.ultrabusinesscustomer.model.getGridView;
import com.raldetor.ultrabusinesscustomer.model.request.AppointmentRequest;
import com.raldetor.ultrabusinesscustomer.model.response.BookOrderResponse;
import com.raldetor.ultrabusinesscustomer.network.apicommunicator.APICommunicator;
import com.raldetor.ultrabusinesscustomer.network.apis.BookOrderAPI;
import com.raldetor.ultrabusinesscustomer.util.ModelInwardFromSpinner;
import com.raldetor.ultrabusinesscustomer.util.WebAppInterface;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;

public class ScheduleAppointmentFragment extends BaseFragment {
    /**
     * Cart subtotal before any discount, captured once in onViewCreated and sent as the order
     * total; the discount travels separately in disc_final.
     */
    Float total;
    //Dependant checkbox
    CheckBox cb_self;
    /**
     * Local slot store: cleared on every view creation so slots from an earlier visit do not carry
     * into this booking.
     */
    DBAdapter db;
    private ArrayList<TimeSlotParcebleParent> mParent;
    Boolean runThread= true;
    AlertDialog _dialog=null;
    /**
     * Comma-joined ids of the checked customers, rebuilt from checkedText on every checkbox
     * change; an empty value blocks booking in onBookClick.
     */
    String checkedTextNew = "";
    private ProgressDialog pDialog;
    EditText editTextSpecialInstructions;
    /**
     * Number of slots in the last "ParentReceiver" broadcast; zero blocks booking.
     */
    int slotCount=0;
    private List<UserDependant> userDependants = new ArrayList<>();
    private LinearLayout ll_cb;
    private ListReceiver mListReceiver;
    private RelativeLayout rl_slots;
    String value="";
    String DateSlots = "";

    private Spinner spinnerArtist;
    private Spinner spinnerPaymentOption;
    /**
     * Static, so it keeps its value across fragment instances; fetchPaymentOptionList preselects
     * the option whose name matches it.
     */
    private static String PaymntOption = "";
    protected ArrayList<String> selectedSlotLabels = new ArrayList<String>();

    Dialog dialog;
    ModelInwardFromSpinner modelCustomerSpinner;
    ArrayList<ModelInwardFromSpinner> list_Services;
    ArrayList<String> selectedSlotIds = new ArrayList<String>();
    PackagesDBM dbPkg;
    ServicesDBM dbServices;
    DealsDBM dbDeal;

    /**
     * allS, allD and allP each collect one comma-separated run of object literals for services,
     * deals and packages respectively.
     */
    String allS = "";
    String allD = "";
    String allP = "";
    /**
     * Final services text sent with the order, produced by servicesArray.toString().
     */
    String servicesText = "";
    ArrayList<String> servicesArray;

    private RadioGroup radioGroupMain;
    WebView webView;
    /**
     * Role, token and employee id in the INPUT_DATA form built in onViewCreated; handed to
     * AppWebViewClients when slots are loaded.
     */
    String postData = "";
    String bookingType = "";
    String url = "";
    String Token = "";
    String Roll = "";
    String EmpId = "";

    String c_name = "";
    String c_id = "";
    String e_name = "";
    String e_id = "";
    /**
     * Promo code and amount sent with the order; the manual cart code is read first and cart deals
     * fill in or replace them.
     */
    String promoCode = "";
    String promoAmt = "";
    AllServicesToSend allServicesToSendJson;
    List<AllServicesToSend> allSerToSend;
    List<Package> allPackages;
    List<getGridView> spacecrafts;

    JSONArray servicesAll;

    List<Object> arrCartItems;

    protected String[] services;

    protected String[] slotChoices;

    List<String> slotIds;
    List<String> slotTimes;

    String empp_id = "";

    FrameLayout view_time_slots;

    /**
     * Ids of every customer the appointment is for, the user's own id included while cb_self is
     * checked; created in initUiElements before any checkbox listener can use it.
     */
    ArrayList<String> checkedText;
    private Boolean isApply = false;
    /**
     * Discounted price when a promo is applied, otherwise the cart subtotal as text.
     */
    String finalAmount = "";
    /**
     * Discount value stored in "MyPref"; null when none is stored, and passed unchanged as the
     * discount of the request.
     */
    String disc_final = "";


    public static ScheduleAppointmentFragment newInstance() {
        return new ScheduleAppointmentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_schedule_appointment, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Opened before initUiElements and the slot clearing below, both of which rely on it being
        // set.
        db  = new DBAdapter(mContext);

        // The same "MyPref" file holds isApplyPromoCode and discount_value; bookOrder removes
        // these keys after an answer comes back.
        final SharedPreferences sharedPreferences = getContext().getSharedPreferences("MyPref",Context.MODE_PRIVATE);

        isApply = sharedPreferences.getBoolean("isApplyPromoCode",false);
        Log.e("FINALLL_STATUS"," = "+isApply);

        // Picks the stored discounted price only while the promo flag is set; otherwise the plain
        // subtotal, e.g. 450.0 becomes "450.0".
        if (isApply){
            finalAmount = PreferenceManager.getDiscountPrice(mContext);
        }else {
            finalAmount =String.valueOf(Cart.getInstance().getCartSubtotal());
        }

        disc_final = sharedPreferences.getString("discount_value",null);

        Log.e("001FINALLL_AMT"," = "+finalAmount);

        total = Cart.getInstance().getCartSubtotal();

        int cartItemsCount = Cart.getInstance().getCartItemsCount();
        Log.e("001CART_ITEM"," - "+cartItemsCount);
        Log.e("001CART_TOTAL"," - "+total);

        //adding the items one by one
        List<Object> itemsAll = Cart.getInstance().getCartItems();

        // A promo code applied manually in the cart is taken first
        if (PreferenceManager.getCodeApplyManually(mContext).length()>0){
            promoCode = PreferenceManager.getCodeApplyManually(mContext);
            promoAmt = PreferenceManager.getCodeAmtManually(mContext);
        }

        Log.e("PROMO_01"," = "+promoAmt);
        // Walks the cart by its item count and only looks at deals; services and packages are
        // ignored here.
        for (int m =0; m<cartItemsCount; m++) {
            if (itemsAll.get(m) instanceof CartDeal) {
                CartDeal cartDeal = (CartDeal) itemsAll.get(m);

                if (promoCode.equals(null) || promoCode.equals("")) {
                    promoCode = cartDeal.getDeal().getPromoCode();
                }

                Log.e("DealCode1", " = " + cartDeal.getDeal().getPromoCode());
                Log.e("DealCode2", " = " + cartDeal.getDeal().getDiscount());
                Log.e("DealCode3", " = " + cartDeal.getDeal().getDescount_type());
                Log.e("DealCode4", " = " + cartDeal.getDeal().getFromPrice());
                Log.e("DealCode5", " = " + cartDeal.getDeal().getDeal_price());
                Log.e("DealCode6", " = " + cartDeal.getDeal().getDiscount());

                Deal model =cartDeal.getDeal();
                // Float.parseFloat throws on null or non-numeric text, so each deal needs numeric
                // min cart value, from price, discount and deal price strings, or onViewCreated
                // stops here.
                float minCartValue = Float.parseFloat(model.getMin_cart_value());

                Log.e("TOTAL_ALL", " = " + total + "+" +minCartValue + "+" +model.getDiscount()+"+" +model.getDescount_type()+"+" +model.getFromPrice());
                Log.e("TOTAL_ALL_DEAL", " = " + model.getDeal_price());

                // Type "p" is a percentage of the deal price, and the from price works as a cap on
                // the discount. Example: deal price 500, discount "20" gives "100.0"; with from
                // price "80" the cap wins, promoAmt becomes "80.0" and the stored discount "80".
                // With from price "150" the discount "100.0" is kept.
                if (model.getDescount_type().equals("p")) {
                    String disc = calculateDiscount(Float.valueOf(model.getDeal_price()), model.getDiscount());
                    Float toCompare = Float.parseFloat(model.getFromPrice());

                    if (Float.parseFloat(disc) > toCompare) {

                        promoCode = cartDeal.getDeal().getPromoCode();

                        if (promoAmt.equals(null) || promoAmt.equals("") ){
                            promoAmt = String.valueOf(toCompare);
                        }
                        // Records the capped discount on the deal model as well, so it holds the
                        // same figure as promoAmt for this deal.
                        model.setX_STORE_DISC(model.getFromPrice());

                    } else {
                        promoCode = cartDeal.getDeal().getPromoCode();
                        if (promoAmt.equals(null) || promoAmt.equals("") ) {
                            promoAmt = disc;
                        }
                        model.setX_STORE_DISC(disc);

                    }
                    Log.e("PROMO_02"," = "+promoAmt);
                }else {
                    // Any other type is a flat amount, capped the same way. Example: discount
                    // "150", from price "100" gives promoAmt "100.0"; discount "60" gives "60".
                    Float toCompare = Float.parseFloat(model.getFromPrice());
                    if (Float.parseFloat(model.getDiscount()) > toCompare){
                        promoCode = cartDeal.getDeal().getPromoCode();
                        if (promoAmt.equals(null) || promoAmt.equals("")){
                            promoAmt = String.valueOf(toCompare);
                        }
                        model.setX_STORE_DISC(model.getFromPrice());

                    }else {
                        promoCode = cartDeal.getDeal().getPromoCode();
                        if (promoAmt.equals(null) || promoAmt.equals("") ){
                            promoAmt = model.getDiscount();
                        }

                        model.setX_STORE_DISC(model.getDiscount());

                    }
                    Log.e("PROMO_03"," = "+promoAmt);
                }

                Log.e("PROMO_04"," = "+promoAmt);

            }
        }


        // Must run before the three fetches below: their callbacks use the spinners and
        // checkedText set up there.
        initUiElements(view);

        db.clearSlots();

        List<Object> cartItems = Cart.getInstance().getCartItems();

        for (int i = 0; i < cartItems.size(); i++) {

            if (cartItems.get(i) instanceof CartService) {
                if (allS.equals("")) {
                    CartService cartService = (CartService) cartItems.get(i);
                    // One object literal per cart service, with flag 's' for service. Example: id
                    // 7, quantity 2, name Cut, price 300 gives
                    // {'P_SPDID':'7','P_SPDFLG':'s','P_OCNT':'2','P_SPDNAME':'Cut','P_SPDPRICE':'300'}.
                    allS = "{'P_SPDID':'" + cartService.getService().getId() +
                            "','P_SPDFLG':'s','P_OCNT':'" + cartService.getQuantity() +
                            "','P_SPDNAME':'" + quoted(cartService.getService().getName()) +
                            "','P_SPDPRICE':'" + cartService.getService().getPrice() + "'}";

                } else {
                    CartService cartService = (CartService) cartItems.get(i);
                    allS = allS + "," + "{'P_SPDID':'" + cartService.getService().getId() +
                            "','P_SPDFLG':'s','P_OCNT':'" + cartService.getQuantity() +
                            "','P_SPDNAME':'" + quoted(cartService.getService().getName()) +
                            "','P_SPDPRICE':'" + cartService.getService().getPrice() + "'}";

                }

            } else if (cartItems.get(i) instanceof CartPackage) {
                if (allP.equals("")) {
                    CartPackage cartPackage = (CartPackage) cartItems.get(i);
                    // Packages use flag 'p' and the package price; names go through quoted like
                    // the other types.
                    allP = "{'P_SPDID':'" + cartPackage.getaPackage().getId() +
                            "','P_SPDFLG':'p','P_OCNT':'" + cartPackage.getQuantity() +
                            "','P_SPDNAME':'" + quoted(cartPackage.getaPackage().getName()) +
                            "','P_SPDPRICE':'" + cartPackage.getaPackage().getPkg_price() + "'}";
                } else {
                    CartPackage cartPackage = (CartPackage) cartItems.get(i);
                    allP = allP + "," + "{'P_SPDID':'" + cartPackage.getaPackage().getId() +
                            "','P_SPDFLG':'p','P_OCNT':'" + cartPackage.getQuantity() + "','P_SPDNAME':'" + quoted(cartPackage.getaPackage().getName()) +
                            "','P_SPDPRICE':'" + cartPackage.getaPackage().getPkg_price() + "'}";
                }

            } else if (cartItems.get(i) instanceof CartDeal) {

                if (allD.equals("")) {
                    CartDeal cartDeal = (CartDeal) cartItems.get(i);
                    // Deals use flag 'd' and the deal price rather than a discounted one.
                    allD = "{'P_SPDID':'" + cartDeal.getDeal().getId() +
                            "','P_SPDFLG':'d','P_OCNT':'" + cartDeal.getQuantity() +
                            "','P_SPDNAME':'" + quoted(cartDeal.getDeal().getName()) +
                            "','P_SPDPRICE':'" + cartDeal.getDeal().getDeal_price() + "'}";
                } else {
                    CartDeal cartDeal = (CartDeal) cartItems.get(i);
                    allD = allD + "," + "{'P_SPDID':'" + cartDeal.getDeal().getId() +
                            "','P_SPDFLG':'d','P_OCNT':'" + cartDeal.getQuantity() +
                            "','P_SPDNAME':'" + quoted(cartDeal.getDeal().getName()) +
                            "','P_SPDPRICE':'" + cartDeal.getDeal().getDeal_price() + "'}";
                }
            }
        }

        // Only non-empty groups are added, in the order services, packages, deals.
        // ArrayList.toString wraps them in brackets and joins groups with ", ", e.g. "[{s1},{s2},
        // {p1}]"; an empty cart gives "[]".
        servicesArray = new ArrayList<>();
        if (!allS.isEmpty()) {
            servicesArray.add(allS);
        }
        if (!allP.isEmpty()) {
            servicesArray.add(allP);
        }
        if (!allD.isEmpty()) {
            servicesArray.add(allD);
        }

        //Here we finalize the servies array

        servicesText = servicesArray.toString();
        Log.e("ALL_SERVICES_ARRAY", "" + servicesArray.toString());

        editTextSpecialInstructions = view.findViewById(R.id.editTextSpecialInstructions);
        //slots layout is hidden
        rl_slots= view.findViewById(R.id.rl_slots);
        rl_slots.setVisibility(View.GONE);
        // Drops the slot date and artist of an earlier booking; the artist id is written again
        // when the artist spinner selects an item.
        PreferenceManager.removeSlotDate(mContext);
        PreferenceManager.removeArtistID(mContext);

        // These three requests run independently, so their results can arrive in any order.
        fetchArtist();
        getDependantList();
        fetchPaymentOptionList();

        webView = view.findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // A WebViewClient keeps page loads inside this WebView; loadTimeSlots later replaces it
        // with AppWebViewClients.
        webView.setWebViewClient(new WebViewClient());
        // The calendar page needs script, and WebAppInterface is exposed to that script under the
        // name "Android".
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());


        webView.addJavascriptInterface(new WebAppInterface(getContext()), "Android");



        // First plain load of the calendar page; fetchArtist later posts the chosen artist's data
        // to the same address.
        webView.loadUrl(APICommunicator.resolveUrl("https://calendar.example/salon_wser/user_cal/cal_layout.php"));

        postData = "INPUT_DATA={'ROLL':'" + Roll + "','P_TOKEN':'" + Token + "','P_EMPID':'" + EmpId + "'}";


        Log.e("POST_DATA1"," = "+postData);
        Log.e("DATE_HERE",""+PreferenceManager.getSlotDate(mContext));
        Log.e("DATE_HERE_DB_COUNT",""+db.countSlots());

        // setCheckBox uses this layout, so the dependants callback has to arrive after this
        // assignment.
        ll_cb = view.findViewById(R.id.ll_cb);

    }

    private void fetchPaymentOptionList() {

        UserProfileDataProvider.getInstance().getPaymentOprionList(new ResponseStatusListener() {

            @Override
            public void onRequestSuccess(Object response) {
                // The response is cast unchecked; a list of any other type fails when the adapter
                // or the loop reads it.
                List<PaymentOptionList> options = (List<PaymentOptionList>) response;

                Log.e("ARTIST_response", " = " + response);

                // The spinner shows each option's toString; the selection listener set in
                // initUiElements reads the PaymentOptionList item back.
                ArrayAdapter adapter = new ArrayAdapter(getContext(),R.layout.spinner_dropdown_item,options);
                spinnerPaymentOption.setAdapter(adapter);

                int position = 0;

                for (int k = 0; k < options.size(); k++) {
                    if (options.get(k).getName().equals(PaymntOption)){
                        PaymntOption = options.get(k).getName();
                        break;
                    }
                }
                position = adapter.getPosition(PaymntOption);
                Log.e("POSI_ADDR_OR"," = "+PaymntOption);
                Log.e("POSI_ADDR"," = "+position);

                // Selects the first item whose text equals PaymntOption; with no match the spinner
                // stays at its default position.
                for ( int i = 0; i < adapter.getCount(); i++){
                    if (PaymntOption.equals(adapter.getItem(i).toString())){
                        spinnerPaymentOption.setSelection(i);
                        break;
                    }
                }

            }

            // A failure leaves the spinner empty, and the stored payment option keeps whatever
            // value it had before.
            @Override
            public void onRequestFailure(int code, Object error) {

            }
        });
    }

    @Override
    public void hideProgress() {
        // Dismisses the dialog only if one was ever created.
        if(pDialog != null){
            pDialog.dismiss();
        }
    }

    @Override
    public void showProgress() {
        showProgress(true);
    }

    /**
     * Hides any dialog already showing first, so repeated calls leave a single dialog on screen.
     */
    public void showProgress(boolean isCancellable) {
        hideProgress();
        pDialog = new ProgressDialog(mContext);
        pDialog.setMessage("Loading...please wait");
        pDialog.setCancelable(isCancellable);
        pDialog.show();
    }

    private void fetchArtist() {
        UserProfileDataProvider.getInstance().getArtistList(new ResponseStatusListener() {

            @Override
            public void onRequestSuccess(Object response) {
                // Unchecked cast of the response to the artist list.
                List<ArtistList> artists = (List<ArtistList>) response;

                Log.e("ARTIST_response", " = " + response);

                // Update the list when the data has changed
                spinnerArtist.setAdapter(new ArrayAdapter(mContext, R.layout.spinner_artist_dropdown_item, artists));

                //load the time slots of the first artist, if there is one
                if (artists.isEmpty()) {
                    return;
                }
                // Loads the first artist's slots right away with role "cu", the same role the
                // booking request sends.
                String token = PreferenceManager.getAccessToken(getContext());
                String access = "cu";
                String currentItem = artists.get(0).getId();
                loadTimeSlots(token, access, currentItem);
            }

            @Override
            public void onRequestFailure(int code, Object error) {
                // The error object's text is shown as is.
                showToastShort(String.valueOf(error));
            }
        });

    }

    private void loadTimeSlots(String token, String access, String currentItem) {

        // Installing AppWebViewClients shows the progress dialog at once; its onPageFinished hides
        // it when the posted page has loaded.
        webView.setWebViewClient(new AppWebViewClients(
                "https://calendar.example/salon_wser/user_cal/cal_layout.php", postData));
        //ROLL, P_TOKEN, EMP_ID, ORDTYPE
        String data = "ROLL=" + access + "&" + "P_TOKEN=" + token + "&EMP_ID=" + currentItem + "&" + "P_ORDTYPE=" + "B";
        // Form-encoded body such as "ROLL=cu&P_TOKEN=abc&EMP_ID=4&P_ORDTYPE=B", posted as UTF-8
        // bytes; order type "B" matches the one sent with the booking.
        webView.postUrl(APICommunicator.resolveUrl("https://calendar.example/salon_wser/user_cal/cal_layout.php"),
                EncodingUtils.getBytes(data, "UTF-8"));
    }



    private void getDependantList() {

        DependantsDataProvider.getInstance().getDependants(new ResponseStatusListener() {

            @Override
            public void onRequestSuccess(Object response) {

                List<UserDependant> dependants = (List<UserDependant>) response;

                Log.e("Dependant_RESPO_2_SIZE"," = "+dependants.size());

                // Stores the number of dependants before building their checkboxes.
                PreferenceManager.setDepeCount(mContext,dependants.size());

                Log.e("Dependant_RESPO_2",""+response);
                setCheckBox(dependants);

            }

            @Override
            public void onRequestFailure(int code, Object error) {
                // On failure no dependant boxes are built, so only the self checkbox can pick a
                // customer.
                Log.e("Dependant_RESPO_3",code+" ,"+error);
            }
        });
    }

    private void setCheckBox(List<UserDependant> dependants) {

        // Clears earlier boxes so a repeated load does not duplicate them.
        ll_cb.removeAllViews();

        Log.e("CNT_AFTER", " = " + dependants.size()+" , "+ll_cb.getChildCount());

        if (dependants.size() > 0) {
            for (int i = 0; i < dependants.size(); i++) {

                CheckBox checkBox = new CheckBox(mContext);

                // The tag keeps the id as text for checkedText, and the view id is the same id
                // parsed; a non-numeric id throws NumberFormatException.
                checkBox.setTag(dependants.get(i).getId());

                checkBox.setText(dependants.get(i).getFirstName() + " " + dependants.get(i).getLastName());
                checkBox.setId(Integer.parseInt(dependants.get(i).getId()));

                ll_cb.addView(checkBox);

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                        // Logic of Genearating string

                        if(isChecked){
                            // Adds or removes the tag text; remove drops only the first equal
                            // entry.
                            checkedText.add(String.valueOf(compoundButton.getTag()));
                        }else{
                            checkedText.remove(String.valueOf(compoundButton.getTag()));
                        }

                        // Puts the user's own id back whenever cb_self is checked and the id is
                        // missing from the list.
                        if (cb_self.isChecked() && !checkedText.contains(PreferenceManager.getUserID(mContext))) {
                            checkedText.add(PreferenceManager.getUserID(mContext));
                        }

                        // Strips the list brackets, e.g. [12, 45] becomes "12, 45", keeping the
                        // space after each comma.
                        checkedTextNew = checkedText.toString().replace("[","").replace("]","");

                        Log.e("FINAL_STRING_CB" , "  =  "+ checkedText);
                        Log.e("FINAL_STRING_CB_2" , "  =  "+ checkedTextNew);

                    }
                });

            }

        }
    }

    private void initUiElements(View view) {
        view_time_slots=view.findViewById(R.id.view_time_slots);

        radioGroupMain = view.findViewById(R.id.radioGroupMain);
        final TextView titleSelectTime = view.findViewById(R.id.titleSelectTime);
        titleSelectTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each title toggles its section: hidden shows the expand-more arrow, shown shows
                // expand-less.
                if (radioGroupMain.getVisibility() == View.VISIBLE) {
                    radioGroupMain.setVisibility(View.GONE);


                    titleSelectTime.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(mContext, R.drawable.ic_expand_more_24dp),
                            null
                    );
                } else {
                    radioGroupMain.setVisibility(View.VISIBLE);

                    titleSelectTime.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(mContext, R.drawable.ic_expand_less_24dp),
                            null
                    );
                }


            }
        });


        // Logic of checkedString working
        checkedText = new ArrayList<>();
        cb_self = view.findViewById(R.id.cb_self);
        // Checked by default, so the list starts with the user's id and checkedTextNew equals that
        // id alone.
        cb_self.setChecked(true);
        if (cb_self.isChecked()) {
            checkedText.add(PreferenceManager.getUserID(mContext));
            Log.e("FINAL_STRING_CBBBB" , "  =  "+ checkedText);
            checkedTextNew = checkedText.toString().replace("[","").replace("]","");
            Log.e("FINAL_STRING_CB_211" , "  =  "+ checkedTextNew);

        }else{
            if (checkedText.contains(PreferenceManager.getUserID(mContext))) {
                checkedText.remove(PreferenceManager.getUserID(mContext));
                Log.e("FINAL_STRING_CBBBB-" , "  =  "+ checkedText);
                checkedTextNew = checkedText.toString().replace("[","").replace("]","");
                Log.e("FINAL_STRING_CB_222" , "  =  "+ checkedTextNew);
            }
        }

        // Keeps the user's id in the list exactly once while checked and takes it out when
        // unchecked, then rebuilds checkedTextNew.
        cb_self.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (cb_self.isChecked()) {
                    if (!checkedText.contains(PreferenceManager.getUserID(mContext))){
                        checkedText.add(PreferenceManager.getUserID(mContext));
                        Log.e("FINAL_STRING_CBBBB" , "  =  "+ checkedText);
                        checkedTextNew = checkedText.toString().replace("[","").replace("]","");
                        Log.e("FINAL_STRING_CB_211" , "  =  "+ checkedTextNew);
                    }
                } else {
                    if (checkedText.contains(PreferenceManager.getUserID(mContext))) {
                        checkedText.remove(PreferenceManager.getUserID(mContext));
                        Log.e("FINAL_STRING_CBBBB-" , "  =  "+ checkedText);
                        checkedTextNew = checkedText.toString().replace("[","").replace("]","");
                        Log.e("FINAL_STRING_CB_222" , "  =  "+ checkedTextNew);
                    }
                }

            }
        });

        // These assign spinnerArtist and spinnerPaymentOption, which the listeners further down
        // need.
        initViewSelectArtist(view);
        initViewSelectDateTime(view);
        initViewSelectCustomer(view);
        initViewSpecialInstructions(view);
        initViewSelectPaymentMethod(view);

        View buttonBack = view.findViewById(R.id.buttonBack);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears slot date and artist so a later visit starts without them.
                PreferenceManager.setSlotDate(mContext,"");
                PreferenceManager.setArtistID(mContext,"");
                getActivity().onBackPressed();
            }
        });



        View buttonBook = view.findViewById(R.id.buttonGoToCart);
        buttonBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBookClick();
            }
        });


        spinnerArtist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen artist's id for the booking request and reloads the calendar
                // page.
                ArtistList artist = (ArtistList) parent.getAdapter().getItem(position);
                PreferenceManager.setArtistID(mContext, artist.getId());
                webView.reload();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Writes back the stored value, so the artist id stays as it was.
                PreferenceManager.setArtistID(mContext,  PreferenceManager.getArtistID(mContext));

            }
        });

        spinnerPaymentOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PaymentOptionList option = (PaymentOptionList) parent.getAdapter().getItem(position);
                // The option's id, not its name, is stored and later sent as the payment option.
                PreferenceManager.setPmtOption(mContext, option.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                PreferenceManager.setPmtOption(mContext,  PreferenceManager.getPmtOption(mContext));

            }
        });



        slotIds=new ArrayList<>();
        slotTimes=new ArrayList<>();

    }

    private void onBookClick() {

        // The clicked flag is set outside this class; null, "false" or "" mean no slot date was
        // picked. Checks run in order: date, then customers, then slot count, and only the first
        // failure is shown.
        if (PreferenceManager.getClicked(mContext) == null || PreferenceManager.getClicked(mContext).equals("false") || PreferenceManager.getClicked(mContext).equals("")) {
            Toast.makeText(mContext, "Please select Time Slots for Date", Toast.LENGTH_SHORT).show();

        } else if(checkedTextNew.equals("") || checkedTextNew.equals(null)){
            // Example: self unchecked and no dependant checked leaves checkedTextNew "", so this
            // message appears.
            Toast.makeText(mContext,"Please select Customer for Appointment",Toast.LENGTH_SHORT).show();

        } else if (slotCount == 0) {
            Toast.makeText(mContext, "Please select slot time for Appointment", Toast.LENGTH_SHORT).show();

        } else {
            // Role "cu" and order type "B" are fixed; total is the pre-discount subtotal,
            // disc_final the discount, and slotCount goes as text.
            AppointmentRequest request = new AppointmentRequest(
                    "cu",
                    PreferenceManager.getAccessToken(mContext),
                    PreferenceManager.getSalonId(mContext),
                    PreferenceManager.getUserID(mContext),
                    PreferenceManager.getArtistID(mContext),
                    checkedTextNew,
                    PreferenceManager.getSlotDate(mContext),
                    PreferenceManager.getTimeSlotId(mContext),
                    String.valueOf(Cart.getInstance().getCartItemsCount()),
                    disc_final,
                    String.valueOf(total),
                    editTextSpecialInstructions.getText().toString(),
                    PreferenceManager.getPmtOption(mContext),
                    String.valueOf(slotCount),
                    "B",
                    servicesText,
                    promoCode,
                    promoAmt
                    );

            bookOrder(request);

        }

    }

    private void bookOrder(AppointmentRequest request) {
        // Shows a cancellable progress dialog that every answer path hides first.
        showProgress();
        BookOrderAPI.requestOrder(mContext, request, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object response) {
                hideProgress();
                BookOrderResponse orderResponse = (BookOrderResponse) response;
                // A null response is treated as a failed order.
                if (orderResponse != null) {
                    // Cart, slot time, promo flag and store discount are reset through mContext
                    // before the isAdded check, so they are cleared even if the user has already
                    // left.
                    Cart.getInstance().clearCart();
                    PreferenceManager.setSlotTime(mContext,0);
                    PreferenceManager.setIsApply(mContext,"n");
                    PreferenceManager.removeStoreDiscount(mContext);

                    SharedPreferences.Editor editor = mContext.getSharedPreferences("MyPref",Context.MODE_PRIVATE).edit();

                    // Removes the promo flag and discount value so the next cart starts without
                    // them.
                    editor.remove("isApplyPromoCode").commit();
                    //save the changes in shared preferences
                    editor.remove("discount_value").commit();

                    // The user may have left the page before the answer came.
                    if (!isAdded()) {
                        return;
                    }
                    showToastShort(getString(R.string.success_order));
                    // Returns to the main screen and closes this activity with a fade.
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                    getActivity().overridePendingTransition(0, R.anim.splash_fade_out);
                } else {

                    // Without a response only the discount value is removed; the promo flag stays
                    // set.
                    SharedPreferences.Editor editor = mContext.getSharedPreferences("MyPref",Context.MODE_PRIVATE).edit();
                    //save the changes in shared preferences
                    editor.remove("discount_value").commit();

                    showToastShort(mContext.getString(R.string.failed_order));
                }
            }

            @Override
            public void onRequestFailure(int code, Object error) {
                hideProgress();

                // Request failure also drops only the discount value, then shows the error's text.
                SharedPreferences.Editor editor = mContext.getSharedPreferences("MyPref",Context.MODE_PRIVATE).edit();
                //save the changes in shared preferences
                editor.remove("discount_value").commit();

                Log.e("SIGN_UP_Respo"," = "+code+" , "+error);
                showToastShort(error.toString());
            }
        });

    }

    private void initViewSelectArtist(View view) {
        // Assigned here and used by fetchArtist's callback and the selection listener.
        spinnerArtist = view.findViewById(R.id.spinnerArtist);

        final TextView titleSelectArtist = view.findViewById(R.id.titleSelectArtist);
        titleSelectArtist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spinnerArtist.getVisibility() == View.VISIBLE) {
                    spinnerArtist.setVisibility(View.GONE);
                    titleSelectArtist.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(mContext, R.drawable.ic_expand_more_24dp),
                            null
                    );
                } else {
                    spinnerArtist.setVisibility(View.VISIBLE);
                    titleSelectArtist.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(mContext, R.drawable.ic_expand_less_24dp),
                            null
                    );
                }
            }
        });

    }


    private void initViewSelectDateTime(View view) {
        // Section holding the calendar and slot list, toggled by its title.
        final LinearLayout contentSelectDateTime = view.findViewById(R.id.contentSelectDateTime);

        final TextView titleSelectDateTime = view.findViewById(R.id.titleSelectDateTime);
        titleSelectDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentSelectDateTime.getVisibility() == View.VISIBLE) {
                    contentSelectDateTime.setVisibility(View.GONE);
                    titleSelectDateTime.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(mContext, R.drawable.ic_expand_more_24dp),
                            null
                    );
                } else {
                    contentSelectDateTime.setVisibility(View.VISIBLE);
                    titleSelectDateTime.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(mContext, R.drawable.ic_expand_less_24dp),
                            null
                    );
                }
            }
        });

    }


    private void initViewSelectCustomer(View view) {
        // Section holding the self and dependant checkboxes.
        final LinearLayout contentSelectCustomer = view.findViewById(R.id.contentSelectCustomer);

        final TextView titleSelectCustomer = view.findViewById(R.id.titleSelectCustomer);
        titleSelectCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentSelectCustomer.getVisibility() == View.VISIBLE) {
                    contentSelectCustomer.setVisibility(View.GONE);
                    titleSelectCustomer.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(mContext, R.drawable.ic_expand_more_24dp),
                            null
                    );
                } else {
                    contentSelectCustomer.setVisibility(View.VISIBLE);
                    titleSelectCustomer.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(mContext, R.drawable.ic_expand_less_24dp),
                            null
                    );
                }
            }
        });

    }

    private void initViewSpecialInstructions(View view) {
        // Section holding the special instructions field, whose text is sent with the booking.
        final LinearLayout contentSpecialInstructions = view.findViewById(R.id.contentSpecialInstructions);

        final TextView titleSpecialInstructions = view.findViewById(R.id.titleSpecialInstructions);
        titleSpecialInstructions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentSpecialInstructions.getVisibility() == View.VISIBLE) {
                    contentSpecialInstructions.setVisibility(View.GONE);
                    titleSpecialInstructions.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(mContext, R.drawable.ic_expand_more_24dp),
                            null
                    );
                } else {
                    contentSpecialInstructions.setVisibility(View.VISIBLE);
                    titleSpecialInstructions.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(mContext, R.drawable.ic_expand_less_24dp),
                            null
                    );
                }
            }
        });

    }

    private void initViewSelectPaymentMethod(View view) {
        // Assigned here before fetchPaymentOptionList's callback fills it.
        spinnerPaymentOption = view.findViewById(R.id.spinnerPaymentOption);

        final TextView titleSelectPaymentMethod = view.findViewById(R.id.titleSelectPaymentMethod);
        titleSelectPaymentMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spinnerPaymentOption.getVisibility() == View.VISIBLE) {
                    spinnerPaymentOption.setVisibility(View.GONE);
                    titleSelectPaymentMethod.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(mContext, R.drawable.ic_expand_more_24dp),
                            null
                    );
                } else {
                    spinnerPaymentOption.setVisibility(View.VISIBLE);
                    titleSelectPaymentMethod.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(mContext, R.drawable.ic_expand_less_24dp),
                            null
                    );
                }
            }
        });

    }


    /**
     * Client used for the posted calendar page; its constructor arguments are not stored.
     */
    public class AppWebViewClients extends WebViewClient {
        public AppWebViewClients(String url, String postData) {
            // Showing progress here covers the time from installing the client until the posted
            // page finishes.
            showProgress();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            showProgress();
            // Returning true keeps the WebView from loading the new address itself; the dialog
            // shown is cancellable, so the user can dismiss it.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Closes the dialog started by the constructor or by a blocked navigation.
            hideProgress();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        //update slot value and time slots
        mListReceiver = new ListReceiver();
        IntentFilter filter=new IntentFilter("ParentReceiver");
        // On Android 13 and later the export flag is required; not exported limits delivery to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mListReceiver,filter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mListReceiver,filter);
        }
    }

    @Override
    public void onPause() {
        // Unregisters the receiver made in onResume, so slot updates stop while paused.
        mContext.unregisterReceiver(mListReceiver);
        super.onPause();
    }

    private class ListReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.e("RCVEDDDD","ok1");
                if(intent.getAction().equals("ParentReceiver")){
                    // The slot list comes in the "value" extra; a missing extra gives null, and
                    // the resulting exception is caught and logged below.
                    ArrayList<TimeSlotParcebleParent> timeSlots =intent.getParcelableArrayListExtra("value");
                    if (timeSlots.size() != 0){
                        // Both branches leave slotCount equal to the list size.
                        slotCount = timeSlots.size();

                    }else {
                        slotCount = 0;
                    }

                    Log.e("SLOT_COUNT"," = "+slotCount);
                    // Rebuilds one radio button per slot, using its position as the button id and
                    // its title as the text.
                    radioGroupMain.removeAllViews();
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    for (int k = 0; k < timeSlots.size(); k++) {
                        RadioButton rdbtn = (RadioButton) inflater.inflate(R.layout.radio_button_main_service, null);
                        rdbtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        rdbtn.setText(timeSlots.get(k).getmTitle());
                        rdbtn.setId(k);
                        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                                RadioGroup.LayoutParams.WRAP_CONTENT,
                                RadioGroup.LayoutParams.WRAP_CONTENT);

                        int points = (int) mContext.getResources().getDimension(R.dimen.space_5);
                        params.setMargins(points, points, points, points);
                        rdbtn.setLayoutParams(params);
                        radioGroupMain.addView(rdbtn);
                    }
                    // Shows the slot area once the buttons are in place.
                    view_time_slots.setVisibility(View.VISIBLE);

                } }catch (Exception ex) {
                    // Any failure, e.g. the fragment no longer having an activity, is only logged,
                    // and the slot list stays as it was.
                    ex.printStackTrace();
                Log.e("CATCH_BLOCK"," = "+ex.toString());

            }
        }
    }

    /** A name as a single-quoted value of the services text: its backslashes and quotes escaped. */
    private static String quoted(String name) {
        // Backslashes are doubled first so the backslashes added before quotes are not doubled
        // again. Example: a\b'c becomes a\\b\'c; a null name becomes "null".
        return String.valueOf(name).replace("\\", "\\\\").replace("'", "\\'");
    }

    private String calculateDiscount(Float total, String discount) {

        // Float.parseFloat throws on non-numeric discount text.
        Float discountPercent = Float.parseFloat(discount);
        // Percentage of the given amount, e.g. 500 and "20" give 100.0, returned as "100.0".
        Float disc = total * discountPercent / 100;

        return String.valueOf(disc);
    }


}
