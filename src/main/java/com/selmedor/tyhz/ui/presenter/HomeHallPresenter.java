/*
 * Fetches one page of hall questions and hands the parsed list to the attached view. The filters
 * are category, industry, heat, question status and a margin flag. getHallQuestionList packs those
 * filters into a parameter map and sends it with the token through the hall API. The observer then
 * reports either the failure or the decoded HomeHallEntity list back to the view. Both outcomes
 * end the view's refresh indicator, and no loading dialog is shown.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.orhanobut.logger.Logger;
import com.selmedor.tyhz.entity.HomeHallEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.HomeHallView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class HomeHallPresenter implements PresenterInterface {

    /**
     * Set in the constructor and nulled by clearView. Every callback checks it for null, so a
     * response that arrives after detach changes nothing.
     */
    private HomeHallView homeHallView;

    public HomeHallPresenter(HomeHallView homeHallView) {
        this.homeHallView = homeHallView;
    }

    public void getHallQuestionList(int page,
                                    int classify,
                                    int industry,
                                    int screen_heat,
                                    int question_status,
                                    int is_margin,
                                    String token) {
        // Holds only the six filter values, keyed by the server's field names. The token is passed
        // as its own argument to the API call, not in this map.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("classify", classify);
        map.put("industry", industry);
        map.put("screen_heat", screen_heat);
        map.put("question_status", question_status);
        map.put("is_margin", is_margin);
        HttpRxObservable.getObservable(ApiUtils.getHallApi().getHallQuestionList(token, map))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable disposable) {

                    }

                    @Override
                    protected void onError(ApiException e) {
                        // The view is told about the error first, and only then is its refresh
                        // indicator stopped.
                        if (homeHallView != null) {
                            homeHallView.hallListFailed(e);
                            homeHallView.stopRefreshView();
                        }
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        Logger.d(o);
                        if (homeHallView != null) {
                            // A null payload gives the view null. Otherwise the payload's string
                            // form goes to GsonUtils.jsonToList with HomeHallEntity as the element
                            // type.
                            homeHallView.hallListSuccess(o == null ? null : GsonUtils.jsonToList(o.toString(), HomeHallEntity.class));
                            homeHallView.stopRefreshView();
                        }
                    }
                });
    }


    @Override
    public void clearView() {
        homeHallView = null;
    }
}
