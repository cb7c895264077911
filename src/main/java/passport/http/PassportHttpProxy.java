/*
 * Sends passport HTTP requests described by HttpRequest2 through the network adapter's HttpRequest
 * builder, then parses the JSON reply and routes it to the request's callback. request optionally
 * rewrites the base URL from a system property and calls sendRequest, which copies method,
 * timeouts, headers, body and form params onto the builder and attaches a parser and a listener.
 * On failure the listener may resend once, either to a retry host or with a fixed IP for the
 * passport host, before calling onFailed. Non-success codes and transport errors are reported as
 * pingbacks, and responses and errors are forwarded as logs through the passport module.
 */
package passport.http;

import android.net.Uri;
import android.os.Bundle;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.psdk.base.iface.BaseHttpApi;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.PostBody;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.ModuleManager;

import http3.HttpRequest2;
import http3.RequestSender;
import http3.TypedCallback;
import multipart.RequestParams;
import app.http3.DnsResolver;
import app.http3.HeaderAwareListener;
import app.http3.RequestEndCallback;
import app.pingback6.PerfTraceManager;
import passport.util.ExceptionLogger;
import passport.util.PBUtils;
import passport.util.PassportLog;
import passport.util.PassportPrefs;
import com.velreren.video.child.utils.StringUtils;
import response.ResponseParser;

/**
 * 用于请求网络的代理类   passport 请求网络框架
 *
 */
public class PassportHttpProxy implements RequestSender {

    /**
     * System property naming another base for the passport's requests (a base ending in "/", e.g. a
     * stand-in server on this machine); when set, it takes the place of {@link #PASSPORT_BASE_URL}
     * and of the account service's address (BaseHttpApi.PASSPORT_HOST).
     */
    public static final String TEST_PASSPORT_URL_PROPERTY = "cartoon.test.passport.url";
    /**
     * Prefix matched in request; only URLs starting with it, or with the account service host plus
     * '/', are rewritten.
     */
    private static final String PASSPORT_BASE_URL = "https://passport.iqiyi.com/";

    private void logResponse(String url, JSONObject json) {
        StringBuilder builder = new StringBuilder(url);
        // %n inserts the platform line separator, so the log reads the request, then 'r_ok= ' and
        // the JSON, or 'err' when no JSON is present.
        builder.append(String.format("%nr_ok= %s", json != null ? json.toString() : "err"));
        sendLog(builder.toString());
    }

