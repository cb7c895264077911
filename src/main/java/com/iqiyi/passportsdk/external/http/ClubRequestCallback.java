package com.iqiyi.passportsdk.external.http;

import com.google.gson.Gson;

import org.json.JSONObject;

import http3.Parser;

/**
 * The parser a passport HttpRequest uses when its caller set none: it hands the response over in
 * the request's result type, as the JSON itself, as its text, or as an object read from it.
 */
class ClubRequestCallback<T> implements Parser<T> {

    private final HttpRequest<T> request;

    ClubRequestCallback(HttpRequest<T> request) {
        this.request = request;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Class<T> type = request.getGenericType();
        if (type == null || type.isInstance(json)) {
            return (T) json;
        }
        if (type == String.class) {
            return (T) json.toString();
        }
        return new Gson().fromJson(json.toString(), type);
    }
}
