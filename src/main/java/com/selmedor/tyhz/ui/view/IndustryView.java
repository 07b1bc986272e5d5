/*
 * Declares a no-argument getIndustry whose success callback receives a plain String and whose
 * failure callback receives an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

public interface IndustryView extends ViewInterface {

    void getIndustry();

    void getIndustrySuccess(String industry);

    void getIndustryFailed(ApiException exception);

}
