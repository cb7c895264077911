/*
 * Player event holding a surface event type plus a width and height, all three printed by
 * toString.
 */
package org.velreren.video.module.danmaku.exbean.player.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SurfaceEvent extends PlayerEvent{
    /**
     * Surface事件类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SurfaceEventType {
    }

    private int surfaceEventType;
    private int width;
    private int height;

    @Override
    public String toString() {
        return "SurfaceEvent{" + "surfaceEventType=" + surfaceEventType + ", width=" + width + ", height=" + height
                + '}';
    }
}
