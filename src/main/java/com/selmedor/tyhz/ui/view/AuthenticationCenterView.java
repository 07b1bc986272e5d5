/*
 * Declares a no-argument getAuthenticationDetail whose success callback receives an
 * AuthenticationEntity and whose failure callback receives an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.AuthenticationEntity;

public interface AuthenticationCenterView extends ViewInterface {

    void getAuthenticationDetail();

    void getSuccess(AuthenticationEntity entity);

    void getFailed(ApiException exception);

}
