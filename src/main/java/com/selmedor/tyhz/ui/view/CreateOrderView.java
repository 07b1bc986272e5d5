/*
 * Declares a no-argument createOrder whose success callback receives a CreateOrderEntity and whose
 * failure callback receives an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.CreateOrderEntity;

public interface CreateOrderView extends ViewInterface {

    void createOrder();

    void createOrderSuccess(CreateOrderEntity entity);

    void createOrderFailed(ApiException exception);

}
