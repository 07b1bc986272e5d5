/*
 * Asks the chat API to open a chat with the user of a StrangerMessage and tells a ChatBuildView
 * whether that worked. Unlike the other presenters here, this class does not implement
 * PresenterInterface and has no clearView, so the view given at construction stays referenced
 * while a request is pending.
 */
package com.selmedor.tyhz.ui.presenter;

import com.caltania.library.http.ApiException;
import com.caltania.library.http.HttpRxObservable;
import com.caltania.library.http.HttpRxObserver;
import com.selmedor.tyhz.http.ApiUtils;
import com.selmedor.tyhz.ui.activity.chat.custom.StrangerMessage;
import com.selmedor.tyhz.ui.view.ChatBuildView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class ChatBuildPresenter {

    private ChatBuildView chatBuildView;

    public ChatBuildPresenter(ChatBuildView chatBuildView){
        this.chatBuildView = chatBuildView;
    }

    public void chatBuild(StrangerMessage data, String token){
        Map<String, Object> param = new HashMap<>();
        // Only the user id of data goes into the request; the callback keeps the whole message
        // object and hands it back to the view on success.
        param.put("to_user_id", data.getUser_id());
        HttpRxObservable.getObservable(ApiUtils.getChatApi().chatBuild(param, token))
                .subscribe(new HttpRxObserver() {
                    @Override
                    protected void onStart(Disposable d) {

                    }

                    @Override
                    protected void onError(ApiException e) {
                        chatBuildView.chatBuildFailed(e);
                    }

                    @Override
                    protected void onSuccess(Object object) {
                        chatBuildView.chatBuildSuccess(data);
                    }
                });
    }
}
