/*
 * Process-wide entry point that the host app configures. init runs the startup chain. The setters
 * hand identity and event-reporting delegates to the UserInfo2 singleton.
 */
package app;

import android.app.Application;
import android.content.Context;

import startup.ComponentInitializer;
import startup.ModuleInitializer;

import muses.identity.AuthInfoProvider;
import muses.identity.MusesContext;
import muses.identity.UserInfo2;
import muses.identity.UserInfoProvider;

import app.session.AuthProvider;
import app.media.core.CodecProbe;
import app.media.core.DummyFileInstaller;
import app.data.LibLoader;

import org.velreren.context.QyContext;

public class AppRuntime {

    private static AppRuntime instance;

    private AppRuntime() {
    }

    /**
     * Lazily creates the single instance. The class-level lock keeps two threads from each
     * building one.
     */
    public synchronized static AppRuntime getInstance() {
        if (instance == null) {
            instance = new AppRuntime();
        }
        return instance;
    }

    public Context getContext() {
        return QyContext.getAppContext();
    }

    public void init(Application context) {
        // The tracking step gets the Application itself, and MusesContext gets its application
        // context. Both run before the component and module initializers. Then the loader task,
        // the dummy-file install and the codec probe start, in that order.
        LibLoader.INSTANCE.initTrackingInfo(context);
        MusesContext.INSTANCE.bindContext(context.getApplicationContext());

        ComponentInitializer.INSTANCE.init(context);
        ModuleInitializer.INSTANCE.init(context);

        LibLoader.INSTANCE.startTask();
        DummyFileInstaller.INSTANCE.installDummyFilesAsync(context);
        CodecProbe.INSTANCE.probeCapabilitiesAsync(context);
    }

    /**
     * 设置用户信息，账号相关
     */
    public void setAuthProvider(AuthInfoProvider authProvider) {
        UserInfo2.INSTANCE.setConDelegate(authProvider);
    }

    /**
     * @param authProvider AuthProvider
     * @deprecated 已弃用,请使用 {@link #setAuthProvider(AuthInfoProvider)}
     */
    @Deprecated
    public void setUserInfoProvider(final AuthProvider authProvider) {
        // Wraps the old interface in a forwarding adapter, so each getAuthCookie or getUserId call
        // asks the given provider afresh.
        setAuthProvider(new AuthInfoProvider() {
            @Override
            public String getAuthCookie() {
                return authProvider.getAuthCookie();
            }

            @Override
            public String getUserId() {
                return authProvider.getUserId();
            }
        });
    }

    /**
     * 设置事件上报
     */
    public void setEventListener(UserInfoProvider eventListener) {
        UserInfo2.INSTANCE.setPrnDelegate(eventListener);
    }

}
