/*
 * Fetches the banners, main services and packages at start. It shows the banners in a horizontal
 * list and flattens every main service's sub-services into the tabs of a ViewPager. Menu items and
 * page requests from fragments both go through openPage, and showPage lays pages over content_main
 * on the back stack. A back-stack listener hides home while entries exist and calls showHome when
 * the stack empties. The cart bar is redrawn from the Cart singleton on each cart broadcast, on
 * onCartModified and on deal removal. Search queries the service and package databases on every
 * text change.
 */
package com.raldetor.ultrabusinesscustomer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.adapter.SearchResultsAdapter;
import com.raldetor.ultrabusinesscustomer.adapter.ServicesViewPagerAdapter;
import com.raldetor.ultrabusinesscustomer.adapter.SpecialOffersAdapter;
import com.raldetor.ultrabusinesscustomer.database.PackagesDBM;
import com.raldetor.ultrabusinesscustomer.database.ServicesDBM;
import com.raldetor.ultrabusinesscustomer.dataproviders.BannersDataProvider;
import com.raldetor.ultrabusinesscustomer.dataproviders.MyOrdersDataProvider;
import com.raldetor.ultrabusinesscustomer.dataproviders.PackagesDataProvider;
import com.raldetor.ultrabusinesscustomer.fragment.BaseFragment;
import com.raldetor.ultrabusinesscustomer.fragment.CartFragment;
import com.raldetor.ultrabusinesscustomer.fragment.DealsFragment;
import com.raldetor.ultrabusinesscustomer.fragment.NotificationsFragment;
import com.raldetor.ultrabusinesscustomer.fragment.PackagesFragment;
import com.raldetor.ultrabusinesscustomer.fragment.ProductsFragment;
import com.raldetor.ultrabusinesscustomer.fragment.RecentServicesFragment;
import com.raldetor.ultrabusinesscustomer.fragment.SalonsFragment;
import com.raldetor.ultrabusinesscustomer.fragment.ScheduleAppointmentFragment;
import com.raldetor.ultrabusinesscustomer.fragment.ServicesListFragment;
import com.raldetor.ultrabusinesscustomer.fragment.UserProfileFragment;
import com.raldetor.ultrabusinesscustomer.listener.CartUpdateListener;
import com.raldetor.ultrabusinesscustomer.listener.DealDeleteListener;
import com.raldetor.ultrabusinesscustomer.listener.PageChangeListener;
import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.manager.PreferenceManager;
import com.raldetor.ultrabusinesscustomer.model.Banner;
import com.raldetor.ultrabusinesscustomer.model.MainService;
import com.raldetor.ultrabusinesscustomer.model.SearchResult;
import com.raldetor.ultrabusinesscustomer.model.Service;
import com.raldetor.ultrabusinesscustomer.model.SubService;
import com.raldetor.ultrabusinesscustomer.model.cart.Cart;
import com.raldetor.ultrabusinesscustomer.model.request.ChangePasswordRequest;
import com.raldetor.ultrabusinesscustomer.model.response.ChangePassResponse;
import com.raldetor.ultrabusinesscustomer.network.apis.UserAuthenticationAPI;
import com.raldetor.ultrabusinesscustomer.util.Enums;
import com.raldetor.ultrabusinesscustomer.util.SessionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen. Home: the offer banners and the services as one tab per sub-service. A search
 * field over the cached services and packages, a cart bar with the cart's item count and subtotal,
 * and an options menu that reaches every page. Pages are shown in content_main over home, on the
 * back stack; home shows while the back stack is empty.
 */
public class MainActivity extends AppCompatActivity implements PageChangeListener, CartUpdateListener, DealDeleteListener {

    /** The action the adapters broadcast when they change the cart. */
    public static final String ACTION_CART_UPDATE = "com.example.salonmgmtuser.cart_update";

    private View layoutHome;
    private RecyclerView rcvSpecialOffers;
    private ViewPager viewPagerServices;
    private EditText editTextSearch;
    private ListView listViewSearchResults;
    private TextView textViewCartCount, textViewCartSubtotal;

    /** The tabs: the sub-services of every main service, in order. */
    private List<SubService> subServices = new ArrayList<>();

