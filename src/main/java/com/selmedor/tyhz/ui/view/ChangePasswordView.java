/*
 * Declares a no-argument changePassword with a data-free success callback and a failure callback
 * taking an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

public interface ChangePasswordView extends ViewInterface {

    void changePassword();

    void changeSuccess();

    void changeFailed(ApiException exception);

}
