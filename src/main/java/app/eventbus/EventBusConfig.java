/*
 * Static switches that make EventBusManager defer registrations and buffer posts until the bus
 * exists.
 */
package app.eventbus;

/**
 * EventBus 相关配置，包含延迟注册、缓存事件发送等开关。
 */
public class EventBusConfig {
    static boolean lazyRegister;
    static boolean cachePost;
    static boolean deferRegister;
}
