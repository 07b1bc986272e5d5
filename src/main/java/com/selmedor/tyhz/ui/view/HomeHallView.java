/*
 * Declares a no-argument getHallQuestionList, a success callback carrying a List of
 * HomeHallEntity, a failure callback carrying an ApiException, and a separate no-argument
 * stopRefreshView.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.HomeHallEntity;

import java.util.List;

public interface HomeHallView extends ViewInterface {

    void getHallQuestionList();

    void hallListSuccess(List<HomeHallEntity> list);

    void hallListFailed(ApiException exception);

    void stopRefreshView();

}
