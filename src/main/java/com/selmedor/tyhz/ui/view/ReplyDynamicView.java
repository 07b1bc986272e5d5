/*
 * Declares the contract for a view that sends a reply to a dynamic post; its callbacks report
 * either success or an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

public interface ReplyDynamicView extends ViewInterface {

    void replyDynamic();

    void replyDynamicSuccess();

    void replyDynamicFailed(ApiException e);
}
