package org.teldetix.video.cartoon.common;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velreren.video.child.pingback.BabelStatics;

import butterknife.ButterKnife;

/**
 * A player popup built from one layout: initView inflates it, makes it the content and binds the
 * subclass's views, so a subclass calls super.initView() before it reads its bound fields. The
 * popup closes on an outside touch.
 */
public abstract class BasePopWindow extends PopupWindow {
    protected Activity activity;
    protected View mContentView;
    private final int layoutId;
    private final BabelStatics babelStatics;

    public BasePopWindow(Activity activity, int layoutId, BabelStatics babelStatics) {
        super(activity);
        this.activity = activity;
        this.layoutId = layoutId;
        this.babelStatics = babelStatics;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // A transparent background lets the popup close on an outside touch.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    protected void initView() {
        if (mContentView != null) {
            return;
        }
        mContentView = View.inflate(activity, layoutId, null);
        setContentView(mContentView);
        ButterKnife.bind(this, mContentView);
    }

    public BabelStatics getBabelStatics() {
        return babelStatics;
    }
}
