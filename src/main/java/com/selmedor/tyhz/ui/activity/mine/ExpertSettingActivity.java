/*
 * A settings screen for becoming an expert, with rows that open the industry, area and
 * expertise-field screens. Of those three, only the industry choice is handled here. When an
 * ADD_INDUSTRY event with data arrives, onMainEvent passes the chosen entity's codes to
 * ChangeIndustryPresenter with the stored token. A successful change shows a toast and a failure
 * goes to ExitUtils.exitCode; nothing on this screen is updated afterwards.
 */
package com.selmedor.tyhz.ui.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.base.BaseActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.utils.eventbus.EventBusEntity;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.EventBusConfig;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.IndustryEntity;
import com.selmedor.tyhz.ui.activity.SelectAreaActivity;
import com.selmedor.tyhz.ui.activity.hall.IndustryFirstActivity;
import com.selmedor.tyhz.ui.presenter.ChangeIndustryPresenter;
import com.selmedor.tyhz.ui.view.ChangeIndustryView;
import com.selmedor.tyhz.utils.ToastUtils;

/**
 * 成为专家设置界面
 */

public class ExpertSettingActivity extends BaseActivity implements ChangeIndustryView {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnChangeIndustry)
    TextView btnChangeIndustry;
    @BindView(R.id.btnChangeArea)
    TextView btnChangeArea;
    @BindView(R.id.btnChangeGood)
    TextView btnChangeGood;

    private ChangeIndustryPresenter changeIndustryPresenter;

    @Override
    protected void initView() {
        tvTitle.setText("成为专家");
        changeIndustryPresenter = new ChangeIndustryPresenter(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expert_setting;
    }

    /**
     * Each row opens its own screen. The industry picked from btnChangeIndustry comes back as
     * event 10003.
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
                startActivity(this, ExpertFieldActivity.class, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMainEvent(EventBusEntity eventBusEntity) {
        super.onMainEvent(eventBusEntity);
        // Events without data are ignored. The data is cast to IndustryEntity, so any other type
        // of payload would throw ClassCastException.
        if (eventBusEntity.getType() == EventBusConfig.ADD_INDUSTRY && eventBusEntity.getData() != null) {
            IndustryEntity entity = (IndustryEntity) eventBusEntity.getData();
            // The first-level code is passed as classifyId and the entity's own code as
            // industryId, in the parameter order of changeIndustry.
            changeIndustry(entity.getFirstCode(), entity.getCode());
        }
    }

    @Override
    public void changeIndustry(String classifyId, String industryId) {
        // The token is read from preferences at the moment of the call.
        changeIndustryPresenter.changeIndustry(classifyId, industryId,
                PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void changeIndustrySuccess() {
        // Success only shows a toast; none of this screen's row text is updated.
        ToastUtils.getInstance().showCenter(getString(R.string.change_industry_success));
    }

    @Override
    public void changeIndustryFailed(ApiException apiException) {
        ExitUtils.exitCode(this, apiException);
    }

    @Override
    public void destroy() {
        super.destroy();
        changeIndustryPresenter.clearView();
    }
}
