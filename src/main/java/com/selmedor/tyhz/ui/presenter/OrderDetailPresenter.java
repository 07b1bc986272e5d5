/*
 * Loads one order's details, cancels an order and requests a refund, reporting each result to
 * OrderDetailView through its own success and failure methods. The three requests send the same
 * single parameter, order_id, to different order endpoints. Each request shows the loading dialog
 * when its observer starts and hides it after reporting success or failure. The view reference is
 * shared by all three requests, and once clearView nulls it, every callback skips the view.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.OrderDetailEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.OrderDetailView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailPresenter implements PresenterInterface {

    /**
     * The field is set by the constructor, read by all three requests' callbacks and cleared by
     * clearView.
     */
    private OrderDetailView orderDetailView;

    public OrderDetailPresenter(OrderDetailView orderDetailView) {
        this.orderDetailView = orderDetailView;
    }

    /**
     * Fetches the details of one order, identified by order_id.
     */
    public void getOrderDetail(String orderId,String token){
        Map<String,Object> map = new HashMap();
        map.put("order_id",orderId);

        HttpRxObservable.getObservable(ApiUtils.getOrderApi().getOrderDetail(map,token))
                .subscribe(new HttpRxObserver() {
            @Override
            protected void onStart(Disposable d) {
                if(orderDetailView!=null){
                    orderDetailView.showLoadingDialog();
                }
            }

            @Override
            protected void onError(ApiException error) {
                if(orderDetailView!=null){
                    orderDetailView.getFailed(error);
                    orderDetailView.hideLoadingDialog();
                }
            }

            @Override
            protected void onSuccess(Object data) {
                if(orderDetailView!=null){
                    // Null data is delivered as null. Otherwise the data string is parsed into an
                    // OrderDetailEntity, which may also come back null if parsing fails, so the
                    // view must handle null.
                    orderDetailView.getSuccess(data==null ? null : GsonUtils.jsonToEntity(data.toString(),OrderDetailEntity.class));
                    orderDetailView.hideLoadingDialog();
                }
            }
        });
    }

    /**
     * Uses the same order_id parameter as the detail request but calls the cancel endpoint.
     * Success passes nothing back, so the view must reload the order if it needs its new state.
     */
    public void cancelOrder(String orderId,String token){
        Map<String,Object> map = new HashMap();
        map.put("order_id",orderId);

        HttpRxObservable.getObservable(ApiUtils.getOrderApi().cancelOrder(map,token))
                .subscribe(new HttpRxObserver() {
            @Override
            protected void onStart(Disposable d) {
                if(orderDetailView!=null){
                    orderDetailView.showLoadingDialog();
                }
            }

            @Override
            protected void onError(ApiException error) {
                if(orderDetailView!=null){
                    orderDetailView.cancelFailed(error);
                    orderDetailView.hideLoadingDialog();
                }
            }

            @Override
            protected void onSuccess(Object data) {
                if(orderDetailView!=null){
                    orderDetailView.cancelSuccess();
                    orderDetailView.hideLoadingDialog();
                }
            }
        });
    }

    /**
     * The refund request is built the same way as the cancel request and sends the order to the
     * refund endpoint. Its own callbacks keep its results apart from cancellation.
     */
    public void refund(String orderId,String token){
        Map<String,Object> map = new HashMap();
        map.put("order_id",orderId);

        HttpRxObservable.getObservable(ApiUtils.getOrderApi().orderRefund(map,token))
                .subscribe(new HttpRxObserver() {
            @Override
            protected void onStart(Disposable d) {
                if(orderDetailView!=null){
                    orderDetailView.showLoadingDialog();
                }
            }

            @Override
            protected void onError(ApiException error) {
                if(orderDetailView!=null){
                    orderDetailView.refundFailed(error);
                    orderDetailView.hideLoadingDialog();
                }
            }

            @Override
            protected void onSuccess(Object data) {
                if(orderDetailView!=null){
                    orderDetailView.refundSuccess();
                    orderDetailView.hideLoadingDialog();
                }
            }
        });
    }

    /**
     * This nulls the view so that all three pending requests drop their results.
     */
    @Override
    public void clearView() {
        orderDetailView = null;
    }
}
