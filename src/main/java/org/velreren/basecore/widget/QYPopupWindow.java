package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

/**
 * A PopupWindow set up from a few settings: its content (a view, or a layout to inflate), size,
 * background, animation, whether it takes focus and touches, and what happens when it closes.
 * The settings are collected by {@link Builder} (or {@link PopupWindowBuilder}); the platform
 * window is made once, when the builder builds.
 */
public class QYPopupWindow {

    final Context context;

    int animationStyle = -1;
    Drawable background;
    boolean focusable;
    boolean outsideTouchable;
    boolean touchable = true;
    PopupWindow.OnDismissListener dismissListener;
    /** Layout to inflate as the content; -1 when a content view is given instead. */
    int layoutId = -1;
    View contentView;
    int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    /** Colour resource for the content's background; -1 for none. */
    int backgroundColorRes = -1;

    private PopupWindow popupWindow;

    public QYPopupWindow(Context context) {
        this.context = context;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * Makes the platform window from the settings.
     */
    void createPopupWindow() {
        if (contentView == null && layoutId > 0) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
        }
        if (contentView != null && backgroundColorRes != -1) {
            contentView.setBackgroundColor(ContextCompat.getColor(context, backgroundColorRes));
        }
        popupWindow = new PopupWindow(contentView, width, height, focusable);
        if (background != null) {
            popupWindow.setBackgroundDrawable(background);
        }
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        popupWindow.setOutsideTouchable(outsideTouchable);
        popupWindow.setTouchable(touchable);
        if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public View getContentView() {
        return contentView;
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Collects the settings of a QYPopupWindow.
     */
    public static class Builder {

        private final QYPopupWindow window;

        Builder(Context context) {
            window = new QYPopupWindow(context);
        }

        public Builder setContentView(View view) {
            window.contentView = view;
            window.layoutId = -1;
            return this;
        }

        /** The content is inflated from this layout; clears a content view set before. */
        public Builder setContentRes(int layoutId) {
            window.layoutId = layoutId;
            window.contentView = null;
            return this;
        }

        public Builder setSize(int width, int height) {
            window.width = width;
            window.height = height;
            return this;
        }

        public Builder setTouchable(boolean touchable) {
            window.touchable = touchable;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            window.focusable = focusable;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            window.outsideTouchable = outsideTouchable;
            return this;
        }

        /** A cancelable window takes focus and closes on a touch outside it. */
        public Builder setCancelable(boolean cancelable) {
            window.focusable = cancelable;
            window.outsideTouchable = cancelable;
            return this;
        }

        public Builder setBackground(Drawable drawable) {
            window.background = drawable;
            return this;
        }

        public Builder setBackgroundDrawable(Drawable drawable) {
            return setBackground(drawable);
        }

        public Builder setBackgroundColorRes(int colorRes) {
            window.backgroundColorRes = colorRes;
            return this;
        }

        public Builder setAnimationStyle(int resId) {
            window.animationStyle = resId;
            return this;
        }

        public Builder setOnDismissListener(PopupWindow.OnDismissListener listener) {
            window.dismissListener = listener;
            return this;
        }

        public QYPopupWindow build() {
            window.createPopupWindow();
            return window;
        }
    }
}
