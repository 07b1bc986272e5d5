/*
 * Requests a verification code for a phone number and reports the result to a SendCodeView.
 * sendCode builds the parameter map, optionally with an image code, and subscribes to the user
 * API's sendCode call. The observer opens a loading dialog on start, then reports success or
 * failure before hiding it. clearView nulls the view, and each callback checks it first.
 */
package com.selmedor.tyhz.ui.presenter;

import android.text.TextUtils;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.SendCodeView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class SendCodePresenter implements PresenterInterface {
    /**
     * May be null after clearView; every callback guards against that.
     */
    private SendCodeView sendCodeView;

    public SendCodePresenter(SendCodeView sendCodeView) {
        this.sendCodeView = sendCodeView;
    }

    /**
     * No token is sent with this request; only the phone and optional image code.
     */
    public void sendCode(String phone, String imgCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_phone", phone);//手机号
        // TextUtils.isEmpty is true for both null and an empty string, so in either case the map
        // holds only user_phone and no img_code key is sent at all.
        if (!TextUtils.isEmpty(imgCode)) {
            params.put("img_code", imgCode);//图形验证码
        }
        HttpRxObservable.getObservable(ApiUtils.getUserApi().sendCode(params))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (sendCodeView != null) {
                            sendCodeView.showLoadingDialog();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Failure is reported before the dialog is hidden.
                        if (sendCodeView != null) {
                            sendCodeView.sendCodeFailed(e);
                            sendCodeView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object success) {
                        if (sendCodeView != null) {
                            sendCodeView.sendCodeSuccess();
                            sendCodeView.hideLoadingDialog();
                        }
                    }
                });
    }


    @Override
    public void clearView() {
        sendCodeView = null;
    }
}
