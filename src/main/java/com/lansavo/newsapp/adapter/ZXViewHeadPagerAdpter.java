/*
 * Supplies the header pager's pages: one XListViewHeadPagerItem per focus image, each given its
 * ZXImage under "arg". When no image list was passed, it supplies a single placeholder page
 * instead. FragmentStatePagerAdapter asks getItem for each page as it is needed.
 */
package com.lansavo.newsapp.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lansavo.newsapp.information.fragment.XListViewHeadPagerItem;
import com.lansavo.newsapp.vo.ZXImage;

import java.util.ArrayList;

public class ZXViewHeadPagerAdpter extends FragmentStatePagerAdapter {
    private ArrayList<ZXImage> focusImages;

    public ZXViewHeadPagerAdpter(FragmentManager fm,
                                 ArrayList<ZXImage> focusImages) {
        super(fm);
        this.focusImages = focusImages;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // A null list gives one page with hasImage false, matching getCount's count of 1; an empty
        // list gives zero pages.
        if (focusImages != null) {
            fragment = new XListViewHeadPagerItem();
            Bundle args = new Bundle();
            // hasImage is true exactly when arg holds a ZXImage. Placeholder pages carry no arg.
            args.putBoolean("hasImage", true);
            args.putSerializable("arg", focusImages.get(position));
            fragment.setArguments(args);
        } else {
            fragment = new XListViewHeadPagerItem();
            Bundle args = new Bundle();
            args.putBoolean("hasImage", false);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return focusImages != null ? focusImages.size() : 1;
    }
}
