/*
 * Declares the contract for a registration view with a trigger method; its callbacks report either
 * success or an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

public interface RegisterView extends ViewInterface {

    void register();

    void registerSuccess();

    void registerFailed(ApiException e);
}
