/*
 * Fluent builder that writes settings straight into fields of a QYPopupWindow created in its
 * constructor and, on build, calls createPopupWindow and hands back that same object. Every setter
 * returns the builder for chaining, and calling build again runs createPopupWindow again on the
 * same window.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

public class PopupWindowBuilder {

    private QYPopupWindow popupWindow;

    public PopupWindowBuilder(Context context) {
        popupWindow = new QYPopupWindow(context);
    }

    public QYPopupWindow build() {
        popupWindow.createPopupWindow();
        return popupWindow;
    }

    /**
     * 设置动画效果
     */
    public PopupWindowBuilder setAnimationStyle(int resId) {
        popupWindow.animationStyle = resId;
        return this;
    }

    /**
     * 设置PopupWindow背景
     */
    public PopupWindowBuilder setBackground(Drawable drawable) {
        popupWindow.background = drawable;
        return this;
    }

    /**
     * 设置popupWindow 外部区域是否可以点击消失
     */
    public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
        popupWindow.focusable = outsideTouchable;
        return this;
    }

    /**
     * 设置Popupwindow 消失监听
     */
    public PopupWindowBuilder setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        popupWindow.dismissListener = dismissListener;
        return this;
    }

    /**
     * 设置Popupwindow 是否接受空间点击
     */
    public PopupWindowBuilder setTouchable(boolean touchable) {
        popupWindow.outsideTouchable = touchable;
        return this;
    }

    /**
     * 根据xml设置id来设置，与setAnchorView 方法互斥
     */
    public PopupWindowBuilder setAnchorId(int layoutId) {
        // Clears any view given to setAnchorView, so whichever of the two is called last decides
        // the content.
        popupWindow.layoutId = layoutId;
        popupWindow.contentView = null;
        return this;
    }

    /**
     * 通过一个view 设置popupwindow，与setAnchorId互斥
     */
    public PopupWindowBuilder setAnchorView(View view) {
        popupWindow.contentView = view;
        // Clears any layout id given to setAnchorId by storing -1, so this view is the content
        // source.
        popupWindow.layoutId = -1;
        return this;
    }

    /**
     * 设置宽高
     */
    public PopupWindowBuilder setOffset(int width, int height) {
        // Both values are stored as given, with no check or conversion here.
        popupWindow.width = width;
        popupWindow.height = height;
        return this;
    }
}
