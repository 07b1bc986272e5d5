/*
 * Sends a nickname change to the server and reports the result to MineSettingView. A loading
 * dialog is shown while the request runs. After clearView nulls the view, every callback ignores
 * late responses.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.MineSettingView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class MineSettingPresenter implements PresenterInterface {

    private MineSettingView mineSettingView;

    public MineSettingPresenter(MineSettingView mineSettingView) {
        this.mineSettingView = mineSettingView;
    }

    /**
     * The new name is sent under user_nick. On success the view receives the same string that was
     * passed in, and the response data is ignored, so the displayed name is never taken from the
     * server.
     */
    public void changeNikeName(String newNikeName,String token){
        Map<String, Object> map = new HashMap<>();
        map.put("user_nick",newNikeName);

        HttpRxObservable.getObservable(ApiUtils.getMineApi().changeNikeName(map,token))
                .subscribe(new HttpRxObserver() {
            @Override
            protected void onStart(Disposable d) {
                if(mineSettingView!=null){
                    mineSettingView.showLoadingDialog();
                }
            }

            @Override
            protected void onError(ApiException error) {
                if(mineSettingView!=null){
                    // The failure is reported first and then the dialog is hidden, which mirrors
                    // the order used on success.
                    mineSettingView.changeNikeFailed(error);
                    mineSettingView.hideLoadingDialog();
                }
            }

            @Override
            protected void onSuccess(Object data) {
                if(mineSettingView!=null){
                    mineSettingView.changeNikeSuccess(newNikeName);
                    mineSettingView.hideLoadingDialog();
                }
            }
        });
    }

    @Override
    public void clearView() {
        mineSettingView = null;
    }
}
