/*
 * Builds one-off pingbacks. obtain takes an instance from a pool of five or creates one, and the
 * setters fill a parameter map and two flags. send turns them into an instant Pingback, sends it
 * and returns the instance to the pool. An instance must not be touched after send, since another
 * obtain call may already hold it.
 */
package org.velreren.android.corejar.deliver;

import androidx.core.util.Pools;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.pingback.Pingback;

import logging.Logger2;

@Deprecated
public final class PingbackSimplified {
    /**
     * 点击事件
     */
    public static final String T_CLICK = "20";
    /**
     * 块级展示
     */
    public static final String T_SHOW_BLOCK = "21";
    /**
     * 页面展示
     */
    public static final String T_SHOW_PAGE = "22";

    private Map<String, String> mParams;
    private boolean mUseNewUrl;
    private boolean mAddDefaultParam;

    private PingbackSimplified() {
        mParams = new HashMap<>();
        mUseNewUrl = true;
        mAddDefaultParam = true;
    }

    public static PingbackSimplified obtain() {
        PingbackSimplified instance = POOL.acquire();
        return instance == null ? new PingbackSimplified() : instance;
    }

    /**
     * A SynchronizedPool, so obtain and recycle may run on different threads; it keeps at most
     * five idle instances.
     */
    private static final Pools.Pool<PingbackSimplified> POOL = new Pools.SynchronizedPool<>(5);

    /**
     * A new map is assigned instead of clearing the old one, so this reset leaves the map passed
     * to the Pingback in build untouched. Releasing an instance that is already pooled, for
     * example by calling send twice, throws IllegalStateException, which is only logged.
     */
    private void recycle() {
        mParams = new HashMap<>();
        mUseNewUrl = true;
        mAddDefaultParam = true;
        try {
            POOL.release(this);
        } catch (IllegalStateException e) {
            Logger2.error("PingbackSimplified", e.getMessage());
        }
    }

    private void putIfNotContain(String k, String v) {
        if (!this.mParams.containsKey(k)) {
            mParams.put(k, v);
        }
    }

    private Pingback build() {
        // bstp defaults to "0" only when setBstp was not called, and mUseNewUrl picks which of the
        // two endpoints is used.
        putIfNotContain("bstp", "0");
        return Pingback.instantPingback()
                .initUrl(mUseNewUrl ? "http://msg.example/v5/alt/act" : "http://msg.example/v5/mbd/act")
                .initParameters(this.mParams)
                .setAddDefaultParams(this.mAddDefaultParam);
    }

    public PingbackSimplified addExtraParam(String k, String v) {
        this.mParams.put(k, v);
        return this;
    }

    public void send() {
        build().send();
        recycle();
    }

    public PingbackSimplified setAddDefaultParam(boolean addDefaultParam) {
        this.mAddDefaultParam = addDefaultParam;
        return this;
    }

    public PingbackSimplified setBlock(String value) {
        this.mParams.put("block", value);
        return this;
    }

    public PingbackSimplified setBstp(String value) {
        this.mParams.put("bstp", value);
        return this;
    }

    public PingbackSimplified setRpage(String value) {
        this.mParams.put("rpage", value);
        return this;
    }

    public PingbackSimplified setRseat(String value) {
        this.mParams.put("rseat", value);
        return this;
    }

    public PingbackSimplified setT(String value) {
        this.mParams.put("t", value);
        return this;
    }

    public PingbackSimplified setUseNewUrl(boolean newUrl) {
        this.mUseNewUrl = newUrl;
        return this;
    }
}
