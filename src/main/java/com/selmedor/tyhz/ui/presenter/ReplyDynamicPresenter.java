/*
 * Posts a comment on a community dynamic and reports the outcome to a ReplyDynamicView.
 * replyArticle packs the id and text into a parameter map and subscribes to the community API's
 * dynamicReply call. The observer callbacks open the loading dialog, report success or failure,
 * then close it. clearView nulls the only field, and each callback checks it first, so a late
 * response after clearView changes nothing on screen.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.ReplyDynamicView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class ReplyDynamicPresenter implements PresenterInterface {
    /**
     * Set by the constructor and nulled by clearView; callbacks must tolerate null.
     */
    private ReplyDynamicView replyDynamicView;

    public ReplyDynamicPresenter(ReplyDynamicView replyDynamicView) {
        this.replyDynamicView = replyDynamicView;
    }

    /**
     * The dynamic id is sent under trends_id and the text under com_content; the token goes to the
     * call as its own argument.
     */
    public void replyArticle(String dynamicId, String content, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("trends_id", dynamicId);
        params.put("com_content", content);
        HttpRxObservable.getObservable(ApiUtils.getCommunityApi().dynamicReply(params, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (replyDynamicView != null) {
                            replyDynamicView.showLoadingDialog();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Failure is reported before the dialog is hidden, matching the success
                        // path.
                        if (replyDynamicView != null) {
                            replyDynamicView.replyDynamicFailed(e);
                            replyDynamicView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object success) {
                        // The response body is discarded; only the fact of success reaches the
                        // view.
                        if (replyDynamicView != null) {
                            replyDynamicView.replyDynamicSuccess();
                            replyDynamicView.hideLoadingDialog();
                        }
                    }
                });
    }


    @Override
    public void clearView() {
        replyDynamicView = null;
    }
}
