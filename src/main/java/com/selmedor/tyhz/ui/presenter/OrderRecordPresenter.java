/*
 * Loads a page of payment records and gives the parsed list to the record view. The presenter
 * holds the view until clearView, and each response callback reports the result and then stops the
 * view's refresh indicator.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.OrderRecordEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.OrderRecordView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class OrderRecordPresenter implements PresenterInterface {
    /**
     * Null after clearView; the callbacks test it so a response arriving later touches no view.
     */
    private OrderRecordView orderRecordView;

    public OrderRecordPresenter(OrderRecordView orderRecordView) {
        this.orderRecordView = orderRecordView;
    }

    /**
     * 获取支付记录列表
     *
     * @param page
     * @param token
     */
    public void getOrderRecordList(int page, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        HttpRxObservable.getObservable(ApiUtils.getOrderApi().getOrderRecordList(params, token))
                .subscribe(new HttpRxObserver() {
                    // The Disposable is not kept and nothing is shown at start, so clearView does
                    // not cancel the request; only the null checks keep a late result from the
                    // view.
                    @Override
                    protected void onStart(Disposable d) {
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (orderRecordView != null) {
                            orderRecordView.getFailed(e);
                            orderRecordView.stopRefreshView();
                        }
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        if (orderRecordView != null) {
                            // With no payload the view gets null; otherwise the text is parsed
                            // into a list of OrderRecordEntity.
                            orderRecordView.getSuccess(data == null ? null : GsonUtils.jsonToList(data.toString(), OrderRecordEntity.class));
                            orderRecordView.stopRefreshView();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        orderRecordView = null;
    }
}
