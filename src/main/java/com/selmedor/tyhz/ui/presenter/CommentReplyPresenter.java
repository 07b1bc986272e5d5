/*
 * Posts a reply to a comment, with its text and an integer type, and reports success or failure to
 * a CommentReplyView. A loading dialog is shown for the duration of the request. Every callback
 * does nothing once clearView has set the view to null, so a late response neither reports nor
 * hides the dialog.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.CommentReplyView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class CommentReplyPresenter implements PresenterInterface {

    private CommentReplyView commentReplyView;

    public CommentReplyPresenter(CommentReplyView commentReplyView){
        this.commentReplyView = commentReplyView;
    }

    /**
     * The keys comment_id, com_content and com_type carry the arguments unchanged. content is not
     * checked for emptiness here, so any such check belongs to the caller.
     */
    public void commentReply(String commentId, String content, int type, String token){
        Map<String, Object> param = new HashMap<>();
        param.put("comment_id", commentId);
        param.put("com_content", content);
        param.put("com_type", type);
        HttpRxObservable.getObservable(ApiUtils.getCommunityApi().commentReply(param, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (commentReplyView != null){
                            commentReplyView.showLoadingDialog();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (commentReplyView != null){
                            // The result is reported first and the dialog hidden after, matching
                            // the success path below.
                            commentReplyView.replyFailed(e);
                            commentReplyView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object object) {
                        if (commentReplyView != null){
                            commentReplyView.replySuccess();
                            commentReplyView.hideLoadingDialog();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        commentReplyView = null;
    }
}
