package org.velreren.android.pingback.params;

/**
 * defines the base of parameters appended to a pingback.<br>
 * All parameters appended by this kind of appender are the same all the time.
 *
 * SO YOU'D BETTER CACHE THESE PARAMETERS due to the performance.
 *
 */
public abstract class BaseCommonParameterAppender implements PingbackParameterAppender {
    /**
     * Subclasses should append the same values on every call, so they can be computed once and
     * cached.
     */
    protected BaseCommonParameterAppender() {
    }
}
