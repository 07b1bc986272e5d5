/*
 * Fetches the details of one chat group by id and delivers them to a ChatGroupDetailView, parsed
 * into a ChatGroupEntity. Both callbacks check the view for null, which clearView causes, so
 * results arriving after detachment are dropped. No loading state is shown, since onStart does
 * nothing.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.base.presenter.PresenterInterface;
import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.entity.ChatGroupEntity;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.view.ChatGroupDetailView;
import com.selmedor.tyhz.utils.GsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class ChatGroupDetailPresenter implements PresenterInterface {

    private ChatGroupDetailView chatGroupDetailView;

    public ChatGroupDetailPresenter(ChatGroupDetailView chatGroupDetailView){
        this.chatGroupDetailView = chatGroupDetailView;
    }

    public void getChatGroupDetail(String groupId, String token){
        Map<String, Object> param = new HashMap<>();
        param.put("group_id", groupId);
        HttpRxObservable.getObservable(ApiUtils.getChatApi().getGroupDetail(param, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {

                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (chatGroupDetailView != null){
                            chatGroupDetailView.getChatGroupDetailFailed(e);
                        }
                    }

                    @Override
                    protected void onSuccess(Object object) {
                        if (chatGroupDetailView != null){
                            // A null response body yields a null entity rather than skipping the
                            // callback, so getChatGroupDetailSuccess must accept null. Otherwise
                            // the body's string form is parsed with GsonUtils.
                            ChatGroupEntity chatGroupEntity = null;
                            if (object != null){
                                chatGroupEntity = GsonUtils.jsonToEntity(object.toString(), ChatGroupEntity.class);
                            }
                            chatGroupDetailView.getChatGroupDetailSuccess(chatGroupEntity);
                        }
                    }
                });
    }

    @Override
    public void clearView() {
        this.chatGroupDetailView = null;
    }
}
