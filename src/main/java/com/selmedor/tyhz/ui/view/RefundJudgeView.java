/*
 * Declares the contract for a view that submits a refund judgement as an int; its callbacks report
 * either success or an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

public interface RefundJudgeView extends ViewInterface {

    void refundJudge(int judge);

    void refundJudgeSuccess();

    void refundJudgeFailed(ApiException e);
}
