package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

/**
 * shareRecord takes a type; the two callbacks report success or the error.
 */
public interface ShareView extends ViewInterface {

    void shareRecord(String type);

    void shareRecordSuccess();

    void shareRecordFailed(ApiException e);
}
