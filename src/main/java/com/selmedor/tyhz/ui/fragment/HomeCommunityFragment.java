/*
 * Hosts the community screen as three tabs (follow, recommend and article) plus a floating menu
 * whose button opens the post-publishing screen. initData builds the tab fragments in the same
 * order as titles, pairs them by index into TableEntity items, hands them to setData and then
 * selects the middle tab.
 */
package com.selmedor.tyhz.ui.fragment;

import android.support.v4.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.base.BaseTableFragment;
import com.caltania.library.entity.TableEntity;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.ui.activity.community.ReleaseDynamicActivity;
import com.selmedor.tyhz.ui.widget.fab.FloatingActionButton;
import com.selmedor.tyhz.ui.widget.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区
 */
public class HomeCommunityFragment extends BaseTableFragment {

    /**
     * This order must match fragmentList in initData because the two are paired by index; a fourth
     * title without a fourth fragment would make fragmentList.get throw.
     */
    private String[] titles = {"关注", "推荐", "文章"};
    @BindView(R.id.menu_item_dynamic)
    FloatingActionButton menuItemDynamic;
    @BindView(R.id.floatMenu)
    FloatingActionMenu floatMenu;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_community;
    }

    @Override
    protected void initData() {
        super.initData();

        List<Fragment> fragmentList = new ArrayList<>();
        // The follow tab is added without a setLazyLoading call, while the two tabs after it each
        // call setLazyLoading(true, false).
        fragmentList.add(new CommunityAttentionFragment());
        CommunityRecommendFragment communityRecommendFragment = new CommunityRecommendFragment();
        communityRecommendFragment.setLazyLoading(true, false);
        fragmentList.add(communityRecommendFragment);
        CommunityArticleFragment communityArticleFragment = new CommunityArticleFragment();
        communityArticleFragment.setLazyLoading(true, false);
        fragmentList.add(communityArticleFragment);

        List<TableEntity> tableEntityList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            TableEntity tableEntity = new TableEntity();
            tableEntity.setTitle(titles[i]);
            tableEntity.setContentFragment(fragmentList.get(i));
            tableEntityList.add(tableEntity);
        }
        setData(tableEntityList);
        // Opens on index 1, the recommend tab, rather than the first tab.
        viewPager.setCurrentItem(1);
    }


    @OnClick(R.id.menu_item_dynamic)
    public void onViewClicked() {
        // Starts ReleaseDynamicActivity with no extras, then closes the floating menu.
        startActivity(getActivity(), ReleaseDynamicActivity.class, null);
        floatMenu.close(true);
    }
}
