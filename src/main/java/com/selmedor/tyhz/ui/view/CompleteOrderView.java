/*
 * Declares a no-argument completeOrder with a data-free success callback and a failure callback
 * taking an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

public interface CompleteOrderView extends ViewInterface {

    void completeOrder();

    void completeSuccess();

    void completeFailed(ApiException exception);

}
