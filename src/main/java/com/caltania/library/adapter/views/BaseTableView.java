package com.caltania.library.adapter.views;

import com.caltania.library.entity.TableEntity;

/**
 * tab + viewPager 页面
 */
public interface BaseTableView {

    /**
     * 设置 tab 标题及对应的 fragment
     *
     * @param listData 每一项一个 tab
     */
    void setData(java.util.List<TableEntity> listData);
}
