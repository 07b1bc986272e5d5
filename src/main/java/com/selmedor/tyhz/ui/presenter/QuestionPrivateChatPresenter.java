/*
 * Fetches the private chat data for a question and hands it to the chat view as a
 * QuestionPrivateChatEntity. A loading dialog is shown when the request starts and hidden after
 * either result is delivered; clearView detaches the view so callbacks that arrive later do
 * nothing.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.QuestionPrivateChatEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.QuestionPrivateChatView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:问题的私聊列表信息
 */

public class QuestionPrivateChatPresenter implements PresenterInterface {
    /**
     * Nulled by clearView; the Disposable from onStart is not kept, so the request is not
     * cancelled and these null checks are what stop a late response.
     */
    private QuestionPrivateChatView questionPrivateChatView;

    public QuestionPrivateChatPresenter(QuestionPrivateChatView questionPrivateChatView) {
        this.questionPrivateChatView = questionPrivateChatView;
    }

    /**
     * 获取问题聊天列表信息
     *
     * @param questionId
     * @param token
     */
    public void getQuestionPrivateChat(String questionId, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("question_id", questionId);
        // Only question_id is placed in the map; the token goes to the chat API call on its own.
        HttpRxObservable.getObservable(ApiUtils.getChatApi().getQuestionPrivateChat(params, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (questionPrivateChatView != null) {
                            questionPrivateChatView.showLoadingDialog();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (questionPrivateChatView != null) {
                            questionPrivateChatView.getQuestionPrivateChatFailed(e);
                            // The failure is reported first and the dialog hidden after, the same
                            // order as on success.
                            questionPrivateChatView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        if (questionPrivateChatView != null) {
                            // Null data is passed on as null; otherwise the string form is parsed
                            // into a single QuestionPrivateChatEntity.
                            questionPrivateChatView.getQuestionPrivateChatSuccess(data == null ? null : GsonUtils.jsonToEntity(data.toString(), QuestionPrivateChatEntity.class));
                            questionPrivateChatView.hideLoadingDialog();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        questionPrivateChatView = null;
    }
}
