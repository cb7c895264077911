package app.analytics;

import java.util.Map;

/**
 * 事件上报入口，当前为空实现。
 */
public class Analytics {

    /**
     * @param eventType 事件类型/页面标识
     * @param params 事件相关参数集合
     */
    public static void report(String eventType, Map<String, String> params) {
    }
}
