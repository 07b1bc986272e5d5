/*
 * Fetches one user's details and passes them, parsed, to a UserDetailView. getUserDetail sends the
 * user id with a token to the user API and subscribes to the reply. No loading state is shown; the
 * callbacks only report failure or the parsed entity. clearView nulls the view, and each callback
 * checks for that first, so a reply after clearView is dropped.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.UserInfoEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.UserDetailView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class UserDetailPresenter implements PresenterInterface {
    /**
     * Set by the constructor; may be null after clearView.
     */
    private UserDetailView userDetailView;

    public UserDetailPresenter(UserDetailView userDetailView) {
        this.userDetailView = userDetailView;
    }


    /**
     * Only user_id goes in the map; the token is a separate argument.
     */
    public void getUserDetail(String userId, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);//用户id
        HttpRxObservable.getObservable(ApiUtils.getUserApi().getUserDetail(params, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {

                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (userDetailView != null) {
                            userDetailView.getUserDetailFailed(e);
                        }
                    }

                    @Override
                    protected void onSuccess(Object success) {
                        // A null response is passed on as null; otherwise the response's toString
                        // text is converted by GsonUtils into a UserInfoEntity.
                        if (userDetailView != null) {
                            userDetailView.getUserDetailSuccess(success == null ? null :
                                    GsonUtils.jsonToEntity(success.toString(), UserInfoEntity.class));
                        }
                    }
                });
    }


    @Override
    public void clearView() {
        userDetailView = null;
    }
}
