/*
 * Takes a date from the web page, fetches that day's time slots and lets the user choose a run of
 * consecutive slots for a rescheduled booking. showToast records the date in Constants and
 * preferences, makes the DBAdapter, then posts fetchTimeSlots to the main thread. fetchTimeSlots
 * resets the slot database and lists and requests slots for the current time. On success it builds
 * the parallel slotIds and slotTimes lists and works out how many slots the booking needs from a
 * preference, then opens showSelectSlotsDialog. Ok saves the chosen ids to preferences and the
 * labels to the database, then broadcasts them.
 */
package com.raldetor.ultrabusinesscustomer.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.raldetor.ultrabusinesscustomer.database.DBAdapter;
import com.raldetor.ultrabusinesscustomer.dataproviders.UserProfileDataProvider;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.TimeSlotParceble;
import com.raldetor.ultrabusinesscustomer.model.TimeSlotParcebleParent;
import com.raldetor.ultrabusinesscustomer.model.response.TimeSlotList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * JavaScript bridge that lets the web page pick a new date for a rescheduled
 * appointment and then shows the time slots available for it.
 */
public class WebAppInterfaceReschedule {
    protected String[] services;
    /**
     * Array copy of slotTimes, rebuilt each time the dialog opens, used as the dialog's row
     * labels.
     */
    protected String[] slotChoices;

    /**
     * converting arraylist to string with selected items
     */
    String value = "";
    /**
     * labels of the selected time slots
     */
    protected ArrayList<String> selectedSlotLabels = new ArrayList<String>();

    /**
     * Selected time slots
     */
    ArrayList<String> selectedSlotIds = new ArrayList<>();
    boolean[] checkedValues;
    //forms loading spinner
    private ProgressDialog pDialog;
    private int mSelected = -1;
    DBAdapter db;
    /**
     * slotIds and slotTimes are parallel: index i in both refers to the same slot from the
     * response, and the dialog's row index uses that same position.
     */
    List<String> slotIds;
    List<String> slotTimes;
    ProgressBar progressBar;
    private Context context;

    /**
     * Instantiate the interface and set the context
     */
    public WebAppInterfaceReschedule(Context c) {
        context = c;

    }

