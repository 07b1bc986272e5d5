/*
 * Declares a no-argument modificationDescribe with a data-free success callback and a failure
 * callback taking an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

public interface ModificationDescribeView extends ViewInterface {

    void modificationDescribe();

    void describeSuccess();

    void describeFailed(ApiException exception);

}
