/*
 * Declares a no-argument getCommentList, a success callback carrying a List of
 * DynamicCommentEntity, a failure callback carrying an ApiException, and a separate no-argument
 * stopRefreshView.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.DynamicCommentEntity;

import java.util.List;

public interface DynamicCommentView extends ViewInterface {

    void getCommentList();

    void getListSuccess(List<DynamicCommentEntity> list);

    void getListFailed(ApiException exception);

    void stopRefreshView();

}