    /**
     * Registered in onCreate and unregistered in onDestroy. It ignores the intent's contents and
     * recomputes the summary from Cart.
     */
    private final BroadcastReceiver cartUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateCartSummary();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        layoutHome = findViewById(R.id.layoutHome);
        rcvSpecialOffers = findViewById(R.id.rcvSpecialOffers);
        rcvSpecialOffers.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        viewPagerServices = findViewById(R.id.viewPagerServices);
        textViewCartCount = findViewById(R.id.textViewCartCount);
        textViewCartSubtotal = findViewById(R.id.textViewCartSubtotal);
        // initSearch assigns listViewSearchResults, which showPage hides, so it runs before any
        // page can open.
        initSearch();

        // From API 33, the receiver is registered as not exported, so only this app and the system
        // can deliver to it; older versions lack the flag and use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(cartUpdateReceiver, new IntentFilter(ACTION_CART_UPDATE), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(cartUpdateReceiver, new IntentFilter(ACTION_CART_UPDATE));
        }

        // Added once per activity instance. For example, opening the cart takes the count from 0
        // to 1 and hides home, and Back takes it from 1 to 0, which calls showHome.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    showHome();
                } else {
                    layoutHome.setVisibility(View.GONE);
                }
            }
        });

        // booking reads the manual promo code and amount: "" until a code is applied in the cart
        if (PreferenceManager.getCodeApplyManually(this) == null) {
            // Only an absent value triggers the reset, so a code stored earlier survives a restart
            // of this screen.
            CartFragment.clearPromoCode(this);
        }

        // The summary is drawn before any request, so the cart bar shows current values at once.
        updateCartSummary();
        fetchBanners();
        fetchServices();
        fetchPackages();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in onCreate; skipping it would leak the
        // receiver past this activity.
        unregisterReceiver(cartUpdateReceiver);
        super.onDestroy();
    }

    private void fetchBanners() {
        BannersDataProvider.getInstance().getBanners(new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object response) {
                showBanners((List<Banner>) response);
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorMessage) {
                // On failure, the banners come from the provider's local data.
                showBanners(BannersDataProvider.getInstance().provideLocalData());
            }
        });
    }

    private void fetchServices() {
        MyOrdersDataProvider.getInstance().getMyOrders(new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object response) {
                // Clearing first keeps a repeated success from duplicating tabs. Tab indexes
                // follow the flattened order: two main services with 2 and 3 sub-services give
                // tabs 0 to 4, and the second service's first sub-service sits at index 2.
                subServices.clear();
                for (MainService mainService : (List<MainService>) response) {
                    subServices.addAll(mainService.getSubServices());
                }
                viewPagerServices.setAdapter(new ServicesViewPagerAdapter(getSupportFragmentManager(), subServices));
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorMessage) {
                // On failure, the tabs already shown stay as they were.
                Toast.makeText(MainActivity.this, R.string.error_fetch_services, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The packages are stored for search and for use offline; the Packages page shows them.
     */
    private void fetchPackages() {
        // Both callbacks are empty, so neither outcome changes this screen.
        PackagesDataProvider.getInstance().getPackages(new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object response) {
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorMessage) {
            }
        });
    }

    /**
     * Home again: its lists are shown afresh from the cart, which the other pages may have changed.
     */
    private void showHome() {
        layoutHome.setVisibility(View.VISIBLE);
        setTitle(R.string.app_name);
        // Only ServicesListFragments that currently have a view are refreshed; the others are
        // skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ServicesListFragment && fragment.getView() != null) {
                ((ServicesListFragment) fragment).refresh();
            }
        }
    }

    private void initSearch() {
        editTextSearch = findViewById(R.id.editTextSearch);
        listViewSearchResults = findViewById(R.id.listViewSearchResults);
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs on every edit, including the setText("") in the result click handler,
                // which empties the results and hides the list.
                search(s.toString().trim());
            }
        });
        listViewSearchResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchResult searchResult = (SearchResult) parent.getItemAtPosition(position);
                // Clearing the field goes through the watcher above, so the results list hides
                // before the tab or page changes.
                editTextSearch.setText("");
                // Any item type other than SERVICE opens the Packages page.
                if (searchResult.getItemType() == Enums.ItemType.SERVICE) {
                    showServiceTab(searchResult.getName());
                } else {
                    openPage(R.id.nav_packages, null);
                }
            }
        });
    }

    private void search(String keyword) {
        List<SearchResult> searchResults = new ArrayList<>();
        // An empty keyword queries nothing and hides the list; otherwise service matches are
        // listed before package matches.
        if (!keyword.isEmpty()) {
            searchResults.addAll(ServicesDBM.getInstance(this).searchFor(keyword));
            searchResults.addAll(PackagesDBM.getInstance(this).searchFor(keyword));
        }
        listViewSearchResults.setAdapter(new SearchResultsAdapter(this, searchResults));
        listViewSearchResults.setVisibility(searchResults.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Home, on the tab of the sub-service that holds the service of that name.
     */
    private void showServiceTab(String serviceName) {
        // Pops every page so home shows, then selects the first tab whose services include an
        // exact, case-sensitive name match. With no match, the current tab stays selected.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        for (int i = 0; i < subServices.size(); i++) {
            for (Service service : subServices.get(i).getServices()) {
                if (service.getName().equals(serviceName)) {
                    viewPagerServices.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    private void updateCartSummary() {
        textViewCartCount.setText(getString(R.string.cart_count, Cart.getInstance().getCartItemsCount()));
        textViewCartSubtotal.setText(getString(R.string.cart_subtotal, Cart.getInstance().getCartSubtotal()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true displays the menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home pops the whole back stack, and the listener then shows home. Cart goes through
        // onPageChanged, logout ends the session and finishes, and any other id goes to openPage.
        if (itemId == R.id.nav_home) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (itemId == R.id.nav_cart) {
            onPageChanged(Enums.Page.CART.getNumber(), null);
        } else if (itemId == R.id.nav_change_password) {
            showChangePasswordDialog();
        } else if (itemId == R.id.nav_log_out) {
            SessionUtils.logoutSession(this);
            finish();
        } else {
            openPage(itemId, null);
        }
        // True is returned for every item, including ids openPage does not handle.
        return true;
    }

    /**
     * Shows the page in content_main over home, on the back stack, with this activity as its
     * PageChangeListener.
     */
    private void showPage(BaseFragment fragment, String tag) {
        // The search results are hidden whenever a page opens, but the typed search text is left
        // as it is.
        listViewSearchResults.setVisibility(View.GONE);
        // The listener is set before the commit, so the page can report its title and request
        // other pages. The tag names both the fragment and its back-stack entry.
        fragment.setPageChangeListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment, tag).addToBackStack(tag).commit();
    }

    @Override
    public void onPageAttached(String pageTitle) {
        setTitle(pageTitle);
    }

    @Override
    public void onPageChanged(int page, Object data) {
        // Only CART builds its fragment here; the other page numbers map to menu ids for openPage,
        // and PREVIEW_BILL maps to page_preview_bill, which openPage treats as My appointments.
        // Numbers that match no case do nothing.
        if (page == Enums.Page.CART.getNumber()) {
            showPage(CartFragment.newInstance(), Enums.Page.CART.getName());
        } else if (page == Enums.Page.SCHEDULE_APPOINTMENT.getNumber()) {
            openPage(R.id.nav_booking, data);
        } else if (page == Enums.Page.USER_PROFILE.getNumber()) {
            openPage(R.id.nav_profile, data);
        } else if (page == Enums.Page.PREVIEW_BILL.getNumber()) {
            openPage(R.id.page_preview_bill, data);
        } else if (page == Enums.Page.DEALS.getNumber()) {
            openPage(R.id.nav_deals, data);
        } else if (page == Enums.Page.PACKAGES.getNumber()) {
            openPage(R.id.nav_packages, data);
        } else if (page == Enums.Page.PRODUCTS.getNumber()) {
            openPage(R.id.nav_products, data);
        }
    }

    private void showBanners(List<Banner> banners) {
        // A new adapter replaces the old one on every call, whether the banners came from the
        // network or from local data.
        rcvSpecialOffers.setAdapter(new SpecialOffersAdapter(banners, this, rcvSpecialOffers, layoutHome, this));
    }

    /**
     * Opens the page of a menu entry (or of a page number, with its data).
     */
    private void openPage(int itemId, Object data) {
        // My appointments, the bill preview and About us start activities instead of fragments, so
        // the back stack and home visibility stay unchanged. Ids not listed here do nothing.
        if (itemId == R.id.nav_packages) {
            showPage(PackagesFragment.newInstance(), Enums.Page.PACKAGES.getName());
        } else if (itemId == R.id.nav_deals) {
            showPage(DealsFragment.newInstance(), Enums.Page.DEALS.getName());
        } else if (itemId == R.id.nav_products) {
            showPage(ProductsFragment.newInstance(), Enums.Page.PRODUCTS.getName());
        } else if (itemId == R.id.nav_recent_services) {
            showPage(RecentServicesFragment.newInstance(), "RECENT_SERVICES");
        } else if (itemId == R.id.nav_notifications) {
            showPage(NotificationsFragment.newInstance(), "NOTIFICATIONS");
        } else if (itemId == R.id.nav_booking) {
            showPage(ScheduleAppointmentFragment.newInstance(), Enums.Page.SCHEDULE_APPOINTMENT.getName());
        } else if (itemId == R.id.nav_my_appointments || itemId == R.id.page_preview_bill) {
            startActivity(new Intent(this, MyAppointTabActivity.class));
        } else if (itemId == R.id.nav_profile) {
            showPage(UserProfileFragment.newInstance(), Enums.Page.USER_PROFILE.getName());
        } else if (itemId == R.id.nav_about_us) {
            startActivity(new Intent(this, AboutUs.class));
        } else if (itemId == R.id.nav_salons) {
            showPage(SalonsFragment.newInstance(), "SALONS");
        }
    }

    private void showChangePasswordDialog() {
        // The dialog view is inflated without a parent, because the dialog hosts it.
        final View view = getLayoutInflater().inflate(R.layout.dialog_change_password, null);
        new AlertDialog.Builder(this)
                .setTitle(R.string.nav_change_password)
                .setView(view)
                .setPositiveButton(R.string.btn_change, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The fields are read only when the positive button is pressed; the dialog
                        // closes either way, so an empty-field error shows after it is gone.
                        String oldPassword = ((EditText) view.findViewById(R.id.editTextOldPassword)).getText().toString().trim();
                        String newPassword = ((EditText) view.findViewById(R.id.editTextNewPassword)).getText().toString().trim();
                        changePassword(oldPassword, newPassword);
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .show();
    }

    private void changePassword(String oldPassword, String newPassword) {
        if (oldPassword.isEmpty() || newPassword.isEmpty()) {
            Toast.makeText(this, R.string.error_empty_change_password, Toast.LENGTH_SHORT).show();
            return;
        }
        // The request carries the stored access token with the old and new passwords, both
        // trimmed.
        UserAuthenticationAPI.requestChangePassword(this, new ChangePasswordRequest(PreferenceManager.getAccessToken(this),
                oldPassword, newPassword), new ResponseStatusListener() {
            @Override
            public void onRequestSuccess(Object response) {
                ChangePassResponse changePassResponse = (ChangePassResponse) response;
                // A status of exactly "1" shows the success message; any other status shows the
                // invalid one.
                Toast.makeText(MainActivity.this, "1".equals(changePassResponse.getStatus())
                        ? R.string.success_change_password : R.string.invalid_change_password, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorMessage) {
                // A null error message would throw NullPointerException in toString.
                Toast.makeText(MainActivity.this, errorMessage.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCartModified() {
        updateCartSummary();
    }

    /**
     * A deal taken out of the cart takes the promo code applied with the cart along.
     */
    @Override
    public void onDealDelete(String deal_id, String isdeal) {
        // Only an isdeal of exactly "yes" clears the promo code; every case redraws the summary.
        if ("yes".equals(isdeal)) {
            CartFragment.clearPromoCode(this);
        }
        updateCartSummary();
    }

    @Override
    public void delete_deal(String deal_id, String isDeal) {
        // Forwards to onDealDelete, so both listener methods behave the same.
        onDealDelete(deal_id, isDeal);
    }
}
