/*
 * Declares a no-argument getGroupList whose success callback receives a List of ChatGroupEntity
 * and whose failure callback receives an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.ChatGroupEntity;

import java.util.List;

public interface GroupListView extends ViewInterface {

    void getGroupList();

    void getGroupListSuccess(List<ChatGroupEntity> list);

    void getGroupListFailed(ApiException exception);

}
