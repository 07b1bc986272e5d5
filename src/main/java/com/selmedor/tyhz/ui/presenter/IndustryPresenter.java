/*
 * Loads the industry grouping and passes it to the industry view as a raw string, leaving any
 * parsing to the view. getIndustry takes no parameters or token and shows no loading dialog.
 * Errors go to getIndustryFailed, and clearView detaches the view so that a late response is
 * dropped.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.IndustryView;

import io.reactivex.disposables.Disposable;

public class IndustryPresenter implements PresenterInterface {

    private IndustryView industryView;

    public IndustryPresenter(IndustryView industryView) {
        this.industryView = industryView;
    }

    /**
     * 获取行业分组
     */
    public void getIndustry() {
        HttpRxObservable.getObservable(ApiUtils.getUserApi().getIndustry()).subscribe(new HttpRxObserver() {
            @Override
            protected void onStart(Disposable d) {

            }

            @Override
            protected void onError(ApiException e) {
                if (industryView != null) {
                    industryView.getIndustryFailed(e);
                }
            }

            @Override
            protected void onSuccess(Object o) {
                if (industryView != null) {
                    // A null payload becomes null. Otherwise the payload's string form is handed
                    // over unparsed.
                    industryView.getIndustrySuccess(o == null ? null : o.toString());
                }
            }
        });
    }

    @Override
    public void clearView() {
        this.industryView = null;
    }
}
