package com.raldetor.ultrabusinesscustomer.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.raldetor.ultrabusinesscustomer.R;

public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }
}
