/*
 * Declares the contract for a list view that loads questions, can stop its refresh indicator, and
 * receives either a list of SelectQuestionEntity or an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.SelectQuestionEntity;

import java.util.List;

public interface SelectQuestionView extends ViewInterface {

    void getQuestionList();

    void stopRefreshView();

    void getSuccess(List<SelectQuestionEntity> result);

    void getFailed(ApiException e);
}
