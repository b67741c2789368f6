/*
 * Collects a new customer's details, checks them on the device and registers the account through
 * UserAuthenticationAPI. A click on the sign-up button fetches the Firebase messaging token,
 * validates every field, then builds a SignUpRequest from the trimmed inputs and the selected
 * spinner entry. When the response status is "1", the returned profile and access token are
 * written to PreferenceManager and MainActivity replaces the current activity. Any other status,
 * or a failed request, shows a toast instead. The views are bound in initUiElements, which runs
 * from onViewCreated, so nothing here may touch them earlier.
 */
package com.raldetor.ultrabusinesscustomer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.activity.MainActivity;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.request.SignUpRequest;
import com.raldetor.ultrabusinesscustomer.model.response.LoginResponse;
import com.raldetor.ultrabusinesscustomer.network.apis.UserAuthenticationAPI;

public class SignUpFragment extends BaseFragment {
    /**
     * Bound in initUiElements and null until onViewCreated, so validation and request building
     * only work after the view exists.
     */
    private EditText editTextFirstName, editTextLastName, editTextEmailId, editTextMobileNo,
            editTextPassword, editTextReenterPassword;
    private Spinner spinnerSalon;
    /**
     * Label above the spinner; initUiElements shows or hides it from the number of spinner
     * entries.
     */
    TextView textViewSelectSalon;

    public SignUpFragment() {
        // Required empty public constructor
    }

    public static SignUpFragment newInstance() {
        return new SignUpFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_up, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to wait until now because findViewById needs the layout that onCreateView
        // inflated.
        initUiElements(view);
    }

