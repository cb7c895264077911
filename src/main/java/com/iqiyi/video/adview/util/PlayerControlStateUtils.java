package com.iqiyi.video.adview.util;

import com.iqiyi.video.adview.commonverlay.GPhoneCommonOverlayView;

import java.lang.ref.WeakReference;

/**
 * Process-wide record of the player's ad control state: the common overlay view created last
 * (held weakly, so a closed player's view can be collected).
 */
public final class PlayerControlStateUtils {
    private static final PlayerControlStateUtils INSTANCE = new PlayerControlStateUtils();

    private WeakReference<GPhoneCommonOverlayView> mCommonOverlayView;

    private PlayerControlStateUtils() {
    }

    public static PlayerControlStateUtils getInstance() {
        return INSTANCE;
    }

    public void setGPhoneCommonOverlayView(GPhoneCommonOverlayView view) {
        mCommonOverlayView = view != null ? new WeakReference<>(view) : null;
    }
}
