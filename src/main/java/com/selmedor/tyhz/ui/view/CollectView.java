package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

/**
 * Collect takes the collected item's id; the success callback carries no data.
 */
public interface CollectView extends ViewInterface {

    void collect(String fromId);

    void collectSuccess();

    void collectFailed(ApiException exception);

}
