/*
 * Declares chatBuild taking a StrangerMessage and a token String, with success receiving a
 * StrangerMessage and failure an ApiException; it does not extend ViewInterface.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.ui.activity.chat.custom.StrangerMessage;

public interface ChatBuildView {

    void chatBuild(StrangerMessage strangerMessage,String token);

    void chatBuildSuccess(StrangerMessage strangerMessage);

    void chatBuildFailed(ApiException exception);

}
