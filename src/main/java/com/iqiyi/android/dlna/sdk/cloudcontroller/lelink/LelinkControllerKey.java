/*
 * Immutable credential triple of app id, Android id and secret, each required to be non-empty at
 * construction. Equality and the hash code are both built from all three values.
 */
package com.iqiyi.android.dlna.sdk.cloudcontroller.lelink;

import android.text.TextUtils;

public class LelinkControllerKey {

    private static final String TAG = LelinkControllerKey.class.getSimpleName();

    private final String mAppId;

    private final String mAndroidId;

    private final String mSecret;

    public LelinkControllerKey(String appId, String androidId, String secret) {
        // Any empty field throws IllegalArgumentException, and its message lists the app and
        // Android ids as given.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(androidId) || TextUtils.isEmpty(secret)) {
            StringBuilder sbEx = new StringBuilder();
            sbEx.append(TAG).append("Some argument is null: ");
            sbEx.append("appId = ").append(appId).append(",");
            sbEx.append("androidId = ").append(androidId).append(",");
            // 不输出密钥内容，只说明是否为空
            sbEx.append("secret = ").append(TextUtils.isEmpty(secret) ? secret : "***");
            throw new IllegalArgumentException(sbEx.toString());
        }
        mAppId = appId;
        mAndroidId = androidId;
        mSecret = secret;
    }

    /**
     * @return 应用ID
     */
    public String getAppId() {
        return mAppId;
    }

    /**
     * @return 手机ID
     */
    public String getAndroidId() {
        return mAndroidId;
    }

    /**
     * @return 密钥
     */
    public String getSecret() {
        return mSecret;
    }

    @Override public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LelinkControllerKey)) {
            return false;
        }
        LelinkControllerKey keyObj = (LelinkControllerKey) obj;
        // TextUtils.equals compares field by field, so two keys built from the same three strings
        // are equal even when they are different objects.
        return TextUtils.equals(mAppId, keyObj.mAppId) && TextUtils.equals(mAndroidId, keyObj.mAndroidId)
                && TextUtils.equals(mSecret, keyObj.mSecret);
    }

    @Override public int hashCode() {
        // Hashes the concatenation, which equal keys always share; ("ab","c",s) and ("a","bc",s)
        // get the same hash but stay unequal.
        return (mAppId + mAndroidId + mSecret).hashCode();
    }
}
