/*
 * Declares a no-argument getCashDepositList, a success callback carrying a List of
 * CashDepositEntity, a failure callback carrying an ApiException, and a separate no-argument
 * stopRefreshView.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.CashDepositEntity;

import java.util.List;

public interface MineCashDepositView extends ViewInterface {

    void getCashDepositList();

    void getSuccess(List<CashDepositEntity> list);

    void getFailed(ApiException exception);

    void stopRefreshView();

}
