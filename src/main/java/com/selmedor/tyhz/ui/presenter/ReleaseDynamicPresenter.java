/*
 * Publishes a community post made of text and image files and tells the release view whether it
 * succeeded. releaseDynamic adds only the non-empty fields to the map, sends it with the token to
 * the community API, shows a loading dialog on start, and hides it after the result is reported.
 */
package com.selmedor.tyhz.ui.presenter;

import android.text.TextUtils;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.ReleaseDynamicView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:动态发布
 */

public class ReleaseDynamicPresenter implements PresenterInterface {
    /**
     * Cleared by clearView; each callback tests it so nothing reaches a detached view.
     */
    private ReleaseDynamicView releaseDynamicView;

    public ReleaseDynamicPresenter(ReleaseDynamicView releaseDynamicView) {
        this.releaseDynamicView = releaseDynamicView;
    }

    public void releaseDynamic(String content, String imgList, String token) {
        Map<String, Object> params = new HashMap<>();
        // content and imgList are each optional; when both are null or empty, the map is sent with
        // no entries.
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        if (!TextUtils.isEmpty(imgList)) {
            // imgList is sent as one string under the file key and is not split here.
            params.put("file", imgList);
        }
        HttpRxObservable.getObservable(ApiUtils.getCommunityApi().releaseDynamic(params, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (releaseDynamicView != null) {
                            releaseDynamicView.showLoadingDialog();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (releaseDynamicView != null) {
                            releaseDynamicView.releaseFailed(e);
                            releaseDynamicView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        if (releaseDynamicView != null) {
                            // The payload is not read, so success carries no data.
                            releaseDynamicView.releaseSuccess();
                            releaseDynamicView.hideLoadingDialog();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        releaseDynamicView = null;
    }
}
