package org.velreren.video.module.niu;

import keep.KeepAnnotation;

/**
 * Action for app to call
 * {@link INiuApi} 对应的常量定义
 */
@KeepAnnotation
public final class INiuAction {
    /**
     * These are the low action bits. NiuExBean adds the module bits 0x2400000 on top.
     */
    public static final int ACTION_UPDATE_PLAY_RECORD = 0x00000001;
    public static final int ACTION_UPDATE_USER_BEHAVIOR = 0x00000002;
}
