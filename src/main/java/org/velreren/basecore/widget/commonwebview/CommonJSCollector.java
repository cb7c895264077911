/*
 * Receives calls from page JavaScript for script errors and page-load timing. Errors are logged
 * and passed to ErrorReporter. Each timing call goes to two independent reporters. Each reporter
 * turns the browser's navigation-timing JSON into intervals in milliseconds, drops the sample when
 * any interval is outside 0..30000, and posts a one-element JSON array as a form field to a stats
 * endpoint on a background thread with the shared OkHttp client. The first reporter is gated by
 * the static sampleRate and hostWhitelist. The second is gated by settings read from WebViewToast.
 */
package org.velreren.basecore.widget.commonwebview;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.JavascriptInterface;

import app.network4.NetworkTypeUtils;
import app.settings4.AppConfig;
import passport.util.ExceptionLogger;
import cupid.platform.PackageUtil;
import net.dalrozo.HostRedirector;
import logging.Logger2;

import com.velreren.baselib.utils.ErrorReporter;
import com.velreren.baselib.utils.device.DeviceUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.widget.commonwebview.webviewutils.WebViewToast;
import org.velreren.context.QyContext;

public class CommonJSCollector {
    /**
     * Starts as a plain client. The constructor replaces it only when AppConfig.isReady() is true
     * at construction time.
     */
    private OkHttpClient httpClient = new OkHttpClient();
    private Context context;
    private Random random;

    /**
     * Static and shared by every instance. While it is null or empty, reportToQos sends nothing,
     * because the page host must be a member of it.
     */
    public static Set<String> hostWhitelist;

    /**
     * reportToQos proceeds when random.nextDouble(), which lies in [0,1), is not above this value.
     * So 0.2 keeps about one call in five, and a value of 1 or more keeps every call.
     */
    public static double sampleRate = 0.2;

