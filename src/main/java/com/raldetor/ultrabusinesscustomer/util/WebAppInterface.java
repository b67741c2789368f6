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
 * JavaScript bridge that lets the web page pick an appointment date and
 * then shows the time slots available for it.
 */
public class WebAppInterface {
    public List<String> slotLabels;
    protected String[] services;
    protected String[] slotChoices;
    ArrayList<Integer> mUserItems = new ArrayList<Integer>();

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

    //forms loading spinner
    private ProgressDialog pDialog;
    boolean[] checkedValues;
    private int mSelected = -1;
    DBAdapter db;
    List<String> slotIds;
    List<String> slotTimes;
    private Context context;

    /**
     * Instantiate the interface and set the context
     */
    public WebAppInterface(Context c) {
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
        // The array is sized from the stored slot time.
        checkedValues = new boolean[PreferenceManager.getSlotTime(context)];
        db = new DBAdapter(context);
        // The old date is removed before the new one is stored.
        PreferenceManager.removeSlotDate(context);
        PreferenceManager.setSlotDate(context, date);
        final String currentTime = getCrrentTime();
        // The current time is sent with the request together with the fixed flag "B". The page
        // calls this on a background thread, so the dialogs are made on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fetchTimeSlots(date, currentTime);
            }
        });

    }

    private String getCrrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String formattedDate = sdf.format(new Date());
        Log.e("CODEEE_TIME", " = " + formattedDate);

        return formattedDate;
    }

    private void fetchTimeSlots(final String date, String currentTime) {
        // Stored slots are cleared before every fetch. A new date never shows the previous date's
        // saved labels.
        db.clearSlots();
        // The label lists are recreated on each fetch. The dialog always works on the latest
        // response.
        slotIds = new ArrayList<>();
        slotTimes = new ArrayList<>();
        // The last date's pick is forgotten, so its slot ids are never saved for this date.
        selectedSlotIds.clear();
        selectedSlotLabels.clear();
        showProgress();
        UserProfileDataProvider.getInstance().getTimeSlots(new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object object) {
                List<TimeSlotList> objectList = (List<TimeSlotList>) object;
                // The lists were just created empty, so these removals find nothing to remove.
                slotIds.removeAll(objectList);
                slotTimes.removeAll(objectList);

                for (int i = 0; i < objectList.size(); i++) {
                    slotIds.add(objectList.get(i).getId());
                    slotTimes.add(objectList.get(i).getFromTime() + "-" + objectList.get(i).getToTime());
                }

                // number of 30-minute slots needed for the booking
                int minutes = PreferenceManager.getSlotTime(context);
                float div = minutes / 30f;
                // Rounded up, so 45 minutes (1.5) asks for 2 slots and 70 minutes (2.33) for 3.
                int round = (int) Math.ceil(div);
                // The dialog opens before the spinner is hidden. Both run on the success callback.
                showSelectSlotsDialog(date, round);

                hideProgress();
            }

            @Override
            public void onRequestFailure(int status, Object object) {
                // On failure the spinner is hidden and the error shown.
                hideProgress();
                Toast.makeText(context, String.valueOf(object), Toast.LENGTH_SHORT).show();
            }
        }, currentTime, "B");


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
     * A new dialog is created on each call. hideProgress only dismisses the most recent one.
     */
    public void showProgress(boolean b) {

        pDialog = new ProgressDialog(context);
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading...please wait");
        // Passing false keeps the user from dismissing the spinner with back or an outside tap.
        pDialog.setCancelable(b);
        pDialog.show();
    }

    /**
     * Show a dialog with multiple choice
     *
     * @param date
     * @param slotCount
     */
    protected void showSelectSlotsDialog(final String date, final int slotCount) {
        // The array length comes from the id list, while the loop below walks the label list. Both
        // are filled together from the same response, so their sizes match.
        boolean[] checkedSlots = new boolean[slotIds.size()];

        // The dialog rows show labels in the form "from-to", in response order. Row index i maps
        // to slotIds.get(i) for the slot id.
        slotChoices = slotTimes.toArray(new String[slotTimes.size()]);
        int count = slotTimes.size();
        for (int i = 0; i < count; i++)
            checkedSlots[i] = selectedSlotLabels.contains(slotTimes.get(i));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Please Select " + String.valueOf(slotCount) + " Time Slots" + "\n" +
                "(for date " + date + ")");

        builder.setMultiChoiceItems(slotChoices, checkedSlots, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position, boolean isChecked) {
                if (isChecked) {

                    // Any new check first clears every row. At most one block of consecutive slots
                    // is ever selected.
                    for (int i = 0; i < checkedSlots.length; i++) {
                        checkedSlots[i] = false;
                        ((AlertDialog) dialog).getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                        ((AlertDialog) dialog).getListView().setItemChecked(i, false);

                    }
                    selectedSlotIds.clear();
                    selectedSlotLabels.clear();

                    // checking one slot selects "time" consecutive slots starting at it
                    if ((position - 1) < slotIds.size() - slotCount) {
                        for (int i = 1; i <= slotCount; i++) {
                            // mUserItems is only appended to here and never cleared, so it keeps
                            // growing across selections.
                            mUserItems.add(position);
                            selectedSlotIds.add(slotIds.get(position));
                            checkedSlots[position] = true;
                            selectedSlotLabels.add(slotTimes.get(position));
                            ((AlertDialog) dialog).getListView().setItemChecked(position, true);

                            // Advances to the next consecutive row. The parameter itself is reused
                            // as the cursor.
                            position = position + 1;
                        }
                    } else {
                        selectedSlotIds.clear();
                        selectedSlotLabels.clear();
                        Toast.makeText(context, "Time Slot is not available for booking...Please schedule another booking ", Toast.LENGTH_LONG).show();
                        // Dismissing closes the picker without saving. The preferences and the
                        // database are untouched until Ok is pressed.
                        dialog.dismiss();


                    }

                } else {
                    // Unchecking any row drops the whole selection, not just that row.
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

                PreferenceManager.setClicked(context, "true");
                // The List toString gives "[a, b]". Removing the brackets leaves a comma-and-space
                // separated id string for the preference.
                String string = selectedSlotIds.toString();
                Log.e("THIS_IS_STRING", " = " + string);

                String value = string.replace("[", "").replace("]", "");

                // Earlier slot preferences are cleared before the new id string is written.
                PreferenceManager.clearSlots(context);
                PreferenceManager.setTimeSlotId(context, value);

                onChangeSelectedSlots();

                String joinedIds = "";
                List<String> labels = new ArrayList<>();
                for (String s : selectedSlotIds) {
                    // Each id is prefixed with a comma. The leading comma is dropped below with
                    // substring(1).
                    joinedIds += ("," + s);
                }

                // Each selected label is written to the local database in selection order.
                db.openDB();
                labels.clear();
                for (String label : selectedSlotLabels) {
                    labels.add(label);
                    db.add(label);
                }

                BroadcastSender broadcastSender = new BroadcastSender();

                broadcastSender.sendBroadcast(context, labels);
                Log.e("selection_value_val", " = " + labels.toString());

                // An empty id string means no slot ids were selected. The stored value keeps its
                // previous content in that case.
                if (!(joinedIds.equals(""))) {
                    WebAppInterface.this.value = joinedIds.substring(1);

                    Log.e("selection_value", " = " + WebAppInterface.this.value);

                } else {
                    Toast.makeText(context, "You have not selected any time slots", Toast.LENGTH_SHORT).show();
                }

            }
        });
        builder.setNeutralButton("Clear All", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Clear All empties both label lists. A later Ok on this dialog saves nothing new
                // until the slots are fetched again.
                slotTimes.clear();
                slotIds.clear();
                selectedSlotLabels.clear();
                for (int i = 0; i < checkedSlots.length; i++) {
                    checkedSlots[i] = false;
                }
            }
        });
        builder.create().show();
    }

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

        // Nothing is shown when no slot is selected.
        if (stringBuilder.toString().isEmpty() || stringBuilder.toString().equals("")) {

        } else {
            Toast.makeText(context, "selected time slots are" + "\n" +
                    stringBuilder.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the selected slot labels as a "ParentReceiver" broadcast under the extra "value".
     */
    public static class BroadcastSender {
        public void sendBroadcast(Context context, List<String> labels) {
            ArrayList<TimeSlotParcebleParent> arrayListParent = new ArrayList<TimeSlotParcebleParent>();
            // one children list shared by every parent
            ArrayList<TimeSlotParceble> arrayListChildren = new ArrayList<TimeSlotParceble>();
            for (int itr = 0; itr < labels.size(); itr++) {
                TimeSlotParcebleParent parent = new TimeSlotParcebleParent();
                TimeSlotParceble child = new TimeSlotParceble();
                parent.setmTitle("" + labels.get(itr));
                // Each child's name is the whole label list's toString, not its own label.
                child.setName("" + labels);
                arrayListChildren.add(child);
                // All parents reference the same list. After the loop, every parent's children
                // list holds one child per label.
                parent.setmArrayChildren(arrayListChildren);
                arrayListParent.add(parent);
            }
            Intent intent = new Intent("ParentReceiver");
            intent.putParcelableArrayListExtra("value", arrayListParent);
            context.sendBroadcast(intent);
        }
    }

}
