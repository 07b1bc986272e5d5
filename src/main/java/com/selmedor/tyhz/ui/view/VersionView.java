/*
 * Declares the contract for a view that requests version information; it receives either a
 * VersionEntity or an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;
import com.selmedor.tyhz.entity.VersionEntity;

public interface VersionView extends ViewInterface {

    void getVersion();

    void getVersionSuccess(VersionEntity result);

    void getVersionFailed(ApiException e);
}
