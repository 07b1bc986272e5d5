/*
 * Built only through the two-argument constructor, so every instance starts with both a list
 * position and a URL; the setters can later replace either one independently.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**
 * 一次上传的结果：图片在列表中的位置和上传后的地址
 */
public class UploadImageEntity extends BaseEntity {
    private int position;
    private String imgUrl;

    public UploadImageEntity(int position, String imgUrl) {
        this.position = position;
        this.imgUrl = imgUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
