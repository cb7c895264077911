/*
 * Player event that declares an EventId annotation for update types, kept only at source level.
 */
package org.velreren.video.module.danmaku.exbean.player.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UpdatePromptEvent extends PlayerEvent {

    /**
     * 更新的类型
     */
    //更新事件
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventId {
    }
}
