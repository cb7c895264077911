/*
 * Immutable connection details for the cloud controller: sender uid, token, a host:port server
 * string and an absolute expiry in milliseconds. isExpired compares that expiry with the clock
 * plus a one-minute margin. The two server getters split the server string at its last colon.
 */
package com.iqiyi.android.dlna.sdk.cloudcontroller.lelink;

import android.text.TextUtils;

import org.cybergarage.util.Debug;

public class LelinkControllerInfo {

    private static final String TAG = LelinkControllerInfo.class.getSimpleName();

    /**
     * 最少预留1分钟
     */
    private static final int MIN_AVAILABLE_TIME = 60 * 1000;

    /**
     * Returned by getServerPort when the server string has no colon or its port text does not
     * parse.
     */
    private static final int INVALID_PORT = -1;

    private final String mSuid;

    private final String mTcpServce;

    private final String mToken;

    private final long mExpireTime;

    public LelinkControllerInfo(String suid, String token, String tcpServce, long expireTime) {
        mSuid = suid;
        mToken = token;
        mTcpServce = tcpServce;
        mExpireTime = expireTime;
    }

    public String getSuid() {
        return mSuid;
    }

    public String getTcpServce() {
        return mTcpServce;
    }

    public String getToken() {
        return mToken;
    }

    public long getExpireTime() {
        return mExpireTime;
    }

    /**
     * 获取是否过期或即将过期，最少预留1分钟
     */
    public boolean isExpired() {
        // Treats the info as expired a minute early: with now at 1,000,000 ms and expiry at
        // 1,050,000, available is 1,060,000, so it returns true.
        long available = System.currentTimeMillis() + MIN_AVAILABLE_TIME;
        return available >= mExpireTime;
    }

    /**
     * @return IP地址
     */
    public String getServerAddress() {
        if (TextUtils.isEmpty(mTcpServce) || !mTcpServce.contains(LelinkConst.COLON)) {
            return "";
        }
        // Splitting at the last colon keeps any earlier colons in the host, so "host:8080" gives
        // "host"; a string with no colon gives an empty string.
        return mTcpServce.substring(0, mTcpServce.lastIndexOf(LelinkConst.COLON));
    }

    /**
     * @return 端口号
     */
    public int getServerPort() {
        if (TextUtils.isEmpty(mTcpServce) || !mTcpServce.contains(LelinkConst.COLON)) {
            return INVALID_PORT;
        }
        // This is the text after the last colon; "host:" or "host:abc" fails to parse and yields
        // -1.
        String strPort = mTcpServce.substring(mTcpServce.lastIndexOf(LelinkConst.COLON) + 1);
        int port = INVALID_PORT;
        try {
            port = Integer.parseInt(strPort);
        } catch (NumberFormatException e) {
            Debug.error(TAG, strPort, e);
        }
        return port;
    }
}
