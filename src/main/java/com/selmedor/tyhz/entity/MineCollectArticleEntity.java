/*
 * Pairs a collection record id with the collected article it refers to.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**
 * 收藏的文章
 */
public class MineCollectArticleEntity extends BaseEntity {
    /**
     * Id of the collection record, not of the article.
     */
    private String collect_id;
    private ArticleEntity collect_article;

    public String getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(String collect_id) {
        this.collect_id = collect_id;
    }

    public ArticleEntity getCollect_article() {
        return collect_article;
    }

    public void setCollect_article(ArticleEntity collect_article) {
        this.collect_article = collect_article;
    }
}
