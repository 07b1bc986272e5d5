/*
 * Loads one page of community articles for a classify value and hands the parsed list to a
 * CommunityArticleDetailsView. The caller drives paging: each call fetches only the page it is
 * given, and the presenter keeps no page counter or accumulated list. Both outcomes end with
 * stopRefreshView, so the view's refresh state ends whether the request succeeds or fails.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.ArticleEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.CommunityArticleDetailsView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityArticleDetailsPresenter implements PresenterInterface {

    private CommunityArticleDetailsView communityArticleDetailsView;

    public CommunityArticleDetailsPresenter(CommunityArticleDetailsView communityArticleDetailsView){
        this.communityArticleDetailsView = communityArticleDetailsView;
    }

    /**
     * page and classify go into the map under those names; the token travels as a separate
     * argument to getArticleList.
     */
    public void getArticleDetailList(int page, String classify, String token){
        Map<String, Object> param = new HashMap<>();
        param.put("page", page);
        param.put("classify", classify);
        HttpRxObservable.getObservable(ApiUtils.getCommunityApi().getArticleList(param, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {

                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (communityArticleDetailsView != null){
                            communityArticleDetailsView.getFailed(e);
                            communityArticleDetailsView.stopRefreshView();
                        }
                    }

                    @Override
                    protected void onSuccess(Object object) {
                        if (communityArticleDetailsView != null){
                            List<ArticleEntity> articleEntityList;
                            // A null body gives getSuccess a null list, not an empty one, so the
                            // view has to tell null apart from an empty page. Otherwise the body's
                            // string form is parsed into ArticleEntity items with GsonUtils.
                            if (object == null){
                                articleEntityList = null;
                            } else {
                                articleEntityList = GsonUtils.jsonToList(object.toString(), ArticleEntity.class);
                            }
                            communityArticleDetailsView.getSuccess(articleEntityList);
                            communityArticleDetailsView.stopRefreshView();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        this.communityArticleDetailsView = null;
    }
}
