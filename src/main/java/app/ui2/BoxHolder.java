/*
 * Lays out the player's overlay boxes: per-layer, per-orientation values from config and the
 * BoxHost become the root view's height, side padding, margins and background, and contentView is
 * anchored to a corner or the top centre. onStateChanged recomputes the text metrics and then runs
 * updateHeight, updatePadding and updateMargins; subclasses read textSize, subTextSize, textStyle
 * and paddingSide after calling it. onConfigureLayout sets the inset flags that updateMargins
 * reads. Every use of host in this class is unguarded, so setHost must be called before the box is
 * shown or dismissed.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

import app.holder.TaggedValue;
import logging.DebugLog;
import app.player11.CurveModeUtils;
import app.player11.PlayTools;
import app.screen.ScreenUtil;
import app.state.FlagState;
import ui.immersive.NotchUtils;
import app.ui.panel.MovieTrack;
import player.panel2.PanelHolder;

public abstract class BoxHolder<T extends MovieTrack, S extends MovieTrack.PresenterCallback> extends PanelHolder<T, TaggedValue, S> {

    protected BoxHost host;

    /**
     * Both inset flags start true and are replaced in onConfigureLayout. updateMargins adds a host
     * inset only in landscape, and only while the matching flag is set.
     */
    protected boolean insetHorizontal = true;
    protected boolean insetVertical = true;
    protected boolean skipHeight = false;
    /**
     * When true, the left-bottom layer gets no bottom margin and a left margin 10 dp smaller.
     */
    protected boolean compactMargin = false;

    protected int textSize;
    protected int subTextSize;
    protected int textStyle;
    protected int paddingSide;

    public BoxHolder(Activity activity, View parent, View root) {
        super(activity, parent, root);
    }

    /**
     * The result depends only on lines and is in milliseconds: 5000 when at least one line is
     * shown and 3000 otherwise. For example, lines = 2 gives 5000 and lines = 0 gives 3000.
     */
    public static int autoHideDelay(String message, int lines) {
        return lines > 0 ? 5000 : 3000;
    }

    /**
     * Ignores a missing root view and ids of zero or below, so a config value of 0 keeps the
     * current background.
     */
    private void setBackgroundRes(int resId) {
        if (rootView != null && resId > 0) {
            rootView.setBackgroundResource(resId);
        }
    }

    /**
     * Clears all four sides so updateMargins only has to set the sides of the current layer.
     * Without this, margins from an earlier layer or orientation would stay on the view.
     */
    private void resetMargins(ViewGroup.MarginLayoutParams params) {
        params.leftMargin = 0;
        params.topMargin = 0;
        params.rightMargin = 0;
        params.bottomMargin = 0;
    }

    public void setHost(BoxHost host) {
        this.host = host;
    }

    public void setSkipHeight(boolean skipHeight) {
        this.skipHeight = skipHeight;
    }

    public void setCompactMargin(boolean compactMargin) {
        this.compactMargin = compactMargin;
    }

    @Override
    protected void onStateChanged(boolean immediate, boolean visible) {
        super.onStateChanged(immediate, visible);
        int orientation = host.getOrientation();
        textSize = config.getTextSize(activity, layerLevel, orientation);
        subTextSize = config.getSubTextSize(activity, layerLevel, orientation);
        textStyle = config.getTextStyle(activity, layerLevel, orientation);
        paddingSide = config.getPaddingSide(activity, layerLevel, orientation);
        updateHeight();
        updatePadding();
        updateMargins();
        setBackgroundRes(config.getBackgroundRes(orientation));
    }

    @Override
    public void dismiss() {
        // Closes through the host rather than hiding locally, with both flags false.
        host.closeBox(false, false);
    }

    //设置布局方式
    @Override
    protected void onLayerChanged(boolean immediate, int layer) {
        // Casting to MarginLayoutParams selects the RelativeLayout.LayoutParams constructor that
        // copies size and margins but not alignment rules. As a result, each call starts without
        // the previous layer's rules.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) contentView.getLayoutParams());
        if (audioOnly) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            contentView.setLayoutParams(params);
            return;
        }
        // Layers 1 to 4 pin the view to a corner and layer 6 to the top centre. Any other value
        // adds no rule, so RelativeLayout's top-left default applies.
        switch (layer) {
            case 1: // left top
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                break;
            case 2: // right top
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                break;
            case 3: // left bottom
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                break;
            case 4: // right bottom
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                break;
            case 6: // top center
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
        }
        contentView.setLayoutParams(params);
    }

    //设置高度
    protected void updateHeight() {
        if (skipHeight) {
            return;
        }
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        params.height = config.getHeight(activity, layerLevel, host.getOrientation());
        rootView.setLayoutParams(params);
    }

    //设置外边距
    public void updateMargins() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        resetMargins(params);

        int orientation = host.getOrientation();
        // A positive host margin overrides config, and zero or below falls back to the config
        // value for this layer. Example: host 0, config 24 px, landscape with insetHorizontal and
        // a host horizontal inset of 40 px gives startMargin 64.
        int userConfigMargin = host.getStartMargin(activity, orientation);
        int startMargin = userConfigMargin > 0 ? userConfigMargin : config.getStartMargin(activity, layerLevel, orientation);
        if (insetHorizontal && ScreenUtil.isLandscape(activity)) {
            startMargin += host.getHorizontalInset();
        }
        userConfigMargin = host.getEndMargin(activity, orientation);
        int endMargin = userConfigMargin > 0 ? userConfigMargin : config.getEndMargin(activity, layerLevel, orientation);
        if (insetVertical && ScreenUtil.isLandscape(activity)) {
            endMargin += host.getVerticalInset();
        }

        // startMargin goes to the left or right side and endMargin to the top or bottom, matching
        // the corner chosen in onLayerChanged. Layer 6 uses only the top margin.
        switch (layerLevel) {
            case 1: // left top
                params.leftMargin = startMargin;
                params.topMargin = endMargin;
                break;
            case 2: // right top
                params.rightMargin = startMargin;
                params.topMargin = endMargin;
                break;
            case 3: // left bottom
                if (!compactMargin) {
                    params.leftMargin = startMargin;
                    params.bottomMargin = endMargin;
                } else {
                    params.leftMargin = startMargin - PlayTools.dpToPxInt(10);
                }
                // In portrait, a non-audio left-bottom box takes its right margin from config. In
                // landscape that margin stays 0 from resetMargins.
                if (audioOnly) {
                    params.rightMargin = 0;
                } else {
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        params.rightMargin = config.getBottomRightMargin();
                        DebugLog.log("PlayerBoxHolder", " changeContentMargin POSITION_ON_LEFT_BOTTOM rightMargin 228px ");
                    }
                }
                break;
            case 4: // right bottom
                params.rightMargin = startMargin;
                params.bottomMargin = endMargin;
                break;
            case 6: // top center
                params.topMargin = endMargin;
                break;
        }
        rootView.setLayoutParams(params);
    }

    //设置padding
    protected void updatePadding() {
        int padding = config.getPadding(activity, layerLevel, host.getOrientation());
        rootView.setPadding(padding, 0, padding, 0);
    }

    @Override
    protected void onConfigureLayout(T spec) {
        // A horizontal inset needs a closeable spec, host consent and a notched screen. A vertical
        // inset needs a dismissible spec, host consent and curve mode. Both flags take effect on
        // the next margin and width computation.
        insetHorizontal = spec.isCloseable() && host.isHorizontalInset() && NotchUtils.hasNotch(activity);
        insetVertical = spec.isDismissible() && host.isVerticalInset() && CurveModeUtils.isCurveModeEnabled();
    }

    public interface BoxHost {
        boolean isEmbedded();

        boolean isHorizontalInset();

        boolean isVerticalInset();

        int getHorizontalInset();

        int getVerticalInset();

        FlagState getBoxConfig();

        String getSource();

        String getPlaylistId();

        org.velreren.android.corejar.model.VipTipGroup getAlbum();

        PlayerInfo getPlayerInfo();

        int getOrientation();

        int getStartMargin(Context context, int orientation);

        int getEndMargin(Context context, int orientation);

        void closeBox(boolean hideAll, boolean resume);

        void dismiss();

        String translate(String text);

        void bindBox(MovieTrack act);
    }
}