    /**
     * Called from the web page with the chosen date; loads the time slots for it
     */
    @JavascriptInterface
    public void showToast(final String date) {

        /**
         * store the date to the constants
         */
        Constants.appoint_date = date;
        checkedValues = new boolean[PreferenceManager.getSlotTime(context)];
        db = new DBAdapter(context);
        progressBar = new ProgressBar(context);
        // The old date is removed before the new one is written; each log line reads the
        // preference back after its step.
        PreferenceManager.removeSlotDate(context);
        Log.e("DATE_DELETE", "" + PreferenceManager.getSlotDate(context));

        PreferenceManager.setSlotDate(context, date);
        Log.e("DATE_SET", "" + PreferenceManager.getSlotDate(context));
        // Taken when the page calls, before posting, so the request carries that moment rather
        // than when the main thread runs it.
        final String currentTime = getCrrentTime();
        // The page calls this on a background thread, so the dialogs are made on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fetchTimeSlots(date, currentTime);
            }
        });

    }

    /**
     * Uses a 24-hour pattern in the default locale, so 2:05:09 pm becomes "14:05:09".
     */
    private String getCrrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String formattedDate = sdf.format(new Date());
        Log.e("CODEEE_TIME", " = " + formattedDate);

        return formattedDate;
    }

    /**
     * db is only created in showToast, so showToast must run before this method.
     */
    public void fetchTimeSlots(final String date, String currentTime) {
        // Clears slots saved by an earlier Ok so the database holds only the next pick.
        db.clearSlots();
        slotIds = new ArrayList<>();
        slotTimes = new ArrayList<>();
        // The last date's pick is forgotten, so its slot ids are never saved for this date.
        selectedSlotIds.clear();
        selectedSlotLabels.clear();
        showProgress();
        UserProfileDataProvider.getInstance().getTimeSlots(new ResponseStatusListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onRequestSuccess(Object object) {
                List<TimeSlotList> objectList = (List<TimeSlotList>) object;
                Log.e("TimeSlot_response", " = " + object);


                slotIds.removeAll(objectList);
                slotTimes.removeAll(objectList);

                for (int i = 0; i < objectList.size(); i++) {
                    slotIds.add(objectList.get(i).getId());
                    // Labels use a spaced dash, e.g. "10:00 - 10:30"; the same strings go to the
                    // database and the broadcast.
                    slotTimes.add(objectList.get(i).getFromTime() + " - " + objectList.get(i).getToTime());
                }
                Log.d("lables03", "=>" + slotIds);

                String mins = PreferenceManager.getRStimeSlot(context);

                // The required minutes are kept as a string; a value that is not a whole number
                // throws NumberFormatException here, before the spinner is hidden or the dialog
                // shown.
                int minutes = Integer.parseInt(mins);
                Log.d("AAA_MINUTES", "=>" + minutes);

                // number of 30-minute slots needed for the booking
                float div = minutes / 30f;
                // Rounded up, so 75 minutes (2.5) asks for 3 slots and 70 minutes (2.33) for 3 too.
                int round = (int) Math.ceil(div);


                Log.d("AAA_MINUTES_ROUND", "=>" + round);

                // The spinner is dismissed before the dialog opens so it doesn't sit over it.
                hideProgress();
                showSelectSlotsDialog(date, round);
            }

            @Override
            public void onRequestFailure(int status, Object object) {
                // On failure the spinner is hidden and the error shown.
                hideProgress();
                // The message is String.valueOf(object), so a null error object shows as "null".
                Toast.makeText(context, String.valueOf(object), Toast.LENGTH_SHORT).show();
            }
        }, currentTime, "B");


    }

    /**
     * Show a dialog with multiple choice
     *
     * @param date
     * @param slotCount
     */
    protected void showSelectSlotsDialog(final String date, final int slotCount) {
        // checkedSlots is shared by the dialog and both listeners. Because fetchTimeSlots cleared
        // selectedSlotLabels just before, every row starts unchecked after a fetch.
        boolean[] checkedSlots = new boolean[slotIds.size()];

        // Row index i maps to slotIds.get(i) for the slot id.
        slotChoices = slotTimes.toArray(new String[slotTimes.size()]);
        Log.e("CNT"," = " + checkedSlots.toString());
        int count = slotTimes.size();
        Log.e("CNT_two"," = " + checkedSlots.toString());

        for (int i = 0; i < count; i++)
            checkedSlots[i] = selectedSlotLabels.contains(slotTimes.get(i));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Please Select " + String.valueOf(slotCount) + " Time Slots" + "\n" +
                "(for date " + date);

        // Each tap first unchecks every row and clears both selection lists, so at most one run of
        // rows is ever selected.
        builder.setMultiChoiceItems(slotChoices, checkedSlots, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position, boolean isChecked) {
                if (isChecked) {

                    for (int i = 0; i < checkedSlots.length; i++) {
                        checkedSlots[i] = false;
                        ((AlertDialog) dialog).getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                        ((AlertDialog) dialog).getListView().setItemChecked(i, false);

                    }
                    selectedSlotIds.clear();
                    selectedSlotLabels.clear();

                    // checking one slot selects "time" consecutive slots starting at it
                    if ((position - 1) < slotIds.size() - slotCount) {
                        // The guard above lets a run start only at a row no later than size minus
                        // slotCount, so it never passes the last row. With 10 rows and slotCount
                        // 3, rows 0 to 7 are accepted (row 7 fills 7, 8 and 9) and row 8 is
                        // rejected.
                        for (int i = 1; i <= slotCount; i++) {
                            selectedSlotIds.add(slotIds.get(position));
                            checkedSlots[position] = true;
                            selectedSlotLabels.add(slotTimes.get(position));
                            ((AlertDialog) dialog).getListView().setItemChecked(position, true);

                            // Moving position forward adds the next row on each pass; ids and
                            // labels are added in the same order, so the two selection lists stay
                            // parallel.
                            position = position + 1;
                        }
                    } else {
                        selectedSlotIds.clear();
                        selectedSlotLabels.clear();

                        Toast.makeText(context, "Time Slot is not available for booking...Please schedule another booking ", Toast.LENGTH_LONG).show();
                        // The rejected tap leaves nothing selected, and closing here means Ok is
                        // not run for it.
                        dialog.dismiss();


                    }

                } else {
                    // Unchecking any row of the run clears the whole run, not just that row.
                    for (int i = 0; i < checkedSlots.length; i++) {
                        checkedSlots[i] = false;
                        ((AlertDialog) dialog).getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                        ((AlertDialog) dialog).getListView().setItemChecked(i, false);

                    }
                    selectedSlotIds.clear();
                    selectedSlotLabels.clear();

                }
            }
        }).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // The clicked flag is set even when nothing was selected.
                PreferenceManager.setClicked(context, "true");
                String string = selectedSlotIds.toString();
                Log.e("THIS_IS_STRING"," = " + string);



                // The local value hides the field. List.toString gives "[12, 13]", so the stored
                // id string is "12, 13", with a space after each comma; an empty pick stores "".
                String value = string.replace("[", "").replace("]", "");

                PreferenceManager.clearSlots(context);
                PreferenceManager.setTimeSlotId(context, value);

                onChangeSelectedSlots();

                String joinedIds = "";
                List<String> labels = new ArrayList<>();
                for (String s : selectedSlotIds) {
                    joinedIds += ("," + s);
                }

                // The database was cleared in fetchTimeSlots, so after these adds it holds only
                // this pick's labels.
                db.openDB();
                for (String label : selectedSlotLabels) {
                    labels.add(label);
                    db.add(label);
                }

                // The broadcast is sent even when no label was picked, with an empty list.
                BroadcastSenderNew broadcastSenderNew = new BroadcastSenderNew();

                broadcastSenderNew.sendBroadcast(context, labels);
                Log.e("selection_value_val"," = " + labels.toString());

                // An empty id string means no slot ids were selected, so only a message is shown.
                if (!(joinedIds.equals(""))) {
                    // substring(1) drops the leading comma: ids 12 and 13 build ",12,13" and give
                    // "12,13", with no spaces, unlike the preference string.
                    WebAppInterfaceReschedule.this.value = joinedIds.substring(1);

                    Log.e("selection_value"," = " + WebAppInterfaceReschedule.this.value);

                } else {
                    Toast.makeText(context, "You have not selected any time slots", Toast.LENGTH_SHORT).show();
                }

            }
        });

        builder.create().show();
    }

    /**
     * Unchecks a single row in the given dialog's list.
     */
    private void makeUnchecked(AlertDialog dialog, int position) {
        dialog.getListView().setItemChecked(position, false);
    }

    /**
     * Show a toast of selected time slots
     */
    protected void onChangeSelectedSlots() {
        StringBuilder stringBuilder = new StringBuilder();

        for (String label : selectedSlotLabels)
            stringBuilder.append(label + ". ");

        // Both tests check for the same empty text, so the toast shows only when at least one
        // label was picked. Each label is followed by ". ", e.g. "10:00 - 10:30. 10:30 - 11:00. ".
        if (stringBuilder.toString().isEmpty() || stringBuilder.toString().equals("")) {

        } else {
            Toast.makeText(context, "selected time slots are" + "\n" +
                    stringBuilder.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    // Hide loading dialog
    private void hideProgress() {
        if (pDialog != null)
            pDialog.dismiss();
    }

    // Show Loading dialog
    private void showProgress() {
        showProgress(false);
    }

    /**
     * b sets whether the back button can cancel the spinner; showProgress() passes false. Each
     * call makes a new dialog and replaces pDialog, so hideProgress dismisses only the latest one.
     */
    public void showProgress(boolean b) {

        pDialog = new ProgressDialog(context);
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading...please wait");
        pDialog.setCancelable(b);
        pDialog.show();
    }

    /**
     * Wraps the picked labels in parcelable parent objects and broadcasts them to receivers.
     */
    public static class BroadcastSenderNew {
        public void sendBroadcast(Context context, List<String> labels) {
            ArrayList<TimeSlotParcebleParent> arrayListParent = new ArrayList<TimeSlotParcebleParent>();
            // one children list shared by every parent
            ArrayList<TimeSlotParceble> arrayListChildren = new ArrayList<TimeSlotParceble>();
            for (int itr = 0; itr < labels.size(); itr++) {
                TimeSlotParcebleParent parent = new TimeSlotParcebleParent();
                TimeSlotParceble child = new TimeSlotParceble();
                // Each parent's title is one label, while each child's name is the whole list's
                // text, e.g. "[10:00 - 10:30, 10:30 - 11:00]".
                parent.setmTitle("" + labels.get(itr));
                child.setName("" + labels);
                arrayListChildren.add(child);
                // Since every parent gets the same list object, after the loop each parent refers
                // to a list with one child per label.
                parent.setmArrayChildren(arrayListChildren);
                arrayListParent.add(parent);
            }
            // Receivers must listen for the action "ParentReceiver" and read the list under the
            // key "value".
            Intent intent = new Intent("ParentReceiver");
            intent.putParcelableArrayListExtra("value", arrayListParent);
            context.sendBroadcast(intent);
        }
    }

}
