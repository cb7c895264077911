/*
 * Layout params type that the pull layout requires for its children. Its constructors only forward
 * to FrameLayout.LayoutParams, from XML attributes, an explicit size or existing params.
 */
package com.velreren.android.ptr.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PtrAbstractLayout$LayoutParams extends FrameLayout.LayoutParams {

    public PtrAbstractLayout$LayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrAbstractLayout$LayoutParams(int width, int height) {
        super(width, height);
    }

    public PtrAbstractLayout$LayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
