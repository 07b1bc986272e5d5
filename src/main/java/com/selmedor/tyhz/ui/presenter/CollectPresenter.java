/*
 * Sends a collect request for an item identified by fromId and a numeric collect type, then tells
 * a CollectView whether it succeeded. No loading state is shown, and on success the response body
 * is ignored, so the view is notified without data. The null checks in the callbacks let clearView
 * detach the view while a request is in flight.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.CollectView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class CollectPresenter implements PresenterInterface {

    private CollectView collectView;

    public CollectPresenter(CollectView collectView){
        this.collectView = collectView;
    }

    /**
     * type is sent unchanged as collect_type, and this method applies no range check to it.
     */
    public void collect(String fromId, int type, String token){
        Map<String, Object> param = new HashMap<>();
        param.put("from_id", fromId);
        param.put("collect_type", type);
        HttpRxObservable.getObservable(ApiUtils.getHallApi().collect(param, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {

                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (collectView != null){
                            collectView.collectFailed(e);
                        }
                    }

                    @Override
                    protected void onSuccess(Object object) {
                        if (collectView != null){
                            collectView.collectSuccess();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        this.collectView = null;
    }
}
