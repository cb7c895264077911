/*
 * Maps named font-size keys to a size for the current size level. The constructor fills a table
 * with one FontSizeConfig per key. getFontSize looks up the key and picks that config's value for
 * the level, and getScaledFontSize converts the result from dp to pixels. The level is resolved
 * lazily on the first lookup and then cached in fontSizeType. Care mode forces ELDER; otherwise a
 * level the user stored in preferences is used, and failing that, a level derived from the system
 * font scale and brand thresholds.
 */
package org.velreren.context.font;

import android.content.Context;

import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.ValueParser;
import utils.DeviceUtils;

import java.util.HashMap;

import org.velreren.context.QyContext;

import app.talritia.TalriTiaHelper;
import logging.DebugLog;
import app.log6.LogRouter;
import app.screen.DensityUtil;
import app.utils.SharedPrefs;

/**
 * 提供字号的管理和获取
 */
public class FontSizeManager implements FontSizeProvider{

    /**
     * Keys are matched exactly, case included, so "BASE_FONT_SIZE_1-2" is stored under both that
     * upper-case spelling and the lower-case one; any other unknown key makes getFontSize return 0.
     */
    private HashMap<String, FontSizeConfig> fontSizeTable;
    /**
     * Cached size level, null until the first lookup. After initFontSizeType runs it is non-null,
     * because fontSizeTypeFromLevel returns a value in every branch. Nothing in this class clears
     * it, so a later change of setting is not seen by this instance.
     */
    private FontUtils.FontSizeType fontSizeType;

    FontSizeManager(){
        fontSizeTable = new HashMap<>();
        // Left null so the level is resolved on first use, not while the table is being built.
        fontSizeType  = null;

        // Each config passes its sizes in the order FontSizeConfig defines. Most entries pass six
        // values and some pass only five.
        fontSizeTable.put("base_font_size_1", new FontSizeConfig(12,12,12,12,12));

        fontSizeTable.put("base_font_size_1-1", new FontSizeConfig(12,12,14,14, 18, 14));

        fontSizeTable.put("BASE_FONT_SIZE_1-2", new FontSizeConfig(12,12,14,16, 18, 18));
        fontSizeTable.put("base_font_size_1-2", new FontSizeConfig(12,12,14,16, 18, 18));

        fontSizeTable.put("base_font_size_2", new FontSizeConfig(12,13,13,13, 19, 13));

        fontSizeTable.put("base_font_size_2-1", new FontSizeConfig(13,13,15,15, 17));
        fontSizeTable.put("base_font_size_2-2", new FontSizeConfig(12,13,15,17, 19, 19));

        fontSizeTable.put("base_font_size_3", new FontSizeConfig(14,15,15,15, 21, 15));
        fontSizeTable.put("base_font_size_3-1", new FontSizeConfig(15,15,17,17, 21, 17));
        fontSizeTable.put("base_font_size_3-2", new FontSizeConfig(14,15,17,19, 21, 21));

        fontSizeTable.put("base_font_size_4", new FontSizeConfig(17,17,17,17, 25, 17));

        fontSizeTable.put("base_font_size_4-1", new FontSizeConfig(17,17,19,19, 19));

        fontSizeTable.put("base_font_size_4-2", new FontSizeConfig(16,17,19,21, 30, 23));

        fontSizeTable.put("base_font_size_4-3", new FontSizeConfig(17,17,17,17, 25, 17));

        fontSizeTable.put("base_font_size_5", new FontSizeConfig(11,11,11,11, 15, 11));

        fontSizeTable.put("base_font_size_6", new FontSizeConfig(19,19,19,19,19));
        fontSizeTable.put("base_font_size_6-1", new FontSizeConfig(19,19,21,21,21));
        fontSizeTable.put("base_font_size_6-2", new FontSizeConfig(19,19,21,23,27,25));

        fontSizeTable.put("base_font_size_7-2", new FontSizeConfig(21,21,23,25,31,27));

        fontSizeTable.put("base_font_size_8", new FontSizeConfig(22,22,22,22,22));

        fontSizeTable.put("qy_custom_font_size_h2_scale02", new FontSizeConfig(17,17,19,21,30,23));
        fontSizeTable.put("qy_custom_font_size_body1_scale02", new FontSizeConfig(13,13,15,17,19,19));
        fontSizeTable.put("qy_custom_font_size_body2_scale02", new FontSizeConfig(15,15,17,19,21,21));
        fontSizeTable.put("qy_custom_font_size_h1_scale02", new FontSizeConfig(15,15,17,19,21,21));
    }


