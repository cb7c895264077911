/*
 * Provides static helpers that load a Lottie animation by raw resource id or name, and that tint
 * it or override its opacity through value callbacks registered on key paths, where "**" matches
 * every layer. Loading an animation first registers null-valued color-filter and opacity callbacks
 * on all layers. Tinting splits an ARGB int: the RGB part is applied as an opaque SRC_ATOP color
 * filter, and the alpha part becomes a 0–100 opacity percentage.
 */
package app.lottie;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;

import com.airbnb.lottie.model.KeyPath;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.LottieValueCallback;

public class LottieViewHelper {
    /**
     * 设置动画
     */
    public static void setAnimationById(LottieAnimationView lottieAnimationView, int animationId) {
        // A null view or an id of zero or less is ignored, and the view keeps its current
        // animation and callbacks.
        if (lottieAnimationView != null && animationId > 0) {
            lottieAnimationView.setAnimation(animationId);
            clearColorFilter(lottieAnimationView);
            clearOpacity(lottieAnimationView);
        }
    }

    /**
     * 设置动画
     */
    public static void setAnimationByName(LottieAnimationView lottieAnimationView, String animationName) {
        if (lottieAnimationView != null) {
            // getIdentifier returns 0 when no raw resource with that name exists in the app's
            // package, so an unknown name leaves the view unchanged.
            int resId = lottieAnimationView.getResources().getIdentifier(animationName, "raw", lottieAnimationView.getContext().getPackageName());
            if (resId > 0) {
                setAnimationById(lottieAnimationView, resId);
            }
        }
    }

    /**
     * 整个动画设置透明度
     */
    private static void addAlphaCallback(final LottieAnimationView lottieAnimationView, int opacity) {
        addOpacityCallback(lottieAnimationView, "**", opacity);
    }

    private static void addOpacityCallback(LottieAnimationView lottieAnimationView, String keypath, int opacityPercent) {
        lottieAnimationView.addValueCallback(new KeyPath(keypath), LottieProperty.OPACITY, new LottieValueCallback<Integer>() {
            @Override
            public Integer getValue(LottieFrameInfo<Integer> frameInfo) {
                // Returns the same fixed percentage for every frame.
                return opacityPercent;
            }
        });
    }

    /**
     * 设置染色 color包含透明度
     */
    public static void setTintColor(final LottieAnimationView lottieAnimationView, int color) {
        // Forces alpha to 0xFF, so the color filter itself paints fully opaque while the original
        // alpha controls opacity. For example, 0x80FF0000 gives the filter 0xFFFF0000.
        // applyColorFilter then registers opacity 100, taken from the forced alpha, and
        // addAlphaCallback registers 128*100/255 = 50, taken from the original alpha.
        int argb = 0xFF000000 | color;
        applyColorFilter(lottieAnimationView, argb, "**");
        addAlphaCallback(lottieAnimationView, ((color >>> 24) * 100 / 255));
    }


    /**
     * 填充色
     */
    public static void applyColorFilter(final LottieAnimationView lottieAnimationView, final int color, String keypath) {
        lottieAnimationView.addValueCallback(new KeyPath(keypath), LottieProperty.COLOR_FILTER, frameInfo -> new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        // The unsigned shift >>> 24 extracts alpha as 0–255 even when the int is negative.
        // Multiplying by 100 and dividing by 255 maps it to 0–100 with integer truncation: 0xFF
        // gives 100 and 0x40 (64) gives 25.
        addOpacityCallback(lottieAnimationView, keypath, ((color >>> 24) * 100 / 255));
    }

    /**
     * 清除透明度
     */
    private static void clearOpacity(final LottieAnimationView lottieAnimationView) {
        clearOpacityForKeypath(lottieAnimationView, "**");
    }

    /**
     * 恢复透明度
     */
    private static void clearOpacityForKeypath(final LottieAnimationView lottieAnimationView, String keypath) {
        // Registers a callback whose value is null for the opacity property on this key path.
        lottieAnimationView.addValueCallback(new KeyPath(keypath), LottieProperty.OPACITY, new LottieValueCallback(null));
    }

    /**
     * 清除染色 颜色还原
     */
    public static void clearColorFilter(final LottieAnimationView lottieAnimationView) {
        clearColorFilterForKeypath(lottieAnimationView, "**");
    }

    /**
     * 染色还原
     */
    public static void clearColorFilterForKeypath(LottieAnimationView lottieAnimationView, String keypath) {
        lottieAnimationView.addValueCallback(new KeyPath(keypath), LottieProperty.COLOR_FILTER, new LottieValueCallback(null));
        // After the filter is removed, the opacity override at this key path is cleared too.
        clearOpacityForKeypath(lottieAnimationView, keypath);
    }
}
