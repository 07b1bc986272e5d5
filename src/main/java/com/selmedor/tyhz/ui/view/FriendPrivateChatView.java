/*
 * Declares getPrivateChat taking a user id, with a success callback receiving a PrivateUserEntity
 * and a failure callback receiving an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.PrivateUserEntity;

public interface FriendPrivateChatView extends ViewInterface {

    void getPrivateChat(String userId);

    void getChatSuccess(PrivateUserEntity entity);

    void getChatFailed(ApiException exception);

}
