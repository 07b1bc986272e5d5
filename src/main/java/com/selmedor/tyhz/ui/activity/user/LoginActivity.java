/*
 * Signs a user in by phone with either a password or an SMS code. loginType decides which fields
 * checkData requires and is passed to LoginPresenter.login; the switch button changes it and swaps
 * the visible input containers. Sending a code shows a 60-step countdown on success and an
 * image-code dialog on a 403 failure, retrying with the entered code. A successful login stores
 * the token and profile fields in preferences, pushes the current user to RongIM, opens
 * MainActivity and closes this screen. An ADD_LOGIN event fills in the phone field.
 */
package com.selmedor.tyhz.ui.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.base.BaseActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.CheckDataUtils;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.utils.eventbus.EventBusEntity;
import com.caltania.library.widget.ClearEditText;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.EventBusConfig;
import com.selmedor.tyhz.entity.LoginEntity;
import com.selmedor.tyhz.enums.LoginType;
import com.selmedor.tyhz.ui.activity.MainActivity;
import com.selmedor.tyhz.ui.presenter.LoginPresenter;
import com.selmedor.tyhz.ui.presenter.SendCodePresenter;
import com.selmedor.tyhz.ui.view.LoginView;
import com.selmedor.tyhz.ui.view.SendCodeView;
import com.selmedor.tyhz.ui.widget.ShowCheckCodeDialog;
import com.selmedor.tyhz.utils.RxUtils;
import com.selmedor.tyhz.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import rx.Subscriber;
import rx.Subscription;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity implements LoginView, SendCodeView {

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.title_bar_container)
    RelativeLayout titleBarContainer;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.edPhone)
    ClearEditText edPhone;
    @BindView(R.id.edCode)
    ClearEditText edCode;
    @BindView(R.id.btnSendCode)
    TextView btnSendCode;
    @BindView(R.id.edPassword)
    ClearEditText edPassword;
    @BindView(R.id.btnLogin)
    TextView btnLogin;
    @BindView(R.id.btnForgetPassword)
    TextView btnForgetPassword;
    @BindView(R.id.btnRegister)
    TextView btnRegister;
    @BindView(R.id.btnCheckType)
    TextView btnCheckType;
    @BindView(R.id.ll_password_container)
    LinearLayout llPasswordContainer;
    @BindView(R.id.ll_check_code_container)
    LinearLayout llCheckCodeContainer;

    private LoginPresenter loginPresenter;
    private SendCodePresenter sendCodePresenter;
    /**
     * Starts in password mode; changeLoginType and checkData both compare against this value.
     */
    private int loginType = LoginType.LOGIN_PASSWORD.getType();
    /**
     * Set to the time of the last successful send and used only as a non-empty marker that
     * code-mode login requires.
     */
    private String codeId;
    /**
     * Image code from the check-code dialog; null until the dialog is confirmed with text, then
     * sent with every later code request.
     */
    private String imgCode;
    /**
     * Kept so destroy can cancel the countdown before its callbacks touch the views of a finished
     * activity.
     */
    private Subscription subscribe;
    private ShowCheckCodeDialog showCheckCodeDialog;

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.login));
        loginPresenter = new LoginPresenter(this);
        sendCodePresenter = new SendCodePresenter(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @OnClick({R.id.btnLogin, R.id.btnSendCode, R.id.btnLeft, R.id.btnForgetPassword, R.id.btnRegister, R.id.btnCheckType})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                // Closes with plain finish(), while the other user screens here use animFinish.
                finish();
                break;
            case R.id.btnCheckType:
                changeLoginType();
                break;
            case R.id.btnLogin:
                if (checkData()) {
                    login();
                }
                break;
            case R.id.btnSendCode:
                if (checkPhone(edPhone.getText().toString())) {
                    sendCode();
                }
                break;
            case R.id.btnForgetPassword:
                // Opens the screen through the BaseActivity helper with no extras.
                startActivity(this, ForgetPasswordActivity.class, null);
                break;
            case R.id.btnRegister:
                startActivity(this, RegisterActivity.class, null);
                break;
            default:
                break;
        }
    }

    /**
     * 检查手机号码格式
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.getInstance().showCenter(getResources().getString(R.string.input_phone));
            return false;
        }
        if (!CheckDataUtils.checkCellPhone(phone)) {
            ToastUtils.getInstance().showCenter(getResources().getString(R.string.input_mobile_error));
            return false;
        }
        return true;
    }

    /**
     * 切换登录方式
     */
    private void changeLoginType() {
        // Value 1 changes to 0, hiding the password container and showing the code container; 0
        // changes to the LOGIN_PASSWORD type and reverses the visibility. The button label names
        // the mode that the next click selects, and any other value leaves everything unchanged.
        switch (loginType) {
            case 0:
                loginType = LoginType.LOGIN_PASSWORD.getType();
                btnCheckType.setText("用短信验证码登录");
                llPasswordContainer.setVisibility(View.VISIBLE);
                llCheckCodeContainer.setVisibility(View.GONE);
                break;
            case 1:
                loginType = 0;
                btnCheckType.setText("用密码登录");
                llPasswordContainer.setVisibility(View.GONE);
                llCheckCodeContainer.setVisibility(View.VISIBLE);

                break;
        }
    }

    public boolean checkData() {
        // Only emptiness of the phone is checked here, not its format as in checkPhone.
        if (TextUtils.isEmpty(edPhone.getText())) {
            ToastUtils.getInstance().showCenter(getString(R.string.please_input_username));
            return false;
        }

        if (loginType == LoginType.LOGIN_PASSWORD.getType()) {
            if (TextUtils.isEmpty(edPassword.getText())) {
                ToastUtils.getInstance().showCenter(getString(R.string.please_input_password));
                return false;
            }
        } else {
            // Code mode needs a successful send on this screen first, then a non-empty code field.
            if (TextUtils.isEmpty(codeId)) {
                ToastUtils.getInstance().showCenter(context.getResources().getString(R.string.please_send_code));
                return false;
            }
            if (TextUtils.isEmpty(edCode.getText())) {
                ToastUtils.getInstance().showCenter(getString(R.string.input_code));
                return false;
            }
        }
        return true;
    }

    @Override
    public void login() {
        // All three fields are sent whatever the mode; loginType lets the presenter decide which
        // of them apply.
        loginPresenter.login(loginType, edPhone.getText().toString(), edPassword.getText().toString(), edCode.getText().toString());
    }

    @Override
    public void success(LoginEntity loginEntity) {
        // A null entity does nothing: no toast is shown and the screen stays open.
        if (loginEntity != null) {
            // These writes must come before the RongIM block, which reads id, nickname and header
            // back from preferences rather than from loginEntity.
            PreferencesUtils.saveString(this, "token", loginEntity.getToken());
            PreferencesUtils.saveString(this, "im_token", loginEntity.getUser_info().getIm_token());
            PreferencesUtils.saveString(this, "username", loginEntity.getUser_info().getUser_nick());
            PreferencesUtils.saveString(this, "user_account", loginEntity.getUser_info().getUser_phone());
            PreferencesUtils.saveString(this, "user_header", loginEntity.getUser_info().getUser_head_img());
            PreferencesUtils.saveString(this, "user_id", loginEntity.getUser_info().getUser_id());
            PreferencesUtils.saveString(this, "link_code", loginEntity.getUser_info().getReferral_code());
            PreferencesUtils.saveIntValues(this, "user_special", loginEntity.getUser_info().getUser_special());
            //通知融云更新当前用户数据
            if (RongIM.getInstance() != null) {
                RongIM.getInstance().setCurrentUserInfo(new UserInfo(
                        PreferencesUtils.getStringValues(LoginActivity.this, "user_id"),
                        PreferencesUtils.getStringValues(LoginActivity.this, "username"),
                        Uri.parse(PreferencesUtils.getStringValues(LoginActivity.this, "user_header"))));
            }
            // MainActivity is started before this screen finishes, so the user does not return
            // here with the back button.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void failed(ApiException exception) {
        ToastUtils.getInstance().showCenter(exception.getMsg());
    }

    @Override
    public void onMainEvent(EventBusEntity eventBusEntity) {
        super.onMainEvent(eventBusEntity);
        // 注册成功后回填手机号
        if (eventBusEntity.getType() == EventBusConfig.ADD_LOGIN) {
            // The event data is cast to String; null fills the phone field with an empty string.
            String data = (String) eventBusEntity.getData();
            edPhone.setText(data == null ? "" : data);
        }
    }

    @Override
    public void sendCode() {
        sendCodePresenter.sendCode(edPhone.getText().toString(), imgCode);
    }

    @Override
    public void sendCodeSuccess() {
        codeId = String.valueOf(System.currentTimeMillis());
        ToastUtils.getInstance().showCenter(getString(R.string.code_success));
        // doOnSubscribe disables and greys the button and shows 60 at once; onNext shows each
        // emitted count, and onCompleted re-enables the button with the send label.
        subscribe = RxUtils.countdown(60).doOnSubscribe(() -> {
            btnSendCode.setEnabled(false);
            btnSendCode.setTextColor(getResources().getColor(R.color.grey));
            btnSendCode.setText(getResources().getString(R.string.count_down, 60));
        }).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                btnSendCode.setEnabled(true);
                btnSendCode.setTextColor(getResources().getColor(R.color.color_black));
                btnSendCode.setText(getResources().getString(R.string.send_code));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer integer) {
                btnSendCode.setText(getResources().getString(R.string.count_down, integer));
            }
        });
    }

    @Override
    public void sendCodeFailed(ApiException exception) {
        // Code 403 opens the image-code dialog, which is created once and reused; any other code
        // only toasts the message.
        if (exception.getCode() == 403) {
            if (showCheckCodeDialog == null) {
                showCheckCodeDialog = new ShowCheckCodeDialog(this);
                showCheckCodeDialog.setOnItemClickListener(new ShowCheckCodeDialog.onItemClickListener() {
                    @Override
                    public void onLeft() {

                    }

                    @Override
                    public void onRight(String text) {
                        // An empty entry clears imgCode without resending; otherwise it is stored
                        // and the code request repeats with it.
                        if (TextUtils.isEmpty(text)) {
                            imgCode = null;
                            ToastUtils.getInstance().showCenter("验证码不能为空");
                        } else {
                            imgCode = text;
                            sendCode();
                        }
                    }
                });
            }
            showCheckCodeDialog.showDialog(exception.getMsg(), edPhone.getText().toString());
        } else {
            ToastUtils.getInstance().showCenter(exception.getMsg());
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // No null checks here, so this relies on initView having created both presenters.
        loginPresenter.clearView();
        sendCodePresenter.clearView();
        if (subscribe != null) {
            subscribe.unsubscribe();
        }
    }
}
