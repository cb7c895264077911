package com.iqiyi.video.qyplayersdk.interceptor;

import java.util.Map;

/**
 * Lets the app adjust the player's play-info (vplay) request: a non-empty scheme, host or path
 * replaces the request's own, and the returned parameters are appended (or replace those of the
 * same name). Any of them may be null to leave the request as it is.
 */
public interface INetWorkReqInterceptor {
    String getScheme();

    String getHost();

    String getPath();

    Map<String, String> appendOrReplaceParameters();
}
