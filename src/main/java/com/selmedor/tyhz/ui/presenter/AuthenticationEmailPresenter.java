/*
 * Submits an email address with its verification code and tells an AuthenticationEmailView whether
 * the server accepted them. The two values go into a map under user_email and verifi_code, and the
 * token is passed as a separate argument. A loading dialog is shown at start and hidden after
 * either outcome. The response body is not read on success. Every callback checks the view for
 * null, so nothing reaches the view after clearView.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.AuthenticationEmailView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class AuthenticationEmailPresenter implements PresenterInterface {

    private AuthenticationEmailView authenticationEmailView;

    public AuthenticationEmailPresenter(AuthenticationEmailView authenticationEmailView) {
        this.authenticationEmailView = authenticationEmailView;
    }

    /**
     * email and checkCode are not checked here. Empty or null values are put into the map as
     * given, and any rejection comes back through failed.
     */
    public void authenticationEmail(String email, String checkCode, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_email", email);
        params.put("verifi_code", checkCode);

        HttpRxObservable.getObservable(ApiUtils.getMineApi().authenticationEmail(params, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (authenticationEmailView != null)
                            authenticationEmailView.showLoadingDialog();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (authenticationEmailView != null) {
                            authenticationEmailView.failed(e);
                            // The dialog is hidden after the failure is delivered, in the same
                            // order as on success.
                            authenticationEmailView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        // The returned data is not read, so success carries no payload to the
                        // view.
                        if (authenticationEmailView != null) {
                            authenticationEmailView.success();
                            authenticationEmailView.hideLoadingDialog();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        authenticationEmailView = null;
    }
}
