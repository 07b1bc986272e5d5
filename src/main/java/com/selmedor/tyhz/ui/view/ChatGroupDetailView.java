/*
 * Declares a no-argument getChatGroupDetail whose success callback receives a ChatGroupEntity and
 * whose failure callback receives an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.ChatGroupEntity;

public interface ChatGroupDetailView extends ViewInterface {

    void getChatGroupDetail();

    void getChatGroupDetailSuccess(ChatGroupEntity chatGroupEntity);

    void getChatGroupDetailFailed(ApiException exception);

}
