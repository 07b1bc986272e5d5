/*
 * Declares a no-argument getOrderList, a success callback carrying a List of OrderEntity, a
 * failure callback carrying an ApiException, and a separate no-argument stopRefreshView.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.OrderEntity;

import java.util.List;

public interface OrderView extends ViewInterface {

    void getOrderList();

    void orderListSuccess(List<OrderEntity> list);

    void orderListFailed(ApiException exception);

    void stopRefreshView();

}
