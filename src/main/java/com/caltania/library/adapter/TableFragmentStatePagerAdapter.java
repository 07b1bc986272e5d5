/*
 * Feeds a ViewPager with pages taken from a list of TableEntity, each entry supplying its own
 * content fragment and tab title. setListData swaps the list and notifies the pager, and a null
 * list counts as zero pages.
 */
package com.caltania.library.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.caltania.library.entity.TableEntity;

import java.util.List;

public class TableFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private List<TableEntity> listData;

    public TableFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setListData(List<TableEntity> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Positions come from the pager and stay below getCount. With a null list getCount is 0,
        // so no position is requested and the null branch only guards direct calls.
        return listData==null?null:listData.get(position).getContentFragment();
    }

    @Override
    public int getCount() {
        return listData==null?0:listData.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listData==null?null:listData.get(position).getTitle();
    }
}
