/*
 * Fetches the chat groups for the given token from the chat API and passes them to a
 * GroupListView. The request shows neither a loading dialog nor a refresh indicator, so the view
 * hears only about success or failure. clearView nulls the view, and any later response is then
 * dropped.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.ChatGroupEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.GroupListView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class GroupListPresenter implements PresenterInterface {

    private GroupListView groupListView;

    public GroupListPresenter(GroupListView groupListView) {
        this.groupListView = groupListView;
    }

    public void getGroupList(String token) {
        // No parameter map is built; the token is the only input.
        HttpRxObservable.getObservable(ApiUtils.getChatApi().getGroupList(token)).subscribe(new HttpRxObserver<Object>() {
            @Override
            protected void onStart(Disposable d) {

            }

            @Override
            protected void onError(ApiException e) {
                if (groupListView != null) {
                    groupListView.getGroupListFailed(e);
                }
            }

            @Override
            protected void onSuccess(Object o) {
                if (groupListView != null) {
                    // A null body gives a null list; otherwise the body's string form is parsed as
                    // a JSON array of ChatGroupEntity.
                    List<ChatGroupEntity> list = o == null ? null : GsonUtils.jsonToList(o.toString(), ChatGroupEntity.class);
                    groupListView.getGroupListSuccess(list);
                }
            }
        });
    }

    @Override
    public void clearView() {
        groupListView = null;
    }
}
