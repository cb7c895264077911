package com.iqiyi.webview;

/**
 * One call from the page into a plugin method: the plugin and method it names, the arguments the
 * page passed, and the way back to the page. resolve hands a result back as a success, reject hands
 * back an error object ({@code message}, and {@code code} when one is given).
 */
public class PluginCall {

    private final JSCallback callback;

    private final String pluginId;

    private final String methodName;

    private final JSObject data;

    public PluginCall(JSCallback callback, String pluginId, String methodName, JSObject data) {
        this.callback = callback;
        this.pluginId = pluginId;
        this.methodName = methodName;
        this.data = data;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getMethodName() {
        return methodName;
    }

    public JSObject getData() {
        return data;
    }

    public void resolve() {
        resolve(new JSObject());
    }

    public void resolve(JSObject result) {
        send(result, true);
    }

    public void reject(String message) {
        reject(message, null);
    }

    public void reject(String message, String code) {
        JSObject error = new JSObject();
        error.put("message", message);
        if (code != null) {
            error.put("code", code);
        }
        reject(error);
    }

    public void reject(JSObject error) {
        send(error, false);
    }

    private void send(JSObject result, boolean success) {
        if (callback != null) {
            callback.handle(result, success);
        }
    }
}
