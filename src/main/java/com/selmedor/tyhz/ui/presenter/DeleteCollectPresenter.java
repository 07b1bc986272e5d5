/*
 * Deletes a collected item by its collect id through the mine API and reports to a
 * DeleteCollectView. A loading dialog is shown for the duration of the request. The caller's list
 * position is captured by the callback and handed back on success, so the server does not need to
 * echo it. clearView sets the view to null so a late response is ignored.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.DeleteCollectView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class DeleteCollectPresenter implements PresenterInterface {

    private DeleteCollectView deleteCollectView;

    public DeleteCollectPresenter(DeleteCollectView deleteCollectView){
        this.deleteCollectView = deleteCollectView;
    }

    /**
     * position is not sent to the server. It is only captured for deleteCollectSuccess, so it
     * refers to the caller's list as it was when the call was made.
     */
    public void deleteCollect(int position, String collectId, String token){
        Map<String, Object> param = new HashMap<>();
        param.put("collect_id", collectId);
        HttpRxObservable.getObservable(ApiUtils.getMineApi().deleteCollect(param, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (deleteCollectView != null){
                            deleteCollectView.showLoadingDialog();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (deleteCollectView != null){
                            deleteCollectView.deleteCollectFailed(e);
                            deleteCollectView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object object) {
                        if (deleteCollectView != null){
                            // The position is delivered before hideLoadingDialog, so the view
                            // handles the removal while the dialog is still up.
                            deleteCollectView.deleteCollectSuccess(position);
                            deleteCollectView.hideLoadingDialog();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        this.deleteCollectView = null;
    }
}
