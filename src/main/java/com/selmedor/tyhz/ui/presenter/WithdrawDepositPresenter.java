/*
 * Submits a withdrawal of an amount to a bank card through the pay API and reports the result to a
 * WithdrawDepositView. withdrawDeposit builds the parameter map and subscribes to the call. The
 * observer shows a loading dialog on start, then reports success or failure before hiding it.
 * clearView nulls the view, and every callback checks it first, so a late reply after clearView is
 * ignored.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.WithdrawDepositView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class WithdrawDepositPresenter implements PresenterInterface {

    /**
     * Only state held; may be null after clearView.
     */
    private WithdrawDepositView withdrawDepositView;

    public WithdrawDepositPresenter(WithdrawDepositView withdrawDepositView) {
        this.withdrawDepositView = withdrawDepositView;
    }

    /**
     * The amount is sent exactly as the caller's string, with no parsing or checking here, so any
     * format rules must be applied before this call. The token is passed separately.
     */
    public void withdrawDeposit(String cardId, String money, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("money", money);//提现金额
        params.put("card_id", cardId);//银行卡id
        HttpRxObservable.getObservable(ApiUtils.getPayApi().withdrawDeposit(params, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (withdrawDepositView != null) {
                            withdrawDepositView.showLoadingDialog();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // The view's generic failed and success methods carry this result; in both
                        // paths the dialog is hidden last.
                        if (withdrawDepositView != null) {
                            withdrawDepositView.failed(e);
                            withdrawDepositView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object success) {
                        // No response data is read on success.
                        if (withdrawDepositView != null) {
                            withdrawDepositView.success();
                            withdrawDepositView.hideLoadingDialog();
                        }
                    }
                });
    }


    @Override
    public void clearView() {
        withdrawDepositView = null;
    }
}
