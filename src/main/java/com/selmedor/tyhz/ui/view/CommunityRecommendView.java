/*
 * Declares a no-argument getRecommendList, a success callback carrying a List of
 * CommunityAttentionEntity, a failure callback carrying an ApiException, and a separate
 * no-argument stopRefreshView.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.CommunityAttentionEntity;

import java.util.List;

public interface CommunityRecommendView extends ViewInterface {

    void getRecommendList();

    void getRecommendSuccess(List<CommunityAttentionEntity> list);

    void getRecommendFailed(ApiException exception);

    void stopRefreshView();

}
