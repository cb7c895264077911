/*
 * Switches the activity window to resize mode while enabled and, from KitKat on, registers one
 * global layout listener on the decor view; disable switches to pan mode and unregisters that same
 * listener. Create an instance through patch, then call enable and later disable.
 */
package org.velreren.basecore.uiutils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * adjust the screen while soft input method pops up
 *
 */
public class KeyboardPatch {

    private Activity activity;
    View decorView;
    View targetView;
    /**
     * True only when targetView is not equal to the activity's content view.
     */
    boolean hasCustomView = false;

    private KeyboardPatch(Activity activity, View targetView) {
        this.activity = activity;

        this.decorView = activity.getWindow().getDecorView();
        this.targetView = targetView;

        // A null targetView throws NullPointerException here.
        if (targetView.equals(activity.findViewById(android.R.id.content))) {
            hasCustomView = false;
        } else {
            hasCustomView = true;
        }
    }

    private KeyboardPatch(Activity activity) {
        this(activity, activity.findViewById(android.R.id.content));
    }

    public static KeyboardPatch patch(Activity activity) {
        return new KeyboardPatch(activity);
    }

    public static KeyboardPatch patch(Activity activity, View targetView) {
        return new KeyboardPatch(activity, targetView);
    }

    public void enable() {
        activity.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The listener is attached only from KitKat on, and disable uses the same version check,
        // so a listener is removed only where it could have been added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    public void disable() {
        activity.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * One listener is created per instance and shared by enable and disable, so removal finds the
     * instance that was registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new AddRCCallback(this);
}
