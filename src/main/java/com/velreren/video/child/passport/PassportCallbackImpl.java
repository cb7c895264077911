/*
 * Receives the passport SDK's login, logout and user-info-changed callbacks and forwards each one
 * to every IUserStateChangeListener registered under a string key, through one lazily created
 * instance.
 */
package com.velreren.video.child.passport;

import android.support.v4.util.ArrayMap;

import com.iqiyi.passportsdk.external.PassportCallback;

public class PassportCallbackImpl implements PassportCallback {
    /**
     * Keys are unique: registering with a key that is already present replaces that listener, and
     * unRegisterListener removes it by the same key.
     */
    private static ArrayMap<String,IUserStateChangeListener> listeners;
    private static PassportCallbackImpl instance;

    private PassportCallbackImpl() {
        listeners = new ArrayMap<>();
    }

    public static PassportCallbackImpl getInstance() {
        if (instance == null) {
            instance = new PassportCallbackImpl();
        }
        return instance;
    }

    public void registerListener(String key,IUserStateChangeListener listener) {
        listeners.put(key,listener);
    }

    public void unRegisterListener(String key) {
        listeners.remove(key);
    }

    @Override
    public void onLogin() {
        // ArrayMap keeps its keys ordered by hash, so listeners are called in that order, not in
        // registration order.
        for(String key : listeners.keySet()){
            listeners.get(key).login();
        }
    }

    @Override
    public void onLoginUserInfoChanged() {
        for(String key : listeners.keySet()){
            listeners.get(key).onLoginUserInfoChanged();
        }
    }

    @Override
    public void onLogout() {
        for(String key : listeners.keySet()){
            listeners.get(key).logout();
        }
    }
}
