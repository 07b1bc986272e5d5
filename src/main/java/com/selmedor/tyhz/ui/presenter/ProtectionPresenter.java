/*
 * Sends a protection request for one order and tells the protection view whether it went through.
 * The view gets a loading dialog when the request starts; on either outcome it receives the result
 * callback and then the dialog is hidden, unless clearView has already detached it.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.ProtectionView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class ProtectionPresenter implements PresenterInterface {
    /**
     * Null once clearView runs; all three callbacks test it before touching the view.
     */
    private ProtectionView protectionView;

    public ProtectionPresenter(ProtectionView protectionView) {
        this.protectionView = protectionView;
    }

    /**
     * 申请保护
     *
     * @param order_id 订单Id
     * @param token
     */
    public void protection(String order_id, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", order_id);
        // Only order_id is sent in the map; the token is a separate argument.
        HttpRxObservable.getObservable(ApiUtils.getOrderApi().protectionOrder(params, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (protectionView != null) {
                            protectionView.showLoadingDialog();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (protectionView != null) {
                            protectionView.protectionFailed(e);
                            protectionView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        if (protectionView != null) {
                            // The response payload is not read, so success carries no data to the
                            // view.
                            protectionView.protectionSuccess();
                            protectionView.hideLoadingDialog();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        protectionView = null;
    }
}
