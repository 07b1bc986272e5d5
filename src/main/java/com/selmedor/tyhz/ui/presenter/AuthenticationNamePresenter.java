/*
 * Posts a real name and card number with the token and reports whether the request succeeded to an
 * AuthenticationNameView. A loading dialog is shown when the request starts and is hidden after
 * either outcome. The response body is ignored on success. Every callback checks the view for
 * null, because clearView may have cleared it while the request was in flight.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.AuthenticationNameView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class AuthenticationNamePresenter implements PresenterInterface {

    private AuthenticationNameView authenticationNameView;

    public AuthenticationNamePresenter(AuthenticationNameView authenticationNameView) {
        this.authenticationNameView = authenticationNameView;
    }

    /**
     * CardId is sent under the key cardNo, and realName under realName. These camel-case keys
     * differ from the snake-case keys used by the other requests, so any rename must still match
     * what the server reads.
     */
    public void commit(String realName, String CardId, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("realName", realName);
        params.put("cardNo", CardId);

        HttpRxObservable.getObservable(ApiUtils.getMineApi().authenticationRealName(params, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (authenticationNameView != null)
                            authenticationNameView.showLoadingDialog();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (authenticationNameView != null) {
                            // The failure reaches the view before the dialog is hidden, in the
                            // same order as success.
                            authenticationNameView.failed(e);
                            authenticationNameView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        if (authenticationNameView != null) {
                            // No data is parsed. The view only learns that the request succeeded.
                            authenticationNameView.success();
                            authenticationNameView.hideLoadingDialog();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        authenticationNameView = null;
    }
}
