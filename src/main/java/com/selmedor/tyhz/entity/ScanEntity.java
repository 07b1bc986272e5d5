/*
 * Holds a scan result: a user id and a nick name.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**
 * 扫码结果
 */
public class ScanEntity extends BaseEntity {
    private String userId;
    /**
     * Name kept under this field spelling, set and returned unchanged.
     */
    private String nikeName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }
}
