/*
 * Loads all salons from the server into a list that the adapter also holds, and receives the
 * adapter's select, update and delete actions through SalonActionListener. Add and update share
 * one dialog, which is told apart by whether a salon is passed in. Each create, update or delete
 * goes to the server first, and only on success is the whole list fetched again, so the rows show
 * server data rather than local edits. Selecting a salon sends no request and only stores its id,
 * which later calls such as the promo code check read through PreferenceManager.
 */
package com.raldetor.ultrabusinesscustomer.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.adapter.SalonsAdapter;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.listener.SalonActionListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.Salon;
import com.raldetor.ultrabusinesscustomer.model.request.SalonRequest;
import com.raldetor.ultrabusinesscustomer.network.apis.SalonsAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * The salons page: lists the server's salons; a tap selects one as the salon the app's later
 * calls send, a swiped row updates or deletes one, and the add button adds one.
 */
public class SalonsFragment extends BaseFragment implements SalonActionListener {

    /**
     * The adapter keeps this list object, so fetchSalons clears and refills it instead of
     * replacing it.
     */
    private List<Salon> salons = new ArrayList<>();
    private SalonsAdapter salonsAdapter;

    public static SalonsFragment newInstance() {
        return new SalonsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_salons, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerViewSalons = view.findViewById(R.id.recyclerViewSalons);
        recyclerViewSalons.setLayoutManager(new LinearLayoutManager(mContext));
        // This fragment is the adapter's SalonActionListener, which is how taps and swipes reach
        // the three on-methods below.
        salonsAdapter = new SalonsAdapter(salons, mContext, this);
        recyclerViewSalons.setAdapter(salonsAdapter);
        view.findViewById(R.id.buttonAddSalon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSalonDialog(null);
            }
        });
        // Runs on each view creation, so returning to the page reloads the list from the server.
        fetchSalons();
    }

    private void fetchSalons() {
        SalonsAPI.getAllSalons(mContext, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object data) {
                salons.clear();
                // Assumes the API hands back a List of Salon; the cast is unchecked.
                salons.addAll((List<Salon>) data);
                salonsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorMessage) {
                // On failure the previous rows stay shown and only the message is toasted.
                showToastShort((String) errorMessage);
            }
        });
    }

    @Override
    public void onSalonSelect(Salon salon) {
        // Only the id is stored; the chosen salon is not marked in the list itself.
        PreferenceManager.setSalonId(mContext, salon.getSalonId());
        showToastShort(getString(R.string.salon_selected, salon.getSalonName()));
    }

    @Override
    public void onSalonUpdate(Salon salon) {
        showSalonDialog(salon);
    }

    @Override
    public void onSalonDelete(final Salon salon) {
        new AlertDialog.Builder(mContext, R.style.MyDialogTheme)
                .setTitle(R.string.title_delete_salon)
                .setMessage(getString(R.string.confirm_delete_salon, salon.getSalonName()))
                .setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete request is sent only after Yes, and the list reloads only if
                        // the server reports success.
                        SalonsAPI.deleteSalon(mContext, salon.getSalonId(), reloadOnSuccess());
                    }
                })
                .setNegativeButton(R.string.btn_no, null)
                .show();
    }

    /**
     * The salon's name, address and location; empty for a new salon (salon null), which is then
     * created, else the salon is updated.
     */
    private void showSalonDialog(final Salon salon) {
        // Inflated with no parent because the AlertDialog supplies the container.
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_salon, null);
        final EditText editTextSalonName = dialogView.findViewById(R.id.editTextSalonName);
        final EditText editTextSalonAddress = dialogView.findViewById(R.id.editTextSalonAddress);
        final EditText editTextSalonLocation = dialogView.findViewById(R.id.editTextSalonLocation);
        if (salon != null) {
            editTextSalonName.setText(salon.getSalonName());
            editTextSalonAddress.setText(salon.getAddress());
            editTextSalonLocation.setText(salon.getLocation());
        }
        new AlertDialog.Builder(mContext, R.style.MyDialogTheme)
                .setTitle(salon == null ? R.string.title_add_salon : R.string.title_update_salon)
                .setView(dialogView)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A null id tells the request that this is a new salon. The fields are
                        // trimmed but not checked, so empty text is sent as "".
                        SalonRequest request = new SalonRequest(salon == null ? null : salon.getSalonId(),
                                editTextSalonName.getText().toString().trim(), editTextSalonAddress.getText().toString().trim(),
                                editTextSalonLocation.getText().toString().trim());
                        if (salon == null) {
                            SalonsAPI.createNewSalon(mContext, request, reloadOnSuccess());
                        } else {
                            SalonsAPI.updateSalon(mContext, request, reloadOnSuccess());
                        }
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .show();
    }

    /**
     * Returns a new listener for each call; on success the whole list is fetched again, and on
     * failure the server's message is toasted and the rows stay unchanged.
     */
    private ResponseStatusListener reloadOnSuccess() {
        return new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object data) {
                fetchSalons();
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorMessage) {
                showToastShort((String) errorMessage);
            }
        };
    }
}
