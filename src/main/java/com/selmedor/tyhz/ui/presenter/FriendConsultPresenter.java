/*
 * Fetches a filtered, paged list of friend-consult entries from the hall API and delivers it to a
 * FriendConsultView. getFriendConsultList maps its filter arguments onto request keys. The reply
 * is parsed into FriendConsultEntity objects, and both outcomes stop the view's refresh indicator.
 * No dialog is shown at start.
 */
package com.selmedor.tyhz.ui.presenter;

import android.text.TextUtils;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.FriendConsultEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.FriendConsultView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendConsultPresenter implements PresenterInterface {

    private FriendConsultView friendConsultView;

    public FriendConsultPresenter(FriendConsultView friendConsultView) {
        this.friendConsultView = friendConsultView;
    }

    /**
     * classify, industry, user_sort, page, province and city are put in the map unconditionally,
     * even when province or city is null. Province is sent as state_id and city as city_id.
     */
    public void getFriendConsultList(String sunlight, int classify, int industry, String province, String city,
                                     int user_sort, int page, String search, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("classify", classify);
        params.put("industry", industry);
        params.put("state_id", province);
        params.put("city_id", city);
        params.put("user_sort", user_sort);
        params.put("page", page);
        // search and sunlight are optional. TextUtils.isEmpty is true for both null and "", so in
        // either case the key is left out entirely. For example, search "" with sunlight "1" gives
        // a map that has sunlight=1 and no search key.
        if (!TextUtils.isEmpty(search)) {
            params.put("search", search);
        }
        if (!TextUtils.isEmpty(sunlight)) {
            params.put("sunlight", sunlight);
        }
        HttpRxObservable.getObservable(ApiUtils.getHallApi().getFriendConsultList(params, token)).subscribe(new HttpRxObserver<Object>() {
            @Override
            protected void onStart(Disposable d) {

            }

            @Override
            protected void onError(ApiException e) {
                if (friendConsultView != null) {
                    friendConsultView.getFriendListFailed(e);
                    // Runs after the failure callback, so refreshing stops on errors too.
                    friendConsultView.stopRefreshView();
                }
            }

            @Override
            protected void onSuccess(Object o) {
                if (friendConsultView != null) {
                    // A null body gives a null list; otherwise the body's string form is parsed as
                    // a JSON array.
                    List<FriendConsultEntity> list = o == null ? null : GsonUtils.jsonToList(o.toString(), FriendConsultEntity.class);
                    friendConsultView.getFriendListSuccess(list);
                    friendConsultView.stopRefreshView();
                }
            }
        });
    }

    @Override
    public void clearView() {
        friendConsultView = null;
    }
}
