/*
 * Fetches the user's wallet balance and passes it to MineWalletView as a string. A loading dialog
 * is shown while the request runs. Each callback checks whether clearView has already nulled the
 * view.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.MineWalletView;

import io.reactivex.disposables.Disposable;

public class MineWalletPresenter implements PresenterInterface {

    private MineWalletView mineWalletView;

    public MineWalletPresenter(MineWalletView mineWalletView) {
        this.mineWalletView = mineWalletView;
    }

    /**
     * Only the token is sent, with no parameter map.
     */
    public void getWallet(String token){
        HttpRxObservable.getObservable(ApiUtils.getMineApi().getWallet(token))
                .subscribe(new HttpRxObserver() {
            @Override
            protected void onStart(Disposable d) {
                if(mineWalletView!=null){
                    mineWalletView.showLoadingDialog();
                }
            }

            @Override
            protected void onError(ApiException error) {
                if(mineWalletView!=null){
                    mineWalletView.getFailed(error);
                    mineWalletView.hideLoadingDialog();
                }
            }

            @Override
            protected void onSuccess(Object data) {
                if(mineWalletView!=null){
                    // A null response becomes "0.00". Any other response is passed on as whatever
                    // its toString returns, with no number formatting applied here.
                    mineWalletView.getSuccess(data==null ? "0.00" : data.toString());
                    mineWalletView.hideLoadingDialog();
                }
            }
        });
    }

    @Override
    public void clearView() {
        mineWalletView = null;
    }
}
