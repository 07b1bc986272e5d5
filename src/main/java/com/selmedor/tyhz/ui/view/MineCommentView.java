/*
 * Declares fetching a List of CommentEntity and deleting a comment by int position, each with its
 * own success callback and its own ApiException failure callback; deleteSuccess also takes the
 * position, and stopRefreshView stands apart.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.CommentEntity;

import java.util.List;

public interface MineCommentView extends ViewInterface {

    void getCommentList();

    void getSuccess(List<CommentEntity> list);

    void getFailed(ApiException exception);

    void deleteComment(int position);

    void deleteSuccess(int position);

    void deleteFailed(ApiException exception);

    void stopRefreshView();

}
