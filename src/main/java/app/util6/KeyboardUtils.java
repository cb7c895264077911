/*
 * Tracks whether the soft keyboard is shown and how tall it is by measuring the window's visible
 * display frame on every global layout, and reports changes to a KeyboardListener.
 * registerKeyboardListener attaches a KeyboardStatusListener to the content view, or to the decor
 * view when there is none, clears the per-class tag map and returns the layout listener. The
 * caller must later pass that listener to unregisterKeyboardListener. Each layout runs
 * onGlobalLayout, then computeKeyboardHeight, then the synchronized save, which updates the static
 * cached height and the sp_keyboard_height preference. showKeyboard and hideKeyboard wrap
 * InputMethodManager.
 */
package app.util6;

import logging.LogHolder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.util.AbstractMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.screen.DensityUtil;
import app.screen.ScreenUtil;
import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;

public final class KeyboardUtils {
    /**
     * Last saved keyboard height, shared by all listeners; read and written only inside the
     * synchronized saveKeyboardHeightSync.
     */
    private static int keyboardHeightCache;
    /**
     * Holds the threshold computed by getDefaultKeyboardHeight (80dp in pixels); 0 means not yet
     * computed.
     */
    private static int statusBarHeight;
    /**
     * Maps a listener's class canonical name to the last height checked for it; cleared by each
     * registerKeyboardListener.
     */
    private static final ConcurrentHashMap<String, Integer> keyboardTags = new ConcurrentHashMap<>();

    public interface KeyboardListener {
        void onKeyboardHeightChanged(int i);

        void onKeyboardShowing(boolean z);
    }

    private static class KeyboardStatusListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private Activity activity;
        private final View contentView;
        private boolean keyboardShowing;
        private final KeyboardListener listener;
        private Rect visibleFrame = new Rect();
        /**
         * Becomes true after the first onKeyboardHeightChanged, so a listener hears the height
         * once even when it matches the saved value.
         */
        private boolean keyboardNotified = false;
        private boolean shouldMinusStatusHeight = true;
        /**
         * shouldMinusStatusHeight is decided once, on the first measured layout, and then reused.
         */
        private boolean statusCheckDone = false;
        private final int statusHeight;

        KeyboardStatusListener(Activity activity, View view, KeyboardListener keyboardListener) {
            this.activity = activity;
            if (view == null) {
                this.contentView = this.activity.getWindow().getDecorView();
            } else {
                this.contentView = view;
            }
            this.statusHeight = DensityUtil.getStatusBarHeight(this.activity);
            this.listener = keyboardListener;
        }

