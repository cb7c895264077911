package com.velreren.video.child.httpmanager;

/**
 * The callback HttpManager's requests report to: onSuccess with the parsed result, onFail with the
 * failure (the raw response object, not necessarily a Throwable). The same contract as
 * {@link ResponseCallback}, so either may be handed to code that takes the other.
 */
public interface HttpCallback<T> extends ResponseCallback<T> {
}
