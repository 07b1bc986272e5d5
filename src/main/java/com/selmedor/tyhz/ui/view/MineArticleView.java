/*
 * Declares a no-argument getArticleList, a success callback carrying a List of ArticleEntity, a
 * failure callback carrying an ApiException, and a separate stopRefreshView.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.ArticleEntity;

import java.util.List;

public interface MineArticleView extends ViewInterface {

    void getArticleList();

    void success(List<ArticleEntity> list);

    void failed(ApiException exception);

    void stopRefreshView();

}
