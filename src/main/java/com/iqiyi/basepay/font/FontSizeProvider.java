package com.iqiyi.basepay.font;

/**
 * 提供字号档位，以及按档位查询某个 key 对应的实际字号。
 */
public interface FontSizeProvider {

    /**
     * 查询某个 key 的实际字号值。
     *
     * @param key 默认支持如 "vip_font_size_xx"。
     * @return 实际值。
     */
    float getFontSize(String key);

    /**
     * Implementations decide the type to report when scaling is off.
     */
    VipFontUtils.FontSizeType getFontSizeType();
}
