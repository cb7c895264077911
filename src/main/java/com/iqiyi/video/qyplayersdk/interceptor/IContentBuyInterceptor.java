package com.iqiyi.video.qyplayersdk.interceptor;

/**
 * Lets the host take over the content-buy flow: when {@link #intercept()} returns true, the player
 * asks the host to {@link #requestBuyInfo()} instead of requesting it itself.
 */
public interface IContentBuyInterceptor {
    boolean intercept();

    void requestBuyInfo();
}
