package org.velreren.video.module.danmaku.exbean.player.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 播放显示提示事件
 */
public class ShowPromptEvent extends PlayerEvent {

    /**
     * 提示类型.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PromptType {
    }
}
