/*
 * Title bar built from an inflated layout with a back area, an action area, title and subtitle
 * texts, two dividers and a location label. initViews must run before any other method here,
 * because the constructors inflate nothing and every view field is assigned only in initViews.
 * Clicks on the back and action areas, and on the location label when it has a url, go to click
 * listeners that are given this bar. applyTheme sets the text gradients and picks which divider
 * shows by vip state, while showAction and hideAction toggle the action area and its divider
 * together.
 */
package com.iqiyi.pay.vip.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.basepay.view.LinearTextView;
import com.iqiyi.pay.vip.models.Location;

/**
 * Title bar of the vip pay page.
 */

public class VipTitleBar extends RelativeLayout {
    private View rootView;
    private RelativeLayout backContainer;
    RelativeLayout actionContainer;
    private LinearTextView titleText, subtitleText;
    private View actionDivider, altDivider;
    private TextView locationText;
    TitleBarListener listener;

    public VipTitleBar(Context context) {
        super(context);
    }

    public VipTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VipTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VipTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void initViews() {
        // Inflating with this as root attaches the layout and returns this bar, so the lookups
        // below search this bar's own children.
        rootView = LayoutInflater.from(getContext()).inflate(org.velreren.android.video.pay.R.layout.vip_title_bar, this);

        backContainer = (RelativeLayout) rootView.findViewById(org.velreren.android.video.pay.R.id.title_back_container);
        actionContainer = (RelativeLayout) rootView.findViewById(org.velreren.android.video.pay.R.id.title_action_container);

        titleText = (LinearTextView) rootView.findViewById(org.velreren.android.video.pay.R.id.title_text);
        subtitleText = (LinearTextView) rootView.findViewById(org.velreren.android.video.pay.R.id.title_subtitle);

        actionDivider = rootView.findViewById(org.velreren.android.video.pay.R.id.title_action_divider);
        altDivider = rootView.findViewById(org.velreren.android.video.pay.R.id.title_alt_divider);

        locationText = (TextView) rootView.findViewById(org.velreren.android.video.pay.R.id.title_location);

        backContainer.setOnClickListener(new TitleBackClickListener(this));
        actionContainer.setOnClickListener(new TitleActionClickListener(this));
    }

    public void setListener(TitleBarListener listener) {
        this.listener = listener;
    }

    public void setTitle(String text) {
        // Empty or null text leaves the previous title in place.
        if (!CommonUtils.isEmpty(text)) {
            titleText.setText(text);
        }
    }

    public void showAction() {
        actionContainer.setVisibility(View.VISIBLE);
        // The divider follows the container so no divider is left beside a hidden action.
        actionDivider.setVisibility(View.VISIBLE);
    }

    public void hideAction() {
        actionContainer.setVisibility(View.GONE);
        actionDivider.setVisibility(View.GONE);
    }

    public void applyTheme(boolean isVip) {
        // For a non-vip the title gets the translucent pair and the subtitle the opaque pair, and
        // the alternate divider replaces the action divider; for a vip both are reversed.
        if (!isVip) {
            titleText.setGradientColors("#80f5d2a1", "#80e6af64");
            subtitleText.setGradientColors("#f5d2a1", "#e6af64");
            // This sets the action divider whatever showAction or hideAction set before, so the
            // later of the calls decides its visibility.
            actionDivider.setVisibility(View.GONE);
            altDivider.setVisibility(View.VISIBLE);
        } else {
            titleText.setGradientColors("#f5d2a1", "#e6af64");
            subtitleText.setGradientColors("#80f5d2a1", "#90e6af64");
            actionDivider.setVisibility(View.VISIBLE);
            altDivider.setVisibility(View.GONE);
        }
    }

    public void showLocation(Location location) {
        // A null location, or one with empty text, hides the label and leaves its old text and
        // listener as they were.
        if (location == null || CommonUtils.isEmpty(location.text)) {
            locationText.setVisibility(View.GONE);
        } else {
            locationText.setText(location.text);
            locationText.setVisibility(View.VISIBLE);
            // Without a url any listener set by an earlier call is cleared from the
            // label.
            if (!CommonUtils.isEmpty(location.url)) {
                locationText.setOnClickListener(new TitleLocationClickListener(this, location));
            } else {
                locationText.setOnClickListener(null);
            }
        }
    }

    public interface TitleBarListener {
        void onBackClick();

        void onActionClick(String url);

        void onCloseClick();
    }
}
