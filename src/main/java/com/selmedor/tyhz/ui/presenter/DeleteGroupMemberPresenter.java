/*
 * Removes one member from a chat group through the chat API and reports the outcome to a
 * DeleteGroupMemberView. The constructor stores the view, and deleteGroupMember builds the request
 * and subscribes to it. The callbacks then pass the start, failure or success of the request to
 * whichever view is still attached. After clearView nulls the view, a response that arrives later
 * is dropped, because every callback checks for null first.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.DeleteGroupMemberView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class DeleteGroupMemberPresenter implements PresenterInterface {

    /**
     * Set by the constructor and cleared by clearView; the callbacks read it when the response
     * arrives, not when the request was sent.
     */
    private DeleteGroupMemberView deleteGroupMemberView;

    public DeleteGroupMemberPresenter(DeleteGroupMemberView deleteGroupMemberView) {
        this.deleteGroupMemberView = deleteGroupMemberView;
    }

    /**
     * The token goes to the API method as its own argument, not in the parameter map, which holds
     * only uid and group_id.
     */
    public void deleteGroupMember(String uid, String group_id, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("group_id", group_id);
        HttpRxObservable.getObservable(ApiUtils.getChatApi().deleteGroupMember(params, token)).subscribe(new HttpRxObserver<Object>() {
            @Override
            protected void onStart(Disposable d) {
                if (deleteGroupMemberView != null) {
                    deleteGroupMemberView.showLoadingDialog();
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (deleteGroupMemberView != null) {
                    deleteGroupMemberView.deleteGroupMemberFailed(e);
                }
            }

            @Override
            protected void onSuccess(Object o) {
                if (deleteGroupMemberView != null) {
                    deleteGroupMemberView.deleteGroupMemberSuccess();
                }
            }
        });
    }

    @Override
    public void clearView() {
        deleteGroupMemberView = null;
    }
}
