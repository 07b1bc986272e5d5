/*
 * Sends a password change request built from the old and new password plus a token, and reports
 * progress and outcome to a ChangePasswordView. The view is held from construction until clearView
 * sets it to null. Each callback checks for null first, so a response arriving after clearView
 * touches no view. A loading dialog is shown when the subscription starts and hidden after the
 * success or failure report.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.ChangePasswordView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordPresenter implements PresenterInterface {

    private ChangePasswordView changePasswordView;

    public ChangePasswordPresenter(ChangePasswordView changePasswordView){
        this.changePasswordView = changePasswordView;
    }

    /**
     * The map keys old_pwd and new_pwd are the names the user API receives; the token is passed to
     * changePassword as a separate argument, not placed in the map.
     */
    public void changePassword(String oldPwd, String newPwd, String token){
        Map<String, Object> param = new HashMap<>();
        param.put("old_pwd", oldPwd);
        param.put("new_pwd", newPwd);
        HttpRxObservable.getObservable(ApiUtils.getUserApi().changePassword(param, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (changePasswordView != null){
                            changePasswordView.showLoadingDialog();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (changePasswordView != null){
                            // The failure is reported before hideLoadingDialog, so the dialog
                            // stays up while the view handles the error; the success path uses the
                            // same order.
                            changePasswordView.changeFailed(e);
                            changePasswordView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object object) {
                        if (changePasswordView != null){
                            changePasswordView.changeSuccess();
                            changePasswordView.hideLoadingDialog();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        this.changePasswordView = null;
    }
}
