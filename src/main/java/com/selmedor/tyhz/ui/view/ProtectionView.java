/*
 * Declares a no-argument protection with a data-free success callback and a failure callback
 * taking an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

public interface ProtectionView extends ViewInterface {

    void protection();

    void protectionSuccess();

    void protectionFailed(ApiException exception);

}
