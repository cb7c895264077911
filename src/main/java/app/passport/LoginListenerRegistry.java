package app.passport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import login.LoginListener;

/**
 * Keeps login listeners by a caller-chosen key (registering the same key again replaces the
 * listener) and tells each of them when the account logs in, logs out or its user info changes.
 */
public class LoginListenerRegistry {

    private static final LoginListenerRegistry INSTANCE = new LoginListenerRegistry();

    private final Map<String, LoginListener> listeners = new LinkedHashMap<>();

    private LoginListenerRegistry() {
    }

    public static LoginListenerRegistry getInstance() {
        return INSTANCE;
    }

    public void registerListener(String key, LoginListener listener) {
        if (key == null || listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.put(key, listener);
        }
    }

    public void register(String key, LoginListener listener) {
        registerListener(key, listener);
    }

    public void unregisterListener(String key) {
        if (key == null) {
            return;
        }
        synchronized (listeners) {
            listeners.remove(key);
        }
    }

    public void unregister(String key) {
        unregisterListener(key);
    }

    /** Copy taken under the lock, so listeners may (un)register while being told. */
    private List<LoginListener> snapshot() {
        synchronized (listeners) {
            return new ArrayList<>(listeners.values());
        }
    }

    public void notifyLogin() {
        for (LoginListener listener : snapshot()) {
            listener.login();
        }
    }

    public void notifyLogout() {
        for (LoginListener listener : snapshot()) {
            listener.logout();
        }
    }

    public void notifyUserInfoChanged() {
        for (LoginListener listener : snapshot()) {
            listener.onLoginUserInfoChanged();
        }
    }
}
