/*
 * Exposes the collect type int through getType; QUESTION, holding 1, is the only constant.
 */
package com.selmedor.tyhz.enums;

/**
 * 收藏类型 (collect_type)，文章为 0
 */
public enum CollectType {
    QUESTION(1);

    private int type;

    CollectType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
