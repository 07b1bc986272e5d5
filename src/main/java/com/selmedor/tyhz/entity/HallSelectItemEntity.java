/*
 * One option in a hall filter bar: a label, an int code, the index of its bar and a pick flag.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**
 * 大厅筛选项
 */
public class HallSelectItemEntity extends BaseEntity {
    private String name;
    /**
     * Code is the value behind the label; nothing here limits its range.
     */
    private int code;
    /** 所在筛选栏 */
    private int position;
    /**
     * Pick flag is per item; this class does not clear other items in the same bar when one is
     * picked.
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