    private <T> void addHeaders(HttpRequest2<?> request, HttpRequest.RequestBuilder<T> builder) {
        // Copies the request's stored headers; this runs before applyBodyParams, which may replace
        // that map with one holding only pass-sign.
        if (request.getHeaders() != null) {
            for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    private void logError(String url, Exception e) {
        // SSL-related failures get an extra local log line; the error log below is sent in every
        // case.
        if (e != null && (e.toString().contains("SSL") || e.toString().contains("ssl"))) {
            PassportLog.log("PBHttpProxy", "网络异常");

        }
        StringBuilder builder = new StringBuilder(url);
        builder.append(String.format("%nr_err= %s", e != null ? e.toString() : "onErrorResponse"));
        sendLog(builder.toString());
    }

    private <T> void applyBodyParams(HttpRequest2 request, HttpRequest.RequestBuilder<T> builder) {
        if (request.getFormParams() != null) {
            Map<String, String> params = request.getFormParams();
            // An encrypt_str field becomes the entire body instead of a form field, sent as JSON
            // only when the request's content type is exactly 'application/json'.
            String encryptStr = params.get("encrypt_str");
            if (!PBUtils.isEmpty(encryptStr)) {
                String requestContentType = request.getContentType();
                PostBody<String> body = new PostBody<String>(encryptStr, "application/x-www-form-urlencoded", PostBody.BodyType.STRING_BODY);
                if (!PBUtils.isEmpty(requestContentType)) {
                    if ("application/json".equals(requestContentType)) {
                        body = new PostBody<String>(encryptStr, "application/json", PostBody.BodyType.JSON_BODY);
                    }
                }
                // Storing it as the request body and removing the field means a resend of this
                // same request rebuilds the body from getBody in sendRequest.
                request.setBody(encryptStr);
                builder.setPostBody(body);
                params.remove("encrypt_str");
            }
            // qd_sf moves from the form to a pass-sign header; saving it in the request's headers
            // lets addHeaders add it again on a resend after the field is gone.
            String qdSf = params.get("qd_sf");
            if (!PBUtils.isEmpty(qdSf)) {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("pass-sign", qdSf);
                request.setHeaders(headers);
                builder.addHeader("pass-sign", qdSf);
                params.remove("qd_sf");
            }
            // Remaining fields, now without encrypt_str and qd_sf, are sent as ordinary params.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addParam(entry.getKey(), entry.getValue());
            }
        }
    }

    private <T> String stripQdSf(HttpRequest2 request, HttpRequest.RequestBuilder<T> builder, String url) {
        // Only GET requests (method 0) to hosts other than the message host are handled here; POST
        // forms carry qd_sf through applyBodyParams instead.
        if (!PBUtils.isEmpty(url) && request.getMethod() == 0) {

            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (!"msg.qy.net".equals(host)) {
                String qdSf = uri.getQueryParameter("qd_sf");
                if (!PBUtils.isEmpty(qdSf)) {
                    builder.addHeader("pass-sign", qdSf);
                    // Everything from the last '&qd_sf=' onward is cut, e.g. 'p?a=1&qd_sf=xy'
                    // becomes 'p?a=1' with 'xy' sent as pass-sign; a qd_sf directly after '?' has
                    // no match and the URL stays whole.
                    int qdSfIndex = url.lastIndexOf("&qd_sf=");
                    if (qdSfIndex >= 0) {
                        url = url.substring(0, qdSfIndex);
                    }
                }
            }

        }
        return url;
    }

    private <T> void setDnsOverride(final String dnsIp, HttpRequest.RequestBuilder<T> builder) {
        if (!PBUtils.isEmpty(dnsIp)) {
            // The resolver pins only the passport host to the given IP; other hosts, or an IP
            // string that cannot be resolved, get null from this lookup.
            builder.setInterceptor(new DnsResolver() {
                @Override
                public List<InetAddress> lookup(String hostname) {
                    if ("passport.iqiyi.com".equals(hostname)) {
                        try {
                            InetAddress inetAddress = InetAddress.getByName(dnsIp);
                            List<InetAddress> list = null;
                            list = new ArrayList<InetAddress>();
                            list.add(inetAddress);
                            return list;
                        } catch (UnknownHostException ex) {
                            ExceptionLogger.logWithTag("PBHttpProxy", ex);

                        }
                    }
                    return null;
                }
            });
        }
    }

    private <T> void applyMultipartBody(HttpRequest2 request, HttpRequest.RequestBuilder<T> builder) {
        if (request.getMultipartParams() != null) {// 添加multipart部分
            Map<String, Object> params = request.getMultipartParams();
            RequestParams multipart = new RequestParams();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Null values are dropped; File values go in as file parts named after the file,
                // anything else as its string form.
                if (entry.getValue() == null) {
                    continue;
                }
                if (entry.getValue() instanceof File) {
                    File file = (File) entry.getValue();
                    multipart.addFile(entry.getKey(), file.getName(), file);
                } else {
                    multipart.addParam(entry.getKey(), entry.getValue().toString());

                }

            }
            builder.setPostBody(new PostBody<RequestParams>(multipart, "application/x-www-form-urlencoded", PostBody.BodyType.POST_FILE_BODY));
        }
    }

    private <T> void sendRequest(final HttpRequest2 request, final String dnsIp, final String retryHost) {
        // The parser turns the raw text into JSON, logs and reports it, then delegates to the
        // request's own parser for the typed result.
        ResponseParser<T> parser = new ResponseParser<T>() {
            private T parseObject(JSONObject msg) {
                logResponse(request.toString(), msg);

                PassportLog.log("PBHttpProxy", "response msg is : " + msg);
                reportAbnormalCode(msg, request.getUrl());
                PassportLog.log(request.getUrl(), msg);
                return (T) request.getParser().parse(msg);

            }

            @Override
            public T convert(String response, String errorStr) {
                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    ExceptionLogger.printStackTrace(e);
                    // Unparseable text becomes an empty object, which has no 'code' and is
                    // therefore reported as abnormal before the request's parser sees it.
                    json = new JSONObject();
                }
                return parseObject(json);
            }

        };
        HttpRequest.Builder<T> builder = new HttpRequest.Builder<T>() {
        };
        builder.genericType((Class<T>) request.getResponseClass());

        // Performance traces are collected only while tracing is enabled globally.
        if (PerfTraceManager.traceEnabled) {
            builder.setErrorListener(new RequestEndCallback() { // 性能上报callback（统一处理，无需上层传递）
                @Override
                public void onRequestEnd(List<HashMap<String, Object>> traceList) {
                    PerfTraceManager.getInstance().addRecords(traceList);
                }
            });
        }

