/*
 * Loads one page of the user's articles for a given classify value and passes the decoded
 * ArticleEntity list to the view. getArticleList sends the page and classify with the token
 * through the article API. Either outcome notifies the view and then stops its refresh indicator,
 * and no loading dialog is used. clearView detaches the view so that later responses are dropped.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.ArticleEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.MineArticleView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class MineArticlePresenter implements PresenterInterface {

    /**
     * Nulled by clearView. Both callbacks check it before use.
     */
    private MineArticleView mineArticleView;

    public MineArticlePresenter(MineArticleView mineArticleView) {
        this.mineArticleView = mineArticleView;
    }

    public void getArticleList(int page, String articleType, String token) {
        final Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        // The articleType string is sent under the key classify, so whatever the caller passes
        // reaches the server unchanged.
        map.put("classify", articleType);
        HttpRxObservable.getObservable(ApiUtils.getArticleApi().getMineArticleList(map, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {

                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (mineArticleView != null) {
                            // The error goes to the view's generic failed method, and then the
                            // refresh indicator stops.
                            mineArticleView.failed(e);
                            mineArticleView.stopRefreshView();
                        }
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        if (mineArticleView != null) {
                            // A null payload gives null. Otherwise the string form is parsed by
                            // GsonUtils.jsonToList into ArticleEntity items.
                            mineArticleView.success(o == null ? null : GsonUtils.jsonToList(o.toString(), ArticleEntity.class));
                            mineArticleView.stopRefreshView();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        // Once this is null, every pending callback's null check skips the view update.
        if (mineArticleView != null) {
            mineArticleView = null;
        }
    }
}
