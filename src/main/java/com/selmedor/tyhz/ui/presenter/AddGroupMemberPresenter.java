/*
 * Sends a request that adds users to a chat group and reports the result to an AddGroupMemberView.
 * The view reference stays until clearView drops it. Every callback checks it for null, so a
 * response that arrives after the screen is gone is ignored. A loading dialog is shown when the
 * request starts and is hidden after either the success or the failure callback.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.AddGroupMemberView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class AddGroupMemberPresenter implements PresenterInterface {

    /**
     * clearView sets this to null. The callbacks read it when the response arrives, not when the
     * request is sent.
     */
    private AddGroupMemberView addGroupMemberView;

    public AddGroupMemberPresenter(AddGroupMemberView addGroupMemberView) {
        this.addGroupMemberView = addGroupMemberView;
    }

    /**
     * userIds is sent as one string under user_id, in whatever joined form the caller builds for
     * several members. The token is passed as a separate argument, not in the map.
     */
    public void addGroupMember(String userIds, String groupId, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userIds);
        params.put("group_id", groupId);

        HttpRxObservable.getObservable(ApiUtils.getChatApi().addGroupMember(params, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (addGroupMemberView != null) addGroupMemberView.showLoadingDialog();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (addGroupMemberView != null) {
                            // The failure is reported before the dialog is hidden, in the same
                            // order as the success path.
                            addGroupMemberView.addGroupMemberFailed(e);
                            addGroupMemberView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        if (addGroupMemberView != null) {
                            addGroupMemberView.addGroupMemberSuccess();
                            addGroupMemberView.hideLoadingDialog();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        addGroupMemberView = null;
    }
}
