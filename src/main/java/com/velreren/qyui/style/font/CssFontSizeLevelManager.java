/*
 * Defines font size levels, each pairing a name suffix with a lower level, and a single shared
 * manager whose default level is LEVEL_0.
 */
package com.velreren.qyui.style.font;

/**
 * CSS字体等级管理类
 */
public final class CssFontSizeLevelManager {
    public enum FontSizeLevel{
        /**
         * LEVEL_0 has an empty suffix and a null lower level, so following getLowFontSizeLevel
         * from any level ends here.
         */
        LEVEL_0("",null),
        LEVEL_1("_l",LEVEL_0),
        LEVEL_2("_xl",LEVEL_1),
        LEVEL_3("_xxl",LEVEL_2),
        LEVEL_4("_xxxl",LEVEL_2);

        private final FontSizeLevel lowFontSizeLevel;
        private final String suffixName;

        FontSizeLevel(String suffixName,FontSizeLevel fontSizeLevel) {
            this.suffixName = suffixName;
            this.lowFontSizeLevel = fontSizeLevel;
        }

        public final FontSizeLevel getLowFontSizeLevel() {
            return lowFontSizeLevel;
        }

        public final String getSuffixName() {
            return suffixName;
        }
    }

    public static final CssFontSizeLevelManager instance = new CssFontSizeLevelManager();
    private CssFontSizeLevelManager(){}

    public final FontSizeLevel getDefaultLevel() {
        return FontSizeLevel.LEVEL_0;
    }

}
