/*
 * Resets a password using a phone number and a verification code, reporting to a
 * ForgetPasswordView. resetPassword sends the phone number, new password and code in one request
 * with no token, and shows a loading dialog on subscribe. On either outcome it calls the result
 * method first and then hides the dialog. After clearView the view is null, so a late response
 * changes nothing.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.ForgetPasswordView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordPresenter implements PresenterInterface {

    private ForgetPasswordView forgetPasswordView;

    public ForgetPasswordPresenter(ForgetPasswordView forgetPasswordView) {
        this.forgetPasswordView = forgetPasswordView;
    }

    public void resetPassword(String phone, String password, String code) {
        Map<String, Object> params = new HashMap<>();
        // The server keys are user_phone, new_pwd and verifi_code, and the request must use
        // exactly these spellings.
        params.put("user_phone", phone);
        params.put("new_pwd", password);
        params.put("verifi_code", code);
        HttpRxObservable.getObservable(ApiUtils.getUserApi().resetPassword(params)).subscribe(new HttpRxObserver<Object>() {
            @Override
            protected void onStart(Disposable d) {
                if (forgetPasswordView != null) {
                    forgetPasswordView.showLoadingDialog();
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (forgetPasswordView != null) {
                    forgetPasswordView.resetFailed(e);
                    forgetPasswordView.hideLoadingDialog();
                }
            }

            @Override
            protected void onSuccess(Object o) {
                if (forgetPasswordView != null) {
                    // The reply body is discarded, and resetSuccess receives no data.
                    forgetPasswordView.resetSuccess();
                    forgetPasswordView.hideLoadingDialog();
                }
            }
        });
    }

    @Override
    public void clearView() {
        forgetPasswordView = null;
    }
}
