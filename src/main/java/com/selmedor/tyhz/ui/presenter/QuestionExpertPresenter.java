/*
 * Requests one page of experts for a question and hands the parsed result to the expert view.
 * Unlike the presenters that use a loading dialog, onStart shows nothing here; both outcomes
 * instead end with stopRefreshView, after the result or error has been reported.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.QuestionExpertListEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.QuestionExpertView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:问题专家列表
 */

public class QuestionExpertPresenter implements PresenterInterface {
    /**
     * Set by the constructor and cleared by clearView; every callback checks it first.
     */
    private QuestionExpertView questionExpertView;

    public QuestionExpertPresenter(QuestionExpertView questionExpertView) {
        this.questionExpertView = questionExpertView;
    }

    /**
     * 获取问题专家列表
     *
     * @param page
     * @param questionId 问题Id
     * @param token
     */
    public void getQuestionExpertList(int page, String questionId, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("question_id", questionId);
        // page and question_id go in the map and the token as a separate argument to the hall
        // API's getQuestionExpectList call.
        HttpRxObservable.getObservable(ApiUtils.getHallApi().getQuestionExpectList(params, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {

                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (questionExpertView != null) {
                            questionExpertView.getFailed(e);
                            // The refresh indicator is stopped after the failure is reported, as
                            // on success.
                            questionExpertView.stopRefreshView();
                        }
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        if (questionExpertView != null) {
                            // The whole payload is parsed as one QuestionExpertListEntity rather
                            // than as a list; null data becomes null.
                            questionExpertView.getSuccess(data == null ? null : GsonUtils.jsonToEntity(data.toString(), QuestionExpertListEntity.class));
                            questionExpertView.stopRefreshView();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        questionExpertView = null;
    }
}
