/*
 * Checks that every data provider serves the same items offline as online, and that time slots
 * survive a save to and read from TimeSlotDBM. Signing up, adding a dependant and placing an order
 * come first, so the dependants and orders providers have items to return. fetchAll runs once
 * online, the network is switched off, and it runs again. Its per-provider strings are the unit
 * compared, so any field added there is checked both ways.
 */
package com.raldetor.ultrabusinesscustomer.dataproviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;
import com.raldetor.ultrabusinesscustomer.ServerTest;
import com.raldetor.ultrabusinesscustomer.database.PackSubServicesDBM;
import com.raldetor.ultrabusinesscustomer.database.TimeSlotDBM;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.Banner;
import com.raldetor.ultrabusinesscustomer.model.Deal;
import com.raldetor.ultrabusinesscustomer.model.MainService;
import com.raldetor.ultrabusinesscustomer.model.NotiList;
import com.raldetor.ultrabusinesscustomer.model.Service;
import com.raldetor.ultrabusinesscustomer.model.SubService;
import com.raldetor.ultrabusinesscustomer.model.UserDependant;
import com.raldetor.ultrabusinesscustomer.model.response.MySalonResponse;
import com.raldetor.ultrabusinesscustomer.model.response.TimeSlotList;
import com.raldetor.ultrabusinesscustomer.network.apis.TimeSlotsApi;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Each data provider caches what it fetched online and serves the same items with the network off. */
public class OfflineDataProvidersTest extends ServerTest {

    @Test
    public void eachProviderServesItsFetchedItemsOffline() {
        signUp("9000000201");
        addDependant("Mira", "Daughter");
        Result order = placeOrder("19");
        // Appending "" turns a possibly null error into text for the failure message. Code 0 is
        // the success code, the same one list() requires.
        assertEquals(order.error + "", 0, order.code);

        List<String> online = fetchAll();
        for (String items : online) {
            // Every online entry must be non-empty; otherwise an offline run that returned nothing
            // could match an online run that also returned nothing.
            assertFalse(online.toString(), items.isEmpty());
        }
        setNetworkOff();
        // The lists are compared entry by entry as text, so each provider must also keep its items
        // in the same order offline.
        assertEquals(online, fetchAll());
        // a package's sub service found by its category id (Skin)
        assertEquals("Fruit Facial", PackSubServicesDBM.getInstance(context).get("2").getSub_ser_name());
    }

    @Test
    public void theFetchedTimeSlotsAreStoredAndReadBack() {
        signUp("9000000202");
        PreferenceManager.setArtistID(context, "2");
        // LocalDate.toString gives tomorrow's date as yyyy-MM-dd.
        PreferenceManager.setSlotDate(context, LocalDate.now().plusDays(1).toString());
        // success is cast unchecked to a list of TimeSlotList; the time and "B" arguments are
        // passed through unchanged.
        List<TimeSlotList> slots = (List<TimeSlotList>) await(l -> TimeSlotsApi.getTimeSlots(context, l, "00:00:00", "B")).success;
        assertFalse(slots.isEmpty());

        TimeSlotDBM.getInstance(context).saveAll(slots);
        // Comparing the two lists as Gson JSON checks every serialised field, and the item order,
        // without relying on an equals method in TimeSlotList.
        assertEquals(new Gson().toJson(slots), new Gson().toJson(TimeSlotDBM.getInstance(context).getAll()));
    }

    /** What each provider hands its listener, one line per item, one entry per provider. */
    private List<String> fetchAll() {
        // One builder is reused for all providers; setLength(0) after each add keeps every entry
        // to a single provider's text.
        List<String> all = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        for (Object o : list(await(l -> AboutUsDataProvider.getInstance().getAboutUs(l)))) {
            MySalonResponse salon = (MySalonResponse) o;
            // The about-us fields are joined with no separators, unlike the other providers, which
            // end each item with a newline.
            text.append(salon.getName()).append(salon.getAddress()).append(salon.getPhone()).append(salon.getAbout());
        }
        all.add(text.toString());
        text.setLength(0);
        for (Object o : list(await(l -> BannersDataProvider.getInstance().getBanners(l)))) {
            text.append(((Banner) o).getImageUrl()).append(((Banner) o).getBannerFor()).append('\n');
        }
        all.add(text.toString());
        text.setLength(0);
        for (Object o : list(await(l -> DealsDataProvider.getInstance().getDeals(l)))) {
            Deal deal = (Deal) o;
            text.append(deal.getId()).append(deal.getName()).append(deal.getPromoCode()).append(deal.getDeal_price()).append('\n');
        }
        all.add(text.toString());
        text.setLength(0);
        for (Object o : list(await(l -> DependantsDataProvider.getInstance().getDependants(l)))) {
            text.append(((UserDependant) o).getId()).append(((UserDependant) o).getFirstName()).append('\n');
        }
        all.add(text.toString());
        text.setLength(0);
        // Each order is flattened per line as its main name, a colon, then every sub service as
        // name(service name, price and time, each followed by a comma).
        for (Object o : list(await(l -> MyOrdersDataProvider.getInstance().getMyOrders(l)))) {
            MainService main = (MainService) o;
            text.append(main.getName()).append(':');
            for (SubService sub : main.getSubServices()) {
                text.append(sub.getName()).append('(');
                for (Service service : sub.getServices()) {
                    text.append(service.getName()).append(service.getPrice()).append(service.getTime()).append(',');
                }
                text.append(')');
            }
            text.append('\n');
        }
        all.add(text.toString());
        text.setLength(0);
        for (Object o : list(await(l -> NotificationDataProvider.getInstance().getNoti(l)))) {
            NotiList note = (NotiList) o;
            text.append(note.getId()).append(note.getName()).append(note.getDescription()).append(note.getTimestamp()).append('\n');
        }
        all.add(text.toString());
        text.setLength(0);
        for (Object o : list(await(l -> PackagesDataProvider.getInstance().getPackages(l)))) {
            // Packages are compared through their whole Gson JSON instead of chosen getters.
            text.append(new Gson().toJson(o)).append('\n');
        }
        all.add(text.toString());
        return all;
    }

    private static List<?> list(Result result) {
        // Every provider must report code 0. A failure stops the test here, before the cast.
        assertEquals(0, result.code);
        return (List<?>) result.success;
    }
}
