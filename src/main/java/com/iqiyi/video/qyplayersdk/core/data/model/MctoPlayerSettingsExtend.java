package com.iqiyi.video.qyplayersdk.core.data.model;

import com.norvabex.player.mctoplayer.MctoPlayerSettings;

/**
 * 内核设置的扩展：在 MctoPlayerSettings 之外再记下色盲模式与强制的解码类型，
 * 由 QYPlayerInfoTools.builderSetting 从 PlayerSetting 填好。
 */
public class MctoPlayerSettingsExtend extends MctoPlayerSettings {
    /** 色盲模式类型，大于 NOT_COLOR_BLINDNESS_TYPE 时强制软解。 */
    public int colorBlindnessType;
    /** 强制的解码类型，-1 为不强制。 */
    public int forceCodecType = -1;
}
