/*
 * Declares a no-argument getOrderRecordList, a success callback carrying a List of
 * OrderRecordEntity, a failure callback carrying an ApiException, and a separate stopRefreshView.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.OrderRecordEntity;

import java.util.List;

public interface OrderRecordView extends ViewInterface {

    void getOrderRecordList();

    void getSuccess(List<OrderRecordEntity> list);

    void getFailed(ApiException exception);

    void stopRefreshView();

}
