/*
 * Declares a no-argument commit with a data-free success callback and a failure callback taking an
 * ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

public interface AuthenticationNameView extends ViewInterface {

    void commit();

    void success();

    void failed(ApiException exception);
}
