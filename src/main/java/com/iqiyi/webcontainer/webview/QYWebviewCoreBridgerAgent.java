/*
 * Process-wide registry, reached through shareIntance, that maps a bridge function name to a set
 * of native handlers. QYWebviewCoreNativeCall looks up a name with getCallbackSet and calls every
 * handler in the set. A name keeps its key after its set is cleared, so isRegister can return true
 * for a name with no handlers left. Every method returns false or null for a null name.
 */
package com.iqiyi.webcontainer.webview;

import android.app.Activity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class QYWebviewCoreBridgerAgent {
    public static interface Callback {

        /**
         * activity and panel may be null when the web view has no host panel.
         */
        public void invoke(Activity activity, QYWebviewCorePanel panel, JSONObject arguments, QYWebviewCoreCallback callback);
    }

    private static QYWebviewCoreBridgerAgent instance = null;
    private HashMap<String, Set<Callback>> callbacks = null;

    public QYWebviewCoreBridgerAgent() {
        callbacks = new HashMap<String, Set<Callback>>();
    }

    public synchronized static QYWebviewCoreBridgerAgent shareIntance() {
        if (instance == null) {
            instance = new QYWebviewCoreBridgerAgent();
        }
        return instance;
    }

    /**
     * Adding a handler equal to one already in the set leaves the set unchanged but still returns
     * true.
     */
    public boolean register(String name, Callback callback) {
        if (name == null || callback == null) {
            return false;
        }
        Set<Callback> func = callbacks.get(name);
        if (func == null) {
            func = new HashSet<Callback>();
        }
        func.add(callback);
        callbacks.put(name, func);
        return true;
    }


    /**
     * The body is identical to register, so it behaves the same way.
     */
    public boolean registerForse(String name, Callback callback) {
        if (name == null || callback == null) {
            return false;
        }
        Set<Callback> func = callbacks.get(name);
        if (func == null) {
            func = new HashSet<Callback>();
        }
        func.add(callback);
        callbacks.put(name, func);
        return true;
    }

    public boolean isRegister(String name) {
        if (name == null) {
            return false;
        }
        if (callbacks.get(name) != null) {
            return true;
        } else {
            return false;
        }
    }

    @Deprecated
    public Callback getCallback(String name) {
        if (name == null) {
            return null;
        }
        Set<Callback> func = callbacks.get(name);
        if (func == null) {
            return null;
        }
        for (Callback cb : func) {
            if (cb != null) {
                return cb;
            }
        }
        return null;
    }


    /**
     * Returns the live set, so changes made by the caller change the registry.
     */
    public Set<Callback> getCallbackSet(String name) {
        if (name == null) {
            return null;
        }
        return callbacks.get(name);
    }

    @Deprecated
    public boolean unregister(String name) {
        if (name == null) {
            return false;
        }
        // The set is cleared but the key stays, so isRegister still returns true afterwards.
        if (callbacks.get(name) != null) {
            callbacks.get(name).clear();
            return true;
        } else {
            return false;
        }
    }

    public boolean unregisterAll(String name) {
        if (name == null) {
            return false;
        }
        if (callbacks.get(name) != null) {
            callbacks.get(name).clear();
            return true;
        } else {
            return false;
        }
    }


    /**
     * Returns true even when the handler was not in the set.
     */
    public boolean unregisterSingle(String name, Callback callback) {
        if (name == null || callback == null || callbacks.get(name) == null) {
            return false;
        }
        Set<Callback> func = callbacks.get(name);
        func.remove(callback);
        return true;
    }


}
