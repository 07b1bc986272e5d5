/*
 * Fetches one page of orders filtered by status and hands the parsed list to the order view.
 * getOrderList builds the query map, subscribes to the order API call, and routes the outcome to
 * orderListSuccess or orderListFailed; clearView detaches the view so that late responses are
 * dropped.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.OrderEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.OrderView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:订单页面
 */

public class OrderPresenter implements PresenterInterface {
    /**
     * Set by the constructor and nulled by clearView; every callback checks it first, since a
     * response can arrive after the screen is gone.
     */
    private OrderView orderView;

    public OrderPresenter(OrderView orderView) {
        this.orderView = orderView;
    }

    /**
     * 获取订单信息
     *
     * @param page
     * @param status
     * @param token
     */
    public void getOrderList(int page, int status, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("status", status);
        // The token goes as its own argument; only page and status travel in the map.
        HttpRxObservable.getObservable(ApiUtils.getOrderApi().getOrderList(params, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (orderView != null) {
                            orderView.orderListFailed(e);
                            // stopRefreshView runs after the result on both paths, so the refresh
                            // indicator ends whether the load worked or not.
                            orderView.stopRefreshView();
                        }
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        if (orderView != null) {
                            // A null payload is passed on as null; otherwise its string form is
                            // parsed into a list of OrderEntity.
                            orderView.orderListSuccess(data == null ? null : GsonUtils.jsonToList(data.toString(), OrderEntity.class));
                            orderView.stopRefreshView();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        orderView = null;
    }
}