    private void initUiElements(View view) {
        textViewSelectSalon = view.findViewById(R.id.textViewSelectSalon);
        spinnerSalon = view.findViewById(R.id.spinnerSalon);
        // The spinner holds this fixed list; whichever entry is selected goes into the request and
        // is later saved through PreferenceManager.setSalonId.
        String[] arraySpinner = new String[]{
                "bd7cba1e986c950252dd703e14086930"
        };
        Log.e("LENGTH"," = "+arraySpinner.length);
        // The salon picker label is only shown when there is more than one salon
        if (arraySpinner.length <= 1){
            // With the one-entry array above, the length is 1, so this branch runs and the label
            // is removed from the layout while the spinner still shows its single entry.
            textViewSelectSalon.setVisibility(View.GONE);
        }else{
            textViewSelectSalon.setVisibility(View.VISIBLE);
        }
        // No separate dropdown resource is set, so simple_spinner_dropdown_item is used for both
        // the closed spinner and its dropdown rows.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext,
                android.R.layout.simple_spinner_dropdown_item, arraySpinner);
        spinnerSalon.setAdapter(adapter);
        editTextFirstName = view.findViewById(R.id.editTextFirstName);
        editTextLastName = view.findViewById(R.id.editTextLastName);
        editTextEmailId = view.findViewById(R.id.editTextEmailId);
        editTextMobileNo = view.findViewById(R.id.editTextMobileNo);
        editTextPassword = view.findViewById(R.id.editTextPassword);
        editTextReenterPassword = view.findViewById(R.id.editTextReenterPassword);
        view.findViewById(R.id.buttonSignUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getToken can return null when no token has been generated yet; the value is
                // passed on unchecked.
                String token = FirebaseInstanceId.getInstance().getToken();
                Log.d("ContentValues", "Refreshed token===" + token);
                onSignUpClick(token);
            }
        });
    }

    private void onSignUpClick(String firebaseToken) {
        // Fields are read only after validation passes, and every value is trimmed, the password
        // included, so surrounding spaces are dropped before sending. "cu" is passed as given.
        if (isValidSignUpRequest()) {
            requestSignUp(new SignUpRequest(editTextFirstName.getText().toString().trim(),
                    editTextLastName.getText().toString().trim(),
                    editTextEmailId.getText().toString().trim(),
                    editTextMobileNo.getText().toString().trim(),
                    editTextPassword.getText().toString().trim(),
                    (String) spinnerSalon.getSelectedItem(),
                    "cu",
                    firebaseToken));
        }
    }

    private void requestSignUp(final SignUpRequest signUpRequest) {
        // Both callbacks hide this progress before their isAdded check, so it is dismissed even
        // when the fragment has been detached.
        showProgress();
        UserAuthenticationAPI.requestSignUp(mContext, signUpRequest, new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object response) {
                hideProgress();
                LoginResponse loginResponse = (LoginResponse) response;
                // "1" is the only status treated as success; any other value, such as "0", leads
                // to the invalid sign-up toast.
                if (loginResponse.getStatus().equals("1")) {
                    // The session is saved before the isAdded check, so a successful sign-up is
                    // stored even if the user left the page. The salon id comes from the request,
                    // not the response.
                    PreferenceManager.setSalonId(mContext, signUpRequest.getSalonId());
                    PreferenceManager.setUserID(mContext, loginResponse.getUserProfile().getId());
                    PreferenceManager.setAccessToken(mContext, loginResponse.getAccessToken());
                    PreferenceManager.setUserProfile(mContext, loginResponse.getUserProfile());
                    PreferenceManager.setStateId(mContext, "0");
                    PreferenceManager.setMobile(mContext, loginResponse.getUserProfile().getMobileNumber());
                    // the user may have left the sign-up page while the request ran
                    if (!isAdded()) {
                        return;
                    }
                    showToastShort(getString(R.string.success_sign_up));
                    // The hosting activity is finished so Back does not return to sign-up; the
                    // transition call after finish gives no enter animation and fades the old
                    // screen out.
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                    getActivity().overridePendingTransition(0, R.anim.splash_fade_out);
                } else if (isAdded()) {
                    showToastShort(getString(R.string.invalid_sign_up));
                }
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorMessage) {
                hideProgress();
                if (!isAdded()) {
                    return;
                }
                // The code and message are only logged; the user sees a generic error toast.
                Log.e("SIGN_UP_Respo", " = " + errorCode + " , " + errorMessage);
                showToastShort(getString(R.string.error_sign_up));
            }
        });
    }

    /**
     * Each check runs without an early return, so every bad field shows its error at once. The
     * result is then read back from the fields' error state. For example, an empty last name plus
     * passwords "abc" and "abd" sets two errors and returns false.
     */
    private boolean isValidSignUpRequest() {
        if ("".equals(editTextFirstName.getText().toString().trim())) {
            editTextFirstName.setError(getString(R.string.error_invalid_first_name));
        } else {
            // Clearing errors left by an earlier attempt matters because the final result reads
            // getError; a stale error would otherwise block sign-up for good.
            editTextFirstName.setError(null);
        }

        if ("".equals(editTextLastName.getText().toString().trim())) {
            editTextLastName.setError(getString(R.string.error_invalid_last_name));
        } else {
            editTextLastName.setError(null);
        }

        if ("".equals(editTextEmailId.getText().toString().trim())) {
            editTextEmailId.setError(getString(R.string.error_invalid_email_id));
        } else {
            editTextEmailId.setError(null);
        }

        if ("".equals(editTextMobileNo.getText().toString().trim())) {
            editTextMobileNo.setError(getString(R.string.error_invalid_mobile_no));
        } else {
            editTextMobileNo.setError(null);
        }

        if ("".equals(editTextPassword.getText().toString().trim())) {
            editTextPassword.setError(getString(R.string.error_invalid_password));
        } else {
            editTextPassword.setError(null);
        }

        // The trimmed texts are compared. Two empty boxes match and get no mismatch error, but the
        // empty-password error above still blocks sign-up.
        if (!editTextPassword.getText().toString().trim().equals(editTextReenterPassword.getText().toString().trim())) {
            editTextReenterPassword.setError(getString(R.string.error_password_mismatch));
        } else {
            editTextReenterPassword.setError(null);
        }

        return editTextFirstName.getError() == null && editTextLastName.getError() == null &&
                editTextEmailId.getError() == null && editTextMobileNo.getError() == null &&
                editTextPassword.getError() == null && editTextReenterPassword.getError() == null;

    }
}
