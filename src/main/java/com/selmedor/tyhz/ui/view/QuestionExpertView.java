/*
 * Declares the contract for a list view that loads expert data, can stop its refresh indicator,
 * and gets either a QuestionExpertListEntity or an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.QuestionExpertListEntity;

public interface QuestionExpertView extends ViewInterface {

    void questionExpertList();

    void stopRefreshView();

    void getSuccess(QuestionExpertListEntity result);

    void getFailed(ApiException e);
}
