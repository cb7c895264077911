package com.norvabex.qtp;

/**
 * Per-request options of a qtp request. Each option goes straight to the native request whose
 * handle {@link Request} passes on, so the handle must be set before the options.
 * The read timeout is kept here only: {@link QtpRequest#request()} hands it to the callback.
 */
public class RequestConf {

    private long requestHandle;
    private long readtimeOutMs;

    public void setRequestHandle(long requestHandle) {
        this.requestHandle = requestHandle;
    }

    public long getReadtimeOutMs() {
        return readtimeOutMs;
    }

    public RequestConf readtimeOutMs(long readtimeOutMs) {
        this.readtimeOutMs = readtimeOutMs;
        return this;
    }

    public RequestConf moduleID(long moduleId) {
        QTP.set_opt(requestHandle, QTP.QTPOPT_MODULE_ID, moduleId);
        return this;
    }

    public RequestConf connectTimeOutMs(long connectTimeOutMs) {
        QTP.set_opt(requestHandle, QTP.QTPOPT_CONNECTTIMEOUT_MS, connectTimeOutMs);
        return this;
    }

    public RequestConf timeOutMs(long timeOutMs) {
        QTP.set_opt(requestHandle, QTP.QTPOPT_TIMEOUT_MS, timeOutMs);
        return this;
    }

    public RequestConf timeOutSwitch(long timeOutSwitch) {
        QTP.set_opt(requestHandle, QTP.QTPOPT_STRICT_TIMEOUT_SWITCH, timeOutSwitch);
        return this;
    }

    public RequestConf autoRedirect(long autoRedirect) {
        QTP.set_opt(requestHandle, QTP.QTPOPT_AUTO_REDIRECT, autoRedirect);
        return this;
    }

    public RequestConf qtpSwitch(long qtpSwitch) {
        QTP.set_opt(requestHandle, QTP.QTPOPT_QTP_SWITCH, qtpSwitch);
        return this;
    }

    public RequestConf altsvcSwitch(long altsvcSwitch) {
        QTP.set_opt(requestHandle, QTP.QTPOPT_ALTSVC_SWITCH, altsvcSwitch);
        return this;
    }

    public RequestConf altsvcRetrySwitch(long altsvcRetrySwitch) {
        QTP.set_opt(requestHandle, QTP.QTPOPT_ALTSVC_RETRY_SWITCH, altsvcRetrySwitch);
        return this;
    }

    public RequestConf httpBodyAutoGunzip(long httpBodyAutoGunzip) {
        QTP.set_opt(requestHandle, QTP.QTPOPT_HTTP_BODY_AUTO_GUNZIP, httpBodyAutoGunzip);
        return this;
    }

    /** Binds host to the given address ("host:address"), skipping the DNS lookup. */
    public RequestConf bindDns(String host, String address) {
        QTP.set_opt(requestHandle, QTP.QTPOPT_BIND_DNS, host + ":" + address);
        return this;
    }
}
