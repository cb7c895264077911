/*
 * A configurable bubble popup whose content is inflated from one of several layouts chosen by
 * layoutType. It has a title, an optional leading icon and an optional action icon. Builder
 * collects the settings and build copies them onto a new window. The content view is created only
 * at the first show, through ensureContentView, so every setting is in place by then.
 * createContentView reads the settings to fill in text, icons, click listeners and colours, and
 * prepareLayout adjusts the top margin for the top layout.
 */
package org.velreren.basecore.widget.bubble;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import app.res.drawable.DrawableIds;
import com.velreren.video.child.R;
import app.screen.DensityUtil;
import app.theme6.DarkModeUtil;

public class BubbleTips1 extends BubblePopupWindow {

    protected ImageView actionIcon;

    protected TextView titleView;
    protected CharSequence text;
    protected float textSize;

    /**
     * 0 selects the default layout. 1, 2 and 3 select layouts with a leading icon, and 2 is also
     * the top layout.
     */
    protected int layoutType = 0;

    /**
     * 0 hides the action icon, and 1 and 2 pick one of two drawables. Any other value also ends
     * with the icon hidden.
     */
    protected int iconType = 0;
    protected ImageView iconView;
    protected Drawable iconDrawable = null;
    protected String iconUri = "";
    protected boolean outsideTouchable;
    protected long dismissDelay;
    protected boolean adaptiveColors;
    /**
     * Used together with darkBubbleColor only when adaptiveColors is set and dark mode is off.
     */
    protected int textColor = 0xBFDFE3EB;
    protected int darkBubbleColor = 0xF0464F61;
    protected View.OnClickListener contentClickListener;
    protected View.OnClickListener iconClickListener;
    /**
     * Color.TRANSPARENT (0), here and in textColorOverride, means no override, so a fully
     * transparent colour cannot be requested.
     */
    protected int bubbleColor = Color.TRANSPARENT;
    protected int textColorOverride = Color.TRANSPARENT;
    /**
     * When set, touch is disabled on the bubble layout as it is created.
     */
    protected boolean lockTouch = false;

    public BubbleTips1(Context context) {
        super(context);
    }

    // Layout types 1, 2 and 3 use layouts with an icon
    private boolean isCustomLayout() {
        return this.layoutType == 2 ||
                this.layoutType == 1 ||
                this.layoutType == 3;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /***
     * 是否top布局
     */
    protected boolean isTopLayout() {
        return this.layoutType == 2;
    }

    public void setContentClickListener(View.OnClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    /**
     * For the top layout, this pushes the bubble down inside its layout. It runs at each show,
     * before the content is measured again.
     */
    @Override
    protected void prepareLayout() {
        super.prepareLayout();
        if (isTopLayout()) {
            // Requires the inflated layout to give bubbleLayout margin layout params.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bubbleLayout.getLayoutParams();
            // arrow pointing down
            if (getArrowDirection() == 3) {
                layoutParams.topMargin = DensityUtil.dpToPx(context, 35);
            } else {
                layoutParams.topMargin = DensityUtil.dpToPx(context, 29);
            }
            bubbleLayout.setLayoutParams(layoutParams);
        }


    }
    /**
     * Returns the inflated root. bubbleLayout is found inside it as a required child with id
     * bubbleLayout, and the title view is also required. Settings are applied in order, so the
     * explicit colour overrides at the end win over the adaptive colours.
     */
    @Override
    protected View createContentView() {
        View customView = null;
        if (isCustomLayout()) {
            if (layoutType == 2) {
                customView = LayoutInflater.from(context).inflate(R.layout.bubbleTop, null);
                // Shifts the top layout 35 dp to the left through offsetX. This is set only when
                // the content is created.
                int offsetX = DensityUtil.dpToPx(context, -35f);
                setOffsetX(offsetX);
            } else if (layoutType == 3) {
                customView = LayoutInflater.from(context).inflate(R.layout.bubbleRemind, null);
            } else {
                customView = LayoutInflater.from(context).inflate(R.layout.bubbleHistory, null);
            }

            iconView = (ImageView) customView.findViewById(R.id.icon);
            // A drawable wins over a URI. With neither, the icon keeps the visibility the layout
            // gives it, and a null or empty iconUri counts as none.
            if (iconDrawable != null) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(iconDrawable);
            } else if (!TextUtils.isEmpty(iconUri)) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageURI(Uri.parse(iconUri));
            }
        } else {
            customView = LayoutInflater.from(context).inflate(R.layout.bubbleDefault, null);
        }

        bubbleLayout = (BubbleLinearLayout) customView.findViewById(R.id.bubbleLayout);
        if (contentClickListener != null) {
            bubbleLayout.setOnClickListener(contentClickListener);
        }

        if (lockTouch && bubbleLayout != null) {
            bubbleLayout.setTouchEnabled(false);
        }
        titleView = (TextView) customView.findViewById(R.id.title);
        titleView.setText(text);
        // Sizes of 1 or less, including the default 0, keep the layout's text size. Larger values
        // are in sp.
        if (textSize > 1) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        actionIcon = (ImageView) customView.findViewById(R.id.actionIcon);
        if (iconType == 0) {
            actionIcon.setVisibility(View.GONE);
        } else {
            actionIcon.setVisibility(View.VISIBLE);
            Drawable actionDrawable = null;
            if (iconType == 1) {
                actionDrawable = context.getResources().getDrawable(DrawableIds.secondResId);
            } else if (iconType == 2) {
                actionDrawable = context.getResources().getDrawable(DrawableIds.firstResId);
            }

            if (actionDrawable != null) {
                // mutate keeps the tint from affecting other users of the same drawable resource.
                // The tint is the title's colour at this point, before the colour settings below
                // run.
                actionDrawable = DrawableCompat.wrap(actionDrawable.mutate());
                DrawableCompat.setTint(actionDrawable, titleView.getCurrentTextColor());

                actionIcon.setImageDrawable(actionDrawable);
                if (iconClickListener != null) {
                    actionIcon.setOnClickListener(iconClickListener);
                }
            } else {
                actionIcon.setVisibility(View.GONE);
            }
        }

        // Only a true value is applied, and false keeps the constructor's setting.
        if (outsideTouchable) {
            setOutsideTouchable(outsideTouchable);
        }

        // A delay of 0 or less keeps the 5000 ms default from BubblePopupWindow.
        if (dismissDelay > 0) {
            setAutoDismissDelay(dismissDelay);
        }

        // Applies the dark-style colours in light mode only.
        if (adaptiveColors && !DarkModeUtil.isDarkMode(context)) {
            titleView.setTextColor(textColor);
            bubbleLayout.setBubbleColor(darkBubbleColor);
        }

        // Comes after the adaptive colours, so an explicit bubble colour wins.
        if (bubbleColor != Color.TRANSPARENT) {
            bubbleLayout.setBubbleColor(bubbleColor);
        }

        if (textColorOverride != Color.TRANSPARENT) {
            titleView.setTextColor(textColorOverride);
        }

        return customView;
    }

