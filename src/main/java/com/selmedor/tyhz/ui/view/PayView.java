/*
 * Declares pay taking an order id and an int type, with a success callback receiving a
 * PayInfoEntity and a failure callback receiving an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.PayInfoEntity;

public interface PayView extends ViewInterface {

    void pay(String orderId, int type);

    void paySuccess(PayInfoEntity entity);

    void payFailed(ApiException exception);

}
