/*
 * Declares a no-argument sendEmailCode with a data-free success callback and a failure callback
 * taking an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

public interface EmailCodeView extends ViewInterface {

    void sendEmailCode();

    void sendEmailCodeSuccess();

    void sendEmailCodeFailed(ApiException exception);

}
