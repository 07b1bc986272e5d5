/*
 * Loads the detail of one question and passes it to the detail view as a QuestionDetailEntity.
 * getQuestionDetail sends the question id, shows a loading dialog on start, then reports success
 * or failure and hides the dialog; clearView detaches the view so any response after that is
 * dropped.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.QuestionDetailEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.QuestionDetailView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class QuestionDetailPresenter implements PresenterInterface {
    /**
     * Nulled by clearView; nothing here cancels the request, so the callbacks check this field
     * before using it.
     */
    private QuestionDetailView questionDetailView;

    public QuestionDetailPresenter(QuestionDetailView questionDetailView) {
        this.questionDetailView = questionDetailView;
    }

    /**
     * 获取问题详情信息
     *
     * @param questionId
     * @param token
     */
    public void getQuestionDetail(String questionId, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("question_id", questionId);
        // The token is passed apart from the map, which holds only question_id.
        HttpRxObservable.getObservable(ApiUtils.getQuestionApi().getQuestionDetail(params, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (questionDetailView != null) {
                            questionDetailView.showLoadingDialog();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (questionDetailView != null) {
                            questionDetailView.QuestionDetailFailed(e);
                            // The dialog is hidden after the failure is reported, matching the
                            // order on the success path.
                            questionDetailView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        if (questionDetailView != null) {
                            // A null payload reaches the view as null; otherwise its string form
                            // is parsed into one QuestionDetailEntity.
                            questionDetailView.QuestionDetailSuccess(data == null ? null : GsonUtils.jsonToEntity(data.toString(), QuestionDetailEntity.class));
                            questionDetailView.hideLoadingDialog();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        questionDetailView = null;
    }
}