    /**
     * Collects settings for a new BubbleTips1. Subclasses override createTips to return their own
     * type, and build fills in the shared fields afterwards.
     */
    public static class Builder {

        int layoutType = 0;
        int bubbleColor = Color.TRANSPARENT;
        int textColorOverride = Color.TRANSPARENT;
        boolean outsideTouchable;
        long dismissDelay;
        boolean adaptiveColors = false;
        float textSize;
        View.OnClickListener iconClickListener;

        int iconType = 0;
        Drawable iconDrawable = null;
        String iconUri;
        View.OnClickListener contentClickListener;
        boolean lockTouch = false;

        CharSequence text;

        Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call creates a new window. iconUri defaults to null here, which createContentView
         * treats as no icon.
         */
        public BubbleTips1 build() {
            BubbleTips1 tips = createTips();
            tips.text = text;
            tips.iconType = iconType;
            tips.iconDrawable = iconDrawable;
            tips.iconUri = iconUri;
            tips.layoutType = layoutType;
            tips.outsideTouchable = outsideTouchable;
            tips.dismissDelay = dismissDelay;
            tips.adaptiveColors = adaptiveColors;
            tips.contentClickListener = contentClickListener;
            tips.iconClickListener = iconClickListener;
            tips.bubbleColor = bubbleColor;
            tips.textColorOverride = textColorOverride;
            tips.textSize = textSize;
            tips.lockTouch = lockTouch;
            return tips;
        }

        protected BubbleTips1 createTips() {
            return new BubbleTips1(context);
        }

        public Builder setLockTouch(boolean lockTouch) {
            this.lockTouch = lockTouch;
            return this;
        }
        public Builder setBubbleColor(int bubbleColor) {
            this.bubbleColor = bubbleColor;
            return this;
        }

        /**
         * Resolves the string at once with the builder's context.
         */
        public Builder setTextRes(int textRes) {
            this.text = context.getString(textRes);
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setContentClickListener(View.OnClickListener contentClickListener) {
            this.contentClickListener = contentClickListener;
            return this;
        }

        public Builder setIconClickListener(View.OnClickListener iconClickListener) {
            this.iconClickListener = iconClickListener;
            return this;
        }

        public Builder setIconType(int iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setLayoutType(int layoutType) {
            this.layoutType = layoutType;
            return this;
        }

        public Builder setTextColorOverride(int textColorOverride) {
            this.textColorOverride = textColorOverride;
            return this;
        }

        public Builder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }
    }
}
