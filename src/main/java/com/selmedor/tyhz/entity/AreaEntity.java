/*
 * Holds a single province, city or district entry, along with a local flag for whether it is
 * selected.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**
 * 省/市/区 (LocList.xml 的 Name/Code)
 */
public class AreaEntity extends BaseEntity {
    private String name;
    /** "0" 为不限地区 */
    private String code;
    /**
     * UI selection state that defaults to false; callers set it as the user picks areas.
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
