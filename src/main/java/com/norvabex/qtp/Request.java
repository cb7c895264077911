/*
 * Holds the settings of one QTP request and forwards each one to the native request through
 * QTP.set_opt, using the handle given by setReqpuestHandle, which also passes it on to the
 * RequestConf. url, header, headers and body return this, so calls can be chained. A call to body
 * switches the method from its default 1 to 2.
 */
package com.norvabex.qtp;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * QTP请求: url/header/body等设置会同步到native请求.
 */

public final class Request {
    /**
     * Filled by setHost or, when null or empty, worked out from url inside getHost.
     */
    private String host;
    private String url;
    private int method;
    private byte[] body;
    /**
     * Can be less than body.length; only this many bytes are sent and decoded.
     */
    private int bodyLen;
    /**
     * Null until header or headers is first called.
     */
    private Map<String, String> headers;
    private RequestConf requestConf;
    /**
     * 0 until setReqpuestHandle runs; setters called before that send 0 as the handle.
     */
    private long requestHandle;

    /**
     * 构造request(以request_conf为单位).
     * @param requestConf 请求配置, 本类成员.
     */
    public Request(RequestConf requestConf) {
        this.requestConf = requestConf;
        headers = null;
        method = 1;
        bodyLen = 0;
    }

    public Request() {
        requestConf = new RequestConf();
        headers = null;
        method = 1;
        bodyLen = 0;
    }

    /**
     * 请求包body的收集写入.
     * @param body 请求的http字节数组.
     * @param bodyLength 请求的字节数.
     * @return 本request对象.
     */
    public Request body(byte[] body, int bodyLength) {
        // A null body or a negative length changes nothing; an empty array with length 0 is
        // accepted and still sets method 2.
        if (bodyLength >= 0 && body != null) {
            this.method = 2;
            this.body = body;
            this.bodyLen = bodyLength;
            QTP.set_opt(requestHandle, 27, bodyLength);
            QTP.set_opt(requestHandle, 10028, body);
        }
        return this;
    }

    public Request body(byte[] body) {
        return this.body(body, body.length);
    }

    public Request body(String body) {
        // Sends the UTF-8 bytes, so "é" counts as 2 bytes in the length.
        return this.body(body.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] getBody() {
        return this.body;
    }

    public int getBodyLen() {
        return this.bodyLen;
    }

    public String getBodyString() {
        // Decodes only the first bodyLen bytes; a null body gives an empty string.
        return this.body == null ? "" : new String(this.body, 0, this.bodyLen, StandardCharsets.UTF_8);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getHost() {
        if (host == null || host.equals("")) {
            try {
                host = new URL(url).getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return host;
    }

    public int getMethod() {
        return method;
    }

    public RequestConf getRequestConf() {
        return this.requestConf;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * 构造request::header. 调用一次 == 收集一次; 先与传入key去搜集已有的header;
     * 如果不重合, 就把key-value同步到qtp底层.
     * @param key 构造键值.
     * @param value 构造量.
     * @return 本request.
     */
    public Request header(String key, String value) {
        if (headers == null)
            headers = new HashMap<>();
        // A repeated key is ignored, so the first value wins and the native side sees it only
        // once.
        if (!headers.containsKey(key)) {
            headers.put(key, value);
            QTP.set_opt(requestHandle, 10022, key + ": " + value);
        }
        return this;
    }
    /**
     * 批量设置request头段内容. 仅在尚未设置header且传入非空时, 赋值并同步给native层.
     * @param headers header键值表.
     * @return 经批量传入header字段, 之后的request.
     */
    public Request headers(Map<String, String> headers) {
        // Works only when no header has been set yet; the caller's map is kept as given, so later
        // header calls add to it.
        if (this.headers == null && headers != null) {
            this.headers = headers;
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                // Each entry goes to the native side as "key: value".
                QTP.set_opt(requestHandle, 10022, key + ": " + value);
            }
        }
        return this;
    }

    /**
     * 以字段的方式, 设置request的host.
     * @param host 请求的host.
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * 填写请求的handle, 本函数会透传到RequestConf层.
     * @param requestHandle 填进去的handle, 同步于conf的handle.
     */
    public void setReqpuestHandle(long requestHandle) {
        this.requestHandle = requestHandle;
        // The conf gets the same handle, so its setters act on the same native request.
        this.requestConf.setRequestHandle(requestHandle);
    }
    /**
     * 填写请求的conf.
     * @param conf 填进去的conf.
     */
    public void setRequestConf(RequestConf conf) {
        // The new conf is not given the request handle here.
        this.requestConf = conf;
    }
    /**
     * 以url的方式填写要请求的地址.
     * @param url 要请求的url.
     */
    public Request url(String url) {
        this.url = url;
        QTP.set_opt(requestHandle, 10017, url);
        return this;
    }
}