    public CommonJSCollector(Context context) {
        if (AppConfig.isReady()) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Every request sent through the rebuilt client first passes through HostRedirector.
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // The request returned by rewriteRequest replaces the original, so any host
                    // change it makes is what actually goes out.
                    request = HostRedirector.getInstance().rewriteRequest(request);
                    return chain.proceed(request);
                }
            });
            httpClient = builder.build();
        }
        this.context = context;
        this.random = new Random();
    }

    @JavascriptInterface
    public void jserror(String msg, String uri, String line, String col, String error) {
        Logger2.log("CommonJSCollector", "js error occured. msg = ", msg, ", uri = ", uri, ": line", line, ", col", col, ", stack = ", error);
        // The line and column strings are folded into one location text, for example "uri = a.js:
        // line12, col5".
        ErrorReporter.reportJsError(msg, error, "uri = " + uri + ": line" + line + ", col" + col);
    }

    /**
     * 内嵌的js传递过来的
     * @param timing
     */
    @JavascriptInterface
    public void resourceTiming(String url, String timing) {

    }

    /**
     * loaded 接口埋点的数据
     * @param url 页面的上报的url
     * @param timing timing数据
     */
    @JavascriptInterface
    public void jstiming(String url, String timing) {
        // Each reporter does its own gating, so one timing call may reach neither endpoint, one of
        // them, or both.
        Logger2.log("CommonJSCollector", "jscollector: url = ", url, ", timing = ", timing);
        reportToQos(url, timing);
        reportTimingIfSampled(url, timing);
    }

    /**
     * Parses the JSON timing object, which must carry every navigation-timing field read below; a
     * missing or non-numeric field makes getLong throw JSONException. For example, navigationStart
     * 1000 and loadEventEnd 2500 give total_tm "1500". Returns null when any of the fourteen
     * intervals fails isValidTiming.
     */
    private JSONArray buildQosPayload(String timing, String webUrl) throws JSONException, UnsupportedEncodingException {
        JSONObject obj = new JSONObject(timing);
        long loadTime = obj.getLong("loadEventEnd") - obj.getLong("navigationStart");
        long dnsTime = obj.getLong("domainLookupEnd") - obj.getLong("domainLookupStart");
        long connectTime = obj.getLong("connectEnd") - obj.getLong("connectStart");

        long requestTime = obj.getLong("responseStart") - obj.getLong("requestStart");
        long responseTime = obj.getLong("responseEnd") - obj.getLong("responseStart");
        long domTime = obj.getLong("domComplete") - obj.getLong("domInteractive");
        long websTime = obj.getLong("responseStart") - obj.getLong("navigationStart");
        long dlTime = obj.getLong("domLoading") - obj.getLong("navigationStart");

        long diTime = obj.getLong("domInteractive") - obj.getLong("navigationStart");
        long csTime = obj.getLong("domContentLoadedEventStart") - obj.getLong("navigationStart");
        long ceTime = obj.getLong("domContentLoadedEventEnd") - obj.getLong("navigationStart");
        long dcTime = obj.getLong("domComplete") - obj.getLong("navigationStart");
        long lsTime = obj.getLong("loadEventStart") - obj.getLong("navigationStart");
        long leTime = obj.getLong("loadEventEnd") - obj.getLong("navigationStart");

        long[] list = new long[]{loadTime, dnsTime, connectTime, requestTime, responseTime, domTime, websTime,
                                    dlTime, diTime,
                                    csTime, ceTime, dcTime, lsTime, leTime};
        // All fourteen intervals must be within range, or nothing is sent for this page.
        if (isValidTiming(list)) {
            JSONObject object = new JSONObject();
            Uri uri = Uri.parse(webUrl);
            object.put("total_tm",  String.valueOf(loadTime));
            object.put("dns_tm",  String.valueOf(dnsTime));
            object.put("tcpconn_tm",  String.valueOf(connectTime));
            object.put("req_tm",  String.valueOf(requestTime));
            object.put("resp_tm",  String.valueOf(responseTime));
            object.put("dom_tm",  String.valueOf(domTime));
            object.put("ws_tm",  String.valueOf(websTime));
            object.put("dl_tm",  String.valueOf(dlTime));
            object.put("di_tm",  String.valueOf(diTime));
            object.put("cs_tm",  String.valueOf(csTime));
            object.put("ce_tm",  String.valueOf(ceTime));
            object.put("dc_tm",  String.valueOf(dcTime));
            object.put("ls_tm",  String.valueOf(lsTime));
            object.put("le_tm",  String.valueOf(leTime));

            // The full page URL is URL-encoded, while host and path come from the parsed Uri.
            // getEncodedPath keeps any percent-escapes already in the path.
            object.put("apptt", "3");
            object.put("url", URLEncoder.encode(webUrl, "UTF-8"));
            object.put("host", uri.getHost());
            object.put("path", uri.getEncodedPath());
            JSONArray array = new JSONArray();
            array.put(object);
            return array;
        }
        return null;
    }

    /**
     * Uses the same fourteen intervals and the same range check as buildQosPayload, but writes
     * different key names and adds app and device fields. Only eight of the intervals are written
     * to the payload, yet all fourteen must pass the check.
     */
    private JSONArray buildTimingPayload(String timing, String webUrl) throws JSONException, UnsupportedEncodingException {
        JSONObject obj = new JSONObject(timing);
        long loadTime = obj.getLong("loadEventEnd") - obj.getLong("navigationStart");
        long dnsTime = obj.getLong("domainLookupEnd") - obj.getLong("domainLookupStart");
        long connectTime = obj.getLong("connectEnd") - obj.getLong("connectStart");

        long requestTime = obj.getLong("responseStart") - obj.getLong("requestStart");
        long responseTime = obj.getLong("responseEnd") - obj.getLong("responseStart");
        long domTime = obj.getLong("domComplete") - obj.getLong("domInteractive");
        long webSafeTime = obj.getLong("responseStart") - obj.getLong("navigationStart");
        long dlTime = obj.getLong("domLoading") - obj.getLong("navigationStart");

        long diTime = obj.getLong("domInteractive") - obj.getLong("navigationStart");
        long csTime = obj.getLong("domContentLoadedEventStart") - obj.getLong("navigationStart");
        long ceTime = obj.getLong("domContentLoadedEventEnd") - obj.getLong("navigationStart");
        long dcTime = obj.getLong("domComplete") - obj.getLong("navigationStart");
        long lsTime = obj.getLong("loadEventStart") - obj.getLong("navigationStart");
        long leTime = obj.getLong("loadEventEnd") - obj.getLong("navigationStart");

        long[] list = new long[]{loadTime, dnsTime, connectTime, requestTime, responseTime, domTime, webSafeTime,
                                    dlTime, diTime,
                                    csTime, ceTime, dcTime, lsTime, leTime};
        if (isValidTiming(list)) {
            JSONObject object = new JSONObject();
            Uri uri = Uri.parse(webUrl);
            object.put("ct", "webv");
            object.put("pu", "");
            object.put("p1", "2_22_222");
            object.put("v", QyContext.getClientVersion(this.context));
            // The send time is formatted on the device clock in the default time zone.
            // Locale.CHINA only fixes the formatting symbols.
            object.put("stime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(System.currentTimeMillis()));
            object.put("t", "11");
            // The model name goes through URLDecoder here, while the brand goes through
            // URLEncoder, so the two fields are encoded differently.
            object.put("model", URLDecoder.decode(DeviceUtil.getModelName(), "UTF-8"));
            object.put("osv", DeviceUtil.getOsRelease());
            object.put("brand", URLEncoder.encode(DeviceUtil.getBrandModel(), "UTF-8"));
            object.put("eschm", "");
            object.put("entra", "");
            object.put("mproc", "");
            object.put("sttime", "");
            object.put("entime", "");
            // Unlike the QoS payload, the page URL is stored here as-is, without encoding.
            object.put("url", webUrl);
            object.put("tltm",  String.valueOf(loadTime));
            object.put("dns_tm",  String.valueOf(dnsTime));
            object.put("tcptm",  String.valueOf(connectTime));
            object.put("reqtm",  String.valueOf(requestTime));
            object.put("restm",  String.valueOf(responseTime));
            object.put("dom_tm",  String.valueOf(domTime));
            object.put("ws_tm",  String.valueOf(webSafeTime));
            object.put("ititm",  String.valueOf(diTime));
            JSONArray array = new JSONArray();
            array.put(object);
            return array;
        }
        return null;
    }

    /**
     * Device and app details are carried as query parameters. Brand and model are URL-encoded
     * because they may contain spaces or other reserved characters.
     */
    private String buildHttpReportUrl() throws UnsupportedEncodingException {
        StringBuffer builder = new StringBuffer();
        builder.append("https://")
               .append("msg.stats.example")
               .append("/v5/mbd/qos_http?p1=2_22_222&apptt=3")
               .append("&v=")
               .append(PackageUtil.getSelfVersionName(this.context))
               .append("&os=")
               .append(DeviceUtil.getOsRelease())
               .append("&brand=")
               .append(URLEncoder.encode(Build.BRAND, "UTF-8"))
               .append("&ua_model=")
               .append(URLEncoder.encode(DeviceUtil.getModelName(), "UTF-8"))
               .append("&net_work=")
               .append(NetworkTypeUtils.getNetworkTypeCode(this.context));
        return builder.toString();
    }

    /**
     * The endpoint carries only the id from QyContext as parameter u; the page URL travels in the
     * body.
     */
    private String buildQosUrl(String webUrl) throws UnsupportedEncodingException {
        StringBuffer builder = new StringBuffer();
        builder.append("https://")
               .append("msg.stats.example")
               .append("/qos?")
               .append("u=")
                .append(QyContext.getQiyiId(this.context));
        return builder.toString();
    }

    // timings outside 0..30000 ms are treated as bogus
    private boolean isValidTiming(long[] list) {
        // The bounds are inclusive, so 0 and 30000 pass while -1 or 30001 fail. An empty array
        // passes.
        for(int i=0;i<list.length;i++) {
            if (list[i] < 0 || list[i] > 30000) {
                return false;
            }
        }
        return true;
    }

    /**
     * The guards and the sampling draw run on the caller's thread, so most calls return before any
     * thread is created. The host check and the payload build run on the new thread.
     */
    private void reportToQos(final String url, final String timing) {
        if (httpClient == null || context == null) {
            return;
        }
        if (random == null) {
            return;
        }
        if (random.nextDouble() > sampleRate) {
            return;
        }
        new Thread("CommonJSCollector") {
            @Override
            public void run() {
                try {
                    Uri uri = Uri.parse(url);
                    // Uri.getHost() may be null for a URL without an authority, and such a URL is
                    // then not found in the set.
                    if (hostWhitelist != null && !hostWhitelist.isEmpty() && hostWhitelist.contains(uri.getHost())) {
                        JSONArray array = null;
                        try {
                            // Only an encoding failure is handled here. A JSONException from
                            // malformed timing reaches the outer catch, which logs it.
                            array = buildQosPayload(timing, url);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        if (array == null) {
                            return;
                        }
                        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
                        // The JSON array text is sent as the value of the single form field msg.
                        RequestBody body = RequestBody.create(mediaType, "msg=" + array.toString());
                        String reportUrl = null;
                        try {
                            reportUrl = buildHttpReportUrl();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        Request request = new Request.Builder()
                                .url(reportUrl)
                                .post(body)
                                .build();
                        // enqueue runs the call on OkHttp's dispatcher, so this thread ends right
                        // away. Closing the response releases its connection, and failures are
                        // ignored.
                        httpClient.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(okhttp3.Call call, IOException e) {
                            }

                            @Override
                            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                                response.close();
                            }
                        });

                    }
                } catch(AssertionError e2) {
                    ExceptionLogger.logException(e2);
                } catch (JSONException e) {
                    ExceptionLogger.logException(e);
                } catch (IllegalArgumentException e) {
                    ExceptionLogger.logException(e);
                }

            }
        }.start();
    }

    /**
     * Runs only when the configured collect mode is 1. Then the timing is sent when the full URL
     * matches the URL list, or the host matches the host list, or a random draw is within the
     * configured rate. Because of short-circuiting, the draw happens only when neither list
     * matches.
     */
    private void reportTimingIfSampled(final String url, final String timing) {
        if (httpClient == null || context == null) {
            return;
        }
        if (random == null) {
            return;
        }
        if (WebViewToast.getCollectMode(this.context) != 1) {
            return;
        }

        Uri uri = Uri.parse(url);
        if (WebViewToast.matchesUrl(url, WebViewToast.getWhiteList(this.context))
                || WebViewToast.matchesUrl(uri.getHost(), WebViewToast.getHostWhiteList(this.context))
                || random.nextDouble() <= WebViewToast.getSampleRate(this.context)) {
            sendWebTiming(url, timing);
        }
    }

    /**
     * Starts a new thread for each call. The payload and the URL are built there, and the request
     * is enqueued without waiting for a reply.
     */
    private void sendWebTiming(final String url, final String timing) {
        new Thread("CommonJSCollector") {
            @Override
            public void run() {
                JSONArray array = null;
                try {
                    array = buildTimingPayload(timing, url);
                    // A null payload means at least one interval was out of range, so nothing is
                    // posted.
                    if (array == null) {
                        return;
                    }
                    MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
                    RequestBody body = RequestBody.create(mediaType, "msg=" + array.toString());
                    String reportUrl = buildQosUrl(url);

                    Request request = new Request.Builder()
                            .url(reportUrl)
                            .post(body)
                            .build();
                    httpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(okhttp3.Call call, IOException e) {
                            Logger2.error("CommonJSCollector", e);
                        }

                        @Override
                        public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                            // Only the status code is logged, and the body is never read before
                            // the response is closed.
                            Logger2.debug("CommonJSCollector", "response code = " + response.code());
                            response.close();
                        }
                    });
                } catch (JSONException | UnsupportedEncodingException | IllegalStateException e) {
                    Logger2.error("CommonJSCollector", e);
                }
            }
        }.start();
    }
}
