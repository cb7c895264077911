package com.iqiyi.video.qyplayersdk.util;

import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Null-safe view helpers of the player UI: show, hide and query views, and size text views that
 * show times so that they do not change width while the digits change.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void visibleView(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void goneView(View view) {
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    public static void invisibleView(View view) {
        if (view != null && view.getVisibility() != View.INVISIBLE) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void visibileViews(View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            visibleView(view);
        }
    }

    public static void goneViews(View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            goneView(view);
        }
    }

    public static boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void setPaddingLeft(View view, int paddingLeft) {
        if (view != null) {
            view.setPadding(paddingLeft, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * Fixes the text view's width to what the given number of characters takes in its font (a
     * time such as "00:00" or "00:00:00"), so the layout does not move while the time runs.
     */
    public static void updateTxtViewWidth(TextView textView, int length) {
        updateTxtViewWidthWithQy(textView, length);
    }

    /** As {@link #updateTxtViewWidth}, and returns the width set, or 0 when nothing was set. */
    public static int updateTxtViewWidthWithQy(TextView textView, int length) {
        if (textView == null || length <= 0) {
            return 0;
        }
        StringBuilder sample = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sample.append(i % 3 == 2 ? ':' : '0');
        }
        TextPaint paint = textView.getPaint();
        int width = (int) Math.ceil(paint.measureText(sample.toString()))
                + textView.getPaddingLeft() + textView.getPaddingRight();
        ViewGroup.LayoutParams lp = textView.getLayoutParams();
        if (lp != null && lp.width != width) {
            lp.width = width;
            textView.setLayoutParams(lp);
        }
        return width;
    }
}