        /**
         * i is the visible frame height, and z is true when the frame starts at the top of the
         * screen. The status bar is not subtracted in fullscreen, nor with a transparent status
         * bar when the view is exactly as tall as the visible frame; in all other cases it is.
         */
        private void computeKeyboardHeight(int i, boolean z) {
            int height = this.contentView.getHeight();
            boolean isFullscreenFlag = ScreenUtil.isFullscreenFlag(this.activity);
            boolean hasTransparentStatusBar = ScreenUtil.hasTransparentStatusBar(this.activity);
            if (!this.statusCheckDone) {
                this.statusCheckDone = true;
                this.shouldMinusStatusHeight = !((hasTransparentStatusBar && !isFullscreenFlag && height == i) || isFullscreenFlag);
            }
            // Example: view height 2000, status bar 60, subtraction on, frame top 60 and bottom
            // 1200. Then i is 1140, z is false, i2 is 1940 and the keyboard is 1940 − 1140 = 800.
            // With top 0 and bottom 1200, z is true and 1940 − (1200 − 60) also gives 800.
            int i2 = height - (this.shouldMinusStatusHeight ? this.statusHeight : 0);
            int i3 = !z ? i2 - i : i2 - (i - (this.shouldMinusStatusHeight ? this.statusHeight : 0));
            boolean hasNavigationBar = ScreenUtil.hasNavigationBar(this.activity);
            if (logging.Logger2.isDebug()) {
                logging.Logger2.detail("KeyboardUtils_KeyboardStatusListener", "displayHeight:", Integer.valueOf(i), " parentHeight:", Integer.valueOf(height), " isFullScreen:", Boolean.valueOf(isFullscreenFlag), " isTranslucentStatue:", Boolean.valueOf(hasTransparentStatusBar), " phoneDisplayHeight:", Integer.valueOf(i2), " mShouldMinusStatusHeight:", Boolean.valueOf(this.shouldMinusStatusHeight), " mStatusBarHeight:", Integer.valueOf(this.statusHeight), " keyboardHeight:", Integer.valueOf(i3), " hasNavigationBar:", Boolean.valueOf(hasNavigationBar), " displayHeightContainStatusBar:", Boolean.valueOf(z));
            }
            // With a translucent navigation flag and content that does not fit system windows, the
            // navigation bar lies under the content, so its height is added when the bar view
            // exists.
            if (hasNavigationBar) {
                boolean hasTranslucentStatusFlag = ScreenUtil.hasTranslucentNavigationFlag(this.activity);
                boolean isContentFitsSystemWindows = ScreenUtil.isContentFitsSystemWindows(this.activity);
                if (!isContentFitsSystemWindows && hasTranslucentStatusFlag) {
                    i3 += ScreenUtil.hasNavigationBarView(this.activity) ? ScreenUtil.getNavigationBarHeight(this.activity) : 0;
                }
                logging.Logger2.trace("KeyboardUtils_KeyboardStatusListener", "isTranslucentNavigation:", Boolean.valueOf(hasTranslucentStatusFlag), " isFitWindow:", Boolean.valueOf(isContentFitsSystemWindows));
            }
            // Heights up to the threshold, or exactly the status bar height, count as hidden.
            // onKeyboardShowing(false) fires only on the change from shown to hidden.
            if (i3 <= KeyboardUtils.getDefaultKeyboardHeight(this.activity) || Math.abs(i3) == this.statusHeight) {
                KeyboardListener keyboardListener = this.listener;
                if (keyboardListener != null && this.keyboardShowing) {
                    keyboardListener.onKeyboardShowing(false);
                }
                this.keyboardShowing = false;
                return;
            }
            boolean saveKeyboardHeight = KeyboardUtils.saveKeyboardHeight(this.activity, i3, this.listener);
            logging.Logger2.info("KeyboardUtils_KeyboardStatusListener", "display height: ", Integer.valueOf(i), " keyboard: ", Integer.valueOf(i3), " changed: ", Boolean.valueOf(saveKeyboardHeight), " navigationHeight:", Integer.valueOf(ScreenUtil.getNavigationBarHeight(this.activity)));
            // The height is sent when the saved value changed or when this listener has not been
            // told yet. onKeyboardShowing(true) then fires only on the change from hidden to
            // shown.
            if (saveKeyboardHeight || !this.keyboardNotified) {
                KeyboardListener keyboardListener2 = this.listener;
                if (keyboardListener2 != null) {
                    keyboardListener2.onKeyboardHeightChanged(i3);
                    this.keyboardNotified = true;
                }
            }
            KeyboardListener keyboardListener3 = this.listener;
            if (keyboardListener3 != null && !this.keyboardShowing) {
                keyboardListener3.onKeyboardShowing(true);
            }
            this.keyboardShowing = true;
        }

