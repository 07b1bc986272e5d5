package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

/**
 * Changes industry by classify id and industry id; the success callback returns nothing.
 */
public interface ChangeIndustryView extends ViewInterface {

    void changeIndustry(String classifyId, String industryId);

    void changeIndustrySuccess();

    void changeIndustryFailed(ApiException exception);

}
