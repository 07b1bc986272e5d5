/*
 * Declares changeGroupName taking the new name as a String, a data-free success callback and a
 * failure callback taking an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

public interface ChangeGroupNameView extends ViewInterface {

    void changeGroupName(String groupName);

    void changeGroupNameSuccess();

    void changeGroupNameFailed(ApiException exception);

}
