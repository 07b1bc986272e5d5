package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

/**
 * Changes industry by id and text; the success callback returns nothing.
 */
public interface ChangeIndustryView extends ViewInterface {

    void changeIndustry(String id, String industry);

    void changeIndustrySuccess();

    void changeIndustryFailed(ApiException exception);

}
