/*
 * Fetches the attention list for the token's account and passes it to an AttentionListView as
 * FriendEntity objects. The request carries only the token, with no paging. GsonUtils parses the
 * body's string form, and a null body is passed on as a null list. Either outcome stops the view's
 * refresh indicator, and every callback does nothing once clearView has set the view to null.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.FriendEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.AttentionListView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class AttentionListPresenter implements PresenterInterface {

    private AttentionListView attentionListView;

    public AttentionListPresenter(AttentionListView attentionListView) {
        this.attentionListView = attentionListView;
    }

    public void getAttentionList(String token) {
        HttpRxObservable.getObservable(ApiUtils.getUserApi().getAttentionList(token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (attentionListView != null) {
                            attentionListView.getAttentionListFailed(e);
                            // Runs after the failure is reported, so the refresh indicator is
                            // cleared on both paths.
                            attentionListView.stopRefreshView();
                        }
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        if (attentionListView != null) {
                            // Null data gives a null list rather than an empty one, so the view
                            // has to handle both.
                            List<FriendEntity> list = data == null ? null : GsonUtils.jsonToList(data.toString(), FriendEntity.class);
                            attentionListView.getAttentionListSuccess(list);
                            attentionListView.stopRefreshView();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        attentionListView = null;
    }
}
