/*
 * Declares a no-argument getArticleDetailList, a success callback carrying a List of
 * ArticleEntity, a failure callback carrying an ApiException, and a separate no-argument
 * stopRefreshView.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.ArticleEntity;

import java.util.List;

public interface CommunityArticleDetailsView extends ViewInterface {

    void getArticleDetailList();

    void getSuccess(List<ArticleEntity> list);

    void getFailed(ApiException exception);

    void stopRefreshView();

}
