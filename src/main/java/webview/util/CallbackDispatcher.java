/*
 * Process-wide single instance whose dispatchAll calls onFlush on each FlushListener in its list,
 * one after another in list order, on the calling thread.
 */
package webview.util;

import java.util.ArrayList;
import java.util.List;

public class CallbackDispatcher {
    private static final CallbackDispatcher instance = new CallbackDispatcher();

    public static CallbackDispatcher getInstance() {
        return instance;
    }

    private CallbackDispatcher() {
    }

    private List<FlushListener> listeners = new ArrayList<>();

    public void dispatchAll() {
        for (FlushListener listener : listeners) {
            listener.onFlush();
        }
    }
}
