package org.velreren.video.router.router;

import android.content.Context;

import keep.KeepAnnotation;

import org.velreren.video.router.intent.IntentUrlSource;

/**
 * Route interceptor
 * <p>
 * 路由拦截器
 *
 */
@KeepAnnotation
public interface IRouteInterceptor {

    /**
     * intercept component route
     * <p>
     * 拦截路由跳转
     *
     * @param context context
     * @param intent qyIntent
     *
     * @return true means intercepting the target jump, false for regular routing
     */
    boolean interceptor(Context context, IntentUrlSource intent);
}
