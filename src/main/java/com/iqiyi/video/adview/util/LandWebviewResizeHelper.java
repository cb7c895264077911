package com.iqiyi.video.adview.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps an ad's landing web view usable while the soft keyboard is up: while the web view shows,
 * it watches the activity's visible frame; when the keyboard takes more than a quarter of the
 * screen, the container is shrunk to the visible height and the listener hears softKeyboardShow,
 * and when the keyboard goes the container gets its height back and the listener hears
 * softKeyboardHide.
 */
public class LandWebviewResizeHelper {

    /** Told when the soft keyboard comes up over the web view or goes away again. */
    public interface ResizeSoftKeyboardListener {
        void softKeyboardShow();

        void softKeyboardHide();
    }

    private ResizeSoftKeyboardListener mResizeListener;
    private View mDecorView;
    private View mContainer;
    private int mOriginalHeight;
    private boolean mKeyboardShown;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            checkKeyboard();
        }
    };

    public void setResizeListener(ResizeSoftKeyboardListener listener) {
        mResizeListener = listener;
    }

    /** Starts watching the keyboard for the web view shown in container. */
    public void onWebviewShow(Activity activity, View container) {
        if (activity == null || container == null) {
            return;
        }
        onWebviewHide();
        mDecorView = activity.getWindow().getDecorView();
        mContainer = container;
        ViewGroup.LayoutParams params = container.getLayoutParams();
        mOriginalHeight = params != null ? params.height : ViewGroup.LayoutParams.MATCH_PARENT;
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    /** Stops watching and gives the container its height back. */
    public void onWebviewHide() {
        if (mDecorView != null) {
            mDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        }
        if (mKeyboardShown) {
            restoreHeight();
            mKeyboardShown = false;
        }
        mDecorView = null;
        mContainer = null;
    }

    private void checkKeyboard() {
        if (mDecorView == null || mContainer == null) {
            return;
        }
        Rect visible = new Rect();
        mDecorView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = mDecorView.getRootView().getHeight();
        int keyboardHeight = screenHeight - visible.bottom;
        boolean shown = keyboardHeight > screenHeight / 4;
        if (shown == mKeyboardShown) {
            return;
        }
        mKeyboardShown = shown;
        if (shown) {
            int[] location = new int[2];
            mContainer.getLocationOnScreen(location);
            ViewGroup.LayoutParams params = mContainer.getLayoutParams();
            if (params != null) {
                params.height = Math.max(0, visible.bottom - location[1]);
                mContainer.setLayoutParams(params);
            }
            if (mResizeListener != null) {
                mResizeListener.softKeyboardShow();
            }
        } else {
            restoreHeight();
            if (mResizeListener != null) {
                mResizeListener.softKeyboardHide();
            }
        }
    }

    private void restoreHeight() {
        if (mContainer == null) {
            return;
        }
        ViewGroup.LayoutParams params = mContainer.getLayoutParams();
        if (params != null) {
            params.height = mOriginalHeight;
            mContainer.setLayoutParams(params);
        }
    }
}
