/*
 * Fetches a page of the attention list from the community API and passes it to a
 * CommunityAttentionView, parsed into CommunityAttentionEntity items. The caller supplies the page
 * number, and nothing here tracks which pages were loaded. After either outcome, stopRefreshView
 * follows the result callback. clearView turns all callbacks into no-ops by setting the view to
 * null.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.CommunityAttentionEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.CommunityAttentionView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityAttentionPresenter implements PresenterInterface {

    private CommunityAttentionView communityAttentionView;

    public CommunityAttentionPresenter(CommunityAttentionView communityAttentionView){
        this.communityAttentionView = communityAttentionView;
    }

    /**
     * Only page is sent in the map; the token goes to getAttentionList as the second argument.
     */
    public void getAttentionList(int page, String token){
        Map<String, Object> param = new HashMap<>();
        param.put("page", page);
        HttpRxObservable.getObservable(ApiUtils.getCommunityApi().getAttentionList(param, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {

                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (communityAttentionView != null){
                            communityAttentionView.getAttentionFailed(e);
                            communityAttentionView.stopRefreshView();
                        }
                    }

                    @Override
                    protected void onSuccess(Object object) {
                        if (communityAttentionView != null){
                            List<CommunityAttentionEntity> attentionEntityList;
                            // A null response reaches getAttentionSuccess as a null list instead
                            // of an empty one. A non-null body is parsed from its string form with
                            // GsonUtils.jsonToList.
                            if (object == null){
                                attentionEntityList = null;
                            } else {
                                attentionEntityList = GsonUtils.jsonToList(object.toString(), CommunityAttentionEntity.class);
                            }
                            communityAttentionView.getAttentionSuccess(attentionEntityList);
                            communityAttentionView.stopRefreshView();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        this.communityAttentionView = null;
    }
}
