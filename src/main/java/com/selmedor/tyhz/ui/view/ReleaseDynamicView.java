/*
 * Declares the contract for a view that releases a dynamic post; its callbacks report either
 * success or an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

public interface ReleaseDynamicView extends ViewInterface {

    void releaseDynamic();

    void releaseSuccess();

    void releaseFailed(ApiException e);
}
