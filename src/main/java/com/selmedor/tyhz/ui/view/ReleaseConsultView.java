/*
 * Declares the contract for a view that releases a consultation; on success it receives a result
 * string, and on failure an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

public interface ReleaseConsultView extends ViewInterface {

    void release();

    void releaseSuccess(String result);

    void releaseFailed(ApiException e);
}
