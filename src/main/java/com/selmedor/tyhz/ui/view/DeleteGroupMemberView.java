/*
 * Declares deleteGroupMember taking a String id, a success callback that carries no data, and a
 * failure callback receiving an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

public interface DeleteGroupMemberView extends ViewInterface {

    void deleteGroupMember(String id);

    void deleteGroupMemberSuccess();

    void deleteGroupMemberFailed(ApiException exception);

}
