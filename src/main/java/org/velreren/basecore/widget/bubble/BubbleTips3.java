/*
 * A two-line bubble with a title, a subtitle and an icon, inflated from its own layout. The
 * Builder's createTips copies subtitle, colour and gradient settings onto a new BubbleTips3, and
 * the inherited build then copies the shared settings. createContentView replaces BubbleTips1's
 * version entirely, so only the settings it reads take effect.
 */
package org.velreren.basecore.widget.bubble;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.video.child.R;
import app.theme6.DarkModeUtil;

/**
 * 两行气泡
 */

public class BubbleTips3 extends BubbleTips1 {


    protected CharSequence subtitle;
    protected TextView subtitleView;
    /**
     * Subtitle colour for the dark-style branch. The builder replaces it only when given a value
     * other than -1.
     */
    protected int darkSubtitleColor = 0xFFDFE3EB;
    /**
     * A gradient applies only when both the colours and the positions of its pair are set.
     */
    private int[] gradientColors = null;
    private float[] gradientPositions = null;
    private int[] darkGradientColors = null;
    private float[] darkGradientPositions = null;

    //优先使用本地指定字体的颜色
    protected int subtitleTextColor = -1;
    protected int titleTextColor = -1;


    public BubbleTips3(Context context) {
        super(context);
    }


    /**
     * Unlike in BubbleTips1, the icon's visibility is left as the layout sets it. lockTouch,
     * textSize, the action icon and the colour overrides are not read here.
     */
    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.bubbleTwoLines, null);
        bubbleLayout = (BubbleLinearLayout) contentView.findViewById(R.id.bubbleLayout);
        titleView = (TextView) contentView.findViewById(R.id.title);
        titleView.setText(text);

        subtitleView = (TextView) contentView.findViewById(R.id.subtitle);
        subtitleView.setText(subtitle);

        iconView = (ImageView) contentView.findViewById(R.id.icon);
        if (iconDrawable != null) {
            iconView.setImageDrawable(iconDrawable);
        } else if (!TextUtils.isEmpty(iconUri)) {
            iconView.setImageURI(Uri.parse(iconUri));
        }

        if (contentClickListener != null) {
            bubbleLayout.setOnClickListener(contentClickListener);
        }
        // Equivalent to adaptiveColors || dark mode. The dark-style colours and gradient are used
        // whenever the device is in dark mode, and also in light mode when adaptiveColors is set.
        if ((adaptiveColors && !DarkModeUtil.isDarkMode(context)) || DarkModeUtil.isDarkMode(context)) {
            titleView.setTextColor(textColor);
            subtitleView.setTextColor(darkSubtitleColor);
            bubbleLayout.setBubbleColor(this.darkBubbleColor);
            if (this.darkGradientColors != null && this.darkGradientPositions != null) {
                this.bubbleLayout.setGradientColors(darkGradientColors, darkGradientPositions, 0);
            }
        } else {
            // -1 means no preference and keeps the layout's colour. Since -1 is opaque white,
            // white cannot be chosen through these fields.
            if (subtitleTextColor != -1) {
                subtitleView.setTextColor(this.subtitleTextColor);
            }
            if (titleTextColor != -1) {
                titleView.setTextColor(this.titleTextColor);
            }
            if (gradientColors != null && gradientPositions != null) {
                bubbleLayout.setGradientColors(gradientColors, gradientPositions, 0);
            }
        }

        return contentView;
    }

    /**
     * Adds the two-line settings. Fields left at -1 or null keep the window's own defaults.
     */
    public static class Builder extends BubbleTips1.Builder {

        protected CharSequence subtitle;
        protected int[] gradientColors = null;
        protected float[] gradientPositions = null;
        protected int[] darkGradientColors = null;
        protected float[] darkGradientPositions = null;

        protected int subtitleTextColor = -1;
        protected int darkSubtitleColor = -1;
        protected int titleTextColor = -1;
        protected int textColor = -1;


        public Builder(Context context) {
            super(context);
        }

        @Override
        protected BubbleTips1 createTips() {
            BubbleTips3 tips = new BubbleTips3(context);
            tips.subtitle = this.subtitle;
            if (this.subtitleTextColor != -1) {
                tips.subtitleTextColor = subtitleTextColor;
            }
            if (this.darkSubtitleColor != -1) {
                tips.darkSubtitleColor = darkSubtitleColor;
            }
            if (this.titleTextColor != -1) {
                tips.titleTextColor = titleTextColor;
            }
            if (this.textColor != -1) {
                tips.textColor = textColor;
            }
            if (this.gradientColors != null) {
                tips.gradientColors = this.gradientColors;
            }
            if (this.gradientPositions != null) {
                tips.gradientPositions = this.gradientPositions;
            }
            if (this.darkGradientColors != null) {
                tips.darkGradientColors = this.darkGradientColors;
            }
            if (this.darkGradientPositions != null) {
                tips.darkGradientPositions = this.darkGradientPositions;
            }
            return tips;
        }
    }
}