        @Override
        public void onGlobalLayout() {
            // The visible display frame excludes the area the keyboard covers, so its height
            // shrinks when the keyboard opens.
            this.contentView.getWindowVisibleDisplayFrame(this.visibleFrame);
            Rect rect = this.visibleFrame;
            int i = rect.bottom;
            int i2 = rect.top;
            computeKeyboardHeight(i - i2, i2 == 0);
        }
    }

    static boolean saveKeyboardHeight(Context context, int i, KeyboardListener keyboardListener) {
        return saveKeyboardHeightSync(context, i, keyboardListener);
    }

    /**
     * Because of the short-circuit, the per-class tag check runs only when i equals the cached
     * height, so a different height always saves without recording a tag. Negative heights are
     * never stored. On success the value is also written to sp_keyboard_height in the default
     * shared preferences.
     */
    private static synchronized boolean saveKeyboardHeightSync(Context context, int i, KeyboardListener keyboardListener) {
        if (keyboardHeightCache == i && !isKeyboardHeightChanged(i, keyboardListener)) {
            return false;
        }
        if (i < 0) {
            return false;
        }
        keyboardHeightCache = i;
        logging.Logger2.debug("KeyboardUtils", "save keyboard: ", Integer.valueOf(i));
        SharedPrefs.putDefaultInt(context, "sp_keyboard_height", i);
        return true;
    }

    /**
     * Returns true when this listener's class has not been seen since the last registration, or
     * was last seen with another height, and records i for it. A null listener, or a class whose
     * canonical name is null (such as an anonymous class), gives false. Example: with the cache at
     * 800, the first call for class A with 800 gives true and a second gives false.
     */
    private static boolean isKeyboardHeightChanged(int i, KeyboardListener keyboardListener) {
        boolean z = false;
        if (keyboardListener == null) {
            return false;
        }
        try {
            ConcurrentHashMap<String, Integer> concurrentHashMap = keyboardTags;
            Set<String> keySet = ((AbstractMap<String, Integer>) concurrentHashMap).keySet();
            String canonicalName = keyboardListener.getClass().getCanonicalName();
            if (keySet != null && canonicalName != null) {
                if (keySet.contains(canonicalName)) {
                    Integer num = concurrentHashMap.get(canonicalName);
                    if (num != null && num.intValue() != i) {
                        z = true;
                    }
                } else {
                    z = true;
                }
                if (logging.Logger2.isDebug()) {
                    logging.Logger2.trace("KeyboardUtils", "sKeyboardChangeTags: ", concurrentHashMap, " listenerKey: ", canonicalName, " listener: ", keyboardListener, " result: ", Boolean.valueOf(z));
                }
                concurrentHashMap.put(canonicalName, Integer.valueOf(i));
                return z;
            }
        } catch (Exception e) {
            ExceptionLogger.report(e);
            return z;
        }
        return false;
    }

    /**
     * Removes the listener from the same content-or-decor view that registerKeyboardListener used,
     * so pass the object that method returned.
     */
    public static void unregisterKeyboardListener(Activity activity, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        if (onGlobalLayoutListener == null) {
            return;
        }
        View findViewById = activity.findViewById(android.R.id.content);
        if (findViewById == null) {
            findViewById = activity.getWindow().getDecorView();
        }
        findViewById.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * 80dp is converted with the first context's density and kept for all later calls, whatever
     * context they pass.
     */
    public static int getDefaultKeyboardHeight(Context context) {
        if (statusBarHeight == 0) {
            statusBarHeight = DensityUtil.dpToPx(context, 80.0f);
        }
        return statusBarHeight;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager inputMethodManager;
        // input_method is the InputMethodManager service name. A null view or a missing service
        // makes this call do nothing.
        if (view == null || (inputMethodManager = (InputMethodManager) view.getContext().getSystemService("input_method")) == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static ViewTreeObserver.OnGlobalLayoutListener registerKeyboardListener(Activity activity, KeyboardListener keyboardListener) {
        View findViewById = activity.findViewById(android.R.id.content);
        if (findViewById == null) {
            findViewById = activity.getWindow().getDecorView();
        }
        KeyboardStatusListener keyboardStatusListener = new KeyboardStatusListener(activity, findViewById, keyboardListener);
        findViewById.getViewTreeObserver().addOnGlobalLayoutListener(keyboardStatusListener);
        // Clearing the tags makes every listener class count as new, so the next height that
        // equals the cached value is reported again after a re-register.
        keyboardTags.clear();
        return keyboardStatusListener;
    }

    public static void showKeyboard(View view) {
        InputMethodManager inputMethodManager;
        if (view == null) {
            return;
        }
        try {
            // Focus is requested before showSoftInput. A RuntimeException here is reported, and
            // the keyboard request still goes ahead.
            view.requestFocus();
        } catch (RuntimeException e) {
            ExceptionLogger.report(e);
        }
        inputMethodManager = (InputMethodManager) view.getContext().getSystemService("input_method");
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.showSoftInput(view, 0);
    }
}
