/*
 * Declares uploadingHeadImg taking a path String, with success receiving a String headPath and
 * failure receiving an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

public interface HomeMineView extends ViewInterface {

    void uploadingHeadImg(String path);

    void headImgSuccess(String headPath);

    void headImgFailed(ApiException exception);

}
