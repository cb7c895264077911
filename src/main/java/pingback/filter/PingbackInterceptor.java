/*
 * Declares one hook that takes a Pingback and returns a boolean result.
 */
package pingback.filter;

import org.velreren.android.pingback.Pingback;

/**
 * Pingback 拦截器
 */
public interface PingbackInterceptor {
    boolean intercept(Pingback pingback);
}
