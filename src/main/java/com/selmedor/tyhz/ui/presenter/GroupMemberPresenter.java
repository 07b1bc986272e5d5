/*
 * Loads a group's member list, leaves a group or deletes a group through the chat API, reporting
 * to one GroupMemberView. Each of the three methods sends the group id under group_id along with
 * the token, and each follows the same sequence. The loading dialog opens on start, then the
 * operation's own result callback runs, then the dialog is hidden. Each operation has its own
 * success and failure callbacks. The view field is shared, so clearView silences all pending
 * requests together.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.GroupMemberEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.GroupMemberView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMemberPresenter implements PresenterInterface {

    /**
     * Shared by all three requests and read when each response arrives.
     */
    private GroupMemberView groupMemberView;

    public GroupMemberPresenter(GroupMemberView groupMemberView) {
        this.groupMemberView = groupMemberView;
    }

    public void getGroupMemberList(String group_id, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("group_id", group_id);
        HttpRxObservable.getObservable(ApiUtils.getChatApi().getGroupMemberList(params, token)).subscribe(new HttpRxObserver<Object>() {
            @Override
            protected void onStart(Disposable d) {
                if (groupMemberView != null) {
                    groupMemberView.showLoadingDialog();
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (groupMemberView != null) {
                    groupMemberView.getListFailed(e);
                    groupMemberView.hideLoadingDialog();
                }
            }

            @Override
            protected void onSuccess(Object o) {
                if (groupMemberView != null) {
                    // A null body gives a null list; otherwise the body's string form is parsed as
                    // a JSON array of GroupMemberEntity.
                    List<GroupMemberEntity> list = o == null ? null : GsonUtils.jsonToList(o.toString(), GroupMemberEntity.class);
                    groupMemberView.getListSuccess(list);
                    groupMemberView.hideLoadingDialog();
                }
            }
        });
    }

    /**
     * Calls the API's LogoutGroup method. The reply body is ignored, and only logoutGroupSuccess
     * or logoutGroupFailed reaches the view.
     */
    public void logoutGroup(String group_id, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("group_id", group_id);
        HttpRxObservable.getObservable(ApiUtils.getChatApi().LogoutGroup(params, token)).subscribe(new HttpRxObserver<Object>() {
            @Override
            protected void onStart(Disposable d) {
                if (groupMemberView != null) {
                    groupMemberView.showLoadingDialog();
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (groupMemberView != null) {
                    groupMemberView.logoutGroupFailed(e);
                    groupMemberView.hideLoadingDialog();
                }
            }

            @Override
            protected void onSuccess(Object o) {
                if (groupMemberView != null) {
                    groupMemberView.logoutGroupSuccess();
                    groupMemberView.hideLoadingDialog();
                }
            }
        });
    }

    /**
     * Sends the same parameters as logoutGroup but uses a separate endpoint and separate
     * callbacks, so the view can tell a deleted group from a group it left.
     */
    public void deleteGroup(String group_id, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("group_id", group_id);
        HttpRxObservable.getObservable(ApiUtils.getChatApi().deleteGroup(params, token)).subscribe(new HttpRxObserver<Object>() {
            @Override
            protected void onStart(Disposable d) {
                if (groupMemberView != null) {
                    groupMemberView.showLoadingDialog();
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (groupMemberView != null) {
                    groupMemberView.deleteGroupFailed(e);
                    groupMemberView.hideLoadingDialog();
                }
            }

            @Override
            protected void onSuccess(Object o) {
                if (groupMemberView != null) {
                    groupMemberView.deleteGroupSuccess();
                    // Called on both paths after the result callback, matching the dialog opened
                    // in onStart.
                    groupMemberView.hideLoadingDialog();
                }
            }
        });
    }

    /**
     * Affects every request in this presenter, since all of them read the same field.
     */
    @Override
    public void clearView() {
        groupMemberView = null;
    }
}
