/*
 * Declares three no-argument operations (member list fetch, deleteGroup and logoutGroup), each
 * with its own success callback and its own failure callback taking an ApiException; only the list
 * success carries data, a List of GroupMemberEntity.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.GroupMemberEntity;

import java.util.List;

public interface GroupMemberView extends ViewInterface {

    void getGroupMemberList();

    void getListSuccess(List<GroupMemberEntity> list);

    void getListFailed(ApiException exception);

    void deleteGroup();

    void deleteGroupSuccess();

    void deleteGroupFailed(ApiException exception);

    void logoutGroup();

    void logoutGroupSuccess();

    void logoutGroupFailed(ApiException exception);

}
