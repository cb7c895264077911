package com.iqiyi.passportsdk.model;

import android.content.Context;
import android.os.Bundle;

import androidx.core.util.Pools;

import http3.HttpRequest2;

import login2.LoginConfiguration;
import login2.LoginListener;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * Message bean of the passport module: the action plus whatever that action needs (context,
 * bundle, user info, cookie, http request ...). Taken from a small pool with {@link #obtain} and
 * given back with {@link #release}; an action without module bits gets the passport module's.
 */
public class PassportExBean extends ModuleBean {

    /** Module bits of the passport module. */
    private static final int MODULE_PASSPORT = 0x800000;
    private static final int POOL_SIZE = 5;

    private static final Pools.SynchronizedPool<PassportExBean> POOL = new Pools.SynchronizedPool<>(POOL_SIZE);

    public Context context;
    public Bundle bundle;
    public boolean isStatic;
    public String authcookie;
    public UserInfo userInfo;
    public UserInfo.LoginResponse errResponse;
    public String contacts;
    /** The request that the passport module sends through its data api. */
    public HttpRequest2 httpRequest;
    public LoginConfiguration passportConfig;
    public LoginListener passportCallback;
    /** Name of the process whose SDKs are initialised (action 313). */
    public String plug;

    public PassportExBean(int action) {
        this.mAction = withModule(action);
    }

    private static int withModule(int action) {
        // Any bit above the low 22 counts as module bits and is kept as given.
        return (action & ~0x3fffff) > 0 ? action : action | MODULE_PASSPORT;
    }

    /** A bean for the action, from the pool when one is free. */
    public static PassportExBean obtain(int action) {
        PassportExBean bean = POOL.acquire();
        if (bean == null) {
            return new PassportExBean(action);
        }
        bean.mAction = withModule(action);
        return bean;
    }

    /** A bean with no action, as a plain carrier of a result. */
    public static PassportExBean obtain() {
        return obtain(0);
    }

    /** Clears the bean and keeps it for reuse; null and a bean released twice are ignored. */
    public static void release(PassportExBean bean) {
        if (bean == null) {
            return;
        }
        bean.reset();
        try {
            POOL.release(bean);
        } catch (IllegalStateException e) {
            // already in the pool
        }
    }

    private void reset() {
        context = null;
        bundle = null;
        isStatic = false;
        authcookie = null;
        userInfo = null;
        errResponse = null;
        contacts = null;
        httpRequest = null;
        passportConfig = null;
        passportCallback = null;
        plug = null;
    }
}
