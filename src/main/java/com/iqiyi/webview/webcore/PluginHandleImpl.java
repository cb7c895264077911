package com.iqiyi.webview.webcore;

import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * One plugin loaded into a bridge: its instance, the name the page calls it by (the name of its
 * WebViewPlugin annotation, else its class name), the request codes whose results it takes, and
 * its public methods marked PluginMethod that take one PluginCall.
 */
public class PluginHandleImpl {

    private final Plugin instance;

    private final String id;

    private final int[] requestCodes;

    private final Map<String, Method> methods = new HashMap<>();

    public PluginHandleImpl(Plugin instance) {
        this.instance = instance;
        Class<?> clazz = instance.getClass();
        WebViewPlugin annotation = clazz.getAnnotation(WebViewPlugin.class);
        if (annotation != null && annotation.name().length() > 0) {
            id = annotation.name();
        } else {
            id = clazz.getSimpleName();
        }
        requestCodes = annotation != null ? annotation.requestCodes() : new int[0];
        for (Method method : clazz.getMethods()) {
            if (method.isAnnotationPresent(PluginMethod.class)
                    && method.getParameterTypes().length == 1
                    && method.getParameterTypes()[0] == PluginCall.class) {
                methods.put(method.getName(), method);
            }
        }
    }

    public Plugin getInstance() {
        return instance;
    }

    public String getId() {
        return id;
    }

    public boolean hasMethod(String methodName) {
        return methods.containsKey(methodName);
    }

    /** Whether results for this request code go to this plugin. */
    public boolean handlesRequestCode(int requestCode) {
        for (int code : requestCodes) {
            if (code == requestCode) {
                return true;
            }
        }
        return false;
    }

    /** Runs the plugin method named by the call; a missing method or a failure rejects the call. */
    public void invoke(String methodName, PluginCall call) {
        Method method = methods.get(methodName);
        if (method == null) {
            call.reject("method not implemented: " + id + "." + methodName, "UNIMPLEMENTED");
            return;
        }
        try {
            method.invoke(instance, call);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            call.reject(String.valueOf(cause.getMessage()), "EXCEPTION");
        } catch (IllegalAccessException e) {
            call.reject(String.valueOf(e.getMessage()), "EXCEPTION");
        }
    }
}
