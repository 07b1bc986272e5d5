/*
 * Holds one industry entry: name, code, the code of its first-level industry and a pick flag.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**
 * 行业 (industry xml 的 Name/Code)
 */
public class IndustryEntity extends BaseEntity {
    /**
     * Display name, set and returned as given.
     */
    private String name;
    /** "0" 为不限行业 */
    private String code;
    /** 所属一级行业 code */
    private String firstCode;
    /**
     * Pick flag; this class does not unpick other industries when one is picked.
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

    /**
     * Codes are strings, so a check for the no-limit value needs equals, not ==.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getFirstCode() {
        return firstCode;
    }

    public void setFirstCode(String firstCode) {
        this.firstCode = firstCode;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
