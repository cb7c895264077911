package com.norvabex.player.nativemediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layout a player window of view type 100 (EVideoViewTypeFramelayoutSurface) is given as:
 * NativeMediaPlayer.SetWindow recognises it by type and hands it to the native side as is.
 */
public class OverlayView extends FrameLayout {
    public OverlayView(Context context) {
        super(context);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
