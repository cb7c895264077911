/*
 * A FrameLayout whose three constructors all call init. init reads the hosting context and casts
 * it when it is an Activity, but sets no fields and adds no children.
 */
package com.velreren.video.child.cocosar.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LoadingView extends FrameLayout {
    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Context ctx = getContext();
        if (ctx instanceof Activity) {
            Activity act = (Activity) ctx;
        }
    }

}
