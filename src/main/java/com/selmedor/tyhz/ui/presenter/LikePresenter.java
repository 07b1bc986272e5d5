/*
 * Sends a like for one trend entry and tells the view whether it succeeded. like puts the trend id
 * under trends_id and sends it with the token through the dynamic API. The two outcomes map to
 * likeFailed and likeSuccess, with no loading dialog or refresh handling. clearView nulls the
 * view, after which any response is ignored.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.LikeView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class LikePresenter implements PresenterInterface {

    /**
     * Nulled by clearView. Both callbacks check it before calling the view.
     */
    private LikeView likeView;

    public LikePresenter(LikeView likeView) {
        this.likeView = likeView;
    }

    /**
     * 点赞
     */
    public void like(String trendsId, String token) {
        Map<String, Object> map = new HashMap<>();
        // Only the trend id goes in the map. The token travels as a separate argument to
        // clickLike.
        map.put("trends_id", trendsId);
        HttpRxObservable.getObservable(ApiUtils.getDynamicApi().clickLike(map, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {

                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (likeView != null) {
                            likeView.likeFailed(e);
                        }
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        if (likeView != null) {
                            // The response body is never read, so the view learns only that the
                            // call succeeded and receives no updated data.
                            likeView.likeSuccess();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        this.likeView = null;
    }
}
