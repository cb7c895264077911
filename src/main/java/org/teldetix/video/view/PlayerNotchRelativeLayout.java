/*
 * Adjusts a RelativeLayout's top padding and its children's top margins for a display cutout,
 * using ImmersionHelper for the cutout state, orientation and notch height. Padding is computed
 * from the inflated base padding in setParentPadding, and each child is adjusted in setChildMargin
 * as it is added. While ImmersionHelper has not finished its cutout check, both paths register the
 * layout on the event bus and wait for the 4203 message to run again. The layout unregisters once
 * a cutout is found and when it is detached. Every cast of getContext() to Activity requires an
 * Activity context.
 */
package org.teldetix.video.view;


import com.velreren.video.child.R;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.globals.AppContext;
import logging.DebugLog;
import app.resources6.DrawableResourceIds;
import app.resources7.StyleableIndexTable;
import app.util6.EventBusUtils;
import app.util6.ImmersionHelper;
import app.util6.ParamBuilder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerNotchRelativeLayout extends RelativeLayout {

    /**
     * Base padding captured in onFinishInflate; every setPadding call below uses these values for
     * left, right and bottom and sets top absolutely, so the computed top padding never
     * accumulates. They stay 0 for a layout built in code, since onFinishInflate only runs after
     * inflation.
     */
    private int mPaddingBottom = 0;
    private int mPaddingLeft = 0;
    private int mPaddingRight = 0;
    private int mPaddingTop = 0;

    /**
     * Layout params that carry the cutoutAware flag from the PlayerNotchRelativeLayout_Layout
     * styleable. Only children whose params have it set, or children that are themselves this
     * layout type, get their top margin adjusted.
     */
    public static class NotchLayoutParams extends RelativeLayout.LayoutParams{
        private boolean cutoutAware;

        public NotchLayoutParams(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.PlayerNotchRelativeLayout_Layout);
            // Defaults to false when the child's XML does not set it.
            cutoutAware = obtainStyledAttributes.getBoolean(R.styleable.PlayerNotchRelativeLayout_Layout_cutoutAware, false);
            obtainStyledAttributes.recycle();
        }

        private NotchLayoutParams(int width, int height) {
            super(width, height);
        }

        static boolean isCutoutAware(NotchLayoutParams layoutParams) {
            return layoutParams.cutoutAware;
        }

    }

    public PlayerNotchRelativeLayout(Context context) {
        super(context);
        applyAttributes(null);
    }

    public PlayerNotchRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context,attributeSet);
        applyAttributes(attributeSet);
    }

    public PlayerNotchRelativeLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        applyAttributes(attributeSet);
    }

    @Override
    public void addView(View view, int index, ViewGroup.LayoutParams layoutParams) {
        super.addView(view, index, layoutParams);
        // Adjusts the new child with the params object the caller passed in, which only takes
        // effect when that object is a NotchLayoutParams.
        setChildMargin(view, layoutParams);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Only NotchLayoutParams pass, so the framework converts params of any other type given to
        // addView before storing them.
        return layoutParams instanceof NotchLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Both -1, which is MATCH_PARENT for width and height.
        return new NotchLayoutParams(-1, -1);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new NotchLayoutParams(getContext(), attributeSet);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void handlerStickyClickMessage(ParamBuilder<Boolean> paramBuilder) {
        // Reacts only to messages whose limit is 4203 and whose value is true; it redoes the
        // padding and then every child's margin, which is the work deferred while the cutout check
        // was pending.
        if (paramBuilder.getLimit() == 4203) {
            if (paramBuilder.getValue().booleanValue()) {
                setParentPadding();
                applyChildMargins();
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Only the padding is recomputed on a configuration change; child margins keep the values
        // set when they were added or on the last 4203 message.
        setParentPadding();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtils.unregister(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPaddingBottom = getPaddingBottom();
        mPaddingLeft = getPaddingLeft();
        mPaddingRight = getPaddingRight();
        mPaddingTop = getPaddingTop();
        setParentPadding();
    }

    private void applyAttributes(AttributeSet attributeSet) {
        if (attributeSet != null) {
            // Both attributes are read from the android namespace and default to false here, so an
            // attribute set that omits them turns clipping off; with no attribute set the
            // ViewGroup defaults are kept.
            boolean attributeBooleanValue = attributeSet.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "clipChildren", false);
            boolean attributeBooleanValue2 = attributeSet.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "clipToPadding", false);
            setClipChildren(attributeBooleanValue);
            setClipToPadding(attributeBooleanValue2);
        }
    }

    private void applyChildMargins() {
        for (int i = 0; i < getChildCount(); i++) {
            setChildMargin(getChildAt(i), getChildAt(i).getLayoutParams());
        }
    }

    private void setChildMargin(View view, ViewGroup.LayoutParams layoutParams) {
        // Three outcomes: the cutout check is not done, so register for the deferred message; the
        // check is done and a cutout is detected, so unregister and adjust; the check is done and
        // there is no cutout, so the child is left untouched.
        if (!ImmersionHelper.isCutoutChecked()) {
            DebugLog.log("{CutoutCompat}", "setChildMargin register");
            EventBusUtils.register(this);
        } else if (ImmersionHelper.detectCutout(getContext())) {
            EventBusUtils.unregister(this);
            if (layoutParams instanceof NotchLayoutParams) {
                int orientation = ImmersionHelper.getTargetOrientation((Activity) getContext());
                NotchLayoutParams layoutParams2 = (NotchLayoutParams) layoutParams;
                if (NotchLayoutParams.isCutoutAware(layoutParams2) || (view instanceof PlayerNotchRelativeLayout)) {
                    if (orientation == 1) {
                        // In orientation 1 the top margin becomes minus the notch height,
                        // cancelling the top padding setParentPadding sets in the same case: with
                        // an 80 px notch, padding 80 and margin -80 put the child back at y = 0.
                        layoutParams2.setMargins(layoutParams2.leftMargin, -ImmersionHelper.getNotchHeight((Activity) getContext()), layoutParams2.rightMargin, layoutParams2.bottomMargin);
                    } else if (orientation == 0 || orientation == 8 || orientation == 9) {
                        // For 0, 8 and 9 the margins are written back unchanged; setLayoutParams
                        // below still runs and requests a new layout.
                        layoutParams2.setMargins(layoutParams2.leftMargin, layoutParams2.topMargin, layoutParams2.rightMargin, layoutParams2.bottomMargin);
                    }
                    view.setLayoutParams(layoutParams2);
                }
            }
        }
    }

    private void setParentPadding() {
        DebugLog.log("{CutoutCompat}", "setParentPadding called, isHasInit=" + ImmersionHelper.isCutoutChecked());
        // Until ImmersionHelper has finished its cutout check, the padding is left as it is and
        // the layout waits on the event bus.
        if (!ImmersionHelper.isCutoutChecked()) {
            DebugLog.log("{CutoutCompat}", "setParentPadding register (not init yet)");
            EventBusUtils.register(this);
            return;
        }
        int orientation = ImmersionHelper.getTargetOrientation((Activity) getContext());
        boolean isCutoutNeedPadding = ImmersionHelper.detectCutout(getContext());
        int notchHeight = ImmersionHelper.getNotchHeight((Activity) getContext());
        boolean isPhoneRebuildPortrait = ImmersionHelper.isRebuildPortrait((Activity) getContext());

        DebugLog.log("{CutoutCompat}", "setParentPadding: orientation=" + orientation
            + ", isCutoutNeedPadding=" + isCutoutNeedPadding
            + ", notchHeight=" + notchHeight
            + ", mPaddingTop=" + mPaddingTop
            + ", isPhoneRebuildPortrait=" + isPhoneRebuildPortrait);

        // Without a cutout: when isRebuildPortrait is true and the notch height is positive, top
        // padding equals notchHeight. Orientation 1 falls back to the default_top_padding
        // dimension only when notchHeight is -1 and there is no XML top padding; otherwise the
        // padding is left alone. Other orientations get top padding 0.
        if (!isCutoutNeedPadding) {
            if (isPhoneRebuildPortrait && notchHeight > 0) {
                DebugLog.log("{CutoutCompat}", "setParentPadding: phone rebuild portrait, set top padding=" + (mPaddingTop + notchHeight));
                // The top padding is notchHeight itself; mPaddingTop is not added to it.
                setPadding(mPaddingLeft, notchHeight, mPaddingRight, mPaddingBottom);
            } else if (orientation == 1) {
                if (notchHeight == -1 && mPaddingTop == 0) {
                    DebugLog.log("{CutoutCompat}", "setParentPadding: using default top padding=" + mPaddingTop);
                    setPadding(mPaddingLeft, AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.default_top_padding), mPaddingRight, mPaddingBottom);
                } else {
                    DebugLog.log("{CutoutCompat}", "setParentPadding: portrait but notchHeight=" + notchHeight + " or mPaddingTop=" + mPaddingTop + ", skipping");
                }
            } else {
                setPadding(mPaddingLeft, 0, mPaddingRight, mPaddingBottom);
                DebugLog.log("{CutoutCompat}", "setParentPadding: not portrait orientation, skipping");
            }
        } else if (orientation == 0 || orientation == 8 || orientation == 9) {
            DebugLog.log("{CutoutCompat}", "setParentPadding: landscape/reverse orientation, no extra padding");
            setPadding(mPaddingLeft, 0, mPaddingRight, mPaddingBottom);
        } else if (orientation == 1) {
            DebugLog.log("{CutoutCompat}", "setParentPadding: portrait, set top padding=" + (mPaddingTop + notchHeight));
            setPadding(mPaddingLeft, ImmersionHelper.getNotchHeight((Activity) getContext()), mPaddingRight, mPaddingBottom);
        }
    }

}
