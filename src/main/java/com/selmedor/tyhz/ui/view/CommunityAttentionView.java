/*
 * Declares a no-argument attentionList, a success callback carrying a List of
 * CommunityAttentionEntity, a failure callback carrying an ApiException, and a separate
 * no-argument stopRefreshView.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.CommunityAttentionEntity;

import java.util.List;

public interface CommunityAttentionView extends ViewInterface {

    void attentionList();

    void getAttentionSuccess(List<CommunityAttentionEntity> list);

    void getAttentionFailed(ApiException exception);

    void stopRefreshView();

}
