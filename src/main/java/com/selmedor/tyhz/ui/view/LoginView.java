/*
 * Declares a no-argument login whose success callback receives a LoginEntity and whose failure
 * callback receives an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.LoginEntity;

public interface LoginView extends ViewInterface {

    void login();

    void success(LoginEntity entity);

    void failed(ApiException exception);

}
