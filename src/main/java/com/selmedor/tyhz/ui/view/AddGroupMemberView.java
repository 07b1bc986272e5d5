/*
 * Declares addGroupMember taking a String id, a success callback that carries no data, and a
 * failure callback receiving an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

public interface AddGroupMemberView extends ViewInterface {

    void addGroupMember(String id);

    void addGroupMemberSuccess();

    void addGroupMemberFailed(ApiException exception);

}
