package com.iqiyi.qystatistics.network;

/**
 * Sends the statistics requests; an app may plug in its own client. Both calls block until the
 * request is done and never return null.
 */
public interface INetworkClient {

    NetworkResponse sendGet(String url);

    NetworkResponse sendPost(String url, String params);
}
