package com.caltania.library.widget.dialog;

/**
 * ShowPromptDialog 的按钮回调
 */
public interface PromptDialogInterface {

    /**
     * 左边按钮（取消）
     */
    void leftClickInterface();

    /**
     * 右边按钮（确定）；单按钮提示框的按钮也走这里
     */
    void rightClickInterface();
}
