/*
 * Static entry point for font sizes: it creates one DefaultFontSizeProvider lazily and forwards
 * size, tier and enable calls to it.
 */
package com.iqiyi.basepay.font;

/**
 * 依据 Vip 模块的字号体系作出扩展。
 */
public class VipFontUtils {
    public enum FontSizeType {STANDARD, LARGE, EXTRALARGE, ELDER, SUPERLARGE}

    private static volatile FontSizeProvider provider;

    /**
     * 查询某个 key 的实际字号值。
     *
     * @param key 默认支持如 "vip_font_size_xx"。
     * @return 实际值。
     */
    public static float getFontSize(String key) {
        return getProvider().getFontSize(key);
    }

    /**
     * Only LARGE returns large; EXTRALARGE, ELDER and SUPERLARGE all fall to standard.
     */
    public static float chooseByFontSizeType(float standard, float large) {
        switch (getFontSizeType()) {
            case LARGE:
                return large;
            case STANDARD:
            default:
                return standard;
        }
    }

    public static FontSizeType getFontSizeType() {
        return getProvider().getFontSizeType();
    }

    /**
     * 获取 FontSizeProvider 实现，首次调用时创建默认实现。
     */
    private static FontSizeProvider getProvider() {
        // Double-checked locking: the volatile field lets the unlocked first read see a fully
        // built provider, and the second read inside the lock keeps two threads from each creating
        // one.
        FontSizeProvider value = provider;
        if (value == null) {
            synchronized (VipFontUtils.class) {
                value = provider;
                if (value == null) {
                    value = new DefaultFontSizeProvider();
                    provider = value;
                }
            }
        }
        return value;
    }

    /**
     * The cast below holds because provider is assigned only in getProvider, always to a
     * DefaultFontSizeProvider.
     */
    public static void setFontScalingEnabled(boolean enabled) {
        // 确保初始化（会自动将 provider 实例化）
        if (provider == null) {
            getProvider();
        }
        ((DefaultFontSizeProvider) provider).setEnabled(enabled);
    }
}
