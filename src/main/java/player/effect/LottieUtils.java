/*
 * Helpers that find animation and drawable resources by name, plus small checks on shadow configs,
 * URLs, threads and text. openLottieStream tries a raw resource under a "lottie_"-prefixed name,
 * then the name as given, and then an asset file ending in ".json". findDrawableId tries a
 * "vector_"-prefixed drawable, then the name as given, on API levels above 23. When their flag is
 * off, they return null and -1.
 */
package player.effect;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

public class LottieUtils {

    public static InputStream openLottieStream(Context context, String str, boolean enbale) throws IOException {
        // With the flag off, the method returns null without looking anything up.
        if (!enbale) return null;
        String name = str;
        // This stripped name then takes the lottie_ prefix whenever str lacks it.
        if (str.startsWith("vector_")) {
            // "vector_star" becomes "star" and then "lottie_star"; "lottie_star" is used as given.
            name = str.replace("vector_", "");
        }
        if (!str.startsWith("lottie_")) {
            name = "lottie_" + name;
        }
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        // getIdentifier returns 0 for a missing resource, which is why each lookup tests for a
        // positive id.
        if (id > 0) {
            return context.getResources().openRawResource(id);
        }
        id = context.getResources().getIdentifier(str, "raw", context.getPackageName());
        if (id > 0) {
            return context.getResources().openRawResource(id);
        }
        String assetName = str;
        // "star" is looked up as the asset "star.json". A missing asset throws IOException from
        // open.
        if (!assetName.endsWith(".json")) {
            assetName = str + ".json";
        }
        return context.getAssets().open(assetName);
    }

    public static int findDrawableId(Context context, String name, boolean enable) {
        // Requires API level 24 or higher; on older devices, or with the flag off, the result is
        // -1.
        if (enable && Build.VERSION.SDK_INT > 23) {
            Resources res = context.getResources();
            String lottieName = name;
            if (name.startsWith("lottie_")) {
                lottieName = name.replace("lottie_", "");
            }
            String vectorName = lottieName;
            // "play" becomes "vector_play", which is tried before "play" itself.
            if (!name.startsWith("vector_")) {
                vectorName = "vector_" + name;
            }
            int id = res.getIdentifier(vectorName, "drawable", context.getPackageName());
            if (id > 0) {
                return id;
            }
            id = res.getIdentifier(name, "drawable", context.getPackageName());
            if (id > 0) {
                return id;
            }
        }
        return -1;
    }

    public static boolean hasShadowConfig(DropShadowConfig config) {
        // A null config or a null builder counts as having no shadow.
        return config != null && config.getConfig() != null && config.getConfig().hasShadow();
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            if (!url.startsWith("http://")) {
                return url.startsWith("https://");
            }
            return true;
        }
    }

    public static boolean isMainThread() {
        // True only on the thread that runs the main Looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static boolean clearUnsetValue(DropShadowConfig config) {
        if (config != null && config.getValue() == DropShadowConfig.NO_VALUE) {
            config.getResult();
        }
        // The result is false whatever the config holds.
        return false;
    }

    public static boolean hasValue(DropShadowConfig config) {
        if (config == null ) return false;
        // True only when setValue has stored something other than NO_VALUE.
        if (config.getValue() != DropShadowConfig.NO_VALUE) {
            return true;
        }
        config.getResult();
        return false;
    }

    public static boolean isChineseText(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // every character must be a CJK unified ideograph
        for (char c : text.toCharArray()) {
            // Each char must lie in U+4E00 to U+9FFF: "你好" returns true, while "你好!" and text with
            // characters outside the BMP return false.
            if (c < '\u4e00' || c > '\u9fff') {
                return false;
            }
        }
        return true;
    }
}
