/*
 * Fragment version of the tabbed pager. initView finds the tab bar and pager in the inflated view,
 * and setData fills them from a TableEntity list. Each setData call creates a new pager adapter on
 * the child fragment manager, chooses fixed or scrollable tabs by count, keeps all pages alive and
 * links the tab bar to the pager.
 */
package com.caltania.library.base;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.caltania.library.adapter.TableFragmentStatePagerAdapter;
import com.caltania.library.adapter.views.BaseTableView;
import com.caltania.library.entity.TableEntity;
import com.caltania.library.widget.CustomViewPager;
import com.caltania.library.widget.banner.transformer.DepthPageTransformer;
import com.kwz.library.R;

import java.util.List;

public class BaseTableFragment extends BaseFragment implements BaseTableView {

    protected TabLayout tabBar;
    protected CustomViewPager viewPager;
    private TableFragmentStatePagerAdapter tableFragmentStatePagerAdapter;
    /**
     * Tabs switch to MODE_SCROLLABLE only above this count. Six entries scroll, while five stay
     * fixed.
     */
    private int maxNumber = 5;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_table;
    }

    @Override
    protected void initView(View view) {
        tabBar = view.findViewById(R.id.tabBar);
        viewPager = view.findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setData(List<TableEntity> listData) {
        // listData must not be null, as its size decides the tab mode before anything else.
        if (listData.size() > maxNumber) {
            tabBar.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabBar.setTabMode(TabLayout.MODE_FIXED);
        }
        // The pages are nested inside this fragment, so they are owned by the child fragment
        // manager rather than the activity's.
        tableFragmentStatePagerAdapter = new TableFragmentStatePagerAdapter(getChildFragmentManager());
        tableFragmentStatePagerAdapter.setListData(listData);
        // Every page is kept in memory, because the limit is set to the full page count.
        viewPager.setOffscreenPageLimit(listData.size());
        viewPager.setAdapter(tableFragmentStatePagerAdapter);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        tabBar.setupWithViewPager(viewPager);
        viewPager.setScanScroll(true);
    }
}
