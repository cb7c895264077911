package com.velreren.baselib.immersion;

import android.view.View;

import ui.immersive.NotchUtils;

/**
 * Whether a page can lay its content into the display cutout (the immersive player layout): only
 * when the view's window reports a cutout. A view that is not attached yet reports none.
 */
public final class ImmersionUtils {

    private ImmersionUtils() {
    }

    public static boolean supportsImmersive(View view) {
        return NotchUtils.hasCutout(view);
    }
}
