/*
 * Keeps the app's loaded resources in step with the wanted day or night mode.
 * updateNightModeIfChanged compares isNightMode with isNightResourceLocal, which inspects the
 * resources actually loaded. On a mismatch, applyNightMode rewrites the night bits of the
 * configuration's uiMode, flushes caches through ResourcesFlusher, and sets AppCompat's default
 * night mode. The alias methods at the end forward to these members.
 */
package app.theme6;

import com.velreren.video.child.R;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.res.ResourcesCompat;

import logging.Logger2;
import passport.util.ExceptionLogger;

import java.util.concurrent.CopyOnWriteArrayList;

import payment.res.StringIds;

/**
 * Utility class for checking and applying the app's night mode resources.
 */
public final class DarkModeUtil {

    /**
     * Copy-on-write, so listeners can be added or removed from any thread without external
     * locking; add checks contains first, so each listener is stored at most once.
     */
    private static CopyOnWriteArrayList<ShareDialogListener> nightModeListeners = new CopyOnWriteArrayList<>();

    // 当期望的日夜模式与当前加载的资源不一致时，重新应用日夜模式
    public static void updateNightModeIfChanged(Context context) {
        // A null context is ignored here, unlike applyNightMode, which throws on null when debug
        // logging is on.
        if (context == null) {
            return;
        }
        boolean nightMode = isNightMode(context);
        boolean isNight = isNightResourceLocal(context);
        // Reapplies only on a mismatch because applyNightMode flushes resource caches; for
        // example, wanting night while day resources are loaded calls applyNightMode(context,
        // true).
        if (nightMode != isNight) {
            applyNightMode(context, nightMode);
            if (Logger2.isDebugEnabled()) {
                // The stack trace of a fresh Exception records which caller triggered the switch.
                Logger2.logWarning("ThemeUtils", "checkNightResource ", nightMode, " ", Log.getStackTraceString(new Exception()));
            }
        }
    }

    private static void warnNotInitialized() {
        if (Logger2.isDebugEnabled()) {
            Logger2.logError("ThemeUtils", "ThemeUtils is NOT init!");
        }
    }

    public static boolean isNightMode(Context context) {
        boolean isSkinMode = isSkinMode();
        boolean stNightMode = isSettingNight();
        if (Logger2.isDebugEnabled()) {
            Logger2.logInfo("ThemeUtils", "skinMode:" + isSkinMode + "; isSettingNight:" + stNightMode + "; isAppNightMode:" + (stNightMode && !isSkinMode));
        }
        // Night needs both conditions: the setting must say night and no skin may be active, so
        // any active skin forces day.
        return stNightMode && !isSkinMode;
    }

    public static boolean isNightResourceLocal(Context context) {
        try {
            // Loaded resources count as night only if nightColor, with alpha masked off, prints as
            // 000000 and styleTheme equals "true"; for example, 0xFF000000 gives "000000" but
            // 0xFF1A1A1A gives "1A1A1A".
            int nightColorValue = ResourcesCompat.getColor(context.getResources(), R.color.nightColor, null);
            String nightColor = String.format("%06X", (0xFFFFFF & nightColorValue));

            final String nightColorSrc = "000000";
            final String styleThemeSrc = "true";

            boolean isNightColorResource = nightColorSrc.equals(nightColor);
            boolean isNightStyleResource = styleThemeSrc.equals(context.getResources().getString(StringIds.styleTheme));
            if (Logger2.isDebugEnabled()) {
                Logger2.logDebug("ThemeUtils", "isNightResLocal, isNightColor:", isNightColorResource, " isNightStr:", isNightStyleResource);
            }
            return isNightColorResource && isNightStyleResource;
        } catch (final Exception e) {
            ExceptionLogger.report(e);
        }
        return false;
    }


    public static boolean isSettingNight() {
        warnNotInitialized();
        return false;
    }

    public static boolean isSkinMode() {
        warnNotInitialized();
        return false;
    }

    public static boolean isNightModeDefault(Context context) {
        warnNotInitialized();
        return false;
    }

    public static void addNightModeListener(ShareDialogListener listener) {
        if (listener != null && !nightModeListeners.contains(listener)) {
            nightModeListeners.add(listener);
        }
    }

    public static void removeNightModeListener(ShareDialogListener listener) {
        if (listener != null && nightModeListeners.contains(listener)) {
            nightModeListeners.remove(listener);
        }
    }

    public static void applyNightMode(Context context, boolean newNightMode) {
        if (context == null) {
            if (Logger2.isDebugEnabled()) {
                // A null context fails loudly only when debug logging is on; otherwise the call
                // does nothing.
                throw new RuntimeException("updateNightModeResource context is null");
            }
            return;
        }

        final Resources res = context.getResources();
        final Configuration overrideConf = new Configuration(res.getConfiguration());
        // Only the night bits change and the type bits stay; for example, uiMode 0x11 (normal,
        // night no) masks to 0x01 and becomes 0x21 for night.
        overrideConf.uiMode = (res.getConfiguration().uiMode
                & ~Configuration.UI_MODE_NIGHT_MASK)
                | (newNightMode ? Configuration.UI_MODE_NIGHT_YES
                : Configuration.UI_MODE_NIGHT_NO);
        res.updateConfiguration(overrideConf, null);
        // 清空资源缓存，使新的日夜模式资源生效
        ResourcesFlusher.flush(res);

        // Setting AppCompat's default mode makes activities created afterwards use the same mode
        // as the updated Resources.
        AppCompatDelegate.setDefaultNightMode(newNightMode
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    // ---- Members called under the other DarkModeUtil names (darkmode, theme, ...), which point
    // here.

    public static boolean isDarkMode(Context context) {
        return isNightMode(context);
    }

    public static boolean isSkinActive() {
        return isSkinMode();
    }

    /** Reapplies the night or day resources when they differ from the wanted mode. */
    public static void apply(Context context) {
        updateNightModeIfChanged(context);
    }

    public static void applyTheme(Context context) {
        updateNightModeIfChanged(context);
    }

    public static void applyDarkMode(Context context) {
        updateNightModeIfChanged(context);
    }

    public static void register(ShareDialogListener listener) {
        addNightModeListener(listener);
    }

    public static void unregister(ShareDialogListener listener) {
        removeNightModeListener(listener);
    }
}
