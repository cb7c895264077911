package org.velreren.video.module.download.exbean;

/**
 * Global static settings that can be replaced at runtime. Every reader sees the values currently
 * set.
 */
public class ApiConfig {
    /**
     * APP的ID
     */
    public static String appId = "YOUR_APP_ID";

    public static String partnerId = "35184372088832";

    /**
     * APP的token
     */
    public static String cookieToken;

    /**
     * 获取下载链接的api路径
     */
    public static String cacheHost = "https://cache.video.example";
    /**
     * 下载的接口服务器路径。
     */
    public static String downloadApiUrl = "http://iface2.video.example/video/3.0/v_download";

    /**
     * System properties naming another address for {@link #downloadApiUrl} and another host for
     * {@link #cacheHost} (e.g. a stand-in server on this machine); when set, they take their place.
     */
    public static final String TEST_DOWNLOAD_API_URL_PROPERTY = "cartoon.test.download.url";
    public static final String TEST_CACHE_HOST_PROPERTY = "cartoon.test.cache.host";

    /**
     * meta接口加载路径
     */
    public static String metaApiUrl = "http://iface2.video.example/video/3.0/v_meta";
}
