package org.velreren.net.dispatcher;

import org.velreren.net.Request;

/**
 * Sees each request before the network executor sends it (after GET parameters are appended), and
 * may change it.
 */
public interface IHttpInterceptor {

    void intercept(Request<?> request);
}
