/*
 * Wraps the default EventBus so that every app event is an EventBusEntity. register and unregister
 * are guarded by isRegistered. Subscribers receive the entity and branch on its type.
 */
package com.caltania.library.utils.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 封装，消息统一为 EventBusEntity
 */
public class EventBusUtils {

    private static EventBusUtils instance;

    public static EventBusUtils getInstance() {
        if (instance == null) {
            synchronized (EventBusUtils.class) {
                if (instance == null) {
                    instance = new EventBusUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 注册，已注册则忽略
     */
    public void register(Object subscriber) {
        // EventBus throws when the same subscriber registers twice, so this check makes repeated
        // register calls harmless.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public void sendMessage(int type) {
        sendMessage(new EventBusEntity(type));
    }

    public void sendMessage(int type, Object data) {
        sendMessage(new EventBusEntity(type, data));
    }

    public void sendMessage(EventBusEntity eventBusEntity) {
        // Delivered to every registered @Subscribe method that takes EventBusEntity. EventBus
        // refuses to register a subscriber that has no @Subscribe method.
        EventBus.getDefault().post(eventBusEntity);
    }
}
