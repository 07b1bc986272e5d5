/*
 * Sends a new name for a chat group and reports the result to a ChangeGroupNameView. The new name
 * and group id go into a map under group_name and group_id, and the token is passed as a separate
 * argument. A loading dialog is shown at start and hidden after either outcome. The response body
 * is not read. Every callback checks the view for null, so a response after clearView is ignored.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.ChangeGroupNameView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class ChangeGroupNamePresenter implements PresenterInterface {

    private ChangeGroupNameView changeGroupNameView;

    public ChangeGroupNamePresenter(ChangeGroupNameView changeGroupNameView) {
        this.changeGroupNameView = changeGroupNameView;
    }

    /**
     * groupName is sent exactly as given. Any trimming or emptiness check has to happen before
     * this call.
     */
    public void changeGroupName(String groupName, String groupId, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("group_name", groupName);
        params.put("group_id", groupId);

        HttpRxObservable.getObservable(ApiUtils.getChatApi().changeGroupName(params, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (changeGroupNameView != null) changeGroupNameView.showLoadingDialog();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (changeGroupNameView != null) {
                            // The failure is reported before the dialog is hidden, in the same
                            // order as the success path.
                            changeGroupNameView.changeGroupNameFailed(e);
                            changeGroupNameView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        if (changeGroupNameView != null) {
                            // No data comes back to the view. It must apply the new name itself if
                            // it shows it.
                            changeGroupNameView.changeGroupNameSuccess();
                            changeGroupNameView.hideLoadingDialog();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        changeGroupNameView = null;
    }
}
