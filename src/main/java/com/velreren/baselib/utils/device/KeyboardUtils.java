/*
 * Detects the soft keyboard from layout changes and keeps its last height both in memory and in
 * default SharedPrefs. attachKeyboardListener adds a KeyboardLayoutListener to the content view's
 * ViewTreeObserver. On each global layout, that listener derives a keyboard height from the
 * visible window frame and tests it against an 80dp threshold. It then reports height changes and
 * show/hide transitions to a KeyboardHeightListener. saveKeyboardHeight and
 * isKeyboardHeightChanged share static state: the cached height and a map of last heights per
 * listener class. To stop callbacks, pass the listener returned by attach to
 * removeKeyboardListener.
 */
package com.velreren.baselib.utils.device;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import logging.Logger2;
import app.screen.DensityUtil;
import app.screen.ScreenUtil;
import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 键盘帮助类
 */
@SuppressWarnings({"javadoc", "WeakerAccess"})
public final class KeyboardUtils {

    // Last saved keyboard height in px. 0 means not loaded yet, so getKeyboardHeight reads
    // SharedPrefs.
    private static int keyboardHeight = 0;
    // Despite its name, this holds the 80dp default keyboard height from getDefaultKeyboardHeight,
    // cached once it is non-zero.
    private static int statusBarHeight = 0;
    // Last height seen for each listener class, keyed by canonical class name. Instances of the
    // same class share one entry.
    private static final ConcurrentHashMap<String, Integer> keyboardChangeTags = new ConcurrentHashMap<>();

    /**
     * 绑定键盘监听者
     *
     * @param activity activity
     * @return OnGlobalLayoutListener
     */
    public static ViewTreeObserver.OnGlobalLayoutListener attachKeyboardListener(Activity activity, KeyboardHeightListener listener) {
        final View decorView = activity.findViewById(android.R.id.content);
        // Prefers the android.R.id.content view and falls back to the decor view.
        // removeKeyboardListener makes the same choice, so it reaches the view the listener was
        // added to.
        final View contentView = decorView != null ? decorView : activity.getWindow().getDecorView();
        KeyboardLayoutListener globalLayoutListener = new KeyboardLayoutListener(activity, contentView, listener);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        // Clearing the map makes the next height checked for any listener class count as changed,
        // even if it equals the cached height.
        keyboardChangeTags.clear();
        return globalLayoutListener;
    }

    /**
     * 保存键盘高度，并且判断键盘高度是否改变
     *
     * @param listener 键盘高度改变回调对象
     * @return true: 键盘的高度改变了 false： 键盘高度无改变
     */
    private static boolean isKeyboardHeightChanged(int currentKeyboardHeight, KeyboardHeightListener listener) {
        if (listener == null) { // 如果监听没有绑定，不必保存键盘高度，因为没有回调
            return false;
        }
        boolean hasChanged = false;
        try {
            Set<String> keySet = keyboardChangeTags.keySet();
            // getCanonicalName is null for anonymous and local classes. Such listeners never touch
            // the map, and the method returns false for them.
            final String listenerKey = listener.getClass().getCanonicalName();
            if (keySet != null && listenerKey != null) {
                if (keySet.contains(listenerKey)) {
                    Integer lastHeight = keyboardChangeTags.get(listenerKey);
                    if (lastHeight != null) {
                        // lastHeight is unboxed, so this compares values: a stored 800 against a
                        // current 800 gives false.
                        hasChanged = lastHeight != currentKeyboardHeight;
                    } else {
                        hasChanged = false;
                    }
                } else {
                    hasChanged = true; // 如果之前没有该处的键盘高度，说明肯定发生于改变
                }

                if (Logger2.isDebug()) {
                    Logger2.logDebug("KeyboardUtils", "sKeyboardChangeTags: ", keyboardChangeTags, " listenerKey: ", listenerKey, " listener: ", listener, " result: ", hasChanged);
                }
                // The current height is recorded whether or not it changed, so the next call
                // compares against it.
                keyboardChangeTags.put(listenerKey, currentKeyboardHeight);
                return hasChanged;
            }
        } catch (Exception e) {
            ExceptionLogger.log(e);
            return hasChanged;
        }
        return false;
    }

