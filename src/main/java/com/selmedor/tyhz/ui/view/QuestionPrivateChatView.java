/*
 * Declares the contract for a view that requests private-chat data by an id string; one callback
 * receives a QuestionPrivateChatEntity and the other receives an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.QuestionPrivateChatEntity;

public interface QuestionPrivateChatView extends ViewInterface {

    void getQuestionPrivateChat(String id);

    void getQuestionPrivateChatSuccess(QuestionPrivateChatEntity result);

    void getQuestionPrivateChatFailed(ApiException e);
}
