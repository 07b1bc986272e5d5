package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

/**
 * shareRecord takes a trend id; the two callbacks report success or the error.
 */
public interface ShareView extends ViewInterface {

    void shareRecord(String trendId);

    void shareRecordSuccess();

    void shareRecordFailed(ApiException e);
}
