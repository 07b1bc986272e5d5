package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

/**
 * Deletes a collected item by id; the request and the success callback both take a position.
 */
public interface DeleteCollectView extends ViewInterface {

    void deleteCollect(String collectId, int position);

    void deleteCollectSuccess(int position);

    void deleteCollectFailed(ApiException exception);
}
