/*
 * Verifies an email address in two steps: first request a code for the typed address, then submit
 * the address, the code and the stored token. A successful send records codeId and starts a
 * 60-step countdown that locks the send button, and checkData will not allow a submit until codeId
 * is set. The submit goes through AuthenticationEmailPresenter. On success the screen posts
 * REFRESH_AUTHENTICATION_CENTER so the authentication center reloads, and then it closes. The
 * countdown subscription is kept so that destroy can cancel it along with clearing both
 * presenters.
 */
package com.selmedor.tyhz.ui.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.selmedor.tyhz.ui.presenter.AuthenticationEmailPresenter;
import com.selmedor.tyhz.ui.presenter.EmailCodePresenter;
import com.selmedor.tyhz.ui.view.AuthenticationEmailView;
import com.selmedor.tyhz.ui.view.EmailCodeView;
import com.selmedor.tyhz.utils.RxUtils;
import com.selmedor.tyhz.utils.ToastUtils;

import rx.Subscriber;
import rx.Subscription;

/**
 * 邮箱验证
 */

public class AuthenticationEmailActivity extends BaseActivity implements EmailCodeView, AuthenticationEmailView {

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.etEmail)
    ClearEditText etEmail;
    @BindView(R.id.etCode)
    ClearEditText etCode;
    @BindView(R.id.btnSendCode)
    TextView btnSendCode;
    @BindView(R.id.btnConfirmCommit)
    TextView btnConfirmCommit;

    private EmailCodePresenter emailCodePresenter;
    private AuthenticationEmailPresenter authenticationEmailPresenter;
    /**
     * Set only after a code is sent successfully. checkData uses it purely as a flag, and its
     * value is never passed to either presenter.
     */
    private String codeId;
    /**
     * Holds the running countdown so destroy can unsubscribe it; it is replaced on each successful
     * send.
     */
    private Subscription subscribe;

    @Override
    protected void initView() {
        tvTitle.setText(R.string.authentication_email);
        emailCodePresenter = new EmailCodePresenter(this);
        authenticationEmailPresenter = new AuthenticationEmailPresenter(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication_email;
    }

    /**
     * 发送邮箱验证码
     */
    @Override
    public void sendEmailCode() {
        // Sends the address as typed. The send-button handler has already rejected an empty field,
        // but the format is not checked here.
        emailCodePresenter.sendEmailCode(etEmail.getText().toString());
    }

    @Override
    public void sendEmailCodeSuccess() {
        // The current time in milliseconds is stored only so that codeId is no longer empty.
        codeId = String.valueOf(System.currentTimeMillis());
        ToastUtils.getInstance().showCenter(getString(R.string.code_success));
        // doOnSubscribe runs when the subscription starts, so the button is disabled, greyed and
        // shows 60 before the first value arrives. Each value that reaches onNext then replaces
        // that text.
        subscribe = RxUtils.countdown(60).doOnSubscribe(() -> {
            btnSendCode.setEnabled(false);
            btnSendCode.setTextColor(getResources().getColor(R.color.grey));
            btnSendCode.setText(getResources().getString(R.string.count_down, 60));
        }).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                // On completion the button is enabled and its normal text restored, so the user
                // can request a new code.
                btnSendCode.setEnabled(true);
                btnSendCode.setTextColor(getResources().getColor(R.color.color_black));
                btnSendCode.setText(getResources().getString(R.string.send_code));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer seconds) {
                btnSendCode.setText(getResources().getString(R.string.count_down, seconds));
            }
        });
    }

    @Override
    public void sendEmailCodeFailed(ApiException e) {
        // A failed send leaves codeId as it was, so submitting is blocked only if no earlier send
        // in this screen succeeded.
        ExitUtils.exitCode(this, e);
    }

    @Override
    public void authenticationEmail() {
        // Both fields are read again at submit time, together with the stored token; checkData has
        // already run before this is called.
        authenticationEmailPresenter.authenticationEmail(etEmail.getText().toString(), etCode.getText().toString(), PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void success() {
        // The event is posted before the screen closes, so AuthenticationCenterActivity's
        // onMainEvent requests the status again.
        EventBusUtils.getInstance().sendMessage(EventBusConfig.REFRESH_AUTHENTICATION_CENTER);
        ToastUtils.getInstance().showCenter("邮箱验证成功");
        animFinish();
    }

    @Override
    public void failed(ApiException e) {
        // A verification failure only shows the server's message, unlike a send failure, and the
        // screen stays open for another try.
        ToastUtils.getInstance().showCenter(e.getMsg());
    }

    @OnClick({R.id.btnLeft, R.id.btnConfirmCommit, R.id.btnSendCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                animFinish();
                break;
            case R.id.btnConfirmCommit:
                if (checkData()) {
                    authenticationEmail();
                }
                break;
            case R.id.btnSendCode:
                if (TextUtils.isEmpty(etEmail.getText())) {
                    ToastUtils.getInstance().showCenter("邮箱不能为空");
                } else {
                    sendEmailCode();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 数据校验
     */
    private boolean checkData() {
        // Checks run in this order: email, code sent, code typed, and stop at the first failure.
        // For example, an empty email with no code sent shows only the email message.
        if (TextUtils.isEmpty(etEmail.getText())) {
            ToastUtils.getInstance().showCenter("邮箱不能为空");
            return false;
        }

        if (TextUtils.isEmpty(codeId)) {
            ToastUtils.getInstance().showCenter("请发送验证码");
            return false;
        }

        if (TextUtils.isEmpty(etCode.getText())) {
            ToastUtils.getInstance().showCenter("验证码不能为空");
            return false;
        }

        return true;
    }

    @Override
    public void destroy() {
        super.destroy();
        emailCodePresenter.clearView();
        authenticationEmailPresenter.clearView();
        if (subscribe != null) {
            subscribe.unsubscribe();
        }
    }
}
