/*
 * Builds a tabbed page of the user's articles, with one tab for each first-level industry returned
 * by XmlUtils.getFirstIndustry with argument 0. Each tab's title is the industry name, and its
 * content is a MineArticleFragment created from the industry code. The tab list is handed to the
 * base class through setData, and the back button finishes with animFinish.
 */
package com.selmedor.tyhz.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.base.BaseTableActivity;
import com.caltania.library.entity.TableEntity;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.IndustryEntity;
import com.selmedor.tyhz.ui.fragment.MineArticleFragment;
import com.selmedor.tyhz.utils.XmlUtils;

import java.util.ArrayList;
import java.util.List;

/**我的文章*/
public class MineArticleActivity extends BaseTableActivity {

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("我的文章");
    }

    @Override
    protected void initData() {
        super.initData();
        // The list size sets the tab count; three industries give three tabs, in the same order.
        List<IndustryEntity> industryEntities = XmlUtils.getInstance().getFirstIndustry(this, 0);
        List<TableEntity> list = new ArrayList<>();
        for (int i = 0; i < industryEntities.size(); i++) {
            TableEntity tableEntity = new TableEntity();
            tableEntity.setTitle(industryEntities.get(i).getName());
            // Each fragment gets its own industry code, so each tab loads a separate article list.
            tableEntity.setContentFragment(MineArticleFragment.newInstance(industryEntities.get(i).getCode()));
            list.add(tableEntity);
        }
        // setData is called once, after all tabs are built.
        setData(list);
    }

    @OnClick(R.id.btnLeft)
    public void onViewClicked() {
        animFinish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_article;
    }

    @OnClick({R.id.btnLeft})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btnLeft) {
            animFinish();
        }
    }
}
