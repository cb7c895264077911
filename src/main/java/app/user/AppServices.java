/*
 * Lazily created singleton that holds login-side service objects for other code to look up. Four
 * getters call PassportLoader.loadPassportInit() when their field is still null and then return
 * whatever the field holds, so a non-null result depends on that call or earlier code having
 * filled the field through the matching setter or register. The registry maps a class name to the
 * object HttpFactory builds for that class, and getService casts it back to the requested type.
 */
package app.user;

import java.util.HashMap;

import login2.LoginExtra;
import login2.LoginExtraCallback;
import login2.LoginInfoProvider;
import login2.LoginService;
import login2.LoginUiConfig;

import passport2.PassportLoader;

import passport.http.HttpFactory;
import passport.http.PassportHttpProxy;

import http3.RequestSender;

public class AppServices {

    /**
     * volatile makes other threads see a fully constructed instance once the reference is
     * published by the double-checked locking below.
     */
    private static volatile AppServices instance = null;

    private LoginService networkManager;
    private LoginInfoProvider sessionManager;
    private RequestSender userDataManager;
    private LoginUiConfig accountCallback;
    private HashMap<String, Object> registry;

    public static AppServices getInstance() {
        if (instance == null) {
            synchronized (AppServices.class) {
                // The second check under the lock stops two threads that both passed the first
                // check from each constructing an instance.
                if (instance == null) {
                    instance = new AppServices();
                }
            }
        }
        return instance;
    }

    /**
     * The map is created on first use and keyed by Class.getName(), so registering the same class
     * again replaces its earlier entry.
     */
    public void register(Class clazz) {
        if (registry == null) {
            registry = new HashMap<>();
        }
        registry.put(clazz.getName(), HttpFactory.create(clazz));
    }

    public LoginService getNetworkManager() {
        if (networkManager == null) {
            PassportLoader.loadPassportInit();
        }
        return networkManager;
    }

    public LoginInfoProvider getSessionManager() {
        if (sessionManager == null) {
            PassportLoader.loadPassportInit();
        }
        return sessionManager;
    }

    public <T> T getService(Class<T> clazz) {
        if (registry == null) {
            PassportLoader.loadPassportInit();
        }
        // The cast is unchecked, so a stored object of another type fails only where the caller
        // uses it; an unregistered class yields null.
        return (T) registry.get(clazz.getName());
    }

    public RequestSender getUserDataManager() {
        // This getter builds a default PassportHttpProxy itself instead of calling the loader, and
        // keeps any value set earlier through setUserDataManager.
        if (userDataManager == null) {
            userDataManager = new PassportHttpProxy();
        }
        return userDataManager;
    }

    public LoginExtra getConfig() {
        return null;
    }

    public LoginExtraCallback getStorage() {
        return null;
    }

    public LoginUiConfig getAccountCallback() {
        if (accountCallback == null) {
            PassportLoader.loadPassportInit();
        }
        return accountCallback;
    }


    public void setNetworkManager(LoginService networkManager) {
        this.networkManager = networkManager;
    }

    public void setSessionManager(LoginInfoProvider sessionManager) {
        this.sessionManager = sessionManager;
    }

    public void setUserDataManager(RequestSender userDataManager) {
        this.userDataManager = userDataManager;
    }

    public void setConfig(LoginExtra loginExtra) {

    }

    public void setStorage(LoginExtraCallback loginExtraCallback) {

    }

    public void setAccountCallback(LoginUiConfig accountCallback) {
        this.accountCallback = accountCallback;

    }

}
