/*
 * Declares the contract for a withdrawal view with a trigger method; its success and failure
 * callbacks report the outcome, and failure carries an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

public interface WithdrawDepositView extends ViewInterface {

    void withdrawDeposit();

    void success();

    void failed(ApiException e);
}
