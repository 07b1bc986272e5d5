/*
 * Contract for a view that can show and hide a loading dialog.
 */
package com.caltania.library.base.view;

public interface ViewInterface {

    /**
     * 显示loading
     */
    void showLoadingDialog();

    /**
     * 隐藏loading
     */
    void hideLoadingDialog();

}
