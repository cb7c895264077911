/*
 * Configures the HTTP stack for the current process. Thread pools are sized by core count and
 * process, and the configurator is given a cache, error recording, Gson conversion, a bundled
 * certificate and an IPv6 manager. One request interceptor adds signature headers, a device id
 * header and a user agent to each outgoing request. It then rebuilds the URL through a fixed
 * chain: per-host https upgrade, common params, global https switch, debug test host, security
 * params and mobile-network host swap. The built configurator is handed to RequestManager, and
 * failures there are printed rather than thrown.
 */
package app.init;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velreren.net.adapter.RequestManager;
import com.velreren.video.child.httpmanager.MainThreadExecutor;
import com.velreren.video.child.httpmanager.SignatureHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.internal.Version;

import org.velreren.android.network.share.ipv6.QYIPv6Manager;
import org.velreren.android.network.share.ipv6.common.DefaultNetwork;
import org.velreren.android.network.share.ipv6.common.DefaultStorage;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.net.NetLog;
import org.velreren.net.Request;
import org.velreren.net.dispatcher.IHttpInterceptor;
import org.velreren.net.exception.HttpException;

import app.ads.CartoonApi;
import app.log5.ListUtils;
import app.mode.PrefsStore;
import app.net.callback.ErrorCallback2;
import app.network4.NetworkTypeUtils;
import app.pingback3.EventReporter;
import app.device5.UrlParams;
import app.url2.UrlParamBuilder;
import app.util6.DeviceUtils2;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util6.TrafficUtil;
import app.globals.AppContext;
import dns.DnsConfig;
import httpadapter.HttpAdapterImpl;
import httpadapter.NetworkConfigurator;
import org.velreren.net.convert.gson.GsonConvertFactory;
import logging.Logger2;
import org.velreren.net.adapter.NetworkResponse;
import debug.DebugConfig;
import netshare.Ipv6ExceptionHandler;

