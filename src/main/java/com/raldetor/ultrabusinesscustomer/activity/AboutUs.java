/*
 * Requests the salon's details from AboutUsDataProvider once the four text views are bound. On
 * success it copies the name, address, phone and about text from the first salon in the returned
 * list. An empty list leaves the views as the layout defines them, and a failure shows the
 * provider's message as a short toast.
 */
package com.raldetor.ultrabusinesscustomer.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.dataproviders.AboutUsDataProvider;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.model.response.MySalonResponse;

import java.util.List;

/**
 * Shows the salon's name, address, phone and about text.
 */
public class AboutUs extends AppCompatActivity {

    private TextView textViewName, textViewAddress, textViewPhone, textViewAbout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        textViewName = findViewById(R.id.textViewName);
        textViewAddress = findViewById(R.id.textViewAddress);
        textViewPhone = findViewById(R.id.textViewPhone);
        textViewAbout = findViewById(R.id.textViewAbout);

        // Offline the provider hands over the stored copy, which is empty before the first visit.
        AboutUsDataProvider.getInstance().getAboutUs(new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object data) {
                // The success data is cast unchecked to a list of MySalonResponse; if two salons
                // come back, only salons.get(0) is shown.
                List<MySalonResponse> salons = (List<MySalonResponse>) data;
                if (!salons.isEmpty()) {
                    MySalonResponse salon = salons.get(0);
                    textViewName.setText(salon.getName());
                    textViewAddress.setText(salon.getAddress());
                    textViewPhone.setText(salon.getPhone());
                    textViewAbout.setText(salon.getAbout());
                }
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorMessage) {
                // The failure payload must be a String, since this cast throws ClassCastException
                // for any other type.
                Toast.makeText(AboutUs.this, (String) errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
