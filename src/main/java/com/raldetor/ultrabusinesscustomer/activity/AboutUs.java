package com.raldetor.ultrabusinesscustomer.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder so the packages page compiles; the about-us issue fills this screen.
 */
public class AboutUs extends AppCompatActivity {
}
