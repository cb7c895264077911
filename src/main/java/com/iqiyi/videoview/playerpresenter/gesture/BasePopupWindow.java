/*
 * Base for popup windows bound to an activity and an anchor view. The constructor inflates the
 * layout a subclass names through getLayoutId, sets it as content, sizes the window from
 * computeWidth and computeHeight, and gives it a transparent background with outside touches
 * enabled. Both sizes depend on the controller's play mode, on whether the device is a pad or in
 * multi-window, and on the font size type, and are converted from dp to pixels.
 */
package com.iqiyi.videoview.playerpresenter.gesture;

import player.component.ComponentStyle;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import app.screen.DensityUtil;

import app.player4.PlayerController;

import app.brivolio.BrivoLioUtils;

import multiwindow.MultiWindowChecker;

import app.player11.PlayTools;

public abstract class BasePopupWindow extends PopupWindow {
    protected Activity activity;
    protected View anchorView;
    protected View contentView;
    protected boolean landscape;
    protected PlayerController info;

    public abstract int getLayoutId();

    protected int computeHeight() {
        // True for a full-screen play mode, or for a landscape play mode on a pad or in
        // multi-window; always false when no controller was given.
        boolean isLANChew = info != null && (PlayTools.isFullScreenType(info.getPlayMode())
                || (PlayTools.isLandscapeType(info.getPlayMode()) && (BrivoLioUtils.isPadCurrent() || MultiWindowChecker.getInstance().isInMultiWindow(activity))));

        // Height is the title top margin from ComponentStyle in dp; font size type falls back to 0
        // without a controller.
        return DensityUtil.dpToPx(activity,
                ComponentStyle.getTitleMarginTop(isLANChew, info != null ? info.getFontSizeType() : 0));
    }

    protected int computeWidth() {
        boolean isLANChew = info != null && (PlayTools.isFullScreenType(info.getPlayMode())
                || (PlayTools.isLandscapeType(info.getPlayMode()) && (BrivoLioUtils.isPadCurrent() || MultiWindowChecker.getInstance().isInMultiWindow(activity))));

        // The value ComponentStyle.getBackgroundAlpha returns is taken as dp and converted to
        // pixels for the width.
        return DensityUtil.dpToPx(activity,
                ComponentStyle.getBackgroundAlpha(isLANChew, info != null ? info.getFontSizeType() : 0));
    }

    public BasePopupWindow(Activity activity, View anchorView, boolean landscape) {
        this(activity, anchorView, landscape, null);
    }

    /**
     * info is assigned before computeWidth and computeHeight run, so both see the controller;
     * through the three-argument constructor it is null.
     */
    public BasePopupWindow(Activity activity, View anchorView, boolean landscape, PlayerController controller) {
        super(activity);

        this.activity = activity;
        this.anchorView = anchorView;
        this.landscape = landscape;
        this.info = controller;
        // getLayoutId is called from this base constructor, before any subclass field initialisers
        // run, so an implementation must not rely on its own instance fields.
        this.contentView = View.inflate(activity, getLayoutId(), null);
        setContentView(contentView);
        setWidth(computeWidth());
        setHeight(computeHeight());
        setOutsideTouchable(true);
        // Color 0 is fully transparent; a non-null background together with outside touchability
        // lets a touch outside the window dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
