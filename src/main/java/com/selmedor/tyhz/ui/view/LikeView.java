package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

/**
 * Like takes a trend id; the success callback carries no data.
 */
public interface LikeView extends ViewInterface {

    void clickLike(String trendId);

    void likeSuccess();

    void likeFailed(ApiException exception);

}
