/*
 * Callback that delivers an optional result value or interim progress values.
 */
package com.velreren.video.child.view.webview;

public interface CompletionHandler<T> {
    public void complete();

    public void complete(T retValue);

    public void setProgressData(T value);
}
