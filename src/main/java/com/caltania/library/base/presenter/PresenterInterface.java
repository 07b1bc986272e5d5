package com.caltania.library.base.presenter;

/**
 * presenter 公共接口
 */
public interface PresenterInterface {

    /**
     * 页面销毁时解除对 view 的引用，之后到达的回调不再触达页面
     */
    void clearView();
}
