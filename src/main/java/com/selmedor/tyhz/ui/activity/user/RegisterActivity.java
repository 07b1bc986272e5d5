/*
 * Runs the sign-up screen, where the user enters phone, nickname, SMS code and a password twice.
 * Tapping send code checks only the phone, then asks SendCodePresenter for a code; on success a
 * countdown keeps the button disabled, and a 403 failure opens an image-code dialog whose text is
 * stored in imgCode and sent again. Tapping register checks every field with checkData and sends
 * them with the device id through RegisterPresenter. Results come back through the SendCodeView
 * and RegisterView callbacks, and destroy detaches the presenters and stops the countdown.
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
import com.caltania.library.utils.AppUtils;
import com.caltania.library.utils.CheckDataUtils;
import com.caltania.library.utils.eventbus.EventBusUtils;
import com.caltania.library.widget.ClearEditText;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.EventBusConfig;
import com.selmedor.tyhz.http.WebUrl;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.ui.presenter.RegisterPresenter;
import com.selmedor.tyhz.ui.presenter.SendCodePresenter;
import com.selmedor.tyhz.ui.view.RegisterView;
import com.selmedor.tyhz.ui.view.SendCodeView;
import com.selmedor.tyhz.ui.widget.ShowCheckCodeDialog;
import com.selmedor.tyhz.utils.RxUtils;
import com.selmedor.tyhz.utils.ToastUtils;

import rx.Subscriber;
import rx.Subscription;

public class RegisterActivity extends BaseActivity implements SendCodeView, RegisterView {


    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.edPhone)
    ClearEditText edPhone;
    @BindView(R.id.btnSendCode)
    TextView btnSendCode;
    @BindView(R.id.edPassword)
    ClearEditText edPassword;
    @BindView(R.id.edAgainPassword)
    ClearEditText edAgainPassword;
    @BindView(R.id.tvLink)
    TextView tvLink;
    @BindView(R.id.btnRegister)
    TextView btnRegister;
    @BindView(R.id.edUsername)
    ClearEditText edUsername;
    @BindView(R.id.edCode)
    ClearEditText edCode;


    /**
     * Set to the current time on every successful code send and never sent to the server;
     * checkData only tests whether it is empty, so registering is refused until at least one code
     * has been sent.
     */
    private String codeId;

    private SendCodePresenter sendCodePresenter;
    private RegisterPresenter registerPresenter;
    private ShowCheckCodeDialog showCheckCodeDialog;
    /**
     * Image-code text from the dialog, passed with every sendCode call; it is null until the
     * dialog is confirmed with text and goes back to null when confirmed empty.
     */
    private String imgCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.register);

        // Both presenters take this activity as their view and report results through the success
        // and failure callbacks below.
        sendCodePresenter = new SendCodePresenter(this);
        registerPresenter = new RegisterPresenter(this);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.btnLeft, R.id.btnRegister, R.id.btnSendCode, R.id.tvLink})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                animFinish();
                break;
            //注册
            case R.id.btnRegister:
                // checkData has already shown a toast for the first bad field when it returns
                // false, so nothing else is needed here.
                if (checkData())
                    register();
                break;
            //发送验证码
            case R.id.btnSendCode:
                // Only the phone is checked before a code is requested; the other fields may still
                // be empty.
                if (checkPhone(edPhone.getText().toString()))
                    sendCode();
                break;
            //注册协议
            case R.id.tvLink:
                WebDetailActivity.startActivity(this, WebUrl.getRegisterRules(), "用户服务协议");
                break;
        }
    }

    /**
     * 注册
     */
    @Override
    public void register() {
        // Arguments go in the order phone, nickname, password, code, device id, which has to match
        // RegisterPresenter.register.
        registerPresenter.register(edPhone.getText().toString(), edUsername.getText().toString(), edPassword.getText().toString(),
                edCode.getText().toString(), AppUtils.getDeviceId(this));
    }

    @Override
    public void registerSuccess() {
        // The event carries the phone read from the field, so it is posted before animFinish
        // closes the screen.
        EventBusUtils.getInstance().sendMessage(EventBusConfig.ADD_LOGIN, edPhone.getText().toString());
        ToastUtils.getInstance().showCenter(getString(R.string.register_success));
        animFinish();
    }

    @Override
    public void registerFailed(ApiException exception) {
        ToastUtils.getInstance().showCenter(exception.getMsg());
    }

    /**
     * 发送验证码
     */
    @Override
    public void sendCode() {
        // On the first attempt imgCode is normally null; after a 403 it holds whatever the user
        // typed into the dialog.
        sendCodePresenter.sendCode(edPhone.getText().toString(), imgCode);
    }

    /**
     * Kept so destroy can unsubscribe the running countdown.
     */
    private Subscription subscribe;

    @Override
    public void sendCodeSuccess() {
        codeId = String.valueOf(System.currentTimeMillis());
        ToastUtils.getInstance().showCenter(getString(R.string.code_success));

        //倒计时
        subscribe = RxUtils.countdown(60)
                .doOnSubscribe(() -> {
                    btnSendCode.setEnabled(false);
                    btnSendCode.setTextColor(getResources().getColor(R.color.grey));
                    btnSendCode.setText(getResources().getString(R.string.count_down, 60));
                })
                .subscribe(new Subscriber<Integer>() {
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
        //返回403时弹出输入图形验证码dialog
        if (exception.getCode() == 403) {
            // The dialog is created once and reused, so its listener is attached only the first
            // time.
            if (showCheckCodeDialog == null) {
                showCheckCodeDialog = new ShowCheckCodeDialog(this);
                showCheckCodeDialog.setOnItemClickListener(new ShowCheckCodeDialog.onItemClickListener() {
                    @Override
                    public void onLeft() {

                    }

                    @Override
                    public void onRight(String content) {
                        // An empty entry clears imgCode so an old code is not reused, and no
                        // resend happens.
                        if (TextUtils.isEmpty(content)) {
                            imgCode = null;
                            ToastUtils.getInstance().showCenter("验证码不能为空");
                        } else {
                            imgCode = content;
                            // Resends at once, and sendCode now picks up the new imgCode.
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

    /**
     * 检测手机号是否正确
     */
    public boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.getInstance().showCenter(getResources().getString(R.string.input_phone));
            return false;
        } else if (!CheckDataUtils.checkCellPhone(phone)) {
            ToastUtils.getInstance().showCenter(getResources().getString(R.string.input_mobile_error));
            return false;
        }
        return true;
    }

    /**
     * 检测数据
     */
    public boolean checkData() {
        if (!checkPhone(edPhone.getText().toString()))
            return false;
        else if (TextUtils.isEmpty(edUsername.getText())) {
            ToastUtils.getInstance().showCenter(getString(R.string.please_input_nike_name));
            return false;

        } else if (TextUtils.isEmpty(codeId)) {
            ToastUtils.getInstance().showCenter(context.getResources().getString(R.string.please_send_code));
            return false;
        } else if (TextUtils.isEmpty(edCode.getText())) {
            ToastUtils.getInstance().showCenter(context.getResources().getString(R.string.input_code));
            return false;
        } else if (TextUtils.isEmpty(edPassword.getText())) {
            ToastUtils.getInstance().showCenter(context.getResources().getString(R.string.input_password));
            return false;
        } else if (TextUtils.isEmpty(edAgainPassword.getText())) {
            ToastUtils.getInstance().showCenter(context.getResources().getString(R.string.input_again_password));
            return false;
        } else if (!edPassword.getText().toString().equals(edAgainPassword.getText().toString())) {
            ToastUtils.getInstance().showCenter(context.getResources().getString(R.string.input_password_unlike));
            return false;
        }
        return true;
    }

    @Override
    public void destroy() {
        // Unsubscribing stops the countdown from touching btnSendCode after the screen is gone.
        super.destroy();
        if (registerPresenter != null)
            registerPresenter.clearView();
        if (sendCodePresenter != null)
            sendCodePresenter.clearView();
        if (subscribe != null)
            subscribe.unsubscribe();
    }
}
