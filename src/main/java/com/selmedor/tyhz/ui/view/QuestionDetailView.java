/*
 * Declares the contract for a view that requests question details by an id string; one callback
 * receives a QuestionDetailEntity and the other receives an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.QuestionDetailEntity;

public interface QuestionDetailView extends ViewInterface {

    void getQuestionDetail(String id);

    void QuestionDetailSuccess(QuestionDetailEntity result);

    void QuestionDetailFailed(ApiException e);
}
