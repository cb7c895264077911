/*
 * Extends the bubble popup with package-visible fields for anchor position, tip size and offsets,
 * text mode, touch interception and a dismiss listener, each declared here with a default value.
 */
package com.velreren.qyui.component.bubble;

import android.content.Context;
import android.widget.PopupWindow;

import com.velreren.qyui.component.attr.QYCTextMode;

public class BubbleTips extends BubblePopupWindow {
    int anchorX = 0;
    boolean interceptTouch = false;
    int anchorY = 0;
    QYCTextMode textMode = QYCTextMode.BOTH;
    int tipWidth = 0;
    int tipHeight = 0;
    int tipOffsetX = 0;
    int tipOffsetY = 0;
    PopupWindow.OnDismissListener dismissListener = null;

    public BubbleTips(Context context) {
        super(context);
    }

}
