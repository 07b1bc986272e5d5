/*
 * Shows the user's orders in five tabs (all, awaiting payment, in service, completed, expired),
 * each an OrderFragment given its tab index. The right-hand title text opens the invoice web page
 * with the saved token, and the left button closes the screen.
 */
package com.selmedor.tyhz.ui.activity.mine;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.base.BaseTableActivity;
import com.caltania.library.entity.TableEntity;
import com.caltania.library.utils.PreferencesUtils;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.http.WebUrl;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.ui.fragment.OrderFragment;

import java.util.ArrayList;
import java.util.List;

public class MineOrderActivity extends BaseTableActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    /**
     * One title per tab, matched by index with the fragments in initData; the first title is
     * padded with spaces.
     */
    private String[] titles = {"  全部  ", "待付款", "服务中", "已完成", "已失效"};

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(R.string.my_order);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextColor(getResources().getColor(R.color.common_bg_color));
        tvRight.setText("开发票");


    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        List<Fragment> fragments = new ArrayList<>();
        // The number passed to newInstance equals the tab's index in titles, from 0 for all
        // through 4 for expired.
        fragments.add(OrderFragment.newInstance(0));
        fragments.add(OrderFragment.newInstance(1));
        fragments.add(OrderFragment.newInstance(2));
        fragments.add(OrderFragment.newInstance(3));
        fragments.add(OrderFragment.newInstance(4));

        List<TableEntity> list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            TableEntity tableEntity = new TableEntity();
            tableEntity.setTitle(titles[i]);
            tableEntity.setContentFragment(fragments.get(i));
            list.add(tableEntity);
        }


        setData(list);
    }


    /**
     * Both buttons share one handler and are told apart by view id.
     */
    @OnClick({R.id.btnLeft, R.id.tvRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                animFinish();
                break;
            case R.id.tvRight:
                // The invoice page is opened with an empty title string.
                WebDetailActivity.startActivity(this, WebUrl.getInvoice(PreferencesUtils.getStringValues(this,
                        "token")), "");
                break;
        }
    }
}
