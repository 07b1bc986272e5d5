/*
 * Fetches a PrivateUserEntity for a given user id from the hall API and passes it to a
 * FriendPrivateChatView. getFriendPrivateChat shows a loading dialog on subscribe. It parses the
 * reply as a single object and calls the result method before hiding the dialog, on both the
 * failure path and the success path. clearView nulls the view, so a response that arrives
 * afterwards is ignored.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.PrivateUserEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.FriendPrivateChatView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class FriendPrivateChatPresenter implements PresenterInterface {

    private FriendPrivateChatView friendPrivateChatView;

    public FriendPrivateChatPresenter(FriendPrivateChatView friendPrivateChatView) {
        this.friendPrivateChatView = friendPrivateChatView;
    }

    public void getFriendPrivateChat(String userId, String token) {
        Map<String, Object> params = new HashMap<>();
        // The other user's id is sent under the key user_id, and the token is passed separately.
        params.put("user_id", userId);
        HttpRxObservable.getObservable(ApiUtils.getHallApi().getFriendPrivateChat(params, token)).subscribe(new HttpRxObserver<Object>() {
            @Override
            protected void onStart(Disposable d) {
                if (friendPrivateChatView != null) {
                    friendPrivateChatView.showLoadingDialog();
                }

            }

            @Override
            protected void onError(ApiException e) {
                if (friendPrivateChatView != null) {
                    friendPrivateChatView.getChatFailed(e);
                    friendPrivateChatView.hideLoadingDialog();
                }
            }

            @Override
            protected void onSuccess(Object o) {
                if (friendPrivateChatView != null) {
                    // Parsed as one object, not a list; a null body passes null to getChatSuccess,
                    // which must handle it.
                    PrivateUserEntity userEntity = o == null ? null : GsonUtils.jsonToEntity(o.toString(), PrivateUserEntity.class);
                    friendPrivateChatView.getChatSuccess(userEntity);
                    friendPrivateChatView.hideLoadingDialog();
                }
            }
        });
    }

    @Override
    public void clearView() {
        friendPrivateChatView = null;
    }
}