    /**
     * Any value outside 0 to 4 falls to STANDARD, including the -1 left when nothing is stored and
     * there is no context. getBrandFontScaleLevel yields only 0 to 2, so a level derived from the
     * system scale never reaches ELDER or SUPERLARGE.
     */
    private FontUtils.FontSizeType fontSizeTypeFromLevel(int setting) {
        switch (setting) {

            case 1:
                return FontUtils.FontSizeType.LARGE;
            case 2:
                return FontUtils.FontSizeType.EXTRALARGE;
            case 3:
                // 0: 标准(默认); 1:大; 2:特大; 3:关怀模式; 4:超大字体
                return FontUtils.FontSizeType.ELDER;
            case 4:
                return FontUtils.FontSizeType.SUPERLARGE;

            case 0:
            default:
                return FontUtils.FontSizeType.STANDARD;
        }
    }

    /**
     * 根据机型品牌的数据来判断当前分别的字体
     */
    private int getBrandFontScaleLevel() {
        //当前字体的放大级别
        int fontScaleLevel = 2;
        // Classifies the system font scale into level 0, 1 or 2 against two thresholds. For
        // example, with 1.25, 1.5 and 1.7, a system scale of 1.3 is above 1.25 and below 1.5, so
        // the level is 1.
        float systemScale = QyContext.getAppContext().getResources().getConfiguration().fontScale;
        float fontScale1 = 0;
        float fontScale2 = 0;
        float fontScale3 = 0;

        float lowData = SharedPrefs.getDefaultFloat(QyContext.getAppContext(), "font_scale_l", 1.25F);
        float middleData = SharedPrefs.getDefaultFloat(QyContext.getAppContext(), "font_scale_m", 1.5F);
        float highData = SharedPrefs.getDefaultFloat(QyContext.getAppContext(), "font_scale_h", 1.7F);

        String fontScaleString = "";
        // Only the first matching brand check applies. On any other device the string stays empty
        // and the thresholds read from preferences are kept.
        if (DeviceUtils.isXiaomi()) {
            //小米的机型
            fontScaleString = SharedPrefs.getDefaultString(QyContext.getAppContext(), "xiaomi_font_scale", "");
        } else if (DeviceUtils.isOppo()) {
            //oppo的机型
            fontScaleString = SharedPrefs.getDefaultString(QyContext.getAppContext(), "oppo_font_scale", "");
        } else if (DeviceUtils.isVivo()) {
            //vivo的机型
            fontScaleString = SharedPrefs.getDefaultString(QyContext.getAppContext(), "vivo_font_scale", "");
        } else if (DeviceUtils.isHuawei()) {
            //华为的机型
            fontScaleString = SharedPrefs.getDefaultString(QyContext.getAppContext(), "huawei_font_scale", "");
        } else if (DeviceUtils.isHonor()) {
            fontScaleString = SharedPrefs.getDefaultString(QyContext.getAppContext(), "honor_font_scale", "");
        }

        if (!StringUtils.isEmpty(fontScaleString)) {

            // The string needs at least three comma-separated values, read as low, middle and
            // high. Extra values are ignored, and fewer than three leave all thresholds unchanged.
            // Each value is parsed with the current threshold passed as its fallback.
            String[] stringList = fontScaleString.split(",");
            if (stringList != null && stringList.length >= 3) {

                lowData = ValueParser.parseFloat(stringList[0], lowData);
                middleData = ValueParser.parseFloat(stringList[1], middleData);
                highData = ValueParser.parseFloat(stringList[2], highData);
            }
        }

        // A non-positive low threshold is reset before the ordering check, so a bad low value
        // alone does not discard the middle and high ones.
        if (lowData <= 0) {
            lowData = 1.25F;
        }

        // The thresholds must be strictly increasing, or all three are replaced by 1.25, 1.5 and
        // 1.7. For example, 1.1, 1.3, 1.2 fails because 1.2 is not above 1.3. The high value takes
        // part only in this check and in the log, not in the classification.
        if (highData > middleData && middleData > lowData) {
            fontScale1 = lowData;
            fontScale2 = middleData;
            fontScale3 = highData;
        } else {
            fontScale1 = 1.25F;
            fontScale2 = 1.5F;
            fontScale3 = 1.7F;
        }

        // The low bound is inclusive and the middle bound exclusive. A scale of exactly 1.25 gives
        // level 0, and exactly 1.5 gives level 2.
        if (systemScale <= fontScale1) {
            fontScaleLevel = 0;
        } else if (systemScale < fontScale2) {
            fontScaleLevel = 1;
        } else {
            fontScaleLevel = 2;
        }
        DebugLog.debug("FontSizeManager", "highData:", Float.valueOf(fontScale3), " middleData:", Float.valueOf(fontScale2), " lowData:", Float.valueOf(fontScale1), " getBrandFontScale:", Integer.valueOf(fontScaleLevel));
        return fontScaleLevel;
    }

