/*
 * Declares a no-argument commentReply with a data-free success callback and a failure callback
 * taking an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

public interface CommentReplyView extends ViewInterface {

    void commentReply();

    void replySuccess();

    void replyFailed(ApiException exception);

}
