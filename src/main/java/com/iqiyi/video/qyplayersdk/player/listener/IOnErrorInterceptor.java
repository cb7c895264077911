package com.iqiyi.video.qyplayersdk.player.listener;

import app.merch.PlayerErrorV2;

/**
 * Returning true swallows the error so it is not thrown on.
 */
public interface IOnErrorInterceptor {

    /**
     * 对播放器的error进行拦截
     *
     * @param error 需要拦截的error
     * @return true，拦截成功，不抛出错误；false，不拦截
     */
    boolean intecept(PlayerErrorV2 error);
}