    /**
     * Returns 0 for a key missing from the table; otherwise returns the size for fontType, or for
     * the cached current level when fontType is null.
     */
    private float getFontSizeValue(String name, FontUtils.FontSizeType fontType) {
        FontSizeConfig config = fontSizeTable.get(name);

        //当配置存在时，判断
        if (config != null) {
            return resolveSizeValue(config, fontType);
        }

        return 0;
    }

    private float resolveSizeValue(FontSizeConfig config, FontUtils.FontSizeType fontType) {
        if (config == null)
            return 0;


        FontUtils.FontSizeType sizeType;
        // 如果传入的是NULL，则先获取当前
        if (fontType == null) {
            sizeType = getCurrentFontSizeType();
        } else {
            sizeType = fontType;
        }

        switch (sizeType) {
            case LARGE:
                return config.getLargeSize();
            case EXTRALARGE:
                return config.getExtraLargeSize();
            case ELDER:
                return config.getElderSize();
            case SUPERLARGE:
                return config.getSuperLargeSize();

            case STANDARD:
            default:
                return config.getStandardSize();
        }
    }

    /**
     * Resolves the level on first use. Later calls return the cached value without reading
     * preferences or resources again.
     */
    private FontUtils.FontSizeType getCurrentFontSizeType() {
        if (fontSizeType == null) {
            initFontSizeType();

            if (fontSizeType == null) {
                return FontUtils.FontSizeType.STANDARD;
            }
        }

        return fontSizeType;
    }


    /**
     * Care mode takes priority over any stored choice. Otherwise the user's level is read from the
     * "font" preference file, where -1 means none was stored, and only then does the system-scale
     * rule decide.
     */
    private void initFontSizeType() {
        // 关怀模式
        if (TalriTiaHelper.isTalriTia()) {
            fontSizeType = FontUtils.FontSizeType.ELDER;
            return;
        }
        // 其他情况
        int setting = SharedPrefs.getFileInt(QyContext.getAppContext(), "PHONE_SETTING_TYPE_BY_USER", -1, "font");
        Context qyContext = QyContext.getAppContext();
        // Without an application context the brand rule is skipped, since it reads resources and
        // preferences through that context, and -1 then maps to STANDARD.
        if (setting == -1 && qyContext != null) {
            setting = getBrandFontScaleLevel();
        }
        fontSizeType = fontSizeTypeFromLevel(setting);
        LogRouter.warn("MYMAIN", "FontSizeManager", new Exception("fontContext null"));

    }

    @Override
    public FontUtils.FontSizeType getFontSizeType() {
        return getCurrentFontSizeType();
    }

    @Override
    public float getFontSize(String name) {
        return getFontSizeValue(name, null);
    }

    @Override
    public float getScaledFontSize(String name) {
        // Converts the dp value for the app context's density. A missing key gives 0 before and
        // after conversion.
        return DensityUtil.dpToPx(QyContext.getAppContext(), getFontSize(name));
    }
}
