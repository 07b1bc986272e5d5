/*
 * Fetches version information from the user API and gives a parsed VersionEntity to a VersionView.
 * getVersion takes no parameters and sends no token. The observer shows no loading state and only
 * reports failure or the parsed result. clearView nulls the view, and both callbacks check for
 * null first.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.VersionEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.VersionView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

public class VersionPresenter implements PresenterInterface {
    /**
     * Nulled by clearView; checked before each call.
     */
    private VersionView versionView;

    public VersionPresenter(VersionView versionView) {
        this.versionView = versionView;
    }


    public void getVersion() {
        HttpRxObservable.getObservable(ApiUtils.getUserApi().getVersion())
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {

                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (versionView != null) {
                            versionView.getVersionFailed(e);
                        }
                    }

                    @Override
                    protected void onSuccess(Object success) {
                        // A null response reaches the view as null; any other response is turned
                        // into text with toString and parsed into a VersionEntity.
                        if (versionView != null) {
                            versionView.getVersionSuccess(success == null ? null :
                                    GsonUtils.jsonToEntity(success.toString(), VersionEntity.class));
                        }
                    }
                });
    }


    @Override
    public void clearView() {
        versionView = null;
    }
}
