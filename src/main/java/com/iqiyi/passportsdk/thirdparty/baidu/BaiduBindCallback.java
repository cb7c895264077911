package com.iqiyi.passportsdk.thirdparty.baidu;

/**
 * Result of binding or logging in a Baidu account to the passport. Failure codes: 100 no account
 * logged in, 103/104 the bind page was cancelled / returned an error, 105/106 the Baidu login page
 * was cancelled / returned an error.
 */
public interface BaiduBindCallback {
    void onFailure(int code);
}
