/*
 * Asks the user API to send a verification code to an email address and tells an EmailCodeView
 * whether the request succeeded. sendEmailCode shows a loading dialog when the subscription
 * starts. The error path and the success path each call the view's result method and then hide the
 * dialog. The request carries no token. clearView nulls the view, so a later response has no
 * effect.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.EmailCodeView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class EmailCodePresenter implements PresenterInterface {

    private EmailCodeView emailCodeView;

    public EmailCodePresenter(EmailCodeView emailCodeView) {
        this.emailCodeView = emailCodeView;
    }

    public void sendEmailCode(String email) {
        Map<String, Object> params = new HashMap<>();
        // The address is sent under the key user_email.
        params.put("user_email", email);
        HttpRxObservable.getObservable(ApiUtils.getUserApi().sendEmailCode(params)).subscribe(new HttpRxObserver<Object>() {
            @Override
            protected void onStart(Disposable d) {
                if (emailCodeView != null) {
                    emailCodeView.showLoadingDialog();
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (emailCodeView != null) {
                    emailCodeView.sendEmailCodeFailed(e);
                    // Hidden on both paths, so the dialog opened in onStart is closed whether the
                    // send fails or succeeds.
                    emailCodeView.hideLoadingDialog();
                }
            }

            @Override
            protected void onSuccess(Object o) {
                if (emailCodeView != null) {
                    emailCodeView.sendEmailCodeSuccess();
                    emailCodeView.hideLoadingDialog();
                }
            }
        });
    }

    @Override
    public void clearView() {
        emailCodeView = null;
    }
}
