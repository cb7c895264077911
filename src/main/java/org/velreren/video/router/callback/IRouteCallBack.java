/*
 * Callback hooks that each receive the Context and route URI; error also receives the Throwable
 * raised while opening.
 */
package org.velreren.video.router.callback;

import android.content.Context;

import keep.KeepAnnotation;

@KeepAnnotation
public interface IRouteCallBack {
    void beforeOpen(Context context, String uri);

    void afterOpen(Context context, String uri);

    void error(Context context, String uri, Throwable e);

    void notFound(Context context, String uri);
}
