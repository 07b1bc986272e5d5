/*
 * Declares a no-argument getWallet whose success callback receives a plain String and whose
 * failure callback receives an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

public interface MineWalletView extends ViewInterface {

    void getWallet();

    void getSuccess(String wallet);

    void getFailed(ApiException exception);

}
