/*
 * Declares a no-argument getQuestionList, a success callback carrying a List of QuestionEntity, a
 * failure callback carrying an ApiException, and a separate no-argument stopRefreshView.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.QuestionEntity;

import java.util.List;

public interface MineAdvisoryView extends ViewInterface {

    void getQuestionList();

    void questionListSuccess(List<QuestionEntity> list);

    void questionListFailed(ApiException exception);

    void stopRefreshView();

}
