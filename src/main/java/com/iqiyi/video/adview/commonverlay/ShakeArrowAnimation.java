package com.iqiyi.video.adview.commonverlay;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;

import com.iqiyi.video.adview.util.LottieIdUtils;

import java.util.Map;

/**
 * Twist guide arrow of the twist ("rotation") ads, laid over the ad in its container. Params:
 * "direction" (0 turn left, 1 turn right, 2 either way, as the shake guide's guide types),
 * "tipLottieId" and "btnLottieId" (ids of the guide animations the shake guide's
 * lottie cache holds once downloaded). The arrow shows the tip animation (the button animation when
 * there is no tip) and OrientationSensorListener moves it to the share of the angle turned; with no
 * downloaded animation nothing is shown.
 */
public class ShakeArrowAnimation {
    /** Arrow side at ratio 1, as a share of the ad view's shorter side. */
    private static final float ARROW_SHARE = 0.5f;

    private final int mDirection;
    private LottieAnimationView mArrowView;

    public ShakeArrowAnimation(View container, Map<String, Object> params) {
        mDirection = readInt(params, "direction", 1);
        if (!(container instanceof ViewGroup)) {
            return;
        }
        LottieComposition composition = load(readString(params, "tipLottieId"));
        if (composition == null) {
            composition = load(readString(params, "btnLottieId"));
        }
        if (composition == null) {
            return;
        }
        mArrowView = new LottieAnimationView(container.getContext());
        mArrowView.setComposition(composition);
        // the left turn plays the arrow mirrored
        if (mDirection == 0) {
            mArrowView.setScaleX(-1f);
        }
        mArrowView.setProgress(0f);
        ((ViewGroup) container).addView(mArrowView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Share (0..1) of the twist angle turned so far. */
    public void setProgress(float progress) {
        if (mArrowView != null) {
            mArrowView.setProgress(Math.max(0f, Math.min(1f, progress)));
        }
    }

    /**
     * Centres the arrow over the ad view and sizes it to the ad's scale (ratio) on the screen;
     * full screen keeps the arrow at the ad's size, the half screen at the ratio.
     */
    public void adjustLocationAndScale(View adView, double ratio, boolean fullScreen) {
        if (mArrowView == null || adView == null) {
            return;
        }
        ViewGroup.LayoutParams adLp = adView.getLayoutParams();
        int adWidth = adLp != null && adLp.width > 0 ? adLp.width : adView.getWidth();
        int adHeight = adLp != null && adLp.height > 0 ? adLp.height : adView.getHeight();
        if (adWidth <= 0 || adHeight <= 0) {
            return;
        }
        double scale = fullScreen || ratio <= 0 ? 1d : Math.min(1d, ratio);
        int side = (int) (Math.min(adWidth, adHeight) * ARROW_SHARE * scale);
        int left = (int) adView.getX() + (adWidth - side) / 2;
        int top = (int) adView.getY() + (adHeight - side) / 2;
        ViewGroup.LayoutParams lp = mArrowView.getLayoutParams();
        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
            rlp.width = side;
            rlp.height = side;
            rlp.leftMargin = left;
            rlp.topMargin = top;
        } else if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
            flp.width = side;
            flp.height = side;
            flp.leftMargin = left;
            flp.topMargin = top;
        } else if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.width = side;
            mlp.height = side;
            mlp.leftMargin = left;
            mlp.topMargin = top;
        } else if (lp != null) {
            lp.width = side;
            lp.height = side;
        }
        mArrowView.setLayoutParams(lp);
    }

    private static LottieComposition load(String lottieId) {
        return LottieIdUtils.getCompositionFromCache(lottieId);
    }

    private static String readString(Map<String, Object> params, String key) {
        Object value = params == null ? null : params.get(key);
        return value == null ? null : String.valueOf(value);
    }

    private static int readInt(Map<String, Object> params, String key, int fallback) {
        String value = readString(params, key);
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
