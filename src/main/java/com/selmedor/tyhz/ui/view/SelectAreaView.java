/*
 * Declares the contract for a view that submits an area selection; its callbacks report either
 * success or an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

public interface SelectAreaView extends ViewInterface {

    void selectArea();

    void selectSuccess();

    void selectFailed(ApiException e);
}
