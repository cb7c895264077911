/*
 * Builds and sends the SDK's setup and token requests against a small set of service hosts. Both
 * init requests first check the network type and app key, then build a URL from getBaseUrl and
 * return the server's reply as a map. checkUsedMobile runs its cache query on a background thread
 * and, on a positive answer, fills CacheStore with a one-hour expiry. requestToken encrypts the
 * first signed parameter for the caller.
 */
package com.mob.secverify.pure.init;

import android.text.TextUtils;

import com.mob.MobCore;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.net.HttpClient;
import com.mob.secverify.params.RequestParams;
import com.mob.secverify.pure.util.CacheStore;
import com.mob.secverify.pure.util.CryptoUtils;
import com.mob.secverify.report.VerifyReporter;
import com.mob.tools.DeviceInfo;

import java.util.HashMap;

/**
 * 请求协议数据，并解析协议数据的初始化类.
 *
 */
public class VerifyInitializer {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile VerifyInitializer instance;
    private static DeviceInfo helper;

    static {
        // Read once when the class loads and shared by the network check and the CDN URL builder.
        helper = DeviceInfo.getInstance(MobCore.getContext());
    }

    private VerifyInitializer() {
    }

    public static VerifyInitializer getInstance() {
        if (instance == null) {
            synchronized (VerifyInitializer.class) {
                if (instance == null) {
                    instance = new VerifyInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only for the five listed type names, matched case-insensitively; any other
     * name, including null, gives false.
     */
    private boolean isNetworkSupported() {
        String networkType = helper.getNetworkTypeName();
        if ("wifi".equalsIgnoreCase(networkType) ||
                "2g".equalsIgnoreCase(networkType) ||
                "3g".equalsIgnoreCase(networkType) ||
                "4g".equalsIgnoreCase(networkType) ||
                "5g".equalsIgnoreCase(networkType)) {
            return true;
        }
        return false;
    }

    /**
     * 从服务器获取配置信息.
     *
     * @return key-value 配置信息
     */
    public HashMap requestInit() throws VerifyException {
        // The network check runs before the app key check, so with no supported network the caller
        // sees the no-network error even when the key is also empty.
        if (!isNetworkSupported()) {
            throw new VerifyException(VerifyErr.C_Init_No_Net);
        }
        HashMap<String, Object> baseParams = RequestParams.getInstance().getBaseParams();
        String appkey = (String) baseParams.get("appkey");
        if (TextUtils.isEmpty(appkey)) {
            throw new VerifyException(VerifyErr.C_Init_APPKEY_NULL);
        }
        // Type 1 has no case of its own in getBaseUrl, so it takes the default host.
        String url = getBaseUrl(1) + "api/initSec";
        HashMap res = HttpClient.getInstance().post(baseParams, url);
        return res;
    }

    /**
     * 从CDN 服务器获取配置信息.
     *
     * @return key-value 配置信息
     * @throws VerifyException
     */
    public HashMap requestInitCdn() throws VerifyException {
        if (!isNetworkSupported()) {
            throw new VerifyException(VerifyErr.C_Init_No_Net);
        }
        String appkey = MobCore.getAppkey();
        if (TextUtils.isEmpty(appkey)) {
            throw new VerifyException(VerifyErr.C_Init_APPKEY_NULL);
        }
        // Path segments are appended in a fixed order, e.g. appkey "k1" and package "a.b" give
        // base + "api/initSecCdn/1/k1/a.b/" followed by the signature MD5.
        String url = getBaseUrl(3) + "api/initSecCdn/1/";
        String packageName = helper.getPackageName();
        String signatureMd5 = helper.getSignatureMd5(packageName);
        url += appkey + "/" + packageName + "/" + signatureMd5;
        HashMap res = HttpClient.getInstance().get(url);
        return res;
    }

    /**
     * 获取服务url
     */
    public static String getBaseUrl(int type) {
        // Types 2, 3 and 4 pick their own host; any other value keeps this default.
        String url = "https://api.service.example";
        switch (type) {
            case 2: {
                url = "https://cache.service.example";
                break;
            }
            case 3: {
                url = "https://cdn-api.service.example";
                break;
            }
            case 4: {
                url = "https://log.service.example";
                break;
            }
            default: {
                break;
            }
        }
        // The trailing slash is added before resolveUrl so callers can append a path such as
        // "api/initSec" straight onto the result.
        url = appendSlash(url);
        url = MobCore.resolveUrl(url);
        return url;
    }

    private static String appendSlash(String url) {
        // Empty input is returned unchanged, and a URL that already ends in a slash gets no second
        // one.
        if (!TextUtils.isEmpty(url) && !url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }

    /**
     * 查询缓存信息.
     */
    public void checkUsedMobile(final String phone, final VerifyReporter reporter) {
        try {
            // The request runs on a new thread, so this method returns at once and gives the
            // caller no result or error.
            new Thread() {
                @Override
                public void run() {
                    HashMap<String, Object> baseParam = RequestParams.getInstance().buildAuthParams("CUCC", phone, reporter.getSerialIds());
                    String url = getBaseUrl(2) + "api/usedMobile";
                    try {
                        // The query record is saved before the request is sent, so it is kept even
                        // when the request fails.
                        reporter.saveRecord(reporter.newRecord("query_cache"));
                        HashMap<String, Object> responseMap = HttpClient.getInstance().request(baseParam, url);
                        boolean use = (boolean) responseMap.get("use");
                        if (use) {
                            //是否使用过本机号码
                            CacheStore.getInstance().setOpToken(String.valueOf(responseMap.get("opToken")));
                            CacheStore.getInstance().setPhone(String.valueOf(responseMap.get("phone")));
                            // 60 * 60 * 1000L is 3,600,000 ms, so the cached token and phone
                            // expire one hour after this reply.
                            CacheStore.getInstance().setExpireTime(System.currentTimeMillis() + 60 * 60 * 1000L);
                        }
                    } catch (Throwable t) {
                    }
                }
            }.start();

        } catch (Throwable e) {
        }
    }

    public String[] requestToken(String opToken, String token, String operator, String timeout, String appID) throws VerifyException {
        try {
            String[] signedParams = RequestParams.getInstance().buildSignedParams(opToken, token, operator, timeout, appID);
            // Needs at least two entries: the first is encrypted, and the second is passed back
            // unchanged.
            if (signedParams == null || signedParams.length < 2) {
                throw new VerifyException(VerifyErr.INNER_TOKEN_NULL_ERR);
            }
            return new String[]{"0:" + HttpClient.encrypt(HttpClient.getKey(), signedParams[0]), signedParams[1]};
        } catch (Throwable t) {
            // A VerifyException is rethrown as is; any other failure becomes one with the token
            // error code and the stack trace text.
            if (t instanceof VerifyException) {
                throw (VerifyException) t;
            } else {
                throw new VerifyException(VerifyErr.INNER_TOKEN_NULL_ERR.getCode(), CryptoUtils.getStackTrace(t));
            }
        }
    }

}
