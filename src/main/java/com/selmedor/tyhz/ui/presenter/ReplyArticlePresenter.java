/*
 * Posts a comment on an article and reports the outcome to a ReplyArticleView. replyArticle builds
 * the request parameters and subscribes to the article API's reply call. The observer's callbacks
 * then open the view's loading dialog, report success or failure, and close the dialog. The view
 * reference is the only shared state: clearView nulls it, and every callback checks it first, so a
 * response that lands after clearView leaves the screen alone.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.ReplyArticleView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class ReplyArticlePresenter implements PresenterInterface {

    /**
     * Set by the constructor and cleared by clearView, so it may be null whenever a callback runs.
     */
    private ReplyArticleView replyArticleView;

    public ReplyArticlePresenter(ReplyArticleView replyArticleView) {
        this.replyArticleView = replyArticleView;
    }

    /**
     * The token is handed to the API call separately rather than placed in the map; the article id
     * and text go under the article_id and com_content keys.
     */
    public void replyArticle(String articleId, String content, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("article_id", articleId);
        params.put("com_content", content);
        HttpRxObservable.getObservable(ApiUtils.getArticleApi().articleReply(params, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (replyArticleView != null) {
                            replyArticleView.showLoadingDialog();
                        }
                    }

                    // The view receives the exception before the dialog shown in onStart is
                    // hidden, and only if it is still attached.
                    @Override
                    protected void onError(ApiException e) {
                        if (replyArticleView != null) {
                            replyArticleView.replyArticleFailed(e);
                            replyArticleView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object success) {
                        // A successful reply ignores the response body; the view is only told it
                        // worked.
                        if (replyArticleView != null) {
                            replyArticleView.replyArticleSuccess();
                            replyArticleView.hideLoadingDialog();
                        }
                    }
                });
    }


    @Override
    public void clearView() {
        replyArticleView = null;
    }
}
