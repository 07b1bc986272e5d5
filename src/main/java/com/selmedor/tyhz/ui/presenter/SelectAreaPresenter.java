/*
 * Sends the user's chosen province, city and district to the mine API's changeArea call and
 * reports the result to a SelectAreaView. selectArea builds the parameter map, and the observer
 * callbacks show a loading dialog, report the outcome and then hide the dialog. clearView nulls
 * the view field, and every callback checks that field before using it, so a response after
 * clearView is dropped silently.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.SelectAreaView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class SelectAreaPresenter implements PresenterInterface {

    /**
     * Only state held; may be null after clearView.
     */
    private SelectAreaView selectAreaView;

    public SelectAreaPresenter(SelectAreaView selectAreaView) {
        this.selectAreaView = selectAreaView;
    }

    /**
     * Caller parameter names differ from the request keys: provinceId is sent as state_id, cityId
     * as city_id and areaId as region_id, with the token passed separately.
     */
    public void selectArea(String provinceId, String cityId, String areaId, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("state_id", provinceId);//省id
        params.put("city_id", cityId);//市id
        params.put("region_id", areaId);//区/县id
        HttpRxObservable.getObservable(ApiUtils.getMineApi().changeArea(params, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (selectAreaView != null) {
                            selectAreaView.showLoadingDialog();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Both outcomes end by hiding the dialog opened in onStart; the result
                        // callback always runs first.
                        if (selectAreaView != null) {
                            selectAreaView.selectFailed(e);
                            selectAreaView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object success) {
                        // No response data is read on success.
                        if (selectAreaView != null) {
                            selectAreaView.selectSuccess();
                            selectAreaView.hideLoadingDialog();
                        }
                    }
                });
    }


    @Override
    public void clearView() {
        selectAreaView = null;
    }
}
