package com.iqiyi.video.qyplayersdk.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;

/**
 * Utility class to get or create drawable or colorStateList, main functionality
 * is to provide convenience method to create drawable resource with different
 * normal state and other states
 */
public class DrawableUtils {

    /**
     * Can not create
     */
    private DrawableUtils() {
        // Static helpers only; even reflective instantiation fails.
        throw new UnsupportedOperationException("DrawableUtils can't be initialized");
    }

    /**
     * Create ColorStateList resource with normal state and not normal state
     *
     * @param normal normal state color
     * @param selected selected state color
     * @param pressed pressed state color
     * @return a ColorStateList instance
     */
    public static ColorStateList createColorStateList(int normal, int selected, int pressed) {
        // The empty state set matches any state, so it must come last in the list to act as the
        // fallback.
        int[] empty = new int[0];
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_selected},
                empty
        };
        // Colors line up by index with states, so pressed takes precedence over selected and both
        // over normal.
        int[] colors = new int[]{pressed, selected, normal};

        return new ColorStateList(states, colors);
    }

    /**
     * Create StateListDrawable resource with normal drawable and selected drawable
     *
     * @param context application context
     * @param normalResId normal state drawable resource id
     * @param selectedResId selected state drawable resource id
     * @param pressedResId pressed state drawable resource id
     * @return StateListDrawable instance or null
     */
    public static StateListDrawable createStateListDrawable(
            Context context,
            int normalResId,
            int selectedResId,
            int pressedResId) {
        Drawable normalDrawable = ContextCompat.getDrawable(context, normalResId);
        Drawable selectedDrawable = ContextCompat.getDrawable(context, selectedResId);
        Drawable pressedDrawable = ContextCompat.getDrawable(context, pressedResId);
        return createStateListDrawable(context, normalDrawable, selectedDrawable, pressedDrawable);
    }

    /**
     * Create StateListDrawable resource with normal drawable and other drawable
     *
     * @param context Android application context
     * @param normalDrawable Drawable instance represent normal state
     * @param selectedDrawable Drawable instance represent selected state
     * @param pressedDrawable Drawable instance represent pressed state
     * @return StateListDrawable instance or null
     */
    public static StateListDrawable createStateListDrawable(
            Context context,
            Drawable normalDrawable,
            Drawable selectedDrawable,
            Drawable pressedDrawable) {
        // Only the normal drawable is required; the selected and pressed ones may be null.
        if (context == null || normalDrawable == null) {
            return null;
        }

        StateListDrawable stateListDrawable = new StateListDrawable();
        // States are matched in the order added, so pressed beats selected and the empty set is
        // added last as the default.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        stateListDrawable.addState(new int[0], normalDrawable);
        return stateListDrawable;
    }

    /**
     * Create StateListDrawable resource with normal and other status bitmap
     *
     * @param context  Android application context
     * @param normalBitmap Bitmap instance represent normal state drawable
     * @param selectedBitmap Bitmap instance represent selected state drawable
     * @param pressedBitmap Bitmap instance represent pressed state drawable
     * @return StateListDrawable instance or null
     */
    public static StateListDrawable createStateListDrawable(
            Context context,
            Bitmap normalBitmap,
            Bitmap selectedBitmap,
            Bitmap pressedBitmap) {
        // Missing selected or pressed bitmaps leave those states without a drawable instead of
        // failing.
        if (context == null || normalBitmap  == null) {
            return null;
        }

        Drawable normalDrawable = new BitmapDrawable(context.getResources(), normalBitmap);
        Drawable selectedDrawable = null;
        if (selectedBitmap != null) {
            selectedDrawable = new BitmapDrawable(context.getResources(), selectedBitmap);
        }
        Drawable pressedDrawable = null;
        if (pressedBitmap != null) {
            pressedDrawable = new BitmapDrawable(context.getResources(), pressedBitmap);
        }

        return createStateListDrawable(context, normalDrawable, selectedDrawable, pressedDrawable);
    }
}
