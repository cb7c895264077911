/*
 * Base FrameLayout whose three constructors all end in init. init looks up a layout by the name a
 * subclass returns, inflates it into this view and passes the result to onInitView. Each failed
 * step returns quietly, leaving contentView null and onInitView uncalled.
 */
package org.velreren.basecard.common.video.defaults;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;
import org.velreren.pluginlibrary.utils.ContextUtils;

public abstract class AbsCustomView extends FrameLayout {
    protected View contentView;
    protected ResourcesToolForPlugin resourcesTool;

    public AbsCustomView(Context context) {
        this(context, null);
    }

    public AbsCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs inside the superclass constructor chain, before subclass field initializers
        // run. getLayoutName and onInitView therefore must not depend on subclass fields. Any
        // subclass field with an initializer is reset after onInitView has set it.
        init(context);
    }

    protected void init(Context context) {
        resourcesTool = ContextUtils.getResourcesTool(context);
        if (resourcesTool == null) {
            return;
        }
        String layoutName = getLayoutName();
        if (TextUtils.isEmpty(layoutName)) {
            return;
        }
        int layout = resourcesTool.getResourceIdForLayout(layoutName);
        // A resource id of 0 means no layout with that name was found.
        if (layout == 0) {
            return;
        }
        // Passing this as the root attaches the inflated views to this layout. inflate then
        // returns the root, so contentView is this view itself, not the layout's top view.
        contentView = LayoutInflater.from(context).inflate(layout, this);
        if (contentView != null) {
            onInitView(contentView, resourcesTool);
        }
    }

    protected abstract String getLayoutName();

    protected abstract void onInitView(View contentView, ResourcesToolForPlugin resourcesTool);
}
