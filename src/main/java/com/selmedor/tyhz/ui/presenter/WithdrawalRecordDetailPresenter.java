/*
 * Loads one withdrawal record's details and gives the parsed entity to a
 * WithdrawalRecordDetailView. getWithdrawalRecordDetail sends the record id with a token to the
 * order API and subscribes to the reply. The observer opens a loading dialog on start. Both
 * outcomes report to the view first and then hide the dialog. clearView nulls the view, and each
 * callback checks it first.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.WithdrawalRecordDetailEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.WithdrawalRecordDetailView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class WithdrawalRecordDetailPresenter implements PresenterInterface {

    /**
     * Set by the constructor and nulled by clearView; callbacks must expect null.
     */
    private WithdrawalRecordDetailView withdrawalRecordDetailView;

    public WithdrawalRecordDetailPresenter(WithdrawalRecordDetailView withdrawalRecordDetailView) {
        this.withdrawalRecordDetailView = withdrawalRecordDetailView;
    }


    /**
     * The id is sent under withdraw_id; the token is a separate argument to the order API call.
     */
    public void getWithdrawalRecordDetail(String id, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("withdraw_id", id);//提现记录id
        HttpRxObservable.getObservable(ApiUtils.getOrderApi().getWithdrawRecordDetail(params, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (withdrawalRecordDetailView != null) {
                            withdrawalRecordDetailView.showLoadingDialog();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Failure reaches the view before the dialog from onStart is hidden.
                        if (withdrawalRecordDetailView != null) {
                            withdrawalRecordDetailView.getFailed(e);
                            withdrawalRecordDetailView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object success) {
                        // A null response is passed as null; otherwise the response's toString
                        // text is parsed by GsonUtils into a WithdrawalRecordDetailEntity. The
                        // view receives the entity before the dialog closes.
                        if (withdrawalRecordDetailView != null) {
                            withdrawalRecordDetailView.getSuccess(success == null ? null :
                                    GsonUtils.jsonToEntity(success.toString(), WithdrawalRecordDetailEntity.class));
                            withdrawalRecordDetailView.hideLoadingDialog();
                        }
                    }
                });
    }


    @Override
    public void clearView() {
        withdrawalRecordDetailView = null;
    }
}
