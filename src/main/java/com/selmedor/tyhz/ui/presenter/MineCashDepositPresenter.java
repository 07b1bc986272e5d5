/*
 * Loads one page of the user's deposit records and hands the decoded CashDepositEntity list to the
 * view. getCashDepositList sends the page in a map, plus the token, through the mine API and shows
 * no loading dialog. On either outcome it notifies the view before stopping its refresh indicator.
 * clearView nulls the view so that a response arriving after detach is discarded.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.CashDepositEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.MineCashDepositView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class MineCashDepositPresenter implements PresenterInterface {

    /**
     * Nulled by clearView. Both callbacks check it before use.
     */
    private MineCashDepositView mineCashDepositView;

    public MineCashDepositPresenter(MineCashDepositView mineCashDepositView) {
        this.mineCashDepositView = mineCashDepositView;
    }

    /**
     * 获取保证金列表
     */
    public void getCashDepositList(int page, String token) {
        Map<String, Object> map = new HashMap<>();
        // The page is sent as given. The presenter stores no paging state of its own.
        map.put("page", page);
        HttpRxObservable.getObservable(ApiUtils.getMineApi().getCashDepositList(map, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {

                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (mineCashDepositView != null) {
                            mineCashDepositView.getFailed(e);
                            mineCashDepositView.stopRefreshView();
                        }
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        if (mineCashDepositView != null) {
                            // A null payload gives null. Otherwise the string form is parsed by
                            // GsonUtils.jsonToList into CashDepositEntity items.
                            mineCashDepositView.getSuccess(o == null ? null : GsonUtils.jsonToList(o.toString(), CashDepositEntity.class));
                            mineCashDepositView.stopRefreshView();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        mineCashDepositView = null;
    }
}
