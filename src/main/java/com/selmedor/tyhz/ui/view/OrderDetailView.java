/*
 * Declares three no-argument operations (fetching an OrderDetailEntity, cancelOrder and refund),
 * each with its own success callback and its own failure callback receiving an ApiException; only
 * the fetch success carries data.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.OrderDetailEntity;

public interface OrderDetailView extends ViewInterface {

    void getOrderDetail();

    void getSuccess(OrderDetailEntity entity);

    void getFailed(ApiException exception);

    void cancelOrder();

    void cancelSuccess();

    void cancelFailed(ApiException exception);

    void refund();

    void refundSuccess();

    void refundFailed(ApiException exception);

}
