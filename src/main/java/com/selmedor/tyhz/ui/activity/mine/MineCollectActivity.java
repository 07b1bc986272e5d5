/*
 * Shows the signed-in user's collections as two tabs, articles and problems, built on the
 * library's tab activity. initData pairs each tab title with a fragment by index and hands the
 * list to setData. The back button closes the screen with its exit animation.
 */
package com.selmedor.tyhz.ui.activity.mine;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.base.BaseTableActivity;
import com.caltania.library.entity.TableEntity;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.ui.fragment.MineCollectArticleFragment;
import com.selmedor.tyhz.ui.fragment.MineCollectProblemFragment;

import java.util.ArrayList;
import java.util.List;

public class MineCollectActivity extends BaseTableActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Tab titles, matched by index with the fragments built in initData, so both lists must keep
     * the same count and order.
     */
    private String[] titles = {"文章", "问题"};

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.my_collect));
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MineCollectArticleFragment());
        fragments.add(new MineCollectProblemFragment());

        List<TableEntity> list = new ArrayList<>();
        // The loop runs over titles, so a title with no fragment at the same index would make
        // fragments.get throw.
        for (int i = 0; i < titles.length; i++) {
            TableEntity tableEntity = new TableEntity();
            tableEntity.setTitle(titles[i]);
            tableEntity.setContentFragment(fragments.get(i));
            list.add(tableEntity);
        }
        setData(list);
    }

    @OnClick(R.id.btnLeft)
    public void onViewClicked() {
        animFinish();
    }
}
