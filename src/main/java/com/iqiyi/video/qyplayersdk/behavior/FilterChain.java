package com.iqiyi.video.qyplayersdk.behavior;

/**
 * The filters that the player module API's behaviour record is read through (IPlayerApi
 * getBehaviorRecord).
 */
public interface FilterChain {
}
