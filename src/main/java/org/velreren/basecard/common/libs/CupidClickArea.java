/*
 * Maps click-area names to enum constants. Each constant wraps a lowercase text that both value
 * and toString return, and the static lookups match normalized input against it.
 */
package org.velreren.basecard.common.libs;

import android.text.TextUtils;

/**
 * 点击区域定义
 */
public enum CupidClickArea {
    AREA_UNKNOWN("undefined"),
    AREA_BUTTON("more_button"),
    AREA_ACCOUNT("head_title"),
    AREA_BLANK("blank"),//点击空白区域
    AREA_COMMENT("comments"),
    AREA_PORTRAIT("head_ico"),
    AREA_GRAPHIC("graphic"),
    AREA_TITLE("title"),
    AREA_EXTRA_BUTTON("extra_button"),
    AREA_NEGATIVE("negative");

    private final String text;

    CupidClickArea(String text) {
        this.text = text;
    }

    public String value(){
        return text;
    }

    @Override
    public String toString() {
        return text;
    }

    /**
     * True when the input, after lowercasing and trimming, equals some constant's text; null or
     * empty input gives false.
     */
    public static boolean contains(String current){
        if (!TextUtils.isEmpty(current)) {
            String trim = current.toLowerCase().trim();
            CupidClickArea[] values = CupidClickArea.values();
            for (CupidClickArea c : values) {
                if (trim.equals(c.text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same normalization as contains, but returns the matching constant, or null for empty or
     * unmatched input; for example " Head_Title " becomes "head_title" and yields AREA_ACCOUNT.
     */
    public static CupidClickArea fromValue(String current){
        if (!TextUtils.isEmpty(current)) {
            String trim = current.toLowerCase().trim();
            CupidClickArea[] values = CupidClickArea.values();
            for (CupidClickArea c : values) {
                if (trim.equals(c.text)) {
                    return c;
                }
            }
        }
        return null;
    }
}
