package com.selmedor.tyhz.ui.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.base.BaseActivity;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.ui.activity.SelectAreaActivity;
import com.selmedor.tyhz.ui.activity.hall.IndustryFirstActivity;

/**
 * 成为专家设置界面
 */

public class ExpertSettingActivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnChangeIndustry)
    TextView btnChangeIndustry;
    @BindView(R.id.btnChangeArea)
    TextView btnChangeArea;
    @BindView(R.id.btnChangeGood)
    TextView btnChangeGood;

    @Override
    protected void initView() {
        tvTitle.setText("成为专家");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expert_setting;
    }

    /**
     * Each row opens its own screen. Nothing is returned here, and this screen keeps no state.
     */
    @OnClick({R.id.btnLeft, R.id.btnChangeIndustry, R.id.btnChangeArea, R.id.btnChangeGood})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                animFinish();
                break;
            case R.id.btnChangeIndustry:
                startActivity(this, IndustryFirstActivity.class, null);
                break;
            case R.id.btnChangeArea:
                startActivity(this, SelectAreaActivity.class, null);
                break;
            case R.id.btnChangeGood:
                // ExpertFieldActivity loads and saves the fields through its own presenter.
                startActivity(this, ExpertFieldActivity.class, null);
                break;
            default:
                break;
        }
    }
}
