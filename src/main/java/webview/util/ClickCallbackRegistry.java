package webview.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad click callbacks, by tag: a click in an ad's web page (notifyClick) is passed to each.
 * A second callback under the same tag replaces the first.
 */
public class ClickCallbackRegistry {

    private static final ClickCallbackRegistry INSTANCE = new ClickCallbackRegistry();

    private final Map<String, ClickCallback> callbacks = new ConcurrentHashMap<>();

    private ClickCallbackRegistry() {
    }

    public static ClickCallbackRegistry getInstance() {
        return INSTANCE;
    }

    public void register(ClickCallback callback) {
        if (callback != null && callback.getTag() != null) {
            callbacks.put(callback.getTag(), callback);
        }
    }

    public void unregister(String tag) {
        if (tag != null) {
            callbacks.remove(tag);
        }
    }

    public void notifyClick() {
        List<ClickCallback> current = new ArrayList<>(callbacks.values());
        for (ClickCallback callback : current) {
            callback.hasclick();
        }
    }
}
