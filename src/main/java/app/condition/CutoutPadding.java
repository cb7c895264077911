/*
 * Shifts a target view's left padding right by the width of a display cutout on the left edge, and
 * reapplies it whenever the container receives new window insets. The target's original left
 * padding is stored once in its tag as an Integer, so later calls add the inset to that base
 * instead of stacking on padding already added. applyCutoutPadding applies the inset at once,
 * installs an insets listener, requests insets and posts one more pass. Every pass goes through
 * applyInset, which gets its value from cutoutInset. cutoutInset uses the platform cutout data on
 * API 28 and above, and otherwise the notch height of the hosting activity.
 */
package app.condition;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.util.List;

import logging.Logger;
import app.util6.DeviceUtils2;

/**
 * Widget helper that keeps views clear of the camera notch or cutouts.
 */
public final class CutoutPadding {
    /**
     * Package-private entry point used by the insets listener and the posted runnable; it simply
     * delegates to applyInset.
     */
    static void applyPaddingFix(View container, View target, int baseLeft, String logPrefix) {
        applyInset(container, target, baseLeft, logPrefix);
    }

    /**
     * Adds the cutout inset to the target's original left padding and keeps it
     * updated whenever the container receives new window insets.
     */
    public static void applyCutoutPadding(View container, View target, String logPrefix) {
        // Large screens skip the adjustment entirely, and a null container or target is ignored
        // silently.
        if (DeviceUtils2.isLargeScreen() || container == null || target == null) {
            return;
        }

        final int baseLeft;
        Object tag = target.getTag();
        // An Integer tag means an earlier call already saved the base padding. Example: the
        // original padding is 16 and the inset is 80, so the padding becomes 96; a second call
        // reads 16 from the tag and again produces 96, not 176.
        if (tag instanceof Integer) {
            baseLeft = (Integer) tag;
        } else {
            baseLeft = target.getPaddingLeft();
            target.setTag(baseLeft);
        }

        applyInset(container, target, baseLeft, logPrefix);

        final View finalContainer = container;
        final View finalTarget = target;
        final String finalLog = logPrefix;
        final int finalBaseLeft = baseLeft;

        // Replaces any insets listener already set on the container, and returns the insets
        // unconsumed so they still reach the children.
        container.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                applyPaddingFix(finalContainer, finalTarget, finalBaseLeft, logPrefix);
                return insets;
            }
        });
        // Triggers the listener right away; the posted run repeats the computation after queued
        // work, when the container's height used in cutoutInset may be known.
        container.requestApplyInsets();
        container.post(new Runnable() {
            @Override
            public void run() {
                applyPaddingFix(finalContainer, finalTarget, finalBaseLeft, finalLog);
            }
        });
    }

    /**
     * Walks the chain of base contexts and returns the first Activity, or null once a context that
     * is not a ContextWrapper is reached.
     */
    private static Activity findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    /**
     * Starts from the safe left inset and widens it to the right edge of any bounding rect whose
     * left edge is within a dimension resource and whose top is in the container's upper third.
     * Example: a safe inset of 0, a rect (0,0,90,60), a threshold of 24 and a height of 900 give
     * 60 < 300, so the result is 90. A container height of 0 makes every top qualify.
     */
    private static int cutoutInset(View container, View target) {
        int inset = 0;
        if (Build.VERSION.SDK_INT >= 28) {
            WindowInsets rootInsets = target.getRootWindowInsets();
            if (rootInsets != null) {
                DisplayCutout cutout = rootInsets.getDisplayCutout();
                if (cutout != null) {
                    inset = cutout.getSafeInsetLeft();
                    List<Rect> rects = cutout.getBoundingRects();
                    if (rects != null) {
                        int leftEdgeThreshold = target.getResources()
                                .getDimensionPixelSize(com.velreren.video.child.R.dimen.drawable_id_lower_y_1);
                        int containerTop = Integer.MAX_VALUE;
                        if (container != null && container.getHeight() > 0) {
                            containerTop = container.getHeight() / 3;
                        }
                        for (int i = 0; i < rects.size(); i++) {
                            Rect rect = rects.get(i);
                            if (rect == null) {
                                continue;
                            }
                            if (rect.left <= leftEdgeThreshold && rect.top < containerTop) {
                                inset = Math.max(inset, rect.right);
                            }
                        }
                    }
                }
            }
        }
        // Falls back to the activity's notch height only when no positive inset was found, which
        // includes all devices below API 28.
        if (inset <= 0) {
            Activity activity = findActivity(target.getContext());
            if (activity != null) {
                int notchHeight = app.util6.ImmersionHelper.getNotchHeight(activity);
                if (notchHeight > 0) {
                    inset = notchHeight;
                }
            }
        }
        return inset;
    }

    /**
     * A negative inset is clamped to 0. When the padding already matches, the method returns
     * early, so setPadding and the log happen only on a real change.
     */
    private static void applyInset(View container, View target, int baseLeft, String logPrefix) {
        int inset = cutoutInset(container, target);
        int newLeft = baseLeft + Math.max(0, inset);
        if (target.getPaddingLeft() == newLeft) {
            return;
        }
        target.setPadding(newLeft, target.getPaddingTop(), target.getPaddingRight(),
                target.getPaddingBottom());
        Logger.f("PadV2Interact", logPrefix + " cutout inset=" + inset);
    }
}
