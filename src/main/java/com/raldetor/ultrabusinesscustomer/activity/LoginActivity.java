/*
 * Validates the typed credentials and sends a login request through UserAuthenticationAPI. On a
 * "1" status it stores the session values in PreferenceManager, opens MainActivity and finishes.
 * Forgot password reuses the username field, sends it through ForgotAPI and reports the outcome as
 * a toast. Sign up replaces contentLogin with SignUpFragment on the back stack, so Back returns to
 * this form.
 */
package com.raldetor.ultrabusinesscustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.fragment.SignUpFragment;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.request.ForgetPassRequest;
import com.raldetor.ultrabusinesscustomer.model.request.LoginRequest;
import com.raldetor.ultrabusinesscustomer.model.response.ForgetPassResponse;
import com.raldetor.ultrabusinesscustomer.model.response.LoginResponse;
import com.raldetor.ultrabusinesscustomer.network.apis.ForgotAPI;
import com.raldetor.ultrabusinesscustomer.network.apis.UserAuthenticationAPI;

/**
 * The login form (mobile number or e-mail, and password), forgot password, and the host of
 * SignUpFragment, which finishes this activity on success.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText editTextUsername, editTextPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        editTextUsername = findViewById(R.id.editTextUsername);
        editTextPassword = findViewById(R.id.editTextPassword);

        findViewById(R.id.buttonLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLoginClick();
            }
        });
        findViewById(R.id.buttonForgotPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onForgotPasswordClick();
            }
        });
        findViewById(R.id.buttonSignUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.contentLogin, SignUpFragment.newInstance()).addToBackStack(null).commit();
            }
        });
    }

    private void onLoginClick() {
        // Both fields are trimmed, so input made only of spaces counts as empty and no request is
        // sent. Leading and trailing spaces in the password are dropped before sending.
        final String username = editTextUsername.getText().toString().trim();
        String password = editTextPassword.getText().toString().trim();
        if (username.isEmpty() || password.isEmpty()) {
            showToast(getString(R.string.error_empty_login));
            return;
        }
        // The literal "cu" is sent with this request and with the forgot-password request.
        UserAuthenticationAPI.requestLogin(this, new LoginRequest(username, password, "cu"), new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object response) {
                LoginResponse loginResponse = (LoginResponse) response;
                // Only a status of exactly "1" counts as success; any other value, a null status
                // or a network failure all show the same invalid-login toast.
                if ("1".equals(loginResponse.getStatus())) {
                    // Every session value is stored before MainActivity starts, because that
                    // screen reads them, for example the access token when changing the password.
                    // A null user profile would throw NullPointerException on the next two calls.
                    PreferenceManager.setSalonId(LoginActivity.this, loginResponse.getSalonId());
                    PreferenceManager.setUserID(LoginActivity.this, loginResponse.getUserProfile().getId());
                    PreferenceManager.setAccessToken(LoginActivity.this, loginResponse.getAccessToken());
                    PreferenceManager.setUserProfile(LoginActivity.this, loginResponse.getUserProfile());
                    // The state id is reset to "0" on every successful login.
                    PreferenceManager.setStateId(LoginActivity.this, "0");
                    PreferenceManager.setMobile(LoginActivity.this, loginResponse.getUserProfile().getMobileNumber());
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // Finishing removes the login screen from the task, so Back from MainActivity
                    // does not return here.
                    finish();
                } else {
                    showToast(getString(R.string.invalid_login));
                }
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorMessage) {
                showToast(getString(R.string.invalid_login));
            }
        });
    }

    private void onForgotPasswordClick() {
        // Only the username is needed; the password field is ignored here.
        String username = editTextUsername.getText().toString().trim();
        if (username.isEmpty()) {
            showToast(getString(R.string.error_empty_username));
            return;
        }
        ForgotAPI.forgetPass(this, new ForgetPassRequest(username, "cu"), new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object response) {
                ForgetPassResponse forgetPassResponse = (ForgetPassResponse) response;
                // A "1" status picks the success string; any other status picks the invalid
                // string.
                showToast(getString("1".equals(forgetPassResponse.getStatus())
                        ? R.string.success_forgot_password : R.string.invalid_forgot_password));
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorMessage) {
                // A null error message would throw NullPointerException in toString.
                showToast(errorMessage.toString());
            }
        });
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
