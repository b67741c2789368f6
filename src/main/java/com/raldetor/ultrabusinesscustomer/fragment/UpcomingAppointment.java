/*
 * Lists the customer's upcoming appointments, fetched through AppointmentsDataProvider with the
 * status code "o", and opens a details screen for the tapped one. onCreateView inflates the layout
 * and builds the list and adapter. It then starts the fetch behind a non-cancellable progress
 * dialog and attaches the click handler. The adapter and the click handler both index the shared
 * mainOrders list, which the success callback replaces before refreshing the adapter.
 * detailsIntent writes the order id and time slot to PreferenceManager and packs the order's
 * fields into string extras for AppointmentDetailsActivity.
 */
package com.raldetor.ultrabusinesscustomer.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.activity.AppointmentDetailsActivity;
import com.raldetor.ultrabusinesscustomer.dataproviders.AppointmentsDataProvider;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.MyOrders;
import com.raldetor.ultrabusinesscustomer.model.SubMyOrders;

import java.util.ArrayList;
import java.util.List;

public class UpcomingAppointment extends Fragment {
    ListView lv_appointment;
    TextView emptyList;

    AdapterAppointmentList mAdapter;
    View rootView;
    /**
     * The adapter's backing list; it starts empty in initWidgets and is swapped for the fetched
     * list as a whole, never appended to.
     */
    private List<MyOrders> mainOrders;
    private List<SubMyOrders> subOrders;
    /**
     * Status code sent with every fetch from this screen.
     */
    private static final String status = "o";
    ProgressDialog progressDialog;
    MyOrders myOrders;
    /**
     * Overwritten with the one-based row number each time getView draws a row.
     */
    String position = "";
    List<MyOrders> bundleList;

    public UpcomingAppointment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.frag_appointment_list, container, false);

        if (rootView != null) {
            // initWidgets must run first, because the fetch callback and the click listener below
            // use mAdapter, mainOrders and lv_appointment, which are null until it does.
            initWidgets();
            getAllOrders();
            lv_appointment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Log.i("GallaryActivity", "Pos: " + i);
                    // Row index i maps straight into mainOrders, in the same order the adapter
                    // draws. i + 1 is sent so the details screen gets the number shown on the row;
                    // tapping the third row sends "3".
                    myOrders = mainOrders.get(i);
                    startActivity(detailsIntent(getContext(), myOrders, String.valueOf(i + 1)));
                }
            });
        }
        return rootView;
    }

    /**
     * The details screen's intent for an order, with the order id and minutes stored for the
     * details and reschedule pages. MyAppointTabActivity opens past and cancelled orders with it.
     */
    public static Intent detailsIntent(Context context, MyOrders myOrders, String position) {
        Intent intent = new Intent(context, AppointmentDetailsActivity.class);
        // Building the intent also stores this order's service id and reschedule time slot in
        // preferences, replacing values from any order opened before.
        PreferenceManager.removeServiceID(context);
        PreferenceManager.setServiceID(context, myOrders.getId());
        PreferenceManager.removeRStimeSlot(context);
        PreferenceManager.setRStimeSlot(context, myOrders.getTimeslot());
        // Each extra is built by concatenating with "", so all of them are Strings; amounts arrive
        // in text form, and a null getter result arrives as the text "null".
        intent.putExtra("id", "" + myOrders.getId());
        intent.putExtra("pos", "" + position);
        intent.putExtra("cust_name", "" + myOrders.getCustName());
        intent.putExtra("emp_name", "" + myOrders.getEmpName());
        Log.i("emp_name", " : " + myOrders.getEmpName());
        intent.putExtra("date", "" + myOrders.getBookDate());
        intent.putExtra("time", "" + myOrders.getTiming());
        intent.putExtra("discount", "" + myOrders.getDiscount());
        intent.putExtra("cust_id", "" + myOrders.getCustId());
        intent.putExtra("total", "" + myOrders.getTitalBill());
        intent.putExtra("status", "" + myOrders.getSts());

        intent.putExtra("out_standing_amt", "" + myOrders.getX_OUTSTA());
        // The paid amount is sent twice, under "paid_amount" here and under "amtPaid" below.
        intent.putExtra("paid_amount", "" + myOrders.getX_AMTPAID());

        intent.putExtra("xtraName", "" + myOrders.getX_PRDNM());
        intent.putExtra("xtraAmt", "" + myOrders.getX_PRDAMT());
        intent.putExtra("promo", "" + myOrders.getX_PROMODISC());
        intent.putExtra("amtType", "" + myOrders.getX_AMTTYPE());
        intent.putExtra("amtPaid", "" + myOrders.getX_AMTPAID());
        intent.putExtra("prev_pend", "" + myOrders.getX_PREV_PEND());
        intent.putExtra("prev_pend_type", "" + myOrders.getX_PREV_PEND_TYPE());
        intent.putExtra("tax_amt", "" + myOrders.getX_TAXAMT());
        return intent;
    }

    private void initWidgets() {
        mainOrders = new ArrayList<>();
        subOrders = new ArrayList<>();

        mAdapter = new AdapterAppointmentList(getContext());

        lv_appointment = rootView.findViewById(R.id.lv_appointment);
        emptyList = rootView.findViewById(R.id.emptyList);
        // The ListView shows emptyList whenever the adapter count is 0. That covers the time
        // before the fetch returns and a fetch that yields no orders.
        lv_appointment.setEmptyView(emptyList);
        lv_appointment.setAdapter(mAdapter);
    }

    public class AdapterAppointmentList extends BaseAdapter {
        Context mContext;

        public AdapterAppointmentList(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // The count reads the current mainOrders field, so reassigning it and calling
            // notifyDataSetChanged is enough to refresh the list.
            return mainOrders.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, final ViewGroup viewGroup) {
            myOrders = mainOrders.get(i);
            // A recycled row is reused when one is given, and only a missing one is inflated; the
            // child views are looked up again on every call.
            if (view == null) {
                view = View.inflate(mContext, R.layout.item_appointment, null);
            }
            TextView tvSrNo = view.findViewById(R.id.tv_srno);
            TextView tvDate = view.findViewById(R.id.tv_date);
            TextView tvTime = view.findViewById(R.id.tv_time);
            Log.e("DATETIME", " - " + myOrders.getBookDate() + " -" + myOrders.getTiming());
            position = String.valueOf(i + 1);
            // The label is one-based, so index 0 shows "1.".
            tvSrNo.setText((i + 1) + ".");
            tvDate.setText(myOrders.getBookDate());
            tvTime.setText(myOrders.getTiming());
            return view;
        }

    }

    private void getAllOrders() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading...please wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        AppointmentsDataProvider.getInstance().syncAppointments(new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object response) {
                progressDialog.dismiss();
                List<MyOrders> mainOrderResponse = (List<MyOrders>) response;
                setAppointmentData(mainOrderResponse);
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorMessage) {
                progressDialog.dismiss();
                // String.valueOf turns a null error message into the text "null" rather than
                // throwing.
                Toast.makeText(rootView.getContext(), String.valueOf(errorMessage), Toast.LENGTH_SHORT).show();
            }
        }, UpcomingAppointment.status);
    }

    private void setAppointmentData(List<MyOrders> mainOrderResponse) {
        // A null or empty result leaves mainOrders unchanged, which on first load is the empty
        // list from initWidgets, so the empty view stays visible.
        if (mainOrderResponse != null && !mainOrderResponse.isEmpty()) {
            mainOrders = mainOrderResponse;
            mAdapter.notifyDataSetChanged();
        }
    }
}
