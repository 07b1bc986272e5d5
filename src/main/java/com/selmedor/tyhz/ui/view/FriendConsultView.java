/*
 * Declares a no-argument getFriendConsultList, a success callback carrying a List of
 * FriendConsultEntity, a failure callback carrying an ApiException, and a separate no-argument
 * stopRefreshView.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.FriendConsultEntity;

import java.util.List;

public interface FriendConsultView extends ViewInterface {

    void getFriendConsultList();

    void getFriendListSuccess(List<FriendConsultEntity> list);

    void getFriendListFailed(ApiException exception);

    void stopRefreshView();

}
