/*
 * Signs a new user up, opens the About Us screen and waits for the salon request to fill it. Then
 * checks the name, address, phone and about text that the test server returns for salon 1, the
 * salon signUp stores.
 */
package com.raldetor.ultrabusinesscustomer.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutUsTest extends ServerTest {

    @Test
    public void showsTheSalonsData() {
        signUp("9000000002");
        View screen = Robolectric.buildActivity(AboutUs.class).setup().get().getWindow().getDecorView();
        // The name starts empty, so a non-empty name shows that the answer has been drawn. Reading
        // at once would race the request.
        waitFor(() -> text(screen, R.id.textViewName).length() > 0);
        assertEquals("Lotus Salon", text(screen, R.id.textViewName));
        assertEquals("12 Park Street, Pune 411001", text(screen, R.id.textViewAddress));
        assertEquals("+91 20 4000 1234", text(screen, R.id.textViewPhone));
        assertEquals("Lotus Salon has looked after hair and skin in Pune since 2009: six chairs, four artists and a quiet facial room.",
                text(screen, R.id.textViewAbout));
    }
}
