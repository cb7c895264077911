package com.iqiyi.webview.widget;

import android.content.Context;
import android.graphics.Canvas;

import com.airbnb.lottie.LottieAnimationView;

import logging.Logger2;

/**
 * The web container's Lottie view (the pull-to-refresh head): an animation that fails to load or
 * to draw leaves the view blank instead of taking the page down; in debug builds the error is
 * thrown so that it shows.
 */
public class WebSafeLottieView extends LottieAnimationView implements ILottieAnimationView {

    public WebSafeLottieView(Context context) {
        super(context);
    }

    @Override
    public void setAnimation(String assetName) {
        try {
            super.setAnimation(assetName);
        } catch (Throwable t) {
            if (Logger2.isDebug()) {
                throw t;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Throwable t) {
            if (Logger2.isDebug()) {
                throw t;
            }
        }
    }
}
