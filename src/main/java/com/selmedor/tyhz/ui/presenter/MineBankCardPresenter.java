/*
 * Manages the user's bank cards through the mine API with the caller's token: listing them,
 * deleting one and binding a new one. All three requests share one view reference. The list call
 * only stops the refresh indicator after reporting. Delete and add show a loading dialog in
 * onStart and hide it after reporting either outcome. Delete hands back the list position it was
 * given, and add reports bare success with no card data. clearView nulls the shared view, so any
 * of the three pending requests is ignored once the view is detached.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.BankCardEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.MineBankCardView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class MineBankCardPresenter implements PresenterInterface {

    /**
     * Shared by getBankCard, deleteBankCard and addBankCard. Nulled by clearView and checked in
     * every callback.
     */
    private MineBankCardView mineBankCardView;

    public MineBankCardPresenter(MineBankCardView mineBankCardView) {
        this.mineBankCardView = mineBankCardView;
    }

    /**
     * 获取银行卡列表
     */
    public void getBankCard(String token) {
        // The list call takes only the token, with no map and no paging parameters.
        HttpRxObservable.getObservable(ApiUtils.getMineApi().getBankCardList(token)).subscribe(new HttpRxObserver() {
            @Override
            protected void onStart(Disposable d) {

            }

            @Override
            protected void onError(ApiException e) {
                if (mineBankCardView != null) {
                    mineBankCardView.getBankFailed(e);
                    // The refresh indicator stops on failure as well as on success.
                    mineBankCardView.stopRefreshView();
                }
            }

            @Override
            protected void onSuccess(Object o) {
                if (mineBankCardView != null) {
                    // A null payload gives null. Otherwise the string form is parsed by
                    // GsonUtils.jsonToList into BankCardEntity items.
                    mineBankCardView.getBankSuccess(o == null ? null : GsonUtils.jsonToList(o.toString(), BankCardEntity.class));
                    mineBankCardView.stopRefreshView();
                }
            }
        });
    }

    /**
     * 删除银行卡
     */
    public void deleteBankCard(final int pos, String cardId, String token) {
        // pos is never sent to the server. It is captured by the observer and echoed back; for
        // example, deleting the card at row 2 ends in deleteSuccess(2). Only the card id goes in
        // the map.
        Map<String, Object> map = new HashMap<>();
        map.put("card_id", cardId);
        HttpRxObservable.getObservable(ApiUtils.getMineApi().deleteBankCard(map, token)).subscribe(new HttpRxObserver() {
            @Override
            protected void onStart(Disposable d) {
                if (mineBankCardView != null) {
                    // The dialog shown here is hidden in both outcome callbacks while the view is
                    // attached.
                    mineBankCardView.showLoadingDialog();
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (mineBankCardView != null) {
                    mineBankCardView.deleteFailed(e);
                    mineBankCardView.hideLoadingDialog();
                }
            }

            @Override
            protected void onSuccess(Object o) {
                if (mineBankCardView != null) {
                    // The server reply is ignored. Only the row position captured when the call
                    // began reaches the view.
                    mineBankCardView.deleteSuccess(pos);
                    mineBankCardView.hideLoadingDialog();
                }
            }
        });
    }

    /**
     * 添加银行卡
     */
    public void addBankCard(String bankCard, String token) {
        Map<String, Object> map = new HashMap<>();
        // The card number is sent under the key bankcard. No other card fields are sent from here.
        map.put("bankcard", bankCard);
        HttpRxObservable.getObservable(ApiUtils.getMineApi().bindBankCard(map, token)).subscribe(new HttpRxObserver() {
            @Override
            protected void onStart(Disposable d) {
                if (mineBankCardView != null) {
                    mineBankCardView.showLoadingDialog();
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (mineBankCardView != null) {
                    mineBankCardView.addFailed(e);
                    mineBankCardView.hideLoadingDialog();
                }
            }

            @Override
            protected void onSuccess(Object o) {
                if (mineBankCardView != null) {
                    // addSuccess carries no data, so the presenter supplies nothing about the
                    // newly bound card.
                    mineBankCardView.addSuccess();
                    mineBankCardView.hideLoadingDialog();
                }
            }
        });
    }

    @Override
    public void clearView() {
        this.mineBankCardView = null;
    }
}
