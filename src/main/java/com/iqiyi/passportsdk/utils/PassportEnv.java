package com.iqiyi.passportsdk.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.talritia.TalriTiaHelper;

import org.velreren.basecore.utils.ViewInflater;
import org.velreren.context.font.FontUtils;

/**
 * The display settings the passport pages adapt to: elder mode, and the font size level the user
 * chose (standard, large, extra large, super large), with the sizes for a named font-size key at
 * that level ({@link FontUtils}).
 */
public class PassportEnv {

    private PassportEnv() {
    }

    // ---- elder mode ---------------------------------------------------------------------------

    /** Whether elder mode (large fonts, simplified pages) is on. */
    public static boolean isTalriTia() {
        return TalriTiaHelper.isTalriTia();
    }

    // ---- device -------------------------------------------------------------------------------

    /**
     * The device's telephony type (TelephonyManager's PHONE_TYPE_*: 0 when it has no phone radio,
     * as on a tablet), or -1 when it can't be read. The up-sms page words its hint for sending the
     * SMS from another phone on these two.
     */
    public static int getPhoneType() {
        try {
            android.telephony.TelephonyManager manager = (android.telephony.TelephonyManager)
                    app.globals.AppContext.get().getSystemService(android.content.Context.TELEPHONY_SERVICE);
            return manager == null ? -1 : manager.getPhoneType();
        } catch (Exception e) {
            return -1;
        }
    }

    // ---- font size level ----------------------------------------------------------------------

    /** Whether the user chose a font size above standard. */
    public static boolean isLargeFontMode() {
        FontUtils.FontSizeType type = FontUtils.getFontSizeType();
        return type != null && type != FontUtils.FontSizeType.STANDARD;
    }

    /**
     * Whether large-font sizing is left off: in elder mode the simplified pages are laid out for
     * large fonts already, so fields that opt in to big-font sizing keep their own size.
     */
    public static boolean isBigFontExcluded() {
        return isTalriTia();
    }

    public static boolean isLargeFontEnabled() {
        return isLargeFontMode();
    }

    public static boolean isLargeFont() {
        return isLargeFontMode();
    }

    public static boolean isFontScaleOn() {
        return isLargeFontMode();
    }

    public static boolean isFontScaleEnabled() {
        return isLargeFontMode();
    }

    public static boolean isScaledMode() {
        return isLargeFontMode();
    }

    public static boolean useConfiguredFontSize() {
        return isLargeFontMode();
    }

    /** Whether the font size is extra or super large. */
    public static boolean isExtraLargeFont() {
        FontUtils.FontSizeType type = FontUtils.getFontSizeType();
        return type == FontUtils.FontSizeType.EXTRALARGE || type == FontUtils.FontSizeType.SUPERLARGE;
    }

    /** The font size level: 0 standard, 1 large, 2 extra large (or elder), 3 super large. */
    public static int getFontLevel() {
        FontUtils.FontSizeType type = FontUtils.getFontSizeType();
        if (type == null) {
            return 0;
        }
        switch (type) {
            case LARGE:
                return 1;
            case EXTRALARGE:
            case ELDER:
                return 2;
            case SUPERLARGE:
                return 3;
            default:
                return 0;
        }
    }

    public static int getScaleLevel() {
        return getFontLevel();
    }

    /** Of three sizes for standard, large and extra large fonts, the one for the current level. */
    public static float pickSize(float standard, float large, float extraLarge) {
        return FontUtils.getSizeForTypeCompat(standard, large, extraLarge);
    }

    // ---- sizes by font-size key ---------------------------------------------------------------

    /** The size (dp) for a font-size key at the current level; 0 for an unknown key. */
    public static float getFontSize(String key) {
        return FontUtils.getFontSize(key);
    }

    /**
     * The size (dp) of the numbered base font size ("base_font_size_" + index) at the current
     * level; 0 for a number the table lacks.
     */
    public static float getFontSizeByIndex(int index) {
        return getFontSize("base_font_size_" + index);
    }

    /** As {@link #getFontSize(String)}, with fallback (dp) for an unknown key. */
    public static float getFontSize(float fallback, String key) {
        float size = getFontSize(key);
        return size > 0 ? size : fallback;
    }

    public static float getTextSizeByKey(String key) {
        return getFontSize(key);
    }

    /** Sets textView's text size to the key's size; an unknown key leaves it as it is. */
    public static void setTextSizeByKey(TextView textView, String key) {
        float size = getFontSize(key);
        if (textView != null && size > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    public static void setScaledTextSize(TextView textView, String key) {
        setTextSizeByKey(textView, key);
    }

    public static void applyFontSize(TextView textView, String key) {
        setTextSizeByKey(textView, key);
    }

    /**
     * Gives textView the numbered base font size ("base_font_size_" + index) at the current
     * level; a number the table lacks leaves its size as it is.
     */
    public static void styleTextView(TextView textView, int index) {
        setTextSizeByKey(textView, "base_font_size_" + index);
    }

    public static void styleEditText(EditText editText, int index) {
        styleTextView(editText, index);
    }

    /** Sets textView's text size (dp) to the one of the three for the current level. */
    public static void setScaledTextSize(TextView textView, float standard, float large, float extraLarge) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, pickSize(standard, large, extraLarge));
        }
    }

    /** Makes view a square of the size (dp) of the three for the current level. */
    public static void setSizeByLevel(View view, float standard, float large, float extraLarge) {
        if (view == null) {
            return;
        }
        int size = ViewInflater.dip2px(view.getContext(), pickSize(standard, large, extraLarge));
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        } else {
            lp.width = size;
            lp.height = size;
            view.setLayoutParams(lp);
        }
    }

    public static void setSizeByFontLevel(View view, float standard, float large, float extraLarge) {
        setSizeByLevel(view, standard, large, extraLarge);
    }

    public static void scaleViewSize(View view, float standard, float large, float extraLarge) {
        setSizeByLevel(view, standard, large, extraLarge);
    }

    /**
     * In a large-font mode, gives a page's button (or button-like text) the text size the lite
     * pages give their buttons, base_font_size_4-2; at the standard size the layout's size stays.
     */
    public static void applyLargeFont(View view) {
        if (!isLargeFontMode() || !(view instanceof TextView)) {
            return;
        }
        setTextSizeByKey((TextView) view, "base_font_size_4-2");
    }

    /** Sets textView's top and bottom padding (dp) to the one of the three for the current level. */
    public static void setTextPadding(TextView textView, int standard, int large, int extraLarge) {
        if (textView == null) {
            return;
        }
        int padding = ViewInflater.dip2px(textView.getContext(), pickSize(standard, large, extraLarge));
        textView.setPadding(textView.getPaddingLeft(), padding, textView.getPaddingRight(), padding);
    }

    /**
     * In elder mode a page's button takes its parent's full width, so that its larger text fits on
     * one line; otherwise the layout's width stays.
     */
    public static void adjustButtonWidth(TextView button) {
        if (button == null || !isTalriTia()) {
            return;
        }
        ViewGroup.LayoutParams lp = button.getLayoutParams();
        if (lp != null) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            button.setLayoutParams(lp);
        }
    }
}
