/*
 * Uploads a new avatar value for the signed-in user and reports the outcome to the mine view.
 * uploadingHeadImg sends the image value under user_head_img along with the token. It shows a
 * loading dialog in onStart, and on either outcome it hides that dialog after notifying the view.
 * clearView nulls the view so that later callbacks do nothing.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.orhanobut.logger.Logger;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.HomeMineView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class HomeMinePresenter implements PresenterInterface {

    /**
     * The only reference to the screen. It is nulled by clearView and checked in every callback.
     */
    private HomeMineView homeMineView;

    public HomeMinePresenter(HomeMineView homeMineView) {
        this.homeMineView = homeMineView;
    }

    /**
     * 上传头像
     */
    public void uploadingHeadImg(String userHeadImg, String token) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_head_img", userHeadImg);
        HttpRxObservable.getObservable(ApiUtils.getUploadingApi().uploadingHeader(map, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (homeMineView != null) {
                            // While the view is attached, this dialog is hidden again in both
                            // onError and onSuccess, so show and hide stay paired.
                            homeMineView.showLoadingDialog();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (homeMineView != null) {
                            homeMineView.headImgFailed(e);
                            homeMineView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        Logger.d(o);
                        if (homeMineView != null) {
                            // The payload's string form is passed to the view as it is, with no
                            // parsing into an entity.
                            homeMineView.headImgSuccess(o.toString());
                            homeMineView.hideLoadingDialog();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        this.homeMineView = null;
    }
}
