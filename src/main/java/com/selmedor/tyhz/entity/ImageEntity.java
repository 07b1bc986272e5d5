/*
 * Models one picture in a grid or picker: server id, address or local path, caption, a pick flag,
 * file name and time added. The no-arg constructor gives a blank entry, the three-argument one an
 * album picture.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**
 * 图片。imgUrl 为空的实例是图片网格里的“添加”格
 */
public class ImageEntity extends BaseEntity {
    /** 服务端资源 id，0 为本地新图片 */
    private int id;
    /** 地址或本地路径 */
    private String imgUrl;
    /** 图片说明 */
    private String info;
    /**
     * Pick flag, false by default and changed only through the setter.
     */
    private boolean select;
    /** 文件名 */
    private String name;
    /** 添加时间 (秒) */
    private long dateTime;

    /**
     * Leaves id 0, imgUrl and name null and dateTime 0, which matches the add cell of the class
     * comment.
     */
    public ImageEntity() {
    }

    /**
     * 相册中的图片：path 为本地路径
     */
    public ImageEntity(String path, String name, long dateTime) {
        // id stays 0 and select false, so an album picture made here counts as a new local image;
        // e.g. a path with time 1700 gives id 0, dateTime 1700.
        this.imgUrl = path;
        this.name = name;
        this.dateTime = dateTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }
}
