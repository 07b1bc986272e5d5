/*
 * Fetches one page of the user's own consultation questions and passes the decoded QuestionEntity
 * list to the view. getQuestionList sends only the page number in the map, with the token as a
 * separate argument, and shows no loading dialog. Both outcomes notify the view and then stop its
 * refresh indicator. clearView nulls the view so that a late response is discarded.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.QuestionEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.MineAdvisoryView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class MineAdvisoryPresenter implements PresenterInterface {

    /**
     * Nulled by clearView. Each callback checks it before touching the view.
     */
    private MineAdvisoryView mineAdvisoryView;

    public MineAdvisoryPresenter(MineAdvisoryView mineAdvisoryView) {
        this.mineAdvisoryView = mineAdvisoryView;
    }

    /**
     * 获取我的咨询列表
     */
    public void getQuestionList(int page, String token) {
        // The page is sent exactly as given. The presenter keeps no page state, so the caller
        // decides which page comes next.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        HttpRxObservable.getObservable(ApiUtils.getQuestionApi().getQuestionList(token, map))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {

                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (mineAdvisoryView != null) {
                            mineAdvisoryView.questionListFailed(e);
                            // The refresh indicator is stopped even on failure, so a failed
                            // pull-to-refresh does not leave it running.
                            mineAdvisoryView.stopRefreshView();
                        }
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        if (mineAdvisoryView != null) {
                            // A null payload becomes null. Otherwise its string form is parsed by
                            // GsonUtils.jsonToList into QuestionEntity items.
                            mineAdvisoryView.questionListSuccess(o == null ? null : GsonUtils.jsonToList(o.toString(), QuestionEntity.class));
                            mineAdvisoryView.stopRefreshView();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        this.mineAdvisoryView = null;
    }
}
