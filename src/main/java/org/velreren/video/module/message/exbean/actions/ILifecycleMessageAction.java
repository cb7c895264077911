/*
 * String keys for player lifecycle events: video start and end, plus the host's resume and pause.
 */
package org.velreren.video.module.message.exbean.actions;

import keep.KeepAnnotation;

@KeepAnnotation
public interface ILifecycleMessageAction {

    /**
     * 播放器的生命周期事件
     */
    String ACTION_VIDEO_START = "action_video_start";
    String ACTION_VIDEO_END = "action_video_end";
    String ACTION_ON_RESUME = "action_on_resume";
    String ACTION_ON_PAUSE = "action_on_pause";
}
