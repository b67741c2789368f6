/*
 * Supplies one ViewPager page per SubService. Each page is a ServicesListFragment built from that
 * sub-service's services, and the sub-service name is its tab title. As a
 * FragmentStatePagerAdapter, it lets the FragmentManager create pages on demand through getItem
 * and save and restore the state of pages that leave the window.
 */
package com.raldetor.ultrabusinesscustomer.adapter;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raldetor.ultrabusinesscustomer.fragment.ServicesListFragment;
import com.raldetor.ultrabusinesscustomer.model.ServiceList;
import com.raldetor.ultrabusinesscustomer.model.SubService;

import java.util.List;

public class ServicesViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The list reference is kept as passed in. getCount, getItem and getPageTitle all read it at
     * call time.
     */
    private final List<SubService> subServices;
    private ViewPager viewPager;

    public ServicesViewPagerAdapter(@NonNull FragmentManager fm, List<SubService> subServices) {

        super(fm);
        this.subServices = subServices;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Wraps the sub-service's services in a ServiceList, which newInstance hands to the page.
        ServiceList serviceList = new ServiceList(subServices.get(position).getServices());
        return ServicesListFragment.newInstance(serviceList);
    }

    @Override
    public int getCount() {
        Log.e("SF_ARRAY_SENDD"," = "+subServices.size());
        return subServices.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return subServices.get(position).getName();
    }
    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_UNCHANGED makes notifyDataSetChanged keep pages that already exist, so they are
        // not rebuilt from changed data.
        return POSITION_UNCHANGED;
    }
}