        String url = request.getUrl();
        // May move qd_sf into a header and shorten the URL before it is set on the builder.
        url = stripQdSf(request, builder, url);


        // Method 1 means POST; any other value is sent as GET.
        HttpRequest.Method nType = request.getMethod() == 1 ? HttpRequest.Method.POST : HttpRequest.Method.GET;
        builder.method(nType).url(url).appendPort(true).parser(parser);
        if (request.isForceNetwork()) {
            builder.forceNetwork(); //直接从服务端拿
        }
        // A request marked isNoCache turns caching off; otherwise responses may be cached.
        builder.setCacheFlag(!request.isNoCache()); //HttpRequstQueue 是否保存缓存 cache to disk or ram

        builder.addContentLength(false);  //HttpRequest qy httpclient header 中不不包含conten-len
        builder.addConnectionHeader(false); //HttpRequest qy httpclient header 中不包含connection

        // Retry count and timeouts are set only when positive, so zero keeps the builder's
        // defaults.
        if (request.getRetryCount() > 0) {
            builder.setRetryCount(request.getRetryCount());
        }
        if (request.getTimeout() > 0) {
            builder.setMaxTimeout(request.getTimeout());
            builder.writeTimeout(request.getTimeout());
            builder.readTimeout(request.getTimeout());
        }
        // Body sources are applied in this order and each setPostBody replaces the previous one,
        // so encrypt_str wins over getBody, which wins over multipart.
        applyMultipartBody(request, builder); //multipart
        addHeaders(request, builder); //添加http header

        if (!PBUtils.isEmpty(request.getBody())) {
            PostBody<String> body = new PostBody<String>(request.getBody(), "application/x-www-form-urlencoded", PostBody.BodyType.STRING_BODY);
            String requestContentType = request.getContentType();
            if (!PBUtils.isEmpty(requestContentType)) {
                if ("application/json".equals(requestContentType)) {
                    body = new PostBody<String>(request.getBody(), "application/json", PostBody.BodyType.JSON_BODY);
                }
            }
            builder.setPostBody(body);
        }
        applyBodyParams(request, builder);  //表单  encryptstr

