/*
 * Lists the user's comments page by page and deletes single comments, both through the dynamic API
 * with the caller's token. The two requests share one view reference. Listing stops the refresh
 * indicator after reporting. Deleting shows a loading dialog in onStart and hides it after
 * reporting either outcome. Delete hands back the row position it was given rather than any server
 * data. clearView nulls the shared view, so either pending request is ignored after detach.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.CommentEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.MineCommentView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class MineCommentPresenter implements PresenterInterface {

    /**
     * Shared by getCommentList and deleteComment. Nulled by clearView and checked in every
     * callback.
     */
    private MineCommentView mineCommentView;

    public MineCommentPresenter(MineCommentView mineCommentView) {
        this.mineCommentView = mineCommentView;
    }

    /**
     * 获取评论列表
     */
    public void getCommentList(int page, String token) {
        Map<String, Object> map = new HashMap<>();
        // Only the page number is sent. The token goes as a separate argument, and the caller
        // tracks which page to ask for next.
        map.put("page", page);
        HttpRxObservable.getObservable(ApiUtils.getDynamicApi().getCommentList(map, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {

                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (mineCommentView != null) {
                            mineCommentView.getFailed(e);
                            // The refresh indicator is stopped after the failure is reported, so
                            // it never stays running on error.
                            mineCommentView.stopRefreshView();
                        }
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        if (mineCommentView != null) {
                            // A null payload gives null. Otherwise the string form is parsed by
                            // GsonUtils.jsonToList into CommentEntity items.
                            mineCommentView.getSuccess(o == null ? null : GsonUtils.jsonToList(o.toString(), CommentEntity.class));
                            mineCommentView.stopRefreshView();
                        }
                    }
                });
    }

    /**
     * 删除评论
     */
    public void deleteComment(final int pos, String commentId, String token) {
        // pos is not sent to the server. It is captured by the observer and passed back unchanged;
        // for example, deleting the comment at row 4 ends in deleteSuccess(4). Only the comment id
        // goes in the map.
        Map<String, Object> map = new HashMap<>();
        map.put("comment_id", commentId);
        HttpRxObservable.getObservable(ApiUtils.getDynamicApi().deleteComment(map, token)).subscribe(new HttpRxObserver() {
            @Override
            protected void onStart(Disposable d) {
                // Unlike the list call, deletion blocks with a loading dialog. The dialog is
                // hidden in both outcome callbacks while the view is attached.
                if (mineCommentView != null) {
                    mineCommentView.showLoadingDialog();
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (mineCommentView != null) {
                    mineCommentView.deleteFailed(e);
                    mineCommentView.hideLoadingDialog();
                }
            }

            @Override
            protected void onSuccess(Object o) {
                if (mineCommentView != null) {
                    // The server reply is ignored, so the view receives only the captured row
                    // position.
                    mineCommentView.deleteSuccess(pos);
                    mineCommentView.hideLoadingDialog();
                }
            }
        });
    }

    @Override
    public void clearView() {
        // After this every callback finds the view null and skips its update, including a pending
        // delete's dialog hide.
        this.mineCommentView = null;
    }
}
