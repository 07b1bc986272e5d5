/*
 * Declares a no-argument modificationQuestion with a data-free success callback and a failure
 * callback that takes an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

public interface ModificationQuestionView extends ViewInterface {

    void modificationQuestion();

    void modificationSuccess();

    void modificationFailed(ApiException exception);

}
