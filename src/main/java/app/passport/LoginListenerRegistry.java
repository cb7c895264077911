package app.passport;

import com.velreren.video.child.passport.IUserStateChangeListener;
import com.velreren.video.child.passport.PassportCallbackImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import login.LoginListener;

/**
 * The pages' and views' login listeners, by key: each is told when the account logs in, logs out
 * or its user info changes, as the passport reports it through {@link PassportCallbackImpl}.
 * One listener per key; registering a key again replaces its listener. A page registers under a
 * key of its own (e.g. its hash code) and unregisters it when it goes away.
 */
public class LoginListenerRegistry {

    private static final String KEY = "LoginListenerRegistry";

    private static volatile LoginListenerRegistry sInstance;

    private final Map<String, LoginListener> listeners = new LinkedHashMap<>();

    private LoginListenerRegistry() {
        PassportCallbackImpl.getInstance().registerListener(KEY, new IUserStateChangeListener() {
            @Override
            public void login() {
                for (LoginListener listener : snapshot()) {
                    listener.login();
                }
            }

            @Override
            public void logout() {
                for (LoginListener listener : snapshot()) {
                    listener.logout();
                }
            }

            @Override
            public void onLoginUserInfoChanged() {
                for (LoginListener listener : snapshot()) {
                    listener.onLoginUserInfoChanged();
                }
            }
        });
    }

    public static LoginListenerRegistry getInstance() {
        if (sInstance == null) {
            synchronized (LoginListenerRegistry.class) {
                if (sInstance == null) {
                    sInstance = new LoginListenerRegistry();
                }
            }
        }
        return sInstance;
    }

    /** Registers listener under key, replacing the one registered there before. */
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

    /** Removes the listener registered under key, if any. */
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

    /** The listeners as they are now, so one may (un)register while they are told. */
    private List<LoginListener> snapshot() {
        synchronized (listeners) {
            return new ArrayList<>(listeners.values());
        }
    }
}
