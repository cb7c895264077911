/*
 * Declares a single check that tells whether a given Pingback is filtered.
 */
package pingback.filter;

import org.velreren.android.pingback.Pingback;

/**
 * Pingback 过滤器
 */
public interface PingbackFilter {

    boolean shouldFilter(Pingback pingback);

}
