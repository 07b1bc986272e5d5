/*
 * Declares a no-argument getAttentionList, a success callback carrying a List of FriendEntity, a
 * failure callback carrying an ApiException, and a separate no-argument stopRefreshView.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.FriendEntity;

import java.util.List;

public interface AttentionListView extends ViewInterface {

    void getAttentionList();

    void getAttentionListSuccess(List<FriendEntity> list);

    void getAttentionListFailed(ApiException exception);

    void stopRefreshView();

}