        // Only a resend after a failure passes a non-empty dnsIp.
        setDnsOverride(dnsIp, builder);  //重试IP的域名解析
        PassportLog.log("PBHttpProxy", "url is : " + request.getUrl());
        builder.build().setCallback(new HeaderAwareListener<T>() {
            @Override
            public void onHeadersResponse(T result, Map<String, List<String>> headers) {
                // A null or empty result is handled as an error, so it can also trigger the retry
                // in onError.
                if (result == null || PBUtils.isEmptyResult(result)) {
                    onError(null);
                } else {
                    if (request.getCallback() != null) {
                        // Typed callbacks also receive the response headers; other callbacks get
                        // onSuccess with the result only.
                        if (request.getCallback() instanceof TypedCallback) {
                            ((TypedCallback<T, Map<String, List<String>>>) request.getCallback()).handleResult(result, headers);
                        } else {
                            request.getCallback().onSuccess((result));
                        }
                    }

                }
            }

            @Override
            public void onError(Exception cause) {

                // Each failure is reported, including one that is then retried. A resend happens
                // only when the retry preference is on and neither dnsIp nor retryHost is set;
                // each resend path sets one of them, so a second failure goes to onFailed.
                reportErrorResponse(request.getUrl(), cause);
                //如果备份域名重试功能打开了，并且还未重试过则重试
                if (PassportPrefs.isPassportRetryOn() && PBUtils.isEmpty(dnsIp) && PBUtils.isEmpty(retryHost)) {
                    // With the retry host enabled the URL's host is swapped; otherwise the stored
                    // DNS IP, if any, pins the passport host for the resend.
                    if (PBUtils.isRetryHostEnabled()) {
                        String host = "retry-passport.iqiyi.com";
                        if (PBUtils.isEmpty(retryHost) && !PBUtils.isEmpty(request.getUrl())) {
                            String url = StringUtils.getHost(request.getUrl());

                            // Only URLs whose host is the passport host are redirected; the first
                            // occurrence of that host is replaced and the new URL is saved on the
                            // request.
                            if ("passport.iqiyi.com".equals(url)) {
                                url = request.getUrl();
                                url = url.replaceFirst("passport.iqiyi.com", host);
                                request.setUrl(url);
                                //使用重试域名重试
                                sendRequest(request, "", host);
                                return;
                            }
                        }
                    } else {
                        String retryIp = PassportPrefs.getDnsIp();
                        if (!PBUtils.isEmpty(retryIp)) {
                            PassportLog.log("PBHttpProxy", String.format("retry ip is %1$s and url is %2$s", retryIp,request.getUrl()));
                            // The retry count is reset so this fallback is sent once without the
                            // builder retrying it.
                            request.setRetryCount(0);
                            sendRequest(request, retryIp, "");
                            return;
                        }
                    }
                }
                // Reached when retry is off, already used, or no retry target applies.
                if (request.getCallback() != null) {
                    request.getCallback().onFailed(cause);
                }

                logError(request.toString(), cause);

            }
        });

    }

    private void sendErrorPingback(final String url, final String fc, final String sc, final String ec, final String emsg) {
        // Errors from the QR token-login status URL are never reported.
        if ("https://passport.iqiyi.com/apis/qrcode/is_token_login.action".equals(url)) {
            return;
        }
        final PassportExBean passportExBean = PassportExBean.obtain(316);
        passportExBean.bundle = new Bundle();
        passportExBean.bundle.putString("uri", url);
        passportExBean.bundle.putString("fc", fc);
        passportExBean.bundle.putString("sc", sc);
        passportExBean.bundle.putString("ec", ec);
        passportExBean.bundle.putString("emsg", emsg);
        ModuleManager.getInstance().getPassportModule().sendDataToModule(passportExBean);
    }

    private void reportAbnormalCode(JSONObject msg, String url) {

        // An empty URL is logged but still reported, with its message prefixed; URLs containing
        // the message host are never reported.
        if (PBUtils.isEmpty(url)) {
            PassportLog.log("PBHttpProxy", "request error, passport request url is null");
        } else if (url.contains("msg.qy.net")) {
            //非登录业务不上报
            return;
        }
        // Any code other than A00000, including a missing one, is sent with status 200 along with
        // the API code and message.
        if (msg != null && !"A00000".equals(msg.optString("code"))) {
            PassportLog.log("abnormalPingback", "code is not A00000");
            String apiCode = msg.optString("code");
            String apiMsg = msg.optString("msg");
            String emsg = apiMsg;
            if (PBUtils.isEmpty(url)) {
                emsg = "passport request url is null, request error msg is : " + apiMsg;
            }
            sendErrorPingback(url, "", "200", apiCode, emsg);

        }
    }

    private void reportErrorResponse(String url, Exception e) {
        if (PBUtils.isEmpty(url)) {
            PassportLog.log("PBHttpProxy", "response error, passport response url is null");
        } else if (url.contains("msg.qy.net")) {
            //非登录业务不上报
            return;
        }
        PassportLog.log("abnormalPingback", "onErrorResponse");
        String sccode = "";
        String ecCode = "";
        String errMsg = "";
        if (e != null) {
            // With no exception all fields stay empty; otherwise the exception message becomes sc
            // and its string form becomes emsg.
            sccode = e.getMessage();
            errMsg = e.toString();
        }
        if (PBUtils.isEmpty(url)) {
            errMsg = "passport response url is null, response erros msg is : " + errMsg;
        }
        sendErrorPingback(url, "", sccode, ecCode, errMsg);
    }


    private void sendLog(String msg) {
        final PassportExBean passportExBean = PassportExBean.obtain(315);
        passportExBean.bundle = new Bundle();
        passportExBean.bundle.putString("log", msg);
        ModuleManager.getInstance().getPassportModule().sendDataToModule(passportExBean);
    }

    @Override
    public <T> void request(HttpRequest2 request) {
        // With the property set to a base B, a URL made of the passport base plus 'apis/x' becomes
        // B + 'apis/x', so B needs a trailing '/'; URLs under neither prefix pass unchanged.
        String testBase = System.getProperty(TEST_PASSPORT_URL_PROPERTY);
        String url = request.getUrl();
        if (testBase != null && url != null && url.startsWith(PASSPORT_BASE_URL)) {
            request.setUrl(testBase + url.substring(PASSPORT_BASE_URL.length()));
        } else if (testBase != null && url != null && url.startsWith(BaseHttpApi.PASSPORT_HOST + "/")) {
            request.setUrl(testBase + url.substring(BaseHttpApi.PASSPORT_HOST.length() + 1));
        }
        // The first attempt has no pinned IP and no retry host, which leaves the single retry
        // available.
        sendRequest(request, null, "");
    }
}
