package com.raldetor.ultrabusinesscustomer.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutUsTest extends ServerTest {

    private static String text(AboutUs activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSalonsData() {
        signUp("9000000002");
        AboutUs activity = Robolectric.buildActivity(AboutUs.class).setup().get();
        waitFor(() -> text(activity, R.id.textViewName).length() > 0);
        assertEquals("Lotus Salon", text(activity, R.id.textViewName));
        assertEquals("12 Park Street, Pune 411001", text(activity, R.id.textViewAddress));
        assertEquals("+91 20 4000 1234", text(activity, R.id.textViewPhone));
        assertEquals("Lotus Salon has looked after hair and skin in Pune since 2009: six chairs, four artists and a quiet facial room.",
                text(activity, R.id.textViewAbout));
    }
}
