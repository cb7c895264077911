/*
 * Soft-keyboard helpers for Android: static methods show or hide the input method through
 * InputMethodManager, and a global-layout detector infers whether the keyboard is open and how
 * tall it is. attach creates a KeyboardShowingDetector on the activity's content view and returns
 * it, and the caller must later pass that same object to detach. On each layout pass the detector
 * subtracts the visible window frame from the view height and corrects for the status and
 * navigation bars. A result above the minimum threshold counts as an open keyboard, and its height
 * is saved through SharedPreferences and the static cache that getKeyboardHeight reads.
 */
package org.velreren.basecore.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.velreren.baselib.utils.ui.ScreenTool;
import org.velreren.basecore.uiutils.UIUtils;

import logging.DebugLog;

/**
 * Keyboard utils
 * 1、Keyboard show, hide
 * 2、Keyboard state listener
 * 3、Keyboard height save, fetch
 */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    /**
     * In-memory copy of the stored height in pixels, shared by every detector; 0 means nothing has
     * been loaded yet, so getKeyboardHeight falls back to SharedPreferences.
     */
    private static int cachedKeyboardHeight = 0;
    /**
     * Threshold in pixels, computed once from the first context passed in; 0 means it has not been
     * computed yet.
     */
    private static int cachedMinKeyboardHeight = 0;

    /**
     * @param context Context
     * @param editText Edit text to hide input method window
     */
    public static void hideSoftInput(Context context, EditText editText) {
        // If either argument is null the call silently does nothing.
        if (context != null && editText != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    /**
     * Toggle soft input visibility.
     *
     * @param context Context
     */
    public static void showSoftInput(Context context) {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // This toggles visibility with no show flags, so if the keyboard is already open
                // this call can close it rather than show it.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Find and show keyboard
     *
     * @param v view which needs keyboard focus
     */
    public static void showKeyboard(View v) {
        if (v != null) {
            // Focus is requested first because the input method manager only shows the keyboard
            // for the view that holds input focus.
            v.requestFocus();
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(v, 0);
            }
        }
    }

    /**
     * Find and Hide keyboard
     *
     * @param v view which needs keyboard focus
     */
    public static void hideKeyboard(View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    //==========================================================================================
    // Keyboard height save, fetch
    //==========================================================================================

    private static boolean saveKeyboardHeight(Context context, int keyboardHeight) {
        // The height is written only when it differs from the cache and is not negative, and the
        // true result tells the detector to report it; for example, a cache of 840 and a new value
        // of 840 gives false with no write.
        if (cachedKeyboardHeight != keyboardHeight && keyboardHeight >= 0) {
            cachedKeyboardHeight = keyboardHeight;
            DebugLog.d("KeyboardUtils", "save keyboard: ", keyboardHeight);
            SharedPreferencesFactory.set(context, "sp_keyboard_height", keyboardHeight);
            return true;
        }

        return false;
    }

    /**
     * @param context Context
     * @return Soft input height, may change across devices because of keyboard style.
     */
    public static int getKeyboardHeight(Context context) {
        if (cachedKeyboardHeight == 0) {
            // Before any keyboard has been measured, the default is the minimum threshold, so the
            // first caller gets 80dp in pixels.
            cachedKeyboardHeight = SharedPreferencesFactory.get(context, "sp_keyboard_height", getMinKeyboardHeight(context));
        }
        return cachedKeyboardHeight;
    }

    /**
     * @param context Context
     * @return Threshold height of soft input
     */
    public static int getMinKeyboardHeight(Context context) {
        if (cachedMinKeyboardHeight == 0) {
            // At a density of 3.0, for example, 80dp gives about 240 pixels.
            cachedMinKeyboardHeight = UIUtils.dip2px(context, 80.0F);
        }
        return cachedMinKeyboardHeight;
    }

    //==========================================================================================
    // Keyboard show state listener
    //==========================================================================================

    private static class KeyboardShowingDetector implements ViewTreeObserver.OnGlobalLayoutListener {

        private Activity activity;
        private final View contentView;
        /**
         * The Rect is reused on every layout pass and overwritten by getWindowVisibleDisplayFrame.
         */
        private Rect visibleFrame;
        private final OnKeyboardShowingListener listener;
        private final int statusBarHeight;
        /**
         * This holds the last reported state, so onKeyboardShowing fires only on a change.
         */
        private boolean keyboardShowing;
        /**
         * This makes the first measured height reach the listener even when it equals the cached
         * value and saveKeyboardHeight returns false.
         */
        private boolean heightReported;

        /**
         * This starts true; once updateKeyboardState clears it, nothing in this class sets it back
         * for this detector.
         */
        private boolean includeStatusBar;

        KeyboardShowingDetector(Activity activity, View contentView, OnKeyboardShowingListener listener) {
            this.visibleFrame = new Rect();
            this.heightReported = false;
            this.includeStatusBar = true;

            this.activity = activity;
            // attach never passes null, but direct construction falls back to the decor view.
            if (contentView == null) {
                this.contentView = this.activity.getWindow().getDecorView();
            } else {
                this.contentView = contentView;
            }
            // The status-bar height is read once here and reused on every layout pass.
            statusBarHeight = ScreenTool.getStatusBarHeight(this.activity);
            this.listener = listener;
        }

        @Override
        public void onGlobalLayout() {
            // The visible frame excludes the area the keyboard covers, so its height shrinks while
            // the keyboard is open.
            contentView.getWindowVisibleDisplayFrame(visibleFrame);
            updateKeyboardState(visibleFrame.bottom - visibleFrame.top);
        }

        private void updateKeyboardState(int maxDisplayHeight) {
            int heightDifference = contentView.getHeight();
            final boolean isFullScreen = ScreenTool.isFullScreen(activity);
            // The && operators bind first, so this means (translucent status, not full screen, and
            // view height equal to the visible height) or full screen.
            if (ScreenTool.isTranslucentStatus(activity) && !isFullScreen && heightDifference == maxDisplayHeight || isFullScreen) {
                includeStatusBar = false;
            }
            heightDifference -= includeStatusBar ? statusBarHeight : 0;
            // Example: a view 2000 tall, a 60 status bar that is included and a visible frame 1100
            // tall gives 2000 - 60 - 1100 = 840.
            heightDifference -= maxDisplayHeight;

            if (ScreenTool.hasNavigationBar(activity)) {
                boolean isTranslucentNavigation = ScreenTool.isTranslucentNavigation(activity);
                // With a translucent navigation bar and no fitsSystemWindows, the navigation bar
                // height is added back, turning 840 into 960 for a bar 120 tall.
                if (!ScreenTool.isFitsSystemWindows(activity) && isTranslucentNavigation) {
                    heightDifference += ScreenTool.getNavigationBarHeight(activity);
                }
            }

            // The keyboard counts as hidden at or below the threshold, or when the difference
            // equals the status-bar height in either sign, such as 60 or -60.
            if (heightDifference <= getMinKeyboardHeight(activity) || Math.abs(heightDifference) == statusBarHeight) {
                if (listener != null && keyboardShowing) {
                    listener.onKeyboardShowing(false);
                }
                keyboardShowing = false;
            } else {
                DebugLog.d("KeyboardStatusListener", "display height: ", maxDisplayHeight, " keyboard: ", heightDifference);
                // heightReported is set only when a listener exists, so with a null listener the
                // height is still saved but nothing is marked as reported.
                if (saveKeyboardHeight(activity, heightDifference) || !heightReported) {
                    if (listener != null) {
                        listener.onKeyboardHeightChanged(heightDifference);
                        heightReported = true;
                    }
                }
                // On the same pass, onKeyboardHeightChanged is called before
                // onKeyboardShowing(true).
                if (listener != null && !keyboardShowing) {
                    listener.onKeyboardShowing(true);
                }
                keyboardShowing = true;
            }
        }
    }

    //==========================================================================================
    // Keyboard height listener
    //==========================================================================================

    public static ViewTreeObserver.OnGlobalLayoutListener attach(Activity activity, OnKeyboardShowingListener listener) {
        // The content frame is preferred, and the decor view is used only when it is missing.
        View v = activity.findViewById(android.R.id.content);
        if (v == null) {
            v = activity.getWindow().getDecorView();
        }
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new KeyboardShowingDetector(activity, v, listener);
        v.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        // The caller keeps this instance because detach needs the same object to unregister it.
        return globalLayoutListener;
    }

    public static void detach(Activity activity, ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener) {
        if (globalLayoutListener == null) {
            return;
        }
        // The view lookup matches attach so that removal targets the same view's observer.
        View v = activity.findViewById(android.R.id.content);
        if (v == null) {
            v = activity.getWindow().getDecorView();
        }
        // API 16 renamed the removal method; the older name is kept for earlier versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        } else {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        }
    }

    /**
     * Both callbacks come from onGlobalLayout and so run on the UI thread during layout.
     */
    public interface OnKeyboardShowingListener {
        /**
         * Keyboard show or hidden listener
         *
         * @param isShowing true for display, else hidden
         */
        void onKeyboardShowing(boolean isShowing);

        /**
         * Keyboard height listener
         *
         * @param keyboardHeight soft input height
         */
        void onKeyboardHeightChanged(int keyboardHeight);
    }
}
