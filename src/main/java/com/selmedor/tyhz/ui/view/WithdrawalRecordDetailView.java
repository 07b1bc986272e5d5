/*
 * Declares the contract for a view that loads a withdrawal record; it receives either a
 * WithdrawalRecordDetailEntity or an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.WithdrawalRecordDetailEntity;

public interface WithdrawalRecordDetailView extends ViewInterface {

    void getWithdrawalRecord();

    void getSuccess(WithdrawalRecordDetailEntity result);

    void getFailed(ApiException e);
}
