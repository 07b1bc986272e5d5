/*
 * A single text field for the body of a question.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**
 * 问题内容
 */
public class BodyEntity extends BaseEntity {
    private String body;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
