/*
 * A RelativeLayout that shifts itself and selected children around a display cutout. After
 * inflation it records its XML padding as a base and calls applyParentPadding, which adds the
 * notch height to the left padding in landscape or the top padding in portrait. Each added child
 * that is notch aware, or is itself a NotchRelativeLayout, gets a matching negative margin. Both
 * steps need ImmersionHelper to have finished its cutout check; until then the layout registers on
 * the event bus. An event with limit 4203 and value true reruns both steps for the layout and all
 * its children, and the layout unregisters when detached.
 */
package org.teldetix.video.view;

import com.velreren.video.child.R;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.globals.AppContext;
import app.resources6.DrawableResourceIds;
import logging.Logger;
import app.util6.EventBusUtils;
import app.util6.ImmersionHelper;
import app.util6.ParamBuilder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotchRelativeLayout extends RelativeLayout {
    /**
     * Padding from XML, saved in onFinishInflate. Each applyParentPadding starts from these
     * values, so repeated calls do not add the notch height twice.
     */
    private int paddingLeft;
    private int paddingBottom;
    private int paddingRight;
    private int paddingTop;

    public NotchRelativeLayout(Context context) {
        super(context);
        readAttributes(null);
    }

    public NotchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public NotchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // clipChildren and clipToPadding are read from the android namespace and default to
            // false when absent, whereas a plain ViewGroup defaults both to true.
            boolean clipChildren = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "clipChildren", false);
            boolean clipToPadding = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "clipToPadding", false);
            setClipChildren(clipChildren);
            setClipToPadding(clipToPadding);
        }
    }

    // 注册后收到该消息时，重新设置内边距和子View外边距
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void handlerStickyClickMessage(ParamBuilder<Boolean> event) {
        // Only this event code with value true triggers the update. Parent padding is applied
        // before the children's margins.
        if (event.getLimit() == 4203
                && event.getValue()) {
            applyParentPadding();
            updateChildren();
        }
    }

    private void updateChildren() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Passes each child's current params; params that are not NotchLayoutParams are left
            // unchanged.
            applyChildMargin(getChildAt(i), getChildAt(i).getLayoutParams());
        }
    }

    private void applyChildMargin(View child, ViewGroup.LayoutParams params) {
        // Until the cutout check has run, the layout only registers for the event and changes
        // nothing.
        if (!ImmersionHelper.isCutoutChecked()) {
            Logger.log("{CutoutCompat}", "setChildMargin register");
            EventBusUtils.register(this);

        } else {
            if (ImmersionHelper.detectCutout(getContext())) {
                // Unregisters only when a cutout is detected. With no cutout it stays registered
                // until it is detached.
                EventBusUtils.unregister(this);
                if (params instanceof NotchLayoutParams) {
                    // getContext must be an Activity here, or the cast throws.
                    int targetOrientation = ImmersionHelper.getTargetOrientation((Activity) getContext());
                    NotchLayoutParams notchParams = (NotchLayoutParams) params;
                    // Landscape pulls the child left by the notch height (a notch of 80 gives
                    // leftMargin -80), and portrait pulls it up. Reverse orientations set the
                    // margins to their current values, and other orientations match no case.
                    if (NotchLayoutParams.isNotchAware(notchParams) || child instanceof NotchRelativeLayout) {
                        switch (targetOrientation) {
                            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                                notchParams.setMargins(-ImmersionHelper.getNotchHeight((Activity) getContext()), notchParams.topMargin, notchParams.rightMargin, notchParams.bottomMargin);
                                break;
                            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                                notchParams.setMargins(notchParams.leftMargin, -ImmersionHelper.getNotchHeight((Activity) getContext()), notchParams.rightMargin, notchParams.bottomMargin);
                                break;
                            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                                notchParams.setMargins(notchParams.leftMargin, notchParams.topMargin, notchParams.rightMargin, notchParams.bottomMargin);
                                break;
                        }
                        // Reassigning the params makes the child lay out again with the changed
                        // margins.
                        child.setLayoutParams(notchParams);
                    }
                }
            }
        }
    }

    private void applyParentPadding() {
        Logger.log("{CutoutCompat}", "setParentPadding called, isHasInit=" + ImmersionHelper.isCutoutChecked());
        if (!ImmersionHelper.isCutoutChecked()) {
            Logger.log("{CutoutCompat}", "setParentPadding register (not init yet)");
            EventBusUtils.register(this);

        } else {
            // Orientation, cutout, notch height and the rebuild-portrait flag are read once, then
            // exactly one padding rule is picked.
            int targetOrientation = ImmersionHelper.getTargetOrientation((Activity) getContext());
            boolean isCutoutNeedPadding = ImmersionHelper.detectCutout(getContext());
            int notchHeight = ImmersionHelper.getNotchHeight((Activity) getContext());
            boolean isPhoneRebuildPortrait = ImmersionHelper.isRebuildPortrait((Activity) getContext());

            Logger.log("{CutoutCompat}", "setParentPadding: orientation=" + targetOrientation
                    + ", isCutoutNeedPadding=" + isCutoutNeedPadding
                    + ", notchHeight=" + notchHeight
                    + ", mPaddingTop=" + paddingTop
                    + ", isPhoneRebuildPortrait=" + isPhoneRebuildPortrait);

            if (isCutoutNeedPadding) {
                switch (targetOrientation) {
                    case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                        Logger.log("{CutoutCompat}", "setParentPadding: landscape, set left padding=" + (paddingLeft + notchHeight));
                        // Works from the saved base padding: with paddingLeft 16 and a notch of 80
                        // the left padding becomes 96, however often this runs.
                        setPadding(paddingLeft + ImmersionHelper.getNotchHeight((Activity) getContext()), paddingTop, paddingRight, paddingBottom);
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                        Logger.log("{CutoutCompat}", "setParentPadding: portrait, set top padding=" + (paddingTop + notchHeight));
                        setPadding(paddingLeft, paddingTop + ImmersionHelper.getNotchHeight((Activity) getContext()), paddingRight, paddingBottom);
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                    case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                        Logger.log("{CutoutCompat}", "setParentPadding: reverse orientation, no extra padding");
                        // Reverse orientations restore the base padding, which undoes any earlier
                        // notch padding.
                        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                        break;
                }
            } else if (isPhoneRebuildPortrait && notchHeight > 0) {
                Logger.log("{CutoutCompat}", "setParentPadding: phone rebuild portrait, set top padding=" + (paddingTop + notchHeight));
                setPadding(paddingLeft, paddingTop + notchHeight, paddingRight, paddingBottom);
            } else if (targetOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    && notchHeight == -1 && paddingTop == 0) {
                paddingTop = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.defaultTopPadding);
                Logger.log("{CutoutCompat}", "setParentPadding: using default top padding=" + paddingTop);
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            } else if (targetOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                Logger.log("{CutoutCompat}", "setParentPadding: not portrait orientation, skipping");
            } else {
                Logger.log("{CutoutCompat}", "setParentPadding: portrait but notchHeight=" + notchHeight + " or mPaddingTop=" + paddingTop + ", skipping");
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Every child, including those added during inflation, goes through the margin rule.
        // Before the cutout check, this registers the layout on the event bus.
        applyChildMargin(child, params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other type fail this check and are replaced through generateLayoutParams
        // when the child is added.
        return p instanceof NotchLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params get match-parent NotchLayoutParams with notchAware false.
        return new NotchLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get NotchLayoutParams, so their layout_notchAware attribute
        // is read.
        return new NotchLayoutParams(getContext(), attrs);
    }


    public static class NotchLayoutParams extends LayoutParams {

        private boolean notchAware;

        public NotchLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray arrays = c.obtainStyledAttributes(attrs, R.styleable.NotchRelativeLayout_Layout);
            // Defaults to false, so apart from nested NotchRelativeLayouts only children that opt
            // in are shifted.
            notchAware = arrays.getBoolean(R.styleable.NotchRelativeLayout_Layout_layout_notchAware, false);
            arrays.recycle();
        }

        private static boolean isNotchAware(NotchLayoutParams params) {
            return params.notchAware;
        }

        private NotchLayoutParams(int width, int height) {
            super(width, height);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The base padding must be saved before applyParentPadding first changes it.
        paddingBottom = getPaddingBottom();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();

        applyParentPadding();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Balances any registration made while waiting for the cutout check.
        EventBusUtils.unregister(this);
    }
}
