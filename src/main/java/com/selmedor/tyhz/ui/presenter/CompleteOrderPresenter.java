/*
 * Marks an order, named by its order number, as complete through the order API and reports the
 * outcome to a CompleteOrderView. A loading dialog is shown on subscription and hidden after
 * either report. The success path carries no data from the response. After clearView sets the view
 * to null, a late response changes nothing on screen, including the dialog.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.CompleteOrderView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class CompleteOrderPresenter implements PresenterInterface {

    private CompleteOrderView completeOrderView;

    public CompleteOrderPresenter(CompleteOrderView completeOrderView){
        this.completeOrderView = completeOrderView;
    }

    /**
     * orderNo is sent as order_no with no null or empty check here; any ApiException from the
     * request is passed on to completeFailed.
     */
    public void completeOrder(String orderNo, String token){
        Map<String, Object> param = new HashMap<>();
        param.put("order_no", orderNo);
        HttpRxObservable.getObservable(ApiUtils.getOrderApi().completeOrder(param, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (completeOrderView != null){
                            completeOrderView.showLoadingDialog();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (completeOrderView != null){
                            completeOrderView.completeFailed(e);
                            completeOrderView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object object) {
                        if (completeOrderView != null){
                            completeOrderView.completeSuccess();
                            completeOrderView.hideLoadingDialog();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        this.completeOrderView = null;
    }
}
