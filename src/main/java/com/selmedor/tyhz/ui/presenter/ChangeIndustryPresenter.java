/*
 * Sends a chosen industry classification and industry for the token's account and reports the
 * result to a ChangeIndustryView. classifyId goes under industry_classify and industryId under
 * user_industry, and the token is passed as a separate argument. A loading dialog is shown when
 * the request starts and is hidden after either outcome. The response body is not read. Every
 * callback checks the view for null, because clearView may have detached it.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.ChangeIndustryView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class ChangeIndustryPresenter implements PresenterInterface {

    private ChangeIndustryView changeIndustryView;

    public ChangeIndustryPresenter(ChangeIndustryView changeIndustryView) {
        this.changeIndustryView = changeIndustryView;
    }

    /**
     * Both ids are sent as strings in one request, so the caller must pass a matching
     * classification and industry pair.
     */
    public void changeIndustry(String classifyId, String industryId, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("industry_classify", classifyId);
        params.put("user_industry", industryId);

        HttpRxObservable.getObservable(ApiUtils.getMineApi().changeIndustry(params, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (changeIndustryView != null) changeIndustryView.showLoadingDialog();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (changeIndustryView != null) {
                            // The failure is reported before the dialog is hidden, in the same
                            // order as on success.
                            changeIndustryView.changeIndustryFailed(e);
                            changeIndustryView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        if (changeIndustryView != null) {
                            // Success carries no data. The view must keep the selected values
                            // itself if it displays them.
                            changeIndustryView.changeIndustrySuccess();
                            changeIndustryView.hideLoadingDialog();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        changeIndustryView = null;
    }
}
