/*
 * Static access point to a FontSizeProvider, a FontSizeManager created on first use with
 * double-checked locking. Sizes by key, scaled sizes and the current size type all come from it.
 * getSizeForType and getValueForType pick one of four passed values by the current type. The class
 * also reads the system UI mode type and font scale.
 */
package org.velreren.context.font;

import android.content.Context;
import android.content.res.Resources;

import passport.util.ExceptionLogger;

/**
 * Font related utils
 */

public class FontUtils {
    public static String getUiModeType() {
        int uiMode;
        try {
            // Keeps the low four bits, the UI mode type bits of Configuration.uiMode; any failure
            // gives "-1".
            uiMode = Resources.getSystem().getConfiguration().uiMode & 0xf;
        } catch (Throwable t) {
            ExceptionLogger.printThrowable(t);
            uiMode = -1;
        }
        return String.valueOf(uiMode);
    }

    /**
     * Font size for the given key, as provided by the current provider.
     */
    public static float getFontSize(String key) {
        return getProvider().getFontSize(key);
    }

    @Deprecated
    public static float getSizeForTypeCompat(float standard, float large, float extraLarge) {
        // Passes extraLarge for the super large value as well.
        return getSizeForType(standard, large, extraLarge, extraLarge);
    }

    public static float getSizeForType(float standard, float large, float extraLarge, float superLarge) {
        // ELDER has no case and falls to the default, so ELDER with (14, 16, 18, 20) returns 14.
        switch (getFontSizeType()) {
            case STANDARD:
                return standard;
            case LARGE:
                return large;
            case EXTRALARGE:
                return extraLarge;
            case SUPERLARGE:
                return superLarge;
            default:
                return standard;
        }
    }

    public static FontSizeType getFontSizeType() {
        return getProvider().getFontSizeType();
    }

    /**
     * volatile lets a thread that passes the unsynchronized first check see a fully constructed
     * provider.
     */
    private static volatile FontSizeProvider provider;
    private static FontSizeProvider getProvider() {
        if (provider == null) {
            synchronized (FontUtils.class) {
                if (provider == null) {
                    provider = new FontSizeManager();
                }
            }
        }
        return provider;
    }

    public enum FontSizeType {
        STANDARD, LARGE, EXTRALARGE, ELDER, SUPERLARGE
    }

    public static float getDimenSize(String key) {
        return getProvider().getScaledFontSize(key);
    }

    public static float getValueForType(float standard, float large, float extraLarge, float superLarge) {
        // Makes the same selection as getSizeForType, with ELDER also returning standard.
        switch (getFontSizeType()) {
            case STANDARD:
                return standard;
            case LARGE:
                return large;
            case EXTRALARGE:
                return extraLarge;
            case SUPERLARGE:
                return superLarge;
            default:
                return standard;
        }
    }

    public static float getSystemFontScale(Context context) {
        // Returns -1 for a null context or a failed read, and otherwise the configured scale, for
        // example 1.0 at the default system setting.
        if (context == null) {
            return -1.0f;
        }
        try {
            return context.getResources().getConfiguration().fontScale;
        } catch (Exception e) {
            ExceptionLogger.printException(e);
        }
        return -1.0f;
    }

    public static boolean isSuperLarge() {
        return getFontSizeType() == FontSizeType.SUPERLARGE;
    }
}
