/*
 * Declares a no-argument getCollectArticleList, a success callback carrying a List of
 * MineCollectArticleEntity, a failure callback carrying an ApiException, and a separate
 * stopRefreshView.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.MineCollectArticleEntity;

import java.util.List;

public interface MineCollectArticleView extends ViewInterface {

    void getCollectArticleList();

    void getSuccess(List<MineCollectArticleEntity> list);

    void getFailed(ApiException exception);

    void stopRefreshView();

}