public class NetworkBootstrap {
    public void init6(String processName, Application application) {
        // Clamped to the range 2 to 4 by calcThreadPoolSize.
        int cores = calcThreadPoolSize();
        // The main process is the one whose name equals the package name; other processes get
        // small fixed pools.
        boolean isMainProcess = TextUtils.equals(processName, application.getPackageName());

        // Loads the https domain list before any request runs, since toHttps consults it for each
        // http URL.
        resetHostConfig();

        // 构造ConfigBuilder
        NetworkConfigurator.ConfigBuilder networkConfigBuilder = new NetworkConfigurator.ConfigBuilder();

        // Later serves as DNS customizer, interceptor source and timeout source for the
        // configurator; its exception handler only logs.
        final QYIPv6Manager ipv6Manager = new QYIPv6Manager(
                application, new DefaultStorage(application),
                new DefaultNetwork(application), new Ipv6ExceptionHandler() {
            @Override
            public void onException(String message, Throwable throwable, String module, String type) {
                Logger2.infoConcat("NetWorkInit", "IIpv6ExceptionHandler:", message, " module:", module, " type:", type);
            }
        });

        // Built once and captured by the interceptor.
        final String qimo_user_agent = buildUserAgent(application);

        // With 4 cores the main process gets 4 to 32 network threads and 4 to 8 pingback threads,
        // while any other process gets 2 to 4 for each. The certificate argument is null when
        // resources are unavailable.
        networkConfigBuilder
                .cacheDir(StorageUtil.getDirectory(application, "http_cache"))
                .statisticsCallback(new ErrorCallback2() {
                    @Override
                    public void onError(Request<?> request, HttpException exception) {
                        NetworkResponse networkResponse = exception.networkResponse;
                        // A failure with no network response is recorded with status code 0.
                        int statusCode = networkResponse == null ? 0 : networkResponse.statusCode;
                        recordException(statusCode, exception, request, networkResponse);
                    }
                })
                .debugMode(Logger2.isDebug())
                // 网络传输线程池大小 (min,max)
                .netThreadPoolSize(isMainProcess ? cores : 2, isMainProcess ? (cores * 8) : 4)
                // 埋点数据传输线程池大小
                .pingbackThreadPoolSize(isMainProcess ? cores : 2, isMainProcess ? (cores * 2) : 4)
                //针对部分url指定优先级
                .specifyPriorityForUrl(buildPriorityMap())
                // 永久缓存的key
                .addPermanentCacheKey(newPermanentCacheKeys())
                //添加Gson json解析
                .addConvertFactory(GsonConvertFactory.create(buildGson()))
                // 证书文件
                .beliveCertificate(application.getResources() == null ? null : application.getResources().openRawResource(2131755014))
                .setAddUserAgent(true)
                //添加参数
                .addRequestInterceptor(new IHttpInterceptor() {
                    @Override
                    public void intercept(Request<?> request) {
                        if (NetLog.isDebug) {
                            NetLog.log("http-->intercept execute.");
                        }
                        //签名校验
                        //获得的签名map-全部添加到header里
                        Map<String, String> signParams = SignatureHelper.buildSignParams(application);
                        if (!ListUtils.isMapEmpty(signParams)) {
                            // Each signature entry becomes a header unless the request already
                            // carries that header name.
                            for (String key : signParams.keySet()) {
                                request.addHeaderIfNotExist(key, signParams.get(key));
                            }
                        }
                        //添加头部和user-agent
                        request.addHeaderIfNotExist("qyid", DeviceUtils2.getQiyiId());
                        Map<String, String> header = request.getHeaders();
                        // Checks the header map first, so a User-Agent already on the request is
                        // kept, and an empty built agent is never added.
                        if (!header.containsKey("User-Agent") && !TextUtils.isEmpty(qimo_user_agent)) {
                            request.addHeader("User-Agent", qimo_user_agent);
                        }

                        String url = request.getUrl();
                        String host = null;
                        // Only plain-http URLs enter this block; https URLs go straight to the
                        // param steps.
                        if (url.startsWith("http://")) {
                            try {
                                host = Uri.parse(url).getHost();
                                url = toHttps(url, host);
                                if (url.contains("http://")) {
                                    //只有http的才上报
                                    if (!Logger2.isDebug()) {
                                        EventReporter.reportCommonNetwork(url, host);
                                    } else {
                                        Logger2.debug(
                                                "NetWorkInit",
                                                "use http, host:" + host + "\nurl:" + url);
                                        // Copied to finals for the runnable because url and host
                                        // are reassigned in this method.
                                        final String currentUrl = url;
                                        final String finalHost = host;
                                        MainThreadExecutor.getInstance().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showShortText("use http, host:" + finalHost + "\nurl:" + currentUrl);
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                // A parse or report failure is printed, and the request continues
                                // with whatever url holds at that point.
                                e.printStackTrace();
                            }
                        }

                        if (request.autoAddSomeParam()) {
                            // This builds on the URL as rewritten just above, so the https rewrite
                            // is kept when common params apply.
                            url = UrlParams.appendCommonParams(url, application, 0);
                        }

                        //添加https
                        boolean httpsSwitch = PrefsStore.getBoolean(AppContext.getAppContext(), "OPEN_HTTPS", false);
                        // Global switch, off by default and ignored in debug builds; it swaps the
                        // base URL for its https form. This can apply even when toHttps left the
                        // URL on http.
                        if (httpsSwitch && !Logger2.isDebug() && url.startsWith(CartoonApi.httpBaseUrl())) {
                            url = url.replace(CartoonApi.baseUrl(), CartoonApi.baseUrl().replace("http://", "https://"));
                        }

                        // Debug-only redirect of base-URL requests to the test base URL, also off
                        // by default.
                        if (Logger2.isDebug() && PrefsStore.getBoolean(AppContext.getAppContext(), "QIBABU_HOST_SWITCH_TO_TEST", false) && url.startsWith(CartoonApi.baseUrl())) {
                            url = url.replace(CartoonApi.baseUrl(), CartoonApi.testBaseUrl());
                        }

                        // Tests the request's original URL, not the rewritten one, for the
                        // wsm_switch marker; two wsc entries are removed before the rest are
                        // appended as query params.
                        if (request.autoAddNetSecurityParam() || request.getUrl().contains("&wsm_switch=open")) {
                            LinkedHashMap<String, String> wscParams = UrlParamBuilder.getWscParams(application);
                            wscParams.remove("wsc_sp");
                            wscParams.remove("wsc_iip");
                            url = TextHelper.concatParams(url, wscParams);
                        }

                        // Url-1 and Url-2 log the URL before and after the mobile-network host
                        // swap, which runs last so it acts on a URL that already has every param
                        // appended.
                        Logger2.debug("QyTraffic", "Url-1:" + url);
                        // 流量分发
                        if (!NetworkTypeUtils.isMobileNetwork(application)) {
                            //非移动网络使用原始域名
                        } else {
                            //移动网络替换域名
                            url = TrafficUtil.replaceUrlHost(url);
                            request.addHeaderIfNotExist("NetType", TrafficUtil.getNetType(application));
                        }
                        Logger2.debug("QyTraffic", "Url-2:" + url);
                        // All rewrites above work on a local string; only this call applies the
                        // result to the request.
                        request.reBuildUrl(url);
                    }
                });

        if (Logger2.isDebug()) {
            // Applied only in debug builds and before create(), so the overrides are part of the
            // built configurator.
            DnsConfig.applyDnsOverrides(networkConfigBuilder);
        }

        DebugConfig.isDebug = Logger2.isDebug();

        NetworkConfigurator nc = networkConfigBuilder.create();
        // If either init throws, the exception is printed and the whitelist and IPv6 refresh below
        // still run.
        try {
            // 建立网络容器
            nc.setDnsCustomizer(ipv6Manager).
                    setRetry(true).addInterceptor(ipv6Manager.getListener()).
                    setTimeout(ipv6Manager.getStatus()).init(application);
            // 初始化请求管理器
            RequestManager.getInstance().setDispatcher(new HttpAdapterImpl()).
                    setTransport(nc).init(application);
        } catch (Exception e) {
            e.printStackTrace();
        }

        nc.setWhiteListEnabled(false);
        ipv6Manager.refresh();
    }

    /**
     * 重置host配置
     */
    private void resetHostConfig() {
        DomainConfigManager.INSTANCE.loadHttpsDomains();
    }

    /**
     * 构造Gson
     *
     * @return Gson
     */
    private Gson buildGson() {
        // A default GsonBuilder with no adapters or options.
        GsonBuilder builder = new GsonBuilder();
        return builder.create();
    }

    /**
     * 按host配置转换为https地址
     *
     * @param host 主机名
     * @param url  url
     * @return https地址
     */
    private String toHttps(String url, String host) {
        if (DomainConfigManager.INSTANCE.isHttpsHost(host)) {
            return url.replace("http://", "https://");
        }
        return url;
    }

    private void recordException(final int statusCode, final Throwable e, final Request request, final NetworkResponse response) {
        if (NetLog.isDebug) {
            NetLog.log("addExceptionRecord:%s", e.getLocalizedMessage());
        }

        try {
            // The report is assembled inside a LazyMessage, so formatting the URL, status code,
            // stack trace and content length costs nothing until getMessage is called; any failure
            // while logging is swallowed.
            Logger2.logLazy(1,
                    new Logger2.LazyMessage() {
                        @Override
                        public String getMessage() {
                            // Times the message build itself, and the time is logged with the
                            // result length.
                            long s = System.currentTimeMillis();
                            StringBuffer exceptionBuffer = new StringBuffer();
                            exceptionBuffer.append("request url: " + request.getUrl());
                            exceptionBuffer.append("\nstatus code: " + statusCode);
                            exceptionBuffer.append("\nexception: \n" + stackTraceToString(e));
                            if (response != null) {
                                exceptionBuffer.append("\nresponse content length: " + response.contentLength);
                            }
                            String result = exceptionBuffer.toString();

                            Logger2.debug("addExceptionRecord", "takes: " + (System.currentTimeMillis() - s) + " length is " + result.length());
                            return result;
                        }
                    });
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Returns an empty string if printing the trace fails in a release build, while a debug build
     * rethrows. Each writer is closed in its own try, so one close failure does not skip the
     * other.
     */
    private String stackTraceToString(Throwable e) {
        String client = "";
        StringWriter sWriter = null;
        PrintWriter pWriter = null;
        try {
            sWriter = new StringWriter();
            pWriter = new PrintWriter(sWriter);
            e.printStackTrace(pWriter);
            client = sWriter.toString();
        } catch (Throwable throwable) {
            if (Logger2.isDebug()) {
                throw throwable;
            }
        } finally {
            try {
                if (sWriter != null) {
                    sWriter.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                if (pWriter != null) {
                    pWriter.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return client;
    }


    /**
     * 构造永居缓存keys
     *
     * @return 永驻缓存keys
     */
    private HashSet<String> newPermanentCacheKeys() {
        // Returns an empty set, so no cache keys are marked permanent.
        HashSet<String> keys = new HashSet<String>();
        return keys;
    }


    /**
     * 构造线程池大小
     *
     * @return 线程池大小
     */
    private static int calcThreadPoolSize() {
        // 1 core gives 2, 3 cores give 3, 8 cores give 4.
        int cores = Runtime.getRuntime().availableProcessors();
        cores = cores >= 2 ? cores : 2;
        cores = cores < 4 ? cores : 4;
        return cores;
    }

    private HashMap<String, Request.Priority> buildPriorityMap() {
        HashMap<String, Request.Priority> map = new HashMap<String, Request.Priority>();
        // This single URL is the only one given a priority, IMMEDIATE.
        map.put("http://irs01.com", Request.Priority.IMMEDIATE);
        return map;
    }

    private String buildUserAgent(Context context) {
        // Shape: a fixed prefix, the package name, the app version, then NetLib- followed by
        // OkHttp's user-agent string.
        StringBuilder sb = new StringBuilder();
        sb.append("iqiyi/");
        sb.append(context.getPackageName())
                .append("/")
                .append(DeviceUtils2.getAppVersion())
                .append("/NetLib-")
                .append(Version.userAgent());
        return sb.toString();
    }
}
