/*
 * Loads one page of a user's questions and hands the parsed list to a SelectQuestionView.
 * getQuestionList sends the page number and user id to the question API and subscribes to the
 * reply. Unlike the dialog-based presenters, it shows no loading dialog on start; both result
 * paths instead end by stopping the view's refresh indicator. clearView nulls the view, and each
 * callback checks it first so late replies are ignored.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.SelectQuestionEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.SelectQuestionView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class SelectQuestionPresenter implements PresenterInterface {
    /**
     * Set in the constructor, nulled by clearView.
     */
    private SelectQuestionView selectQuestionView;

    public SelectQuestionPresenter(SelectQuestionView selectQuestionView) {
        this.selectQuestionView = selectQuestionView;
    }


    /**
     * No token is sent. page is stored as an Integer, so page 1 goes into the map as the number 1,
     * not the string.
     */
    public void getQuestionList(int page, String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);//页码
        params.put("user_id", userId);//用户id
        HttpRxObservable.getObservable(ApiUtils.getQuestionApi().getUserQuestionList(params))
                .subscribe(new HttpRxObserver() {
                    // Nothing is shown when the request starts; the refresh indicator is assumed
                    // to be running already and is stopped in both result callbacks.
                    @Override
                    protected void onStart(Disposable d) {

                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (selectQuestionView != null) {
                            selectQuestionView.getFailed(e);
                            selectQuestionView.stopRefreshView();
                        }
                    }

                    @Override
                    protected void onSuccess(Object success) {
                        // A null response reaches the view as a null list; otherwise the
                        // response's toString text is parsed by GsonUtils into a list of
                        // SelectQuestionEntity before the refresh indicator stops.
                        if (selectQuestionView != null) {
                            selectQuestionView.getSuccess(success == null ? null :
                                    GsonUtils.jsonToList(success.toString(), SelectQuestionEntity.class));
                            selectQuestionView.stopRefreshView();
                        }
                    }
                });
    }


    @Override
    public void clearView() {
        selectQuestionView = null;
    }
}
