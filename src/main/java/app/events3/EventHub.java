/*
 * Keeps one process-wide list of JsonListener objects and passes each dispatched JSONObject to
 * every registered listener, in the order they were registered. getInstance creates the single hub
 * lazily, and that constructor call is what creates the static listener list.
 */
package app.events3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 简单事件中心：仅支持 JSON 事件的注册/分发。
 * 内部使用 ArrayList 维护。
 */
public class EventHub {
    private static EventHub instance;

    private static List<JsonListener> listeners;

    private EventHub() {
        listeners = new ArrayList<>();
    }

    public static EventHub getInstance() {
        if (instance == null) {
            instance = new EventHub();
        }
        return instance;
    }

    public void dispatch(JSONObject object) {
        for (JsonListener listener : listeners) {
            listener.onEvent(object);
        }
    }

    public void addListener(JsonListener listener) {
        listeners.add(listener);
    }

    public void removeListener(JsonListener listener) {
        listeners.remove(listener);
    }
}
