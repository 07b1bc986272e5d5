/*
 * Serves a pager from a list of fragments supplied by the caller, with one page for each list
 * element, in list order.
 */
package com.selmedor.tyhz.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 查看图集的ViewPager Adapter，每张图一个 AtlasFragment
 */

public class CheckAtlasPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> list;

    public CheckAtlasPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager has no position to ask getItem for.
        return list == null ? 0 : list.size();
    }
}
