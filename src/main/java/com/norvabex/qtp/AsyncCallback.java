package com.norvabex.qtp;

/**
 * Events of an asynchronous qtp request, forwarded by {@link QtpCallback}.
 */
public interface AsyncCallback {

    /**
     * The response headers have arrived and the body can be read from bodyStream.
     *
     * @param response response info
     * @param bodyStream http body stream
     */
    void onBodyStart(Response response, QtpStream bodyStream);

    /**
     * The request has ended.
     *
     * @param response response info
     * @param errCode if success, errCode is 0. otherwise this is qtp_error_code
     * @param message insight info
     */
    void onFinish(Response response, long errCode, String message);
}
