/*
 * Fetches one page of comments for a post and hands them to a DynamicCommentView as a typed list.
 * getCommentList sends the post id and the page number. GsonUtils parses the reply into
 * DynamicCommentEntity objects. Both outcomes end by stopping the view's refresh indicator, and no
 * loading dialog is shown at start. clearView detaches the view, so responses that arrive
 * afterwards are ignored.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.DynamicCommentEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.DynamicCommentView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicCommentPresenter implements PresenterInterface {

    private DynamicCommentView dynamicCommentView;

    public DynamicCommentPresenter(DynamicCommentView dynamicCommentView) {
        this.dynamicCommentView = dynamicCommentView;
    }

    public void getCommentList(String id, int page, String token) {
        Map<String, Object> params = new HashMap<>();
        // The server receives the post id under the key trends_id, not id.
        params.put("trends_id", id);
        params.put("page", page);
        HttpRxObservable.getObservable(ApiUtils.getCommunityApi().getDynamicCommentList(params, token)).subscribe(new HttpRxObserver<Object>() {
            @Override
            protected void onStart(Disposable d) {

            }

            @Override
            protected void onError(ApiException e) {
                if (dynamicCommentView != null) {
                    dynamicCommentView.getListFailed(e);
                    // Called after the failure callback, so the refresh spinner stops when the
                    // request fails as well as when it succeeds.
                    dynamicCommentView.stopRefreshView();
                }
            }

            @Override
            protected void onSuccess(Object o) {
                if (dynamicCommentView != null) {
                    // A null response body yields a null list rather than an empty one, so
                    // getListSuccess must accept null; otherwise the body's string form is parsed
                    // as a JSON array.
                    List<DynamicCommentEntity> list = o == null ? null : GsonUtils.jsonToList(o.toString(), DynamicCommentEntity.class);
                    dynamicCommentView.getListSuccess(list);
                    dynamicCommentView.stopRefreshView();
                }
            }
        });
    }

    @Override
    public void clearView() {
        dynamicCommentView = null;
    }
}
