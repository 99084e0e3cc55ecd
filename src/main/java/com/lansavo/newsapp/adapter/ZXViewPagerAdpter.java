/*
 * Builds one ZXViewPagerItem page per tab name and passes the name under "arg". Every page it
 * creates is also added to the shared Constant.titleFragment list.
 */
package com.lansavo.newsapp.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lansavo.newsapp.information.fragment.ZXViewPagerItem;
import com.lansavo.newsapp.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class ZXViewPagerAdpter extends FragmentPagerAdapter {
    private List<String> listString;

    public ZXViewPagerAdpter(FragmentManager fm, List<String> listString) {
        super(fm);
        // A copy: the tabs may change while this adapter is shown, and the pager is rebuilt then.
        this.listString = new ArrayList<String>(listString);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new ZXViewPagerItem();
        Bundle args = new Bundle();
        args.putString("arg", listString.get(position));
        fragment.setArguments(args);
        // This runs every time the pager creates a page, so titleFragment gains an entry per
        // creation, not one per tab.
        Constant.titleFragment.add(fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return listString.size();
    }
}
