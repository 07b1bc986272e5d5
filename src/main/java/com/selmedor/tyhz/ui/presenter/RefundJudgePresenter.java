/*
 * Sends a judgement on an order's refund and tells the refund view whether it succeeded. The
 * request shows a loading dialog on start; either result is reported to the view and then the
 * dialog is hidden, unless clearView has detached the view.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.RefundJudgeView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class RefundJudgePresenter implements PresenterInterface {
    /**
     * Null after clearView; each callback checks it before calling the view.
     */
    private RefundJudgeView refundJudgeView;

    public RefundJudgePresenter(RefundJudgeView refundJudgeView) {
        this.refundJudgeView = refundJudgeView;
    }

    /**
     * type is sent unchanged as check_status along with order_id; the token is passed separately
     * to the order API's refundJudge call.
     */
    public void refundJudge(String orderId, int type, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("check_status", type);
        HttpRxObservable.getObservable(ApiUtils.getOrderApi().refundJudge(params, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (refundJudgeView != null) {
                            refundJudgeView.showLoadingDialog();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (refundJudgeView != null) {
                            refundJudgeView.refundJudgeFailed(e);
                            refundJudgeView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        if (refundJudgeView != null) {
                            // The response payload is not read, so success carries no data.
                            refundJudgeView.refundJudgeSuccess();
                            refundJudgeView.hideLoadingDialog();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        refundJudgeView = null;
    }
}
