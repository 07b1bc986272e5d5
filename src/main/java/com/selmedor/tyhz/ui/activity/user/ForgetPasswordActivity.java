/*
 * Resets a forgotten password by phone number and SMS code. The send-code button validates the
 * phone and asks SendCodePresenter for a code; success starts a 60-step countdown on the button,
 * while a failure with code 403 opens an image-code dialog whose entry is stored in imgCode and
 * used to retry. The confirm button validates every field, including that a code was sent from
 * this screen, then passes phone, new password and code to ForgetPasswordPresenter; success closes
 * the screen. destroy clears both presenters and cancels the countdown.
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
import com.caltania.library.utils.CheckDataUtils;
import com.caltania.library.widget.ClearEditText;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.ui.presenter.ForgetPasswordPresenter;
import com.selmedor.tyhz.ui.presenter.SendCodePresenter;
import com.selmedor.tyhz.ui.view.ForgetPasswordView;
import com.selmedor.tyhz.ui.view.SendCodeView;
import com.selmedor.tyhz.ui.widget.ShowCheckCodeDialog;
import com.selmedor.tyhz.utils.RxUtils;
import com.selmedor.tyhz.utils.ToastUtils;

import rx.Subscriber;
import rx.Subscription;

/**
 * 忘记密码
 */

public class ForgetPasswordActivity extends BaseActivity implements SendCodeView, ForgetPasswordView {

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.edPhone)
    ClearEditText edPhone;
    @BindView(R.id.btnSendCode)
    TextView btnSendCode;
    @BindView(R.id.edCode)
    ClearEditText edCode;
    @BindView(R.id.edPassword)
    ClearEditText edPassword;
    @BindView(R.id.edAgainPassword)
    ClearEditText edAgainPassword;
    @BindView(R.id.btnConfirm)
    TextView btnConfirm;

    private SendCodePresenter sendCodePresenter;
    private ForgetPasswordPresenter forgetPasswordPresenter;

    /**
     * Set to the current time on each successful send. It is never sent anywhere and only acts as
     * the non-empty marker that checkData requires before a reset.
     */
    private String codeId;
    /**
     * Image code typed into the check-code dialog; null until the dialog is confirmed with text,
     * and then passed along with every later sendCode call.
     */
    private String imgCode;
    /**
     * Kept so destroy can cancel the countdown; without that, its callbacks would keep writing to
     * the button of a finished activity.
     */
    private Subscription subscribe;
    /**
     * Built on the first 403 failure and reused afterwards, so its listener is attached only once.
     */
    private ShowCheckCodeDialog showCheckCodeDialog;

    @Override
    protected void initView() {
        tvTitle.setText(R.string.reset_password);
        sendCodePresenter = new SendCodePresenter(this);
        forgetPasswordPresenter = new ForgetPasswordPresenter(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @OnClick({R.id.btnLeft, R.id.btnSendCode, R.id.btnConfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                animFinish();
                break;
            case R.id.btnSendCode:
                if (checkPhone(edPhone.getText().toString())) {
                    sendCode();
                }
                break;
            case R.id.btnConfirm:
                if (checkData()) {
                    resetPassword();
                }
                break;
        }
    }

    @Override
    public void resetPassword() {
        // Values are passed untrimmed, in the order phone, new password, code.
        forgetPasswordPresenter.resetPassword(edPhone.getText().toString(), edPassword.getText().toString(), edCode.getText().toString());
    }

    @Override
    public void resetSuccess() {
        ToastUtils.getInstance().showCenter(getString(R.string.reset_password_success));
        animFinish();
    }

    @Override
    public void resetFailed(ApiException exception) {
        ToastUtils.getInstance().showCenter(exception.getMsg());
    }

    @Override
    public void sendCode() {
        // imgCode is null on the first attempt; after a 403 the dialog fills it and calls this
        // method again.
        sendCodePresenter.sendCode(edPhone.getText().toString(), imgCode);
    }

    @Override
    public void sendCodeSuccess() {
        codeId = String.valueOf(System.currentTimeMillis());
        ToastUtils.getInstance().showCenter(getString(R.string.code_success));
        // doOnSubscribe disables and greys the button and shows 60 at once; each onNext shows the
        // count that RxUtils.countdown emits, and onCompleted re-enables the button and restores
        // the send label.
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
        // Code 403 opens the image-code dialog with the server message and the current phone; any
        // other code only toasts the message.
        if (exception.getCode() == 403) {
            if (showCheckCodeDialog == null) {
                showCheckCodeDialog = new ShowCheckCodeDialog(this);
                showCheckCodeDialog.setOnItemClickListener(new ShowCheckCodeDialog.onItemClickListener() {
                    @Override
                    public void onLeft() {

                    }

                    @Override
                    public void onRight(String text) {
                        // An empty entry clears imgCode and does not resend; a non-empty one is
                        // stored and the code request is repeated with it.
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

    /**
     * 检查手机号码格式
     */
    public boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.getInstance().showCenter(getResources().getString(R.string.input_phone));
            return false;
        }
        // The format rule itself lives in CheckDataUtils.checkCellPhone; an empty value is
        // rejected above with a different message.
        if (!CheckDataUtils.checkCellPhone(phone)) {
            ToastUtils.getInstance().showCenter(getResources().getString(R.string.input_mobile_error));
            return false;
        }
        return true;
    }


    //检查数据
    public boolean checkData() {

        // Rules run in order phone, sent code, code field, password, repeat, equality, and the
        // first failure toasts and returns false. Example: a valid phone with no code sent yet
        // stops at the codeId check, even if the code field is filled.
        if (!checkPhone(edPhone.getText().toString())) {
            return false;
        }

        if (TextUtils.isEmpty(codeId)) {
            ToastUtils.getInstance().showCenter(context.getResources().getString(R.string.please_send_code));
            return false;
        }

        if (TextUtils.isEmpty(edCode.getText())) {
            ToastUtils.getInstance().showCenter(context.getResources().getString(R.string.input_code));
            return false;
        }

        if (TextUtils.isEmpty(edPassword.getText())) {
            ToastUtils.getInstance().showCenter(context.getResources().getString(R.string.input_password));
            return false;
        }

        if (TextUtils.isEmpty(edAgainPassword.getText())) {
            ToastUtils.getInstance().showCenter(context.getResources().getString(R.string.input_again_password));
            return false;
        }

        if (!edPassword.getText().toString().equals(edAgainPassword.getText().toString())) {
            ToastUtils.getInstance().showCenter(context.getResources().getString(R.string.input_password_unlike));
            return false;
        }
        return true;
    }

    @Override
    public void destroy() {
        // Each presenter is cleared only if it exists, and the countdown is cancelled only if one
        // was started.
        super.destroy();
        if (forgetPasswordPresenter != null) {
            forgetPasswordPresenter.clearView();
        }
        if (sendCodePresenter != null) {
            sendCodePresenter.clearView();
        }
        if (subscribe != null) {
            subscribe.unsubscribe();
        }
    }
}
