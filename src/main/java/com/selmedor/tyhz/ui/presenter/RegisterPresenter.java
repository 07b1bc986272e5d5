/*
 * Submits a new account registration and tells the register view how it went. register puts the
 * phone, nickname, password, verification code, device type and device id in one map and sends it
 * to the user API's register call; a loading dialog is shown on start and hidden after either
 * result is reported.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.RegisterView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:注册
 */

public class RegisterPresenter implements PresenterInterface {
    /**
     * Set by the constructor and nulled by clearView; each callback checks it first.
     */
    private RegisterView registerView;

    public RegisterPresenter(RegisterView registerView) {
        this.registerView = registerView;
    }

    /**
     * 注册
     *
     * @param phone      (String) 用户手机号码
     * @param nikeName   （String） 用户名
     * @param password   （String） 用户密码
     * @param check_code （String） 手机验证码
     * @param deviceId   （String） 设备标识
     */
    public void register(String phone, String nikeName, String password, String check_code, String deviceId) {
        // Parameter names differ from the server keys: nikeName is sent as user_nick and
        // check_code as verifi_code.
        Map<String, Object> params = new HashMap<>();
        params.put("user_phone", phone);
        params.put("user_nick", nikeName);
        params.put("user_password", password);
        params.put("verifi_code", check_code);
        //注册设备：2表示android
        params.put("register_device", 2);
        params.put("device_imei", deviceId);
        // Unlike the other calls in these presenters, no token is passed to this request.
        HttpRxObservable.getObservable(ApiUtils.getUserApi().register(params))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (registerView != null) {
                            registerView.showLoadingDialog();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (registerView != null) {
                            registerView.registerFailed(e);
                            registerView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        if (registerView != null) {
                            // The response payload is ignored; success carries no data to the
                            // view.
                            registerView.registerSuccess();
                            registerView.hideLoadingDialog();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        registerView = null;
    }
}
