package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.CashDepositDetailEntity;

/**
 * Loads deposit detail and requests a refund by margin id, each with its own callbacks.
 */
public interface CashDepositDetailView extends ViewInterface {

    void getDetail();

    void getSuccess(CashDepositDetailEntity entity);

    void getFailed(ApiException exception);

    void refund(String marginId);

    void refundSuccess();

    void refundFailed(ApiException exception);

}
