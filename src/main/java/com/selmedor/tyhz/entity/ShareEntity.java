/*
 * Pairs a share target's name with an int imgRes that the class only stores and returns; it has
 * plain accessors and no logic.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**
 * 分享平台
 */
public class ShareEntity extends BaseEntity {
    private String name;
    private int imgRes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }
}
