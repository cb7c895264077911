/*
 * Detects the soft keyboard by listening to global layout changes on the activity's content view.
 * Each change compares the window's visible frame with the full decor height, after allowing for
 * the status and navigation bars. The measured height is kept in a static field and in default
 * shared preferences under sp_keyboard_height, and getSavedKeyboardHeight reads it back.
 * addKeyboardListener returns the listener that removeKeyboardListener needs in order to detach
 * it.
 */
package com.iqiyi.pui.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.utils.SharedPrefs;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.pad.DialogLoginActivity;
import passport.util.PassportLog;

public final class KeyboardUtils {

    /**
     * In-memory copy of the saved keyboard height, shared by getSavedKeyboardHeight and
     * saveKeyboardHeight; 0 means it has not been loaded yet.
     */
    private static int cachedKeyboardHeight;

    /**
     * For LiteAccountActivity, the view from getKeyChangeContainView is observed instead of
     * android.R.id.content; if the chosen view is null, the decor view is used.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener addKeyboardListener(Activity activity, KeyboardCallback keyboardCallback) {
        View contentView = activity.findViewById(android.R.id.content);
        if (activity instanceof LiteAccountActivity) {
            contentView = ((LiteAccountActivity) activity).getKeyChangeContainView();
        }
        if (contentView == null) {
            contentView = activity.getWindow().getDecorView();
        }
        KeyboardLayoutListener keyboardLayoutListener = new KeyboardLayoutListener(activity, contentView, keyboardCallback);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        return keyboardLayoutListener;
    }

    public static void removeKeyboardListener(Activity activity, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        if (onGlobalLayoutListener == null) {
            return;
        }
        View contentView = activity.findViewById(android.R.id.content);
        if (contentView == null) {
            contentView = activity.getWindow().getDecorView();
        }
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    public static int getSavedKeyboardHeight(Context context) {
        // A stored value of 0 cannot be told apart from "not loaded", so preferences are read
        // again on each call until a nonzero height has been saved.
        if (cachedKeyboardHeight == 0) {
            cachedKeyboardHeight = SharedPrefs.getDefaultInt(context, "sp_keyboard_height", 0);
        }
        return cachedKeyboardHeight;
    }

    public static int getNavigationBarHeight(Activity activity) {
        int navigationBarHeight = 0;
        // Returns 0 whenever hasNavigationBar reports no bar, even if the system defines a
        // navigation_bar_height dimension.
        if (!hasNavigationBar(activity)) {
            return navigationBarHeight;
        }
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        navigationBarHeight = resources.getDimensionPixelSize(resourceId);
        return navigationBarHeight;
    }

    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        int identifier = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(identifier);
        }
        // Fallback when the system dimension is missing or zero: the content view's top minus the
        // visible frame's top, which is the gap the status bar takes.
        if (statusBarHeight <= 0) {
            Rect rect = new Rect();
            Window window = activity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            int top = rect.top;
            int top2 = window.findViewById(android.R.id.content).getTop();
            statusBarHeight = top2 - top;
        }
        return statusBarHeight;
    }

    /**
     * Compares the display's real height with the height available to apps and treats a difference
     * as a bar along the bottom. A bar on a side edge changes only the width, so it reports false,
     * as does any exception.
     */
    public static boolean hasNavigationBar(Activity activity) {
        boolean hasNavigationBar;
        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            hasNavigationBar = (realSize.y != size.y);
        } catch (Exception ignored) {
            hasNavigationBar = false;
        }
        return hasNavigationBar;
    }

    public static void hideKeyboardFromView(View view) {
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                return;
            }
            return;
        }
        return;
    }

    public static void hideKeyboardFromEditText(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * True only when the first child of the content view sets fitsSystemWindows; the content view
     * itself is not checked.
     */
    public static boolean isContentFitsSystemWindows(Activity activity) {
        View contentView = activity.findViewById(android.R.id.content);
        if (contentView instanceof ViewGroup) {
            View childAt = ((ViewGroup) contentView).getChildAt(0);
            if (childAt != null && childAt.getFitsSystemWindows()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFullScreen(Activity activity) {
        boolean isFullScreen = false;
        Window window = activity.getWindow();
        if (window != null && (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            isFullScreen = true;
        }
        return isFullScreen;
    }

    public static boolean isTranslucentNavigation(Activity activity) {
        boolean isTranslucentNavigation = false;
        Window window = activity.getWindow();
        if (window != null && (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
            isTranslucentNavigation = true;
        }
        return isTranslucentNavigation;
    }

    public static boolean isTranslucentStatus(Activity activity) {
        boolean isTranslucentStatus = false;
        Window window = activity.getWindow();
        if (window != null && (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            isTranslucentStatus = true;
        }
        return isTranslucentStatus;
    }

    /**
     * Returns true only for a non-negative height that differs from the cached one, and that
     * result decides whether the layout listener reports onKeyboardHeightChanged.
     */
    private static boolean saveKeyboardHeight(Context context, int keyboardHeight) {
        if (cachedKeyboardHeight == keyboardHeight) {
            return false;
        }
        if (keyboardHeight < 0) {
            return false;
        }
        cachedKeyboardHeight = keyboardHeight;
        PassportLog.logFormat("PBKeyboardUtils", "save keyboard: ", keyboardHeight);
        SharedPrefs.putDefaultInt(context, "sp_keyboard_height", keyboardHeight);
        return true;
    }

    public static void showKeyboard(View view) {
        if (view != null) {
            // Focus is requested first because showSoftInput acts on the view that holds input
            // focus.
            view.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(view, 0);
                return;
            }
            return;
        }
        return;
    }

    public interface KeyboardCallback {
        void onKeyboardHeightChanged(int keyboardHeight);

        void onKeyboardShowing(boolean isShowing);

        void onGlobalLayout(boolean isShowing, Rect visibleFrame, View contentView);
    }

    /**
     * Listener for one activity that turns changes in the visible frame into keyboard show, hide
     * and height callbacks. It remembers the last frame edges to skip repeated layouts, and its
     * showing flag makes onKeyboardShowing fire only on transitions.
     */
    private static class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private Rect visibleFrame = new Rect();
        private final View contentView;
        /**
         * Makes the first detected show report its height even when it equals the cached value.
         */
        private boolean heightNotified = false;
        private final KeyboardCallback callback;
        private Activity activity;
        private boolean keyboardShowing;
        private final int statusBarHeight;
        /**
         * Once cleared, it stays false for the lifetime of this listener.
         */
        private boolean includeStatusBar = true;
        private int lastBottom;
        private int lastTop;

        KeyboardLayoutListener(Activity activity, View view, KeyboardCallback callback) {
            this.activity = activity;
            if (view == null) {
                this.contentView = activity.getWindow().getDecorView();
            } else {
                this.contentView = view;
            }
            // Measured once at construction, so later changes to the status bar are not picked up.
            this.statusBarHeight = getStatusBarHeight(this.activity);
            this.callback = callback;
        }

        private void dispatchKeyboardHeight(int displayHeight) {
            int realScreenHeight;
            try {
                realScreenHeight = this.activity.getWindow().getDecorView().getHeight();
            } catch (Throwable e) {
                realScreenHeight = contentView.getHeight();
            }
            Activity activity = this.activity;
            if (activity instanceof DialogLoginActivity) {
                realScreenHeight = PBUIHelper.getScreenHeight(this.activity);
            }
            boolean isFullScreen = isFullScreen(this.activity);
            // In full screen, or with a translucent status bar when the visible area already
            // equals the whole decor height, the status bar takes no space from the content and is
            // not subtracted.
            if ((isTranslucentStatus(this.activity) && !isFullScreen && realScreenHeight == displayHeight) || isFullScreen) {
                includeStatusBar = false;
            }
            int navigationBarHeight = 0;
            if (includeStatusBar) {
                navigationBarHeight = statusBarHeight;
            }
            // Example: a decor height of 2340, minus a status bar of 80, minus a visible height of
            // 1300 gives a keyboard of 960. The variable named navigationBarHeight holds the
            // status-bar height here.
            int keyboard = realScreenHeight - navigationBarHeight - displayHeight;
            int navigationBarHeight2 = KeyboardUtils.getNavigationBarHeight(this.activity);
            if (hasNavigationBar(this.activity)) {
                boolean isTranslucentNavigation = isTranslucentNavigation(this.activity);
                boolean isFitsSystemWindows = isContentFitsSystemWindows(this.activity);
                // A translucent navigation bar that the content doesn't pad for overlaps the
                // visible frame, so its height is added back.
                if (!isFitsSystemWindows && isTranslucentNavigation) {
                    keyboard += navigationBarHeight2;
                }
            }
            // Small differences are treated as system bars, not as a keyboard
            if (keyboard <= navigationBarHeight2 * 1.5 || Math.abs(keyboard) <= statusBarHeight * 1.5) {
                if (this.callback != null && this.keyboardShowing) {
                    this.callback.onKeyboardShowing(false);
                }
                this.keyboardShowing = false;
            } else {
                PassportLog.logFormat("KeyboardStatusListener", "display height: ", displayHeight, " keyboard: ", keyboard);
                boolean isSaved = KeyboardUtils.saveKeyboardHeight(activity, keyboard);
                // Reports the height when it changed from the saved value, or on the first show
                // seen by this listener.
                if (isSaved || !heightNotified) {
                    if (this.callback != null) {
                        this.callback.onKeyboardHeightChanged(keyboard);
                        heightNotified = true;
                    }
                }
                if (this.callback != null && !this.keyboardShowing) {
                    this.callback.onKeyboardShowing(true);
                }
                this.keyboardShowing = true;
            }
            if (this.callback != null) {
                // Called on every dispatched layout, whether shown or hidden, with the frame just
                // measured.
                this.callback.onGlobalLayout(keyboardShowing, this.visibleFrame, contentView);
            }
        }

        @Override
        public void onGlobalLayout() {
            contentView.getWindowVisibleDisplayFrame(visibleFrame);
            if (visibleFrame.bottom == lastBottom && visibleFrame.top == lastTop) {
                PassportLog.logInfo("KeyboardStatusListener", "no change");
                return;
            }
            // In landscape LiteAccountActivity, a frame whose bottom exceeds getOriginScreenHeight
            // is skipped. lastBottom and lastTop are left unchanged, so the same frame is examined
            // again on the next layout.
            if (activity instanceof LiteAccountActivity && ((LiteAccountActivity) activity).isLandscapeMode() && visibleFrame.bottom > ((LiteAccountActivity) activity).getOriginScreenHeight()) {
                PassportLog.logInfo("KeyboardStatusListener", "origin screen exchange, so return");
                return;
            }
            lastBottom = visibleFrame.bottom;
            lastTop = visibleFrame.top;
            dispatchKeyboardHeight(visibleFrame.bottom - visibleFrame.top);
        }

    }
}
