package com.iqiyi.video.qyplayersdk.interceptor;

/**
 * Tells the buy controller whether a next cloud-ticket trailer follows (the "hasNext" of its
 * cloud-ticket buy request).
 */
public interface INextTkCloudTrailerFetcher {
    int getHasNextTkCloudTrailer();
}
