/*
 * Loads one deposit record by margin_id, requests a refund of it, and reports each result to a
 * CashDepositDetailView. Both methods build the same map of margin_id plus the token. Each request
 * shows a loading dialog at start and hides it after its own result. Both share the one view
 * field, which clearView nulls so that later callbacks are skipped. getDetail parses the body into
 * a CashDepositDetailEntity, and refund ignores the body.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.CashDepositDetailEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.CashDepositDetailView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class CashDepositDetailPresenter implements PresenterInterface {

    private CashDepositDetailView cashDepositDetailView;

    public CashDepositDetailPresenter(CashDepositDetailView cashDepositDetailView) {
        this.cashDepositDetailView = cashDepositDetailView;
    }

    /**
     * margin_id selects the record. The token is put in the map under "token" and is also passed
     * on its own, so both the parameters and the separate argument carry it.
     */
    public void getDetail(String margin_id, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("margin_id", margin_id);
        params.put("token", token);

        HttpRxObservable.getObservable(ApiUtils.getMineApi().getCashDepositDetail(params, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        // Shown for the detail load. refund shows the same dialog, so the view
                        // gets one show and hide pair per request.
                        if (cashDepositDetailView != null)
                            cashDepositDetailView.showLoadingDialog();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (cashDepositDetailView != null) {
                            cashDepositDetailView.getFailed(e);
                            cashDepositDetailView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        if (cashDepositDetailView != null) {
                            // A null body gives a null entity, which getSuccess must accept.
                            CashDepositDetailEntity entity = data == null ? null : GsonUtils.jsonToEntity(data.toString(), CashDepositDetailEntity.class);
                            cashDepositDetailView.getSuccess(entity);
                            cashDepositDetailView.hideLoadingDialog();
                        }
                    }
                });
    }

    /**
     * Takes the same parameters as getDetail, so the margin_id used to load a record can be passed
     * straight back to request its refund.
     */
    public void refund(String margin_id, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("margin_id", margin_id);
        params.put("token", token);

        HttpRxObservable.getObservable(ApiUtils.getMineApi().refundCashDeposit(params, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (cashDepositDetailView != null)
                            cashDepositDetailView.showLoadingDialog();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (cashDepositDetailView != null) {
                            // Reported through refundFailed rather than getFailed, so the view can
                            // tell which of the two requests failed.
                            cashDepositDetailView.refundFailed(e);
                            cashDepositDetailView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        if (cashDepositDetailView != null) {
                            // No body is read, and the presenter does not reload the detail. Any
                            // refresh after a refund has to be started by the view.
                            cashDepositDetailView.refundSuccess();
                            cashDepositDetailView.hideLoadingDialog();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        cashDepositDetailView = null;
    }
}
