/*
 * Hosts a tab bar linked to a swipeable pager whose pages come from a TableEntity list passed to
 * setData. initView only looks up the two views, so setData must run after it. Each setData call
 * builds a fresh pager adapter on the activity's support fragment manager and relinks the tabs to
 * it.
 */
package com.caltania.library.base;

import android.support.design.widget.TabLayout;

import com.caltania.library.adapter.TableFragmentStatePagerAdapter;
import com.caltania.library.adapter.views.BaseTableView;
import com.caltania.library.entity.TableEntity;
import com.caltania.library.widget.CustomViewPager;
import com.caltania.library.widget.banner.transformer.DepthPageTransformer;
import com.kwz.library.R;

import java.util.List;

public abstract class BaseTableActivity extends BaseActivity implements BaseTableView {

    protected TabLayout tabBar;
    protected CustomViewPager viewPager;
    private TableFragmentStatePagerAdapter tableFragmentStatePagerAdapter;
    /**
     * Tab count above which tabs scroll. For example, 6 entries give MODE_SCROLLABLE, while 5 or
     * fewer give MODE_FIXED.
     */
    private int maxNumber = 5;

    @Override
    protected void initView() {
        tabBar = findViewById(R.id.tabBar);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_table;
    }

    @Override
    public void setData(List<TableEntity> listData) {
        // listData must be non-null, since its size is read first.
        if (listData.size() > maxNumber) {
            tabBar.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabBar.setTabMode(TabLayout.MODE_FIXED);
        }
        tableFragmentStatePagerAdapter = new TableFragmentStatePagerAdapter(getSupportFragmentManager());
        tableFragmentStatePagerAdapter.setListData(listData);
        // The offscreen limit equals the page count, so every page stays attached once created
        // instead of being torn down when swiped away.
        viewPager.setOffscreenPageLimit(listData.size());
        viewPager.setAdapter(tableFragmentStatePagerAdapter);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        // Linking after setAdapter lets the tabs take their labels from the adapter's
        // getPageTitle.
        tabBar.setupWithViewPager(viewPager);
        viewPager.setScanScroll(true);
    }
}
