package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

/**
 * Collect takes a type string; the success callback carries no data.
 */
public interface CollectView extends ViewInterface {

    void collect(String type);

    void collectSuccess();

    void collectFailed(ApiException exception);

}
