/*
 * Declares changeNikeName taking the new name as a String, a success callback that also receives a
 * String, and a failure callback taking an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

public interface MineSettingView extends ViewInterface {

    void changeNikeName(String nikeName);

    void changeNikeSuccess(String nikeName);

    void changeNikeFailed(ApiException exception);

}
