/*
 * Starts payment requests, for an order or for a question's cash deposit, and reports the
 * resulting payment info to the pay view. Both methods send the pay type with one identifier and
 * share the same callback handling: a loading dialog while the request runs, then paySuccess or
 * payFailed, then the dialog is hidden. Because both report through the same view methods, the
 * view cannot tell from the callback which of the two calls finished.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.PayInfoEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.PayView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class PayPresenter implements PresenterInterface {
    /**
     * Cleared by clearView; each callback checks it so that a response arriving after the screen
     * is torn down is ignored.
     */
    private PayView payView;

    public PayPresenter(PayView payView) {
        this.payView = payView;
    }

    /**
     * 付款
     *
     * @param payType  支付方式
     * @param order_no 订单编号
     * @param token
     */
    public void payOrder(int payType, String order_no, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_no", order_no);
        params.put("pay_type", payType);
        // order_no and pay_type go in the map, while the token is passed separately to the pay
        // API.
        HttpRxObservable.getObservable(ApiUtils.getPayApi().payOrder(params, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        // The dialog shown here is hidden in both onError and onSuccess, so each
                        // started request ends with the dialog closed if the view is still
                        // attached.
                        if (payView != null) {
                            payView.showLoadingDialog();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (payView != null) {
                            payView.payFailed(e);
                            payView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        if (payView != null) {
                            // The payload string becomes a single PayInfoEntity, not a list; a
                            // null payload reaches the view as null.
                            payView.paySuccess(data == null ? null : GsonUtils.jsonToEntity(data.toString(), PayInfoEntity.class));
                            payView.hideLoadingDialog();
                        }
                    }
                });
    }

    /**
     * 支付保证金
     *
     * @param payType    支付方式
     * @param questionId 问题Id
     * @param token
     */
    public void payCastDeposit(int payType, String questionId, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("question_id", questionId);
        params.put("pay_type", payType);
        // Same flow as payOrder, but the deposit is keyed by question_id and goes to the
        // payCashDeposit endpoint.
        HttpRxObservable.getObservable(ApiUtils.getPayApi().payCashDeposit(params, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (payView != null) {
                            payView.showLoadingDialog();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (payView != null) {
                            payView.payFailed(e);
                            payView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        if (payView != null) {
                            payView.paySuccess(data == null ? null : GsonUtils.jsonToEntity(data.toString(), PayInfoEntity.class));
                            payView.hideLoadingDialog();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        payView = null;
    }
}
