/*
 * Holds the client init settings gathered by CupidClientInitParam$Builder. The only constructor is
 * package-private and takes a builder, so code outside this package gets instances only through
 * build(). The class has getters but no setters.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.model;

public class CupidClientInitParam {

    /**
     * No setter writes these fields, so every getter returns the value copied from the builder at
     * construction.
     */
    private int mClient;
    private int mClientType;
    private String mCupidUserId;
    private String mUaaUserId;
    private String mDbPath;
    private String mAppVersion;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mDpi;
    private String mOsVersion;
    private String mMobileKey;
    private String mUserAgent;

    /**
     * Copies each builder field one to one. builder.screenheight, with a lowercase h, lands in
     * mScreenHeight, and values the builder never received arrive as 0 or null.
     */
    CupidClientInitParam(CupidClientInitParam$Builder builder) {
        this.mClient = builder.client;
        this.mClientType = builder.clientType;
        this.mCupidUserId = builder.cupidUserId;
        this.mUaaUserId = builder.uaaUserId;
        this.mDbPath = builder.dbPath;
        this.mAppVersion = builder.appVersion;
        this.mScreenWidth = builder.screenWidth;
        this.mScreenHeight = builder.screenheight;
        this.mDpi = builder.dpi;
        this.mOsVersion = builder.osVersion;
        this.mMobileKey = builder.mobileKey;
        this.mUserAgent = builder.userAgent;
    }


    public int getClient() {
        return mClient;
    }

    public int getClientType() {
        return mClientType;
    }

    public String getCupidUserId() {
        return mCupidUserId;
    }

    public String getUaaUserId() {
        return mUaaUserId;
    }

    public String getDbPath() {
        return mDbPath;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public int getDpi() {
        return mDpi;
    }

    public String getOsVersion() {
        return mOsVersion;
    }

    public String getMobileKey() {
        return mMobileKey;
    }

    public String getUserAgent() {
        return mUserAgent;
    }
}