    /**
     * 解除键盘监听者
     *
     * @param activity                       activity
     * @param globalLayoutListenerReferrence 要移除的监听者
     */
    public static void removeKeyboardListener(Activity activity, ViewTreeObserver.OnGlobalLayoutListener globalLayoutListenerReferrence) {
        if (globalLayoutListenerReferrence == null) {
            return;
        }
        final View decorView = activity.findViewById(android.R.id.content);
        final View contentView = decorView != null ? decorView : activity.getWindow().getDecorView();
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListenerReferrence);
    }

    /**
     * 获得缓存中的键盘高度
     *
     * @param context context
     * @return 缓存中的键盘高度
     */
    public static int getKeyboardHeight(Context context) {
        if (keyboardHeight == 0) {
            // Defaults to the 80dp value when nothing was saved. If the stored value is 0,
            // keyboardHeight stays 0 and SharedPrefs is read again on the next call.
            keyboardHeight = SharedPrefs.getDefaultInt(context, "sp_keyboard_height", getDefaultKeyboardHeight(context));
        }
        return keyboardHeight;
    }

    public static int getDefaultKeyboardHeight(Context context) {
        if (statusBarHeight == 0) {
            // 80dp converted to px with the first caller's context density; that value is kept for
            // all later calls.
            statusBarHeight = DensityUtil.dpToPx(context, 80.0F);
        }
        return statusBarHeight;
    }

    /**
     * 隐藏软键盘
     *
     * @param view view
     */
    public static void hideKeyboard(final View view) {
        if (view != null) {
            final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * 保存键盘高度
     *
     * @param context         context
     * @param height          键盘高度
     * @param keyboardShowing KeyboardShowingListener
     * @return true: 键盘的高度改变了 false： 键盘高度无改变
     */
    private synchronized static boolean saveKeyboardHeight(Context context, int height, KeyboardHeightListener keyboardShowing) {
        // The map check only runs when height equals the cached height. For example, with cached
        // 800 and new 800, the method returns false only if this listener class also last saw 800.
        // A different height skips the map and is saved directly.
        if (keyboardHeight == height && !isKeyboardHeightChanged(height, keyboardShowing)) {
            return false;
        }

        // Negative heights are never stored.
        if (height < 0) {
            return false;
        }
        // Updates the memory cache and persists the height under "sp_keyboard_height", where
        // getKeyboardHeight reads it once the static field is 0.
        keyboardHeight = height;
        Logger2.logInfo("KeyboardUtils", "save keyboard: ", height);
        SharedPrefs.putDefaultInt(context, "sp_keyboard_height", height);
        return true;
    }

    /**
     * desc: 键盘状态监听器
     */
    private static class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private final View mContentView;
        private Activity mActivity;
        private final int mStatusBarHeight;
        private Rect mVisibleRect = new Rect();
        /**
         * Set by the first onKeyboardHeightChanged call, so the first qualifying height is
         * reported once even when it is already cached.
         */
        private boolean mFirstCalled = false;
        /**
         * Whether the previous layout counted as keyboard showing; onKeyboardShowing fires only
         * when this value flips.
         */
        private boolean mLastKeyboardShowing;
        private final KeyboardHeightListener mKeyboardShowingListener;

        /**
         * Decided on the first layout only, then reused for the rest of this listener's life.
         */
        private boolean mShouldMinusStatusHeight = true;
        private boolean mStatusHeightChecked = false;

        KeyboardLayoutListener(Activity activity, View contentView, KeyboardHeightListener keyboardShowingListener) {
            this.mActivity = activity;
            this.mContentView = contentView == null ? activity.getWindow().getDecorView() : contentView;
            // Status bar height is read once, at construction.
            this.mStatusBarHeight = DensityUtil.getStatusBarHeight(mActivity);
            this.mKeyboardShowingListener = keyboardShowingListener;
        }

        /**
         * 处理布局变化
         */
        private void handleLayoutChange(int displayHeight, boolean displayHeightContainStatusBar) {
            int parentContentHeight = mContentView.getHeight();
            // 当前界面是否是全屏状态 | 沉浸模式
            boolean isFullScreen = ScreenUtil.isFullscreenFlag(mActivity);
            // 当前界面是否是是透明状态栏模式
            boolean isTranslucentStatus = ScreenUtil.hasTransparentStatusBar(mActivity);

            // The status bar is left unsubtracted only for a translucent status bar outside full
            // screen, when the content height equals the visible height at the first layout.
            if (!mStatusHeightChecked) {
                mStatusHeightChecked = true;
                //是否需要减去状态栏的高度
                //透明状态栏、非全屏模式且parentContentHeight等于displayHeight时不需要减去状态栏高度
                //其它情况均需要减去状态栏高度
                mShouldMinusStatusHeight = !(isTranslucentStatus && !isFullScreen
                        && parentContentHeight == displayHeight);
            }

            // E.g. content height 2000 with a 60px status bar subtracted gives 1940.
            int phoneDisplayHeight = mShouldMinusStatusHeight ? (parentContentHeight - mStatusBarHeight) : parentContentHeight;
            // A visible frame starting at 0 includes the status bar, which is removed first. With
            // 1940 above, a frame of 0..1200 gives 1940 - (1200 - 60) = 800, and a frame of
            // 60..1200 gives 1940 - 1140 = 800, the same keyboard height.
            int displayHeightMinusKeyboard = displayHeightContainStatusBar ?
                    (phoneDisplayHeight - (displayHeight - (mShouldMinusStatusHeight ? mStatusBarHeight : 0)))//屏高包含
                    : phoneDisplayHeight - displayHeight;//屏高不包含（已经减去了状态栏）
            boolean hasNavigation = ScreenUtil.hasNavigationBar(mActivity);
            if (Logger2.isDebug()) {
                Logger2.log("KeyboardUtils_KeyboardStatusListener",
                        "displayHeight:", displayHeight,
                        " parentHeight:", parentContentHeight,
                        " isFullScreen:", isFullScreen,
                        " isTranslucentStatue:", isTranslucentStatus,
                        " phoneDisplayHeight:", phoneDisplayHeight,
                        " mShouldMinusStatusHeight:", mShouldMinusStatusHeight,
                        " mStatusBarHeight:", mStatusBarHeight,
                        " keyboardHeight:", displayHeightMinusKeyboard,
                        " hasNavigationBar:", hasNavigation,
                        " displayHeightContainStatusBar:", displayHeightContainStatusBar,
                        " mLastKeyboardShowing:", mLastKeyboardShowing);
            }
            if (hasNavigation) {
                boolean isTranslucentNavigation = ScreenUtil.hasTranslucentNavigationFlag(mActivity);
                boolean isFitWindow = ScreenUtil.isContentFitsSystemWindows(mActivity);
                if (!isFitWindow && isTranslucentNavigation) {
                    // 导航栏半透明且内容不适配系统窗口时，加上导航栏高度
                    displayHeightMinusKeyboard += ScreenUtil.hasNavigationBarView(mActivity) ? ScreenUtil.getNavigationBarHeight(mActivity) : 0;
                }
                Logger2.logDebug("KeyboardUtils_KeyboardStatusListener",
                        "isTranslucentNavigation:", isTranslucentNavigation,
                        " isFitWindow:", isFitWindow);
            }

            String diag = "null";
            // Counts as showing only above the 80dp default, and not when the difference equals
            // the status bar height exactly. Smaller gaps are treated as keyboard hidden.
            if ((displayHeightMinusKeyboard > KeyboardUtils.getDefaultKeyboardHeight(mActivity))
                    && (Math.abs(displayHeightMinusKeyboard) != mStatusBarHeight)) { //并且两个高度不相等
                boolean isKeyboardHeightChanged = saveKeyboardHeight(mActivity, displayHeightMinusKeyboard, mKeyboardShowingListener);
                Logger2.logVerbose("KeyboardUtils_KeyboardStatusListener", "display height: ", displayHeight, " keyboard: ", displayHeightMinusKeyboard, " changed: ", isKeyboardHeightChanged, " navigationHeight:", ScreenUtil.getNavigationBarHeight(mActivity));
                // Reports the height when saveKeyboardHeight says it changed, or on the first
                // qualifying layout.
                if (isKeyboardHeightChanged || !mFirstCalled) {
                    if (mKeyboardShowingListener != null) {
                        mKeyboardShowingListener.onKeyboardHeightChanged(displayHeightMinusKeyboard);
                        Logger2.log("KeyboardUtils_KeyboardStatusListener", "[call_onKeyboardHeightChanged]", displayHeightMinusKeyboard, " changed:", isKeyboardHeightChanged, " mFirstCalled:", mFirstCalled);
                        mFirstCalled = true;
                    }
                }
                // Showing is reported only on a hidden-to-shown transition. mLastKeyboardShowing
                // is updated even when there is no listener.
                if ((mKeyboardShowingListener != null) && !mLastKeyboardShowing) {
                    mKeyboardShowingListener.onKeyboardShowing(true);
                    diag = "true";
                }
                Logger2.log("KeyboardUtils_KeyboardStatusListener", "[call_onKeyboardShowing2]", diag, " mLastKeyboardShowing:", mLastKeyboardShowing, " mKeyboardShowingListener:", mKeyboardShowingListener);

                mLastKeyboardShowing = true;
            } else {
                // Hidden is reported only when the previous layout counted as showing, so repeated
                // layouts without a keyboard stay silent.
                if ((mKeyboardShowingListener != null) && mLastKeyboardShowing) {
                    mKeyboardShowingListener.onKeyboardShowing(false);
                    diag = "false";
                }
                Logger2.log("KeyboardUtils_KeyboardStatusListener", "[call_onKeyboardShowing1]", diag, " mLastKeyboardShowing:", mLastKeyboardShowing, " mKeyboardShowingListener:", mKeyboardShowingListener);
                mLastKeyboardShowing = false;
            }
        }

        @Override
        public void onGlobalLayout() {
            // Fills the reused mVisibleRect with the visible window area. A top of 0 tells
            // handleLayoutChange that the height includes the status bar.
            mContentView.getWindowVisibleDisplayFrame(mVisibleRect);
            handleLayoutChange(mVisibleRect.bottom - mVisibleRect.top, mVisibleRect.top == 0);
        }
    }

    // Callbacks invoked from onGlobalLayout. onKeyboardHeightChanged is called for new or first
    // qualifying heights, and onKeyboardShowing on each show or hide transition.
    public interface KeyboardHeightListener {
        /**
         * desc: 键盘高度变化
         */
        void onKeyboardHeightChanged(int height);

        /**
         * desc: 显示/隐藏
         */
        void onKeyboardShowing(boolean show);
    }
}
