/*
 * Declares the contract for a view that sends a reply to an article; its callbacks report either
 * success or an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

public interface ReplyArticleView extends ViewInterface {

    void replyArticle();

    void replyArticleSuccess();

    void replyArticleFailed(ApiException e);
}
