package com.velreren.video.child.utils;

import app.util6.EventBusUtils;

/**
 * The app's EventBus helper under the name EventBusHelper: the same static calls as
 * {@link EventBusUtils} (post, postSticky, register, unregister, removeStickyEvent).
 */
public class EventBusHelper extends EventBusUtils {

    /** Posts the event to every registered subscriber. */
    public static void broadcastEvent(Object event) {
        post(event);
    }

    public static void sendEvent(Object event) {
        post(event);
    }
}
