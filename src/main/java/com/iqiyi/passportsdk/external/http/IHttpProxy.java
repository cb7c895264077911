package com.iqiyi.passportsdk.external.http;

/**
 * The host's network stack as the passport SDK sees it: it sends a built request (R, the SDK's
 * HttpRequest) and hands the parsed result or the error to the request's callback.
 */
public interface IHttpProxy<R> {

    <T> void request(R httpRequest);
}
