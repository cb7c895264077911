package com.velreren.video.child.passport;

import com.iqiyi.passportsdk.external.http.HttpRequest;

import org.json.JSONObject;
import org.velreren.net.convert.IResponseConvert;

/**
 * Reads a passport answer for CartoonPassportHttpProxy: the body as JSON, logged and, when its
 * code is not A00000, reported; then the request's own parser makes the result of it.
 */
class HttpResponseParser<T> implements IResponseConvert<T> {

    private final CartoonPassportHttpProxy proxy;
    private final HttpRequest<T> request;
    private final StringBuilder log;

    HttpResponseParser(CartoonPassportHttpProxy proxy, HttpRequest<T> request, StringBuilder log) {
        this.proxy = proxy;
        this.request = request;
        this.log = log;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T convert(byte[] data, String encoding) throws Exception {
        String text = new String(data, encoding == null ? "UTF-8" : encoding);
        JSONObject json = new JSONObject(text);
        CartoonPassportHttpProxy.logOkResponse(proxy, log, json);
        if (!HttpRequest.JSON_A00000.equals(json.optString(HttpRequest.JSON_CODE))) {
            CartoonPassportHttpProxy.reportCodeError(proxy, request.getUrl(), json);
        }
        return (T) request.getParser().parse(json);
    }

    @Override
    public boolean isSuccessData(T result) {
        return result != null;
    }
}
