/*
 * Fluent builder for CupidClientInitParam. Each setter stores one value and returns this so calls
 * can be chained, and build hands the builder to the package-private CupidClientInitParam
 * constructor, which copies every field out of it.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.model;

public class CupidClientInitParam$Builder {
    /**
     * The fields are package-private so that CupidClientInitParam's constructor in the same
     * package can read them directly. Ints that are never set stay 0 and Strings stay null.
     */
    int client;
    int clientType;
    String cupidUserId;
    String uaaUserId;
    String dbPath;
    String appVersion;
    int screenWidth;
    /**
     * The field name uses a lowercase h. Its setter is spelled screenHeight, and the
     * CupidClientInitParam constructor reads it as builder.screenheight.
     */
    int screenheight;
    int dpi;
    String osVersion;
    String mobileKey;
    String userAgent;

    public CupidClientInitParam$Builder() {
    }


    public CupidClientInitParam$Builder client(int client) {
        this.client = client;
        return this;
    }

    public CupidClientInitParam$Builder clientType(int clientType) {
        this.clientType = clientType;
        return this;
    }

    public CupidClientInitParam$Builder cupidUserId(String cupidUserId) {
        this.cupidUserId = cupidUserId;
        return this;
    }

    public CupidClientInitParam$Builder uaaUserId(String uaaUserId) {
        this.uaaUserId = uaaUserId;
        return this;
    }

    public CupidClientInitParam$Builder dbPath(String dbPath) {
        this.dbPath = dbPath;
        return this;
    }

    public CupidClientInitParam$Builder appVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public CupidClientInitParam$Builder screenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        return this;
    }

    public CupidClientInitParam$Builder screenHeight(int screenheight) {
        this.screenheight = screenheight;
        return this;
    }

    public CupidClientInitParam$Builder dpi(int dpi) {
        this.dpi = dpi;
        return this;
    }

    public CupidClientInitParam$Builder osVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public CupidClientInitParam$Builder mobileKey(String mobileKey) {
        this.mobileKey = mobileKey;
        return this;
    }

    public CupidClientInitParam$Builder userAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    /**
     * Each call creates a new CupidClientInitParam from the current values, so the builder can be
     * reused, and later setter calls do not alter params that were already built.
     */
    public CupidClientInitParam build() {
        return new CupidClientInitParam(this);
    }
}
