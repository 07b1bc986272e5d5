/*
 * Carries one event through EventBus: an int type that subscribers switch on, and an optional
 * payload that they must cast themselves.
 */
package com.caltania.library.utils.eventbus;

/**
 * EventBus 消息：type 区分事件，data 为附带数据（可为 null）
 */
public class EventBusEntity {
    private int type;
    private Object data;

    public EventBusEntity(int type) {
        this.type = type;
    }

    public EventBusEntity(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
