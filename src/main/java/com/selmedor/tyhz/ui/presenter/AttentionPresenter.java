/*
 * Sends attention and cancel-attention requests for one user and reports each result to an
 * AttentionView. Both methods post user_id with the token. Each also takes a position that is only
 * echoed back on success, so the view can update the matching item. attention shows and hides a
 * loading dialog around the call, but cancelAttention runs without one. Every callback checks the
 * view for null, because clearView may have detached it before the response.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.AttentionView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class AttentionPresenter implements PresenterInterface {

    private AttentionView attentionView;

    public AttentionPresenter(AttentionView attentionView) {
        this.attentionView = attentionView;
    }

    /**
     * position is not sent to the server. The observer captures it and passes it to
     * attentionSuccess, so a tap on the item at index 3 gives attentionSuccess(3).
     */
    public void attention(int position, String userId, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);

        HttpRxObservable.getObservable(ApiUtils.getDynamicApi().attention(params, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (attentionView != null) attentionView.showLoadingDialog();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (attentionView != null) {
                            attentionView.attentionFailed(e);
                            // The dialog is hidden after the failure is reported, in the same
                            // order as the success path.
                            attentionView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        if (attentionView != null) {
                            attentionView.attentionSuccess(position);
                            attentionView.hideLoadingDialog();
                        }
                    }
                });
    }

    /**
     * Unlike attention, this method shows and hides no loading dialog, so the view gets only the
     * success or failure call.
     */
    public void cancelAttention(int position, String userId, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);

        HttpRxObservable.getObservable(ApiUtils.getDynamicApi().cancelAttention(params, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (attentionView != null)
                            attentionView.cancelAttentionFailed(e);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        // Each observer captures its own position argument, so cancels on several
                        // rows each report their own index.
                        if (attentionView != null)
                            attentionView.cancelAttentionSuccess(position);
                    }
                });
    }

    @Override
    public void clearView() {
        attentionView = null;
    }
}
