package app.util6;

import org.greenrobot.eventbus.EventBus;

import logging.DebugLog;

/**
 * Eventbus帮助类
 * 
 */
public class EventBusUtils {

    /**
     * 发送事件
     */
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 发送粘性事件
     */
    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    /**
     * Sticky event under the name the callers use; the same as {@link #postSticky}.
     */
    public static void postSticky2(Object event) {
        postSticky(event);
    }

    /**
     * Sticky event that carries only an event id: a {@link ParamBuilder} whose limit is that id.
     */
    public static void postSticky2(int eventId) {
        postSticky(new ParamBuilder<>().setLimit(eventId));
    }

    /**
     * 注册观察者
     * 
     * @param subscriber 观察者
     * @return 本次注册时返回观察者自身，已注册过则返回 null
     */
    public static Object register(Object subscriber) {
        // Registration is skipped when the subscriber is already registered, because EventBus
        // throws if the same subscriber is registered twice; callers can tell the two cases apart
        // by the null return.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            DebugLog.i("EventBusUtils", "register", subscriber.getClass().getName(), subscriber.hashCode());
            EventBus.getDefault().register(subscriber);
            return subscriber;
        }
        return null;
    }

    /**
     * 移除所有粘性事件
     */
    public static void removeAllStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * 移除粘性事件
     * 
     * @param eventType 事件类型
     */
    public static <T> void removeStickyEvent(Class<T> eventType) {
        // Looks up the current sticky event for this type first, since removal works on the event
        // instance; when none is stored, nothing is removed.
        Object event = EventBus.getDefault().getStickyEvent(eventType);
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * 取消注册
     * 
     * @param subscriber 观察者
     */
    public static void unregister(Object subscriber) {
        // The subscriber is dereferenced for logging, so a null subscriber throws here before
        // EventBus is reached.
        DebugLog.i("EventBusUtils", "unregister", subscriber.getClass().getName(), subscriber.hashCode());
        EventBus.getDefault().unregister(subscriber);
    }

}
