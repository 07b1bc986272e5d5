/*
 * Declares a no-argument getProblemList, a success callback carrying a List of
 * MineCollectQuestionEntity, a failure callback carrying an ApiException, and a separate
 * stopRefreshView.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.MineCollectQuestionEntity;

import java.util.List;

public interface MineCollectProblemView extends ViewInterface {

    void getProblemList();

    void getSuccess(List<MineCollectQuestionEntity> list);

    void getFailed(ApiException exception);

    void stopRefreshView();

}
