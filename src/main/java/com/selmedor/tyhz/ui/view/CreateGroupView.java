package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.ChatGroupEntity;

/**
 * Creates a group with the given name; success returns a ChatGroupEntity.
 */
public interface CreateGroupView extends ViewInterface {

    void createGroup(String groupName);

    void createSuccess(ChatGroupEntity chatGroupEntity);

    void createFailed(ApiException exception);

}
