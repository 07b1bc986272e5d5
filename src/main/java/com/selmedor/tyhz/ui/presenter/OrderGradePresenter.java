/*
 * Submits a score for an order and tells OrderGradeView whether it was accepted. A loading dialog
 * is shown while the request runs. After clearView, every callback ignores responses.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.OrderGradeView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class OrderGradePresenter implements PresenterInterface {

    private OrderGradeView orderGradeView;

    public OrderGradePresenter(OrderGradeView orderGradeView) {
        this.orderGradeView = orderGradeView;
    }

    /**
     * The order id is sent under order_id and the score under order_score exactly as given, with
     * no range check in this method.
     */
    public void orderGrade(String orderId,int score,String token){
        Map<String, Object> map = new HashMap<>();
        map.put("order_id",orderId);
        map.put("order_score",score);

        HttpRxObservable.getObservable(ApiUtils.getOrderApi().orderGrade(map,token))
                .subscribe(new HttpRxObserver() {
            @Override
            protected void onStart(Disposable d) {
                if(orderGradeView!=null){
                    orderGradeView.showLoadingDialog();
                }
            }

            @Override
            protected void onError(ApiException error) {
                if(orderGradeView!=null){
                    orderGradeView.gradeFailed(error);
                    orderGradeView.hideLoadingDialog();
                }
            }

            @Override
            protected void onSuccess(Object data) {
                if(orderGradeView!=null){
                    // The response body is ignored; the view is told only that grading succeeded,
                    // then the dialog closes.
                    orderGradeView.gradeSuccess();
                    orderGradeView.hideLoadingDialog();
                }
            }
        });
    }

    @Override
    public void clearView() {
        orderGradeView = null;
    }
}
