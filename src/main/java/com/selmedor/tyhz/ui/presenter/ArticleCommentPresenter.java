/*
 * Loads one page of comments for an article and hands the parsed list to an ArticleCommentView.
 * The response's string form is parsed by GsonUtils into ArticleCommentEntity objects, and a null
 * body reaches the view as a null list. Both outcomes end by stopping the view's refresh
 * indicator, and no loading dialog is used. clearView nulls the view so that late responses are
 * dropped.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.ArticleCommentEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.ArticleCommentView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleCommentPresenter implements PresenterInterface {

    private ArticleCommentView articleCommentView;

    public ArticleCommentPresenter(ArticleCommentView articleCommentView) {
        this.articleCommentView = articleCommentView;
    }

    /**
     * page is sent as an int under "page". This method does not decide whether numbering starts at
     * zero or one.
     */
    public void getCommentList(String article_id, int page, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("article_id", article_id);
        params.put("page", page);

        HttpRxObservable.getObservable(ApiUtils.getArticleApi().getArticleCommentList(params, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (articleCommentView != null) {
                            articleCommentView.getListFailed(e);
                            articleCommentView.stopRefreshView();
                        }
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        if (articleCommentView != null) {
                            // A null data gives a null list, so getListSuccess must accept null as
                            // well as an empty list.
                            List<ArticleCommentEntity> list = data == null ? null : GsonUtils.jsonToList(data.toString(), ArticleCommentEntity.class);
                            articleCommentView.getListSuccess(list);
                            // This is called after the list is delivered, so the refresh indicator
                            // stops only once the view has the data.
                            articleCommentView.stopRefreshView();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        articleCommentView = null;
    }
}
