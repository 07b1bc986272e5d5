/*
 * Declares a no-argument orderGrade with a data-free success callback and a failure callback
 * taking an ApiException.
 */
package com.selmedor.tyhz.ui.view;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.http.ApiException;

public interface OrderGradeView extends ViewInterface {

    void orderGrade();

    void gradeSuccess();

    void gradeFailed(ApiException exception);

}
