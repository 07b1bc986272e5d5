/*
 * Builds one tab per first-level industry read through XmlUtils, each holding a
 * CommunityArticleDetailsFragment made with that industry's code, and passes the tabs to setData.
 */
package com.selmedor.tyhz.ui.fragment;

import android.view.View;

import com.caltania.library.base.BaseTableFragment;
import com.caltania.library.entity.TableEntity;
import com.selmedor.tyhz.entity.IndustryEntity;
import com.selmedor.tyhz.utils.XmlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章
 */
public class CommunityArticleFragment extends BaseTableFragment {
    @Override
    protected void initView(View view) {
        super.initView(view);

        List<IndustryEntity> industryEntityList = XmlUtils.getInstance().getFirstIndustry(getContext(), 0);
        List<TableEntity> tableEntityList = new ArrayList<>();
        for (int i = 0; i < industryEntityList.size(); i++) {
            TableEntity tableEntity = new TableEntity();
            tableEntity.setTitle(industryEntityList.get(i).getName());
            CommunityArticleDetailsFragment communityArticleDetailsFragment = CommunityArticleDetailsFragment.newInstance(industryEntityList.get(i).getCode());
            // Only the first tab's fragment passes true as the second setLazyLoading argument;
            // every later tab passes false.
            if (i == 0) {
                communityArticleDetailsFragment.setLazyLoading(true, true);
            } else {
                communityArticleDetailsFragment.setLazyLoading(true, false);
            }
            tableEntity.setContentFragment(communityArticleDetailsFragment);
            tableEntityList.add(tableEntity);
        }
        // Tabs keep the order of the industry list, and an empty list gives no tabs.
        setData(tableEntityList);
    }

}
