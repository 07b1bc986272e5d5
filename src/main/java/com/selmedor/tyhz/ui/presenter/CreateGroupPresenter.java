/*
 * Creates a named chat group on behalf of a user and hands the created group to a CreateGroupView,
 * parsed into a ChatGroupEntity. A loading dialog covers the request from subscription until the
 * result has been reported. clearView detaches the view, and every callback checks for that null
 * before touching it.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.ChatGroupEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.CreateGroupView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class CreateGroupPresenter implements PresenterInterface {

    private CreateGroupView createGroupView;

    public CreateGroupPresenter(CreateGroupView createGroupView){
        this.createGroupView = createGroupView;
    }

    /**
     * userId and groupName are sent as user_id and group_name; the token is passed to createGroup
     * separately from the map.
     */
    public void createGroup(String userId, String groupName, String token){
        Map<String, Object> param = new HashMap<>();
        param.put("user_id", userId);
        param.put("group_name", groupName);
        HttpRxObservable.getObservable(ApiUtils.getChatApi().createGroup(param, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        if (createGroupView != null){
                            createGroupView.showLoadingDialog();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (createGroupView != null){
                            createGroupView.createFailed(e);
                            createGroupView.hideLoadingDialog();
                        }
                    }

                    @Override
                    protected void onSuccess(Object object) {
                        if (createGroupView != null){
                            ChatGroupEntity chatGroupEntity;
                            // A null body gives createSuccess a null entity, so the view must cope
                            // with a successful call that carries no group. A non-null body is
                            // parsed from its string form with GsonUtils.
                            if (object == null){
                                chatGroupEntity = null;
                            } else {
                                chatGroupEntity = GsonUtils.jsonToEntity(object.toString(), ChatGroupEntity.class);
                            }
                            // createSuccess runs before hideLoadingDialog, so the dialog is still
                            // showing while the view handles the new group.
                            createGroupView.createSuccess(chatGroupEntity);
                            createGroupView.hideLoadingDialog();
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        this.createGroupView = null;
    }
}
