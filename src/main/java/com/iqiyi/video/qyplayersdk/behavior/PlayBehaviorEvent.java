package com.iqiyi.video.qyplayersdk.behavior;

/**
 * One recorded play behaviour, as the player module API's behaviour record lists them (IPlayerApi
 * getBehaviorRecord).
 */
public class PlayBehaviorEvent {
}
