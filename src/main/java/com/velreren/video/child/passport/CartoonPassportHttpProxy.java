/*
 * Sends the passport SDK's HttpRequest objects over the app's network Request API and reports
 * outcomes as pingbacks to the passport module. request builds a Request from the method, URL,
 * retry, timeout, multipart file params, headers and params. It attaches an HttpResponseParser and
 * a RequestResponseCallback that share one log StringBuilder. Those helpers reach the private
 * pingback senders through the static report and log methods. The append methods add an r_ok or
 * r_err line and send the whole log with request code 315. Error pingbacks go out with code 316,
 * carrying uri, fc, sc, ec and emsg.
 */
package com.velreren.video.child.passport;

import android.os.Bundle;

import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.IHttpProxy;
import com.iqiyi.passportsdk.model.PassportExBean;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;
import logging.DebugLog;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.net.Request;
import org.velreren.net.exception.HttpException;
import org.velreren.net.postfile.MultipartBody;
import org.velreren.video.module.icommunication.ModuleManager;

public class CartoonPassportHttpProxy implements IHttpProxy<HttpRequest> {

    public static final String TAG = "GphoneHttpProxy";
    public static final String PINGBACK_URL_HOST = "msg.pingback.example";

    /**
     * These static forwarders take the proxy as an argument, so the parser and callback classes
     * can reach this proxy's private senders.
     */
    static void reportCodeError(CartoonPassportHttpProxy proxy, String url, JSONObject json) {
        proxy.sendCodeErrorPingback(url, json);
    }

    static void reportRequestError(CartoonPassportHttpProxy proxy, String url, HttpException error) {
        proxy.sendErrorPingback(url, error);
    }

    static void logOkResponse(CartoonPassportHttpProxy proxy, StringBuilder requestLog, JSONObject json) {
        proxy.appendOkResponse(requestLog, json);
    }

    static void logErrorResponse(CartoonPassportHttpProxy proxy, StringBuilder requestLog, HttpException error) {
        proxy.appendErrorResponse(requestLog, error);
    }

    @Override
    public <T> void request(HttpRequest httpRequest) {
        // dnsAddress is null on this path, so the CustomDnsPolicy step in sendRequest2 is skipped.
        sendRequest2(httpRequest, null);
    }

    private <T> void sendRequest2(HttpRequest<T> httpRequest, String dnsAddress) {
        // The log begins with the request's toString and is shared with the parser and callback,
        // so the response lines are added to this same text.
        final StringBuilder log = new StringBuilder(httpRequest.toString());
        HttpResponseParser responseParser = new HttpResponseParser(this, httpRequest, log);
        // getMethod() == 1 selects POST, and any other value sends GET.
        Request.Builder builder = new Request.Builder()
                .method(httpRequest.getMethod() == 1 ? Request.Method.POST : Request.Method.GET)
                .url(httpRequest.getUrl())
                .parser(responseParser);
        if (httpRequest.isDisableAddOtherParams()) {
            builder.disableAutoAddParams();
        }
        // A retry count or timeout of zero or less leaves the builder's own setting. A positive
        // timeout is applied to all three timeout arguments.
        if (httpRequest.getMaxRetry() > 0) {
            builder.maxRetry(httpRequest.getMaxRetry());
        }
        if (httpRequest.getTimeout() > 0) {
            builder.timeOut(httpRequest.getTimeout(), httpRequest.getTimeout(), httpRequest.getTimeout());
        }
        // File values become file parts named by the file's own name, other values are sent as
        // text through toString, and null values are dropped. The body is set even when the map is
        // empty.
        if (httpRequest.getFileParams() != null) {
            Map<String, Object> fileParams = httpRequest.getFileParams();
            MultipartBody.Builder multiBuilder = new MultipartBody.Builder();
            for (Map.Entry<String, Object> entry : fileParams.entrySet()) {
                if (entry.getValue() != null) {
                    if (entry.getValue() instanceof File) {
                        File file = (File) entry.getValue();
                        multiBuilder.addFileInfo(entry.getKey(), file.getName(), file);
                    } else {
                        multiBuilder.addParams(entry.getKey(), entry.getValue().toString());
                    }
                }
            }
            builder.setBody(multiBuilder.build());
        }

        if (httpRequest.getHeaders() != null) {
            for (Map.Entry<String, String> entry : httpRequest.getHeaders().entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        if (httpRequest.getParams() != null) {
            for (Map.Entry<String, String> entry : httpRequest.getParams().entrySet()) {
                builder.addParam(entry.getKey(), entry.getValue());
            }
        }
        if (!StringUtils.isEmpty(dnsAddress)) {
            builder.setDnsPolicy(new CustomDnsPolicy(this, dnsAddress));
        }
        DebugLog.d(TAG, "url is %1$s", httpRequest.getUrl());
        // The request's generic type is passed to build so the parsed result has the type the SDK
        // expects.
        Request request = builder.build(httpRequest.getGenericType());
        request.sendRequest(new RequestResponseCallback(this, responseParser, httpRequest, log));
    }

    private void appendErrorResponse(StringBuilder requestLog, HttpException error) {
        // %n adds the platform line separator. A null error is logged as "onErrorResponse".
        requestLog.append(String.format("%nr_err= %s", error != null ? error.toString() : "onErrorResponse"));
        sendLogPingback(requestLog.toString());
    }

    private void appendOkResponse(StringBuilder requestLog, JSONObject json) {
        // A null json is recorded as "err" in the log.
        requestLog.append(String.format("%nr_ok= %s", json != null ? json.toString() : "err"));
        sendLogPingback(requestLog.toString());
    }

    private void sendLogPingback(String log) {
        PassportExBean requestBean = PassportExBean.obtain(315);
        requestBean.bundle = new Bundle();
        requestBean.bundle.putString("log", log);
        ModuleManager.getInstance().getPassportModule().sendDataToModule(requestBean);
    }

    private void sendErrorPingback(String url, HttpException error) {
        DebugLog.d("abnormalPingback", "onErrorResponse");
        // sc stays "-1" when there is no error or no network response. emsg stays "" only when
        // error is null.
        String fc = "";
        String sc = "-1";
        String ec = "";
        String emsg = "";
        if (error != null) {
            if (error.getNetworkResponse() != null) {
                sc = "" + error.getNetworkResponse().statusCode;
            }
            emsg = error.toString();
        }
        sendPingback(url, fc, sc, ec, emsg);
    }

    private void sendCodeErrorPingback(String url, JSONObject json) {
        DebugLog.d("abnormalPingback", "code is not A00000");
        String fc = "";
        String sc = "200";
        // json must not be null here. optString returns "" for a missing key, so an absent code or
        // msg is sent as empty.
        String ec = json.optString("code");
        String emsg = json.optString("msg");
        sendPingback(url, fc, sc, ec, emsg);
    }

    private void sendPingback(String url, String fc, String sc, String ec, String emsg) {
        PassportExBean requestBean = PassportExBean.obtain(316);
        requestBean.bundle = new Bundle();
        requestBean.bundle.putString("uri", url);
        requestBean.bundle.putString("fc", fc);
        requestBean.bundle.putString("sc", sc);        // 接口错误的状态码
        requestBean.bundle.putString("ec", ec);        // 接口定义的响应码
        requestBean.bundle.putString("emsg", emsg);    // 错误信息
        ModuleManager.getInstance().getPassportModule().sendDataToModule(requestBean);
    }


}
