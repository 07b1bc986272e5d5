package com.caltania.library.base.view;

import android.support.v7.widget.RecyclerView;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.entity.BaseEntity;

public interface BaseRecyclerView<T extends BaseEntity> {
    /**
     * 获取adapter
     *
     * @return adapter
     */
    BaseRecyclerAdapter<T> getAdapter();

    /**
     * 获取layoutManager
     *
     * @return LayoutManager
     */
    RecyclerView.LayoutManager getLayoutManager();

    /**
     * item click
     *
     * @param pos 选中的position
     */
    void itemClick(Object o, int pos);

    /**
     * item longClick
     *
     * @param pos 长按的position
     */
    void itemLongClick(Object o, int pos);

    /**
     * @param isEnable 是否需要刷新功能
     */
    void setRefresh(boolean isEnable);

    /**
     * 是否需要加载更多
     */
    void setLoadMore(boolean isEnable);

    /**
     * 下拉刷新或上拉加载时的事件，正真的开始数据加载
     * 自己调用
     */
    void loadingData();

    /**
     * 停止刷新
     */
    void stopRefreshView();
}
