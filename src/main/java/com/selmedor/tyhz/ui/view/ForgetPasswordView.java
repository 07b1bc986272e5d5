/*
 * Declares a no-argument resetPassword with a data-free success callback and a failure callback
 * taking an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

public interface ForgetPasswordView extends ViewInterface {

    void resetPassword();

    void resetSuccess();

    void resetFailed(ApiException exception);

}
