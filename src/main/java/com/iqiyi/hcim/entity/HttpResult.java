package com.iqiyi.hcim.entity;

import org.json.JSONObject;

/**
 * Result of an IM http api call: the response's "code" and "msg", and its "data" turned into T by
 * the caller's parser. It counts as a success when the code is the success code ("A00000" unless
 * set otherwise).
 */
public class HttpResult<T> {

    /** Turns the response's "data" text into the result body. */
    public interface DataParser<T> {
        T parse(String data);
    }

    private String code;
    private String msg;
    private T body;
    private String successCode = "A00000";

    public HttpResult() {
    }

    public static HttpResult<Object> fill(JSONObject response) {
        return fill(response, null);
    }

    public static <T> HttpResult<T> fill(JSONObject response, DataParser<T> parser) {
        HttpResult<T> result = new HttpResult<>();
        if (response == null) {
            return result;
        }
        result.code = response.optString("code", null);
        result.msg = response.optString("msg", null);
        if (parser != null && response.has("data") && !response.isNull("data")) {
            result.body = parser.parse(response.optString("data"));
        }
        return result;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public HttpResult<T> setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public T getBody() {
        return body;
    }

    public HttpResult<T> setSuccessCode(String successCode) {
        this.successCode = successCode;
        return this;
    }

    public boolean isSuccess() {
        return code != null && code.equals(successCode);
    }

    @Override
    public String toString() {
        return "HttpResult{code=" + code + ", msg=" + msg + ", body=" + body + "}";
    }
}
