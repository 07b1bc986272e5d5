/*
 * Loads one page of the user's collected items with collect_type fixed, and passes the decoded
 * MineCollectArticleEntity list to the view. getCollectArticleList sends the page and that fixed
 * type with the token through the mine API. Both outcomes notify the view and then stop its
 * refresh indicator; no loading dialog is shown. clearView nulls the view, after which callbacks
 * do nothing.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.MineCollectArticleEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.MineCollectArticleView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class MineCollectArticlePresenter implements PresenterInterface {

    /**
     * Set in the constructor and nulled by clearView. Every callback checks it before calling the
     * view.
     */
    private MineCollectArticleView mineCollectAricleView;

    public MineCollectArticlePresenter(MineCollectArticleView mineCollectArticleView) {
        this.mineCollectAricleView = mineCollectArticleView;
    }

    /**
     * 获取文章/提问收藏
     */
    public void getCollectArticleList(int page, String token) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        // collect_type is always 0 here and cannot be set by the caller. Only the page varies
        // between requests.
        map.put("collect_type", 0);
        HttpRxObservable.getObservable(ApiUtils.getMineApi().getMineCollectList(map, token)).subscribe(new HttpRxObserver() {
            @Override
            protected void onStart(Disposable d) {

            }

            @Override
            protected void onError(ApiException e) {
                if (mineCollectAricleView != null) {
                    mineCollectAricleView.getFailed(e);
                    mineCollectAricleView.stopRefreshView();
                }
            }

            @Override
            protected void onSuccess(Object o) {
                if (mineCollectAricleView != null) {
                    // A null payload gives null. Otherwise the string form is parsed by
                    // GsonUtils.jsonToList into MineCollectArticleEntity items.
                    mineCollectAricleView.getSuccess(o == null ? null : GsonUtils.jsonToList(o.toString(), MineCollectArticleEntity.class));
                    mineCollectAricleView.stopRefreshView();
                }
            }
        });
    }

    @Override
    public void clearView() {
        this.mineCollectAricleView = null;
    }
}
