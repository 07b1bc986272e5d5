/*
 * Submits the user's real name and ID card number for verification, using the stored token. The
 * confirm button runs checkData, which rejects either field if it is empty, and then commit passes
 * both texts to AuthenticationNamePresenter. On success it shows a toast, posts
 * REFRESH_AUTHENTICATION_CENTER so AuthenticationCenterActivity reloads its status, and closes. On
 * failure it passes the error to ExitUtils.exitCode.
 */
package com.selmedor.tyhz.ui.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.base.BaseActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.utils.eventbus.EventBusUtils;
import com.caltania.library.widget.ClearEditText;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.EventBusConfig;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.ui.presenter.AuthenticationNamePresenter;
import com.selmedor.tyhz.ui.view.AuthenticationNameView;
import com.selmedor.tyhz.utils.ToastUtils;

/**
 * 实名认证
 */

public class AuthenticationNameActivity extends BaseActivity implements AuthenticationNameView {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.etRealName)
    ClearEditText etRealName;
    @BindView(R.id.etCardId)
    ClearEditText etCardId;

    private AuthenticationNamePresenter authenticationNamePresenter;

    @Override
    protected void initView() {
        tvTitle.setText(R.string.real_name);
        authenticationNamePresenter = new AuthenticationNamePresenter(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication_name;
    }

    @OnClick({R.id.btnLeft, R.id.btnConfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                animFinish();
                break;
            case R.id.btnConfirm:
                if (checkData()) {
                    commit();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void commit() {
        // Both values are sent as typed. Only emptiness is checked, not the card number's format
        // or length.
        authenticationNamePresenter.commit(etRealName.getText().toString(), etCardId.getText().toString(), PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void success() {
        ToastUtils.getInstance().showCenter(getString(R.string.real_name_success));
        // Posted before animFinish, so the center screen asks for fresh status while this one
        // closes.
        EventBusUtils.getInstance().sendMessage(EventBusConfig.REFRESH_AUTHENTICATION_CENTER);
        animFinish();
    }

    @Override
    public void failed(ApiException e) {
        ExitUtils.exitCode(this, e);
    }

    private boolean checkData() {
        // The name is checked first, so when both fields are empty only the name prompt appears.
        if (TextUtils.isEmpty(etRealName.getText())) {
            ToastUtils.getInstance().showCenter(getString(R.string.input_real_name));
            return false;
        }

        if (TextUtils.isEmpty(etCardId.getText())) {
            ToastUtils.getInstance().showCenter(getString(R.string.input_card_id));
            return false;
        }

        return true;
    }

    @Override
    public void destroy() {
        super.destroy();
        authenticationNamePresenter.clearView();
    }
}
