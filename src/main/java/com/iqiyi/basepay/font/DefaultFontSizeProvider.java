/*
 * Holds a fixed table of font-size entries keyed by names such as "vip_font_size_14" and answers
 * size and tier queries for VipFontUtils. The constructor fills the table and reads the tier once
 * through loadFontSizeConfig; after that currentType changes only when loadFontSizeConfig is
 * called again. Until setEnabled(true) is called, enabled stays false and every query behaves as
 * the STANDARD tier, whatever tier was configured.
 */
package com.iqiyi.basepay.font;

import java.util.HashMap;

import geometry.Insets2;
import pay.info.PayBaseInfoUtils;
import app.util8.FeatureFlags;

/**
 * 默认字号实现：按 key 保存各档位字号，并从配置读取当前档位。
 */
public class DefaultFontSizeProvider implements FontSizeProvider {

    /**
     * Only the twelve keys put by the constructor exist; any other key, such as
     * "vip_font_size_20", has no entry.
     */
    private HashMap<String, Insets2> sizeTable = new HashMap<>();
    private VipFontUtils.FontSizeType currentType = VipFontUtils.FontSizeType.STANDARD;
    private VipFontUtils.FontSizeType baseType = VipFontUtils.FontSizeType.STANDARD;
    private boolean enabled = false;

    public DefaultFontSizeProvider() {
        sizeTable.put("vip_font_size_9", new Insets2(9, 11));
        sizeTable.put("vip_font_size_10", new Insets2(10, 12));
        sizeTable.put("vip_font_size_11", new Insets2(11, 13));
        sizeTable.put("vip_font_size_12", new Insets2(12, 14));
        sizeTable.put("vip_font_size_13", new Insets2(13, 15));
        sizeTable.put("vip_font_size_14", new Insets2(14, 16));
        sizeTable.put("vip_font_size_15", new Insets2(15, 17));
        sizeTable.put("vip_font_size_16", new Insets2(16, 18));
        sizeTable.put("vip_font_size_17", new Insets2(17, 19));
        sizeTable.put("vip_font_size_18", new Insets2(18, 20));
        sizeTable.put("vip_font_size_22", new Insets2(22, 24));
        sizeTable.put("vip_font_size_24", new Insets2(24, 26));
        loadFontSizeConfig();
    }

    /**
     * 根据 key 查找指定档位下的字号，未配置该 key 时返回 0。
     */
    private float getSizeForKey(String key, VipFontUtils.FontSizeType fontSizeType) {
        Insets2 map = sizeTable.get(key);
        if (map != null) {
            // 字号开关还没打开，同基础字号
            if (!enabled) {
                fontSizeType = VipFontUtils.FontSizeType.STANDARD;
            }
            return getSizeForEntry(map, fontSizeType);
        }
        // An unknown key gives 0 whether or not scaling is enabled; VipFontSizeTextView treats a
        // non-positive result as not found and falls back to another key.
        return 0;
    }

    /**
     * 返回条目在指定档位下的字号，档位为空时使用当前档位。
     */
    private float getSizeForEntry(Insets2 entry, VipFontUtils.FontSizeType fontSizeType) {
        if (entry == null) {
            return 0;
        }

        // A null tier arrives from getFontSize when currentType is null; resolving it here avoids
        // the NullPointerException a switch on a null enum would throw.
        if (fontSizeType == null) {
            fontSizeType = resolveFontSizeType();
        }

        // Each tier reads a different getter of the entry, and STANDARD or any tier without a case
        // falls through to getTop, so a new tier added without a case here gets the standard size.
        switch (fontSizeType) {
            case LARGE:
                return entry.getRight();
            case EXTRALARGE:
                return entry.getBottom();
            case ELDER:
                return entry.getStart();
            case SUPERLARGE:
                return entry.getEnd();
            case STANDARD:
            default:
                break;
        }
        return entry.getTop();
    }

    /**
     * 根据开关状态返回当前字号类型
     */
    private VipFontUtils.FontSizeType resolveFontSizeType() {
        if (!enabled) {
            return VipFontUtils.FontSizeType.STANDARD;
        }
        if (currentType != null) {
            return currentType;
        }
        // 如果当前type为空，就重新加载一遍
        loadFontSizeConfig();
        if (currentType != null) {
            return currentType;
        }
        return VipFontUtils.FontSizeType.STANDARD;
    }

    @Override
    public VipFontUtils.FontSizeType getFontSizeType() {
        return resolveFontSizeType();
    }

    @Override
    public float getFontSize(String key) {
        // Passes currentType rather than resolveFontSizeType(); the enabled check in getSizeForKey
        // still forces STANDARD while scaling is off.
        return getSizeForKey(key, currentType);
    }

    /**
     * 读取字号档位配置。
     */
    public void loadFontSizeConfig() {
        // Later steps override earlier ones: the stored setting picks a tier, a VIP user is reset
        // to STANDARD, and FeatureFlags.enabled forces ELDER over both. For example, setting 2
        // gives LARGE, but with isVip() true it becomes STANDARD, and with the flag on it ends as
        // ELDER. A setting outside 1 to 4, such as 0, gives STANDARD.
        switch (PayBaseInfoUtils.getFontSizeType2()) {
            case 1:
                baseType = currentType = VipFontUtils.FontSizeType.LARGE;
                break;
            case 2:
                currentType = VipFontUtils.FontSizeType.LARGE;
                baseType = VipFontUtils.FontSizeType.EXTRALARGE;
                break;
            case 3:
                baseType = currentType = VipFontUtils.FontSizeType.ELDER;
                break;
            case 4:
                currentType = VipFontUtils.FontSizeType.LARGE;
                baseType = VipFontUtils.FontSizeType.SUPERLARGE;
                break;
            default:
                baseType = currentType = VipFontUtils.FontSizeType.STANDARD;
        }

        if (PayBaseInfoUtils.isVip()) {
            baseType = currentType = VipFontUtils.FontSizeType.STANDARD;
        }

        if (FeatureFlags.enabled) {
            baseType = currentType = VipFontUtils.FontSizeType.ELDER;
        }
    }

    /**
     * Called from VipFontUtils.setFontScalingEnabled; the flag is read on each query, so a change
     * takes effect on the next lookup without reloading the configuration.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
