/*
 * Loads the authentication details for the token's account and passes one AuthenticationEntity to
 * an AuthenticationCenterView. A loading dialog is shown when the request starts and is hidden
 * after the result is delivered. GsonUtils.jsonToEntity parses the body's string form, and a null
 * body reaches getSuccess as a null entity. clearView sets the view to null, and each callback
 * checks for that, so a response after the screen is gone does nothing.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.AuthenticationEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.AuthenticationCenterView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

public class AuthenticationCenterPresenter implements PresenterInterface {

    private AuthenticationCenterView authenticationCenterView;

    public AuthenticationCenterPresenter(AuthenticationCenterView authenticationCenterView) {
        this.authenticationCenterView = authenticationCenterView;
    }

    /**
     * Only the token is sent, so no parameter map is built.
     */
    public void getAuthenticationDetail(String token) {
        HttpRxObservable.getObservable(ApiUtils.getMineApi().getAuthenticationDetail(token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (authenticationCenterView != null)
                            authenticationCenterView.showLoadingDialog();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (authenticationCenterView != null) {
                            authenticationCenterView.getFailed(e);
                            authenticationCenterView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        if (authenticationCenterView != null) {
                            // Null data yields a null entity, so getSuccess must handle null as
                            // well as a parsed object.
                            AuthenticationEntity entity = data == null ? null : GsonUtils.jsonToEntity(data.toString(), AuthenticationEntity.class);
                            authenticationCenterView.getSuccess(entity);
                            // The dialog is hidden only after getSuccess has received the entity.
                            authenticationCenterView.hideLoadingDialog();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        authenticationCenterView = null;
    }
}
