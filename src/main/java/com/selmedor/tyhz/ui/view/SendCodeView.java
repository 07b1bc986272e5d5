/*
 * Declares the contract for a view that sends a code; its callbacks report either success or an
 * ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

public interface SendCodeView extends ViewInterface {

    void sendCode();

    void sendCodeSuccess();

    void sendCodeFailed(ApiException e);
}
