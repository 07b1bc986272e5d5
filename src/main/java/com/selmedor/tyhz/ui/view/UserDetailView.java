/*
 * Declares the contract for a view that requests user details by an id string; one callback
 * receives a UserInfoEntity and the other receives an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.UserInfoEntity;

public interface UserDetailView extends ViewInterface {

    void getUserDetail(String id);

    void getUserDetailSuccess(UserInfoEntity result);

    void getUserDetailFailed(ApiException e);
}
