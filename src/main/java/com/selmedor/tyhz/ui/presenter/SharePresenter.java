/*
 * Records a share of a dynamic with the server and tells a ShareView whether that worked.
 * shareRecord sends the dynamic id and token to the dynamic API's shareDynamicRecord call. No
 * loading UI is involved: onStart does nothing and the result callbacks only report the outcome.
 * clearView nulls the view, and both result callbacks check it first.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.ShareView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class SharePresenter implements PresenterInterface {
    /**
     * Nulled by clearView; checked before each use.
     */
    private ShareView shareView;

    public SharePresenter(ShareView shareView) {
        this.shareView = shareView;
    }


    /**
     * The id goes under trends_id; the response body is never read.
     */
    public void shareRecord(String trendId, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("trends_id", trendId);//动态id
        HttpRxObservable.getObservable(ApiUtils.getDynamicApi().shareDynamicRecord(params, token))
                .subscribe(new HttpRxObserver() {
                    // No loading dialog here, so a share record runs without blocking the screen.
                    @Override
                    protected void onStart(Disposable d) {

                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (shareView != null) {
                            shareView.shareRecordFailed(e);
                        }
                    }

                    @Override
                    protected void onSuccess(Object success) {
                        if (shareView != null) {
                            shareView.shareRecordSuccess();
                        }
                    }
                });
    }


    @Override
    public void clearView() {
        shareView = null;
    }
}
