/*
 * greenDAO-annotated record of one search: an auto-increment id, the search text and time. Two
 * constructors are kept, one taking every field and an empty one.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 搜索历史
 */
@Entity
public class Message extends BaseEntity {
    /**
     * With autoincrement, a Long id left null lets greenDAO assign the key on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    /** 搜索内容 */
    private String title;
    /** 搜索时间 */
    private String createTime;

    /**
     * Takes all three fields in declaration order, id first.
     */
    public Message(Long id, String title, String createTime) {
        this.id = id;
        this.title = title;
        this.createTime = createTime;
    }

    /**
     * Empty instance; fields are filled through setters.
     */
    public Message() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
