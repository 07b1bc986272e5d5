/*
 * Fetches a page of recommended community entries and passes them to a CommunityRecommendView as a
 * list of CommunityAttentionEntity. That is the same entity type the attention list uses, so both
 * lists share one item shape. Each call loads only the page given, and stopRefreshView is called
 * after both success and failure. Once clearView has set the view to null, every callback returns
 * without effect.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.CommunityAttentionEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.CommunityRecommendView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityRecommendPresenter implements PresenterInterface {

    private CommunityRecommendView communityRecommendView;

    public CommunityRecommendPresenter(CommunityRecommendView communityRecommendView){
        this.communityRecommendView = communityRecommendView;
    }

    public void getRecommendList(int page, String token){
        Map<String, Object> param = new HashMap<>();
        param.put("page", page);
        HttpRxObservable.getObservable(ApiUtils.getCommunityApi().getRecommendList(param, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {

                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (communityRecommendView != null){
                            communityRecommendView.getRecommendFailed(e);
                            communityRecommendView.stopRefreshView();
                        }
                    }

                    @Override
                    protected void onSuccess(Object object) {
                        if (communityRecommendView != null){
                            List<CommunityAttentionEntity> recommendEntityList;
                            // As in the other list presenters, a null body becomes a null list
                            // passed to getRecommendSuccess, so callers must handle null as well
                            // as an empty list.
                            if (object == null){
                                recommendEntityList = null;
                            } else {
                                recommendEntityList = GsonUtils.jsonToList(object.toString(), CommunityAttentionEntity.class);
                            }
                            // The list is delivered before stopRefreshView, so the view already
                            // has its data when the refresh state ends.
                            communityRecommendView.getRecommendSuccess(recommendEntityList);
                            communityRecommendView.stopRefreshView();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        this.communityRecommendView = null;
    }
}
