/*
 * Holds a single article's id, title and creation time, with plain getters and setters.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**
 * 文章
 */
public class ArticleEntity extends BaseEntity {
    private String article_id;
    private String title;
    /**
     * A plain string in whatever format it was received; no parsing happens here.
     */
    private String create_time;

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
