/*
 * Lets a signed-in user change their password. The confirm button runs local checks on the three
 * fields, then hands the old and new passwords and the stored token to ChangePasswordPresenter,
 * whose result comes back through changeSuccess or changeFailed. On success the user is sent back
 * to the login flow through ExitUtils.exitToLogin; on failure the server message is shown.
 */
package com.selmedor.tyhz.ui.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.base.BaseActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.widget.ClearEditText;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.ui.presenter.ChangePasswordPresenter;
import com.selmedor.tyhz.ui.view.ChangePasswordView;
import com.selmedor.tyhz.utils.ToastUtils;

/**
 * 修改密码
 */

public class ChangePasswordActivity extends BaseActivity implements ChangePasswordView {

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.edOldPassword)
    ClearEditText edOldPassword;
    @BindView(R.id.edPassword)
    ClearEditText edPassword;
    @BindView(R.id.edAgainPassword)
    ClearEditText edAgainPassword;
    @BindView(R.id.btnConfirm)
    TextView btnConfirm;

    private ChangePasswordPresenter changePasswordPresenter;

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.change_password));
        // The presenter gets this activity as its view, so its results arrive in changeSuccess and
        // changeFailed; it must exist before the confirm button is used.
        changePasswordPresenter = new ChangePasswordPresenter(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @OnClick({R.id.btnConfirm, R.id.btnLeft})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                animFinish();
                break;
            case R.id.btnConfirm:
                if (checkData()) {
                    changePassword();
                }
                break;
        }
    }

    /**
     * Stops at the first failing rule and toasts its message, in the order old password, new
     * password, repeat, then equality of new and repeat. Example: new "abc1" with repeat "abc2"
     * passes all three emptiness checks and fails only at the final comparison.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(edOldPassword.getText())) {
            ToastUtils.getInstance().showCenter("旧密码不能为空");
            return false;
        }
        if (TextUtils.isEmpty(edPassword.getText())) {
            ToastUtils.getInstance().showCenter("新密码不能为空");
            return false;
        }
        if (TextUtils.isEmpty(edAgainPassword.getText())) {
            ToastUtils.getInstance().showCenter("请再次输入新密码");
            return false;
        }
        if (!edPassword.getText().toString().equals(edAgainPassword.getText().toString())) {
            ToastUtils.getInstance().showCenter(getString(R.string.input_password_unlike));
            return false;
        }
        return true;
    }

    @Override
    public void changePassword() {
        // Both passwords are trimmed before sending, while checkData tests the untrimmed text; the
        // token comes from the "token" preference that LoginActivity.success writes.
        changePasswordPresenter.changePassword(edOldPassword.getText().toString().trim(), edPassword.getText().toString().trim(), PreferencesUtils.getStringValues(this,"token"));
    }

    @Override
    public void changeSuccess() {
        ToastUtils.getInstance().showCenter("密码修改成功");
        // The toast is shown first, then the screen hands off to the login flow.
        ExitUtils.exitToLogin(this);
    }

    @Override
    public void changeFailed(ApiException exception) {
        ToastUtils.getInstance().showCenter(exception.getMsg());
    }
}
