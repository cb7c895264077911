/*
 * Collects pingback fields in an insertion-ordered map and posts them. Callers chain add for event
 * fields; sendPost then lets the subclass add its fixed fields, encodes the map into a one-element
 * JSON array sent as the msg parameter, and empties the map so the instance can be reused.
 * Subclasses supply me for typed chaining and addFixedParams for the common fields.
 */
package com.iqiyi.basepay.pingback;

import logging.DbLog;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.velreren.net.adapter.HttpRequest;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发送pingback基类
 */
public abstract class PayBasePingback<T extends PayBasePingback> {
    protected Map<String, String> params;

    private String url;

    public PayBasePingback(String url) {
        this(url, new LinkedHashMap<>());
    }

    protected PayBasePingback(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    /**
     * The first value for a key wins, so later adds of the same key, including those from
     * addFixedParams, are ignored. Values that BaseCoreUtil.isEmpty rejects are stored as "".
     */
    public T add(String param_key, String param_value) {
        if (!params.containsKey(param_key)) {
            if (BaseCoreUtil.isEmpty(param_value)) {
                params.put(param_key, "");
            } else {
                params.put(param_key, param_value);
            }
        }
        return me();
    }

    /**
     * pingback protocol 必传参数(子类可实现个性化参数部分覆盖)
     *
     * @return 返回子类实例
     */
    protected abstract T addFixedParams();

    /**
     * 返回子类实例(用于相同命名方法的不同返回值)
     *
     * @return 返回子类实例
     */
    protected abstract T me();

    public void sendPost() {
        addFixedParams();
        HttpRequest.Builder<String> builder = new HttpRequest.Builder<String>().url(url).genericType(String.class).method(HttpRequest.Method.POST);
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Each value is URL-encoded before it goes into the JSON, so a space becomes +.
                jsonObject.put(entry.getKey(), URLEncoder.encode(entry.getValue()));
            }
            jsonArray.put(jsonObject);
            builder.addParam("msg", jsonArray.toString());
        } catch (Exception e) {
            DbLog.e(e);
            DbLog.i("PayBasePingBack", "post to json error");
        }
        builder.build().sendRequest(new PingbackCallback(this));
        params.clear();
    }

    /**
     * 发送请求
     */
    public void send() {
        sendPost();
    }
}
