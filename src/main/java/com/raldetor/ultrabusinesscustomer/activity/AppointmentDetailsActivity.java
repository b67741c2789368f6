/*
 * Builds a details screen from the launching intent's string extras: one generated TextView per
 * key in DETAIL_KEYS, labelled from a parallel string array. It then requests the order lines
 * through AppointmentsAPI and appends one row per line. The cancel and reschedule buttons stay
 * visible only while the status extra is "o". Cancel asks for confirmation, sends the "id" extra
 * to the API and on success returns to the appointment tabs. Reschedule hides the details and puts
 * ReScheduleAppointmentFragment into its own container.
 */
package com.raldetor.ultrabusinesscustomer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.fragment.ReScheduleAppointmentFragment;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.model.SubMyOrders;
import com.raldetor.ultrabusinesscustomer.network.apis.AppointmentsAPI;

import java.util.List;

/**
 * One appointment: the extras UpcomingAppointment.detailsIntent sends, and the order's lines,
 * fetched by the order id it stored. An upcoming appointment can be cancelled or rescheduled here.
 */
public class AppointmentDetailsActivity extends AppCompatActivity {

    // shown in this order, with the labels of R.array.appointment_detail_labels
    private static final String[] DETAIL_KEYS = {"date", "time", "emp_name", "cust_name", "status", "total",
            "discount", "promo", "tax_amt", "paid_amount", "out_standing_amt", "xtraName", "xtraAmt", "prev_pend"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_details);
        setTitle(R.string.title_appointment_details);

        LinearLayout details = findViewById(R.id.ll_details);
        String[] labels = getResources().getStringArray(R.array.appointment_detail_labels);
        // Labels and keys pair by index i, so the label array needs at least DETAIL_KEYS.length
        // entries or the loop throws ArrayIndexOutOfBoundsException. A missing extra gives null,
        // which the concatenation prints as "null".
        for (int i = 0; i < DETAIL_KEYS.length; i++) {
            String value = getIntent().getStringExtra(DETAIL_KEYS[i]);
            TextView row = new TextView(this);
            // Only the status row is translated; for example, "c" shows R.string.status_cancelled,
            // and every other row prints its extra unchanged.
            row.setText(labels[i] + ": " + (DETAIL_KEYS[i].equals("status") ? statusName(value) : value));
            details.addView(row);
        }

        // The constant comes first, so a missing status extra is handled too: null is not "o", and
        // both buttons are hidden.
        if (!"o".equals(getIntent().getStringExtra("status"))) {
            findViewById(R.id.buttonCancelAppointment).setVisibility(View.GONE);
            findViewById(R.id.buttonRescheduleAppointment).setVisibility(View.GONE);
        }
        findViewById(R.id.buttonCancelAppointment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCancel();
            }
        });
        findViewById(R.id.buttonRescheduleAppointment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is not added to the back stack, so Back finishes this activity
                // instead of bringing the details back.
                findViewById(R.id.detailsContent).setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.rescheduleContainer, ReScheduleAppointmentFragment.newInstance()).commit();
            }
        });

        fetchLines();
    }

    private String statusName(String status) {
        // String.valueOf turns a null status into "null" so the switch does not throw; that case
        // reaches default and returns the original null.
        switch (String.valueOf(status)) {
            case "o": return getString(R.string.status_upcoming);
            case "d": return getString(R.string.status_past);
            case "c": return getString(R.string.status_cancelled);
            default: return status;
        }
    }

    private void fetchLines() {
        // The response is cast to a list of SubMyOrders, and each line becomes a row formatted by
        // R.string.order_line with name, count and price, in that order.
        AppointmentsAPI.getAllSubOrders(this, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object response) {
                LinearLayout lines = findViewById(R.id.ll_lines);
                for (SubMyOrders line : (List<SubMyOrders>) response) {
                    TextView row = new TextView(AppointmentDetailsActivity.this);
                    row.setText(getString(R.string.order_line, line.getP_SPDNAME(), line.getP_OCNT(), line.getP_SPDPRICE()));
                    lines.addView(row);
                }
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorMessage) {
                // String.valueOf shows "null" for a null message instead of throwing.
                Toast.makeText(AppointmentDetailsActivity.this, String.valueOf(errorMessage), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void confirmCancel() {
        // The negative button has no listener, so it only dismisses the dialog and nothing is
        // sent.
        new AlertDialog.Builder(this)
                .setMessage(R.string.confirm_cancel_appointment)
                .setNegativeButton(R.string.confirm_cancel_no, null)
                .setPositiveButton(R.string.confirm_cancel_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelAppointment();
                    }
                }).show();
    }

    /**
     * On success the appointment tabs open again, fetched anew.
     */
    private void cancelAppointment() {
        // The "id" extra is passed as it is; if the caller did not put it, null goes to the API.
        AppointmentsAPI.cancelAppointment(this, getIntent().getStringExtra("id"), new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object status) {
                // With CLEAR_TOP, an existing MyAppointTabActivity in the task has everything
                // above it removed and is started afresh, so its tabs load again.
                startActivity(new Intent(AppointmentDetailsActivity.this, MyAppointTabActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                // finish() also covers the case where no tabs activity was below this one, so this
                // screen never stays behind the new one.
                finish();
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorMessage) {
                Toast.makeText(AppointmentDetailsActivity.this, String.valueOf(errorMessage), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
