/*
 * Declares a no-argument getCommentList, a success callback carrying a List of
 * ArticleCommentEntity, a failure callback carrying an ApiException, and a separate no-argument
 * stopRefreshView.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.ArticleCommentEntity;

import java.util.List;

public interface ArticleCommentView extends ViewInterface {

    void getCommentList();

    void getListSuccess(List<ArticleCommentEntity> list);

    void getListFailed(ApiException exception);

    void stopRefreshView();

}
