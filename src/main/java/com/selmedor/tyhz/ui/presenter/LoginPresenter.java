/*
 * Logs a user in by phone, using either a verification code or a password, and hands the decoded
 * LoginEntity to the login view. login builds the request map and shows a loading dialog in
 * onStart. On either outcome it notifies the view and then hides the dialog. No token is sent
 * here, and clearView detaches the view so that late callbacks do nothing.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.LoginEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.LoginView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter implements PresenterInterface {

    private LoginView loginView;

    public LoginPresenter(LoginView loginView) {
        this.loginView = loginView;
    }

    public void login(int loginType, String phone, String password, String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("login_type", loginType);
        map.put("user_phone", phone);
        // Login type 0 sends only verifi_code. Any other value, such as 1, sends only
        // user_password. The unused credential argument is never put in the map.
        if (loginType == 0) {
            map.put("verifi_code", code);
        } else {
            map.put("user_password", password);
        }
        HttpRxObservable.getObservable(ApiUtils.getUserApi().login(map)).subscribe(new HttpRxObserver() {
            @Override
            protected void onStart(Disposable d) {
                if (loginView != null) {
                    loginView.showLoadingDialog();
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (loginView != null) {
                    // Failure is reported before the dialog is hidden, matching the order used on
                    // success.
                    loginView.failed(e);
                    loginView.hideLoadingDialog();
                }
            }

            @Override
            protected void onSuccess(Object o) {
                if (loginView != null) {
                    // A null payload gives the view null. Otherwise the string form goes to
                    // GsonUtils.jsonToEntity with LoginEntity as the target type.
                    loginView.success(o == null ? null : GsonUtils.jsonToEntity(o.toString(), LoginEntity.class));
                    loginView.hideLoadingDialog();
                }
            }
        });
    }

    @Override
    public void clearView() {
        this.loginView = null;
    }
}
