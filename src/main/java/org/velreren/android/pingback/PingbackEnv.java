/*
 * Bundles what one biz key's pingback setup needs: context, parameter delegate, a SchemaManager
 * built from that delegate, a parameter store, an ordered interceptor list and an optional sender.
 * A missing context or delegate is logged, not thrown; with no delegate, getStorage returns null.
 * addInterceptor and setListener return this, so calls can be chained.
 */
package org.velreren.android.pingback;

import android.content.Context;

import logging.Logger2;
import app.params.PingbackParams;
import app.params.PingbackSender;
import app.pingback9.ParameterDelegate;
import app.util3.ErrorLogger;
import pingback.filter.PingbackFilterTag;
import pingback.filter.PingbackInterceptor;
import pingback.schema.SchemaManager;

import java.util.ArrayList;

import org.velreren.android.pingback.exception.PingbackRuntimeException;

/**
 * Pingback模块环境组合器
 */
class PingbackEnv {
    private Context context;
    private ParameterDelegate paramDelegate;
    private String bizKey;
    /**
     * Null when the constructor got no ParameterDelegate.
     */
    private SchemaManager storage;
    private PingbackParams.ParamStore builder;
    private ArrayList<PingbackInterceptor> interceptors;
    private PingbackSender listener;

    PingbackEnv(Context context, String bizKey, ParameterDelegate paramDelegate) {
        this.context = context;
        this.paramDelegate = paramDelegate;
        this.bizKey = bizKey;

        if (context == null) {
            ErrorLogger.logError("PingbackManager.PingbackEnv", new PingbackRuntimeException("NULL context detected!"));
            // Logged to both ErrorLogger and Logger2; construction goes on with a null context.
            Logger2.logError("PingbackManager.PingbackEnv", new PingbackRuntimeException("NULL context detected!"));
        }

        if (this.paramDelegate == null) {
            ErrorLogger.logError("PingbackManager.PingbackEnv", new PingbackRuntimeException("NULL ParameterDelegate detected!"));
            Logger2.logError("PingbackManager.PingbackEnv", new PingbackRuntimeException("NULL pingbackContext detected!"));
        } else {
            this.storage = new SchemaManager(paramDelegate);
        }

        // Five is only the initial capacity; the list grows as needed.
        interceptors = new ArrayList<>(5);
        builder = new PingbackParams.ParamStore();
    }

    PingbackEnv addInterceptor(PingbackInterceptor interceptor) {
        // Null interceptors are dropped; the rest keep the order they were added in.
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
        return this;
    }

    /**
     * Always returns null.
     */
    public PingbackFilterTag getHandler() {
        return null;
    }

    public String getBizKey() {
        return bizKey;
    }

    public Context getContext() {
        return context;
    }

    public PingbackParams.ParamStore getBuilder() {
        return builder;
    }

    /**
     * Returns the live list, so changes made by the caller affect this env.
     */
    ArrayList<PingbackInterceptor> getInterceptors() {
        return interceptors;
    }

    public ParameterDelegate getParameterDelegate() {
        return paramDelegate;
    }

    public SchemaManager getStorage() {
        return storage;
    }

    @Deprecated
    public PingbackSender getListener() {
        return listener;
    }

    public PingbackEnv setListener(PingbackSender listener) {
        this.listener = listener;
        return this;
    }
}
