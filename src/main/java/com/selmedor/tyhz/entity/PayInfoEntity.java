/*
 * Holds payment data as two strings: business content and the Alipay order string.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**
 * 支付信息
 */
public class PayInfoEntity extends BaseEntity {
    /** 含 total_amount 的 JSON 文本 */
    private String biz_content;
    /** 支付宝订单串 */
    private String url_build;

    /**
     * Returns raw JSON text; total_amount must be parsed out by the caller.
     */
    public String getBiz_content() {
        return biz_content;
    }

    public void setBiz_content(String biz_content) {
        this.biz_content = biz_content;
    }

    public String getUrl_build() {
        return url_build;
    }

    public void setUrl_build(String url_build) {
        this.url_build = url_build;
    }
}
