/*
 * Positions, sizes and pads a player tip panel from its layer level, its fullscreen state and the
 * host's orientation and insets; subclasses supply the view lookup and the display decision.
 * onStateChanged recomputes text metrics from config, then applies anchor, header size, content
 * size, padding and notch padding in that order, while onLayerChanged re-anchors the views with
 * layout rules. setHost must run before onStateChanged, dismiss or updatePadding, since they call
 * host directly. onConfigureLayout sets the two flags that onStateChanged and updatePadding read
 * later.
 */
package app.player.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;

import java.util.List;

import app.holder.TaggedValue;
import app.player.model.BaseTips;
import app.player.text.PaddingUtils;
import app.player.text.TextSpanUtils;
import app.player11.CurveModeUtils;
import app.player11.PlayTools;
import app.player4.ViewportChangeInfo;
import com.velreren.video.child.R;
import app.state.FlagState;
import app.ui.panel.MovieTrack;
import player.panel2.PanelHolder;
import ui.immersive.NotchUtils;

/**
 * 负责面板的个性化UI调整：位置、尺寸与边距
 */
public abstract class BasePanel<T extends BaseTips, S extends BaseTips.DefaultLayoutProvider> extends PanelHolder<T, TaggedValue, S> {
    /**
     * Owner of the panel; it supplies orientation, paddings, status bar height and background
     * color, and receives lock requests from dismiss.
     */
    protected PanelHost host;
    /**
     * Set in onConfigureLayout; when true, onStateChanged adds notch left padding in the host's
     * background color to the content container, otherwise that padding is reset.
     */
    protected boolean visibleBackground = true;
    /**
     * Set in onConfigureLayout; it is one of three conditions for adding the status bar height to
     * the bottom padding in updatePadding.
     */
    protected boolean showPadding = true;
    /**
     * These four metrics are refetched from config on every onStateChanged for the current layer
     * level and orientation, and subclasses read them when styling their text.
     */
    protected int textSize;
    protected int textHeight;
    protected int highlightColor;
    protected int textWidth;
    /**
     * Found by id in the content view; updateAnchorLayout sets its height, gravity and background,
     * and onLayerChanged sets its corner gravity.
     */
    private View anchorView;
    private ViewGroup contentContainer;

    public BasePanel(Activity activity, View contentView, View portraitView) {
        super(activity, contentView, portraitView);
        anchorView = contentView.findViewById(R.id.p_right_layer_anchor);
        contentContainer = (ViewGroup) contentView.findViewById(R.id.p_layer_content);
    }

    @Override
    protected boolean checkShouldShow(ViewportChangeInfo viewportChangeInfo) {
        // Even when the base check passes, the panel is dismissed and reported as not shown if
        // either the previous or the new viewport mode allows fullscreen.
        if(super.checkShouldShow(viewportChangeInfo)) {
            if(PlayTools.isFullscreenModeAllowed(viewportChangeInfo.lastViewportMode)
                || PlayTools.isFullscreenModeAllowed(viewportChangeInfo.viewportMode)) {
                dismiss();
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onStateChanged(boolean enabled, boolean animated) {
        super.onStateChanged(enabled, animated);

        // Metrics are fetched before any layout update, so a subclass that calls super and then
        // restyles its text gets the values for the new state.
        textSize = config.getTextSize(activity, layerLevel, host.getOrientation());
        textHeight = config.getTextHeight(activity, layerLevel, host.getOrientation());
        textWidth = config.getTextWidth(activity, layerLevel, host.getOrientation());
        highlightColor = config.getHighlightColor(activity, layerLevel, host.getOrientation());

        // The anchor's height, gravity and background are refreshed only when the panel is not
        // enabled.
        if (!enabled) {
            updateAnchorLayout();
        }
        updateHeaderSize(enabled);
        updateContentSize(enabled);
        updatePadding(enabled, animated);

        if (visibleBackground) {
            PaddingUtils.setPaddingLeftIfNotch(activity, contentContainer, host.getBackgroundColor());
        } else {
            PaddingUtils.resetPaddingLeft(contentContainer);
        }
    }

    @Override
    public void dismiss() {
        // Dismissing hides no views here; it only asks the host to lock the panel.
        host.setPanelLocked(true);
    }

    @Override
    public void onLayerChanged(boolean enabled, int layerLevel) {
        if (enabled) {
            // The new params copy the margins of the current ones, and -1 is RelativeLayout's TRUE
            // value for each rule. The header is centered unless the layer level is 6, where it is
            // centered horizontally and pinned to the top; the content is always centered.
            RelativeLayout.LayoutParams header = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) rootView.getLayoutParams());
            RelativeLayout.LayoutParams content = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) contentView.getLayoutParams());

            if (layerLevel != 6) {
                header.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            } else {
                header.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                header.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            }
            content.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            contentView.setLayoutParams(content);
            rootView.setLayoutParams(header);
        } else {
            // The anchor gravity and the content alignment rules are set to the same corner, so
            // both views end up in it.
            FrameLayout.LayoutParams anchor = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) anchorView.getLayoutParams());
            RelativeLayout.LayoutParams content = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) contentView.getLayoutParams());

            // 1 左上、2 右上、4 右下，其余为左下
            if (layerLevel == 1) {
                anchor.gravity = Gravity.LEFT | Gravity.TOP;
                content.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                content.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            } else if (layerLevel == 2) {
                anchor.gravity = Gravity.RIGHT | Gravity.TOP;
                content.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                content.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            } else if (layerLevel == 4) {
                anchor.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                content.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                content.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            } else {
                anchor.gravity = Gravity.LEFT | Gravity.BOTTOM;
                content.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                content.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            }
            anchorView.setLayoutParams(anchor);
            contentView.setLayoutParams(content);
        }
    }

    protected void updateAnchorLayout() {
        FrameLayout.LayoutParams anchorParams = (FrameLayout.LayoutParams) anchorView.getLayoutParams();
        anchorParams.height = config.getAnchorHeight(activity, layerLevel, host.getOrientation());

        // A compact layer level puts the anchor at the top with the top background; any other
        // level puts it at the bottom with the bottom background.
        if (TextSpanUtils.isCompactType(layerLevel)) {
            anchorParams.gravity = Gravity.TOP;
            anchorView.setBackground(ContextCompat.getDrawable(activity, R.drawable.p_anchor_top_bg));
        } else {
            anchorParams.gravity = Gravity.BOTTOM;
            anchorView.setBackground(ContextCompat.getDrawable(activity, R.drawable.p_anchor_bottom_bg));
        }
        anchorView.setLayoutParams(anchorParams);
    }

    protected void updatePadding(boolean isFullscreen, boolean animated) {
        // The host's left padding wins; config supplies the horizontal padding only when the host
        // reports 0.
        int left = host.getLeftPadding();
        int right = 0;
        int top = 0;
        int bottom = 0;
        if (left == 0) {
            left = config.getHorizontalPadding(this.activity, this.layerLevel, isFullscreen, this.host.getOrientation());
        }
        // In fullscreen both sides get the same horizontal padding and only the header's top
        // margin changes: 0 when audio only, the config margin at layer level 6, otherwise left as
        // it was. The early return skips the corner logic below.
        if(isFullscreen) {
            contentView.setPadding(left, 0, left, 0);
            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            if (audioOnly) {
                layoutParams.topMargin = 0;
            } else if (layerLevel == 6) {
                layoutParams.topMargin = config.getHeaderTopMargin(activity, layerLevel, host.getOrientation());
            }
            rootView.setLayoutParams(layoutParams);
            return;
        }

        // The bottom padding follows the same rule, host value first and config value when it is
        // 0; the status bar height is added only when showPadding, widget support and curve mode
        // all hold.
        bottom = this.host.getBottomPadding();
        if (bottom == 0) {
            bottom = this.config.getVerticalPadding(this.activity, this.layerLevel, this.host.getOrientation());
        }
        if (this.showPadding && PlayTools.isFullScreenWidgetSupported(this.host.getOrientation()) && CurveModeUtils.isCurveModeEnabled()) {
            bottom += this.host.getStatusBarHeight();
        }
        // 边距只留在面板所贴靠的两条边上
        if (this.layerLevel == 1) {
            top = bottom;
            bottom = 0;
        } else if (this.layerLevel == 2) {
            right = left;
            left = 0;
            top = bottom;
            bottom = 0;
        } else if (this.layerLevel == 4) {
            right = left;
            left = 0;
        }
        contentView.setPadding(left, top, right, bottom);
    }

    protected void updateContentSize(boolean isFullscreen) {
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Content width and height both come from config and depend on the fullscreen flag, so
        // they must be refreshed whenever that flag changes.
        layoutParams.width = config.getContentWidth(activity, layerLevel, isFullscreen, host.getOrientation());
        layoutParams.height = config.getContentHeight(activity, layerLevel, isFullscreen, host.getOrientation());
        contentView.setLayoutParams(layoutParams);
    }

    protected void updateHeaderSize(boolean isFullscreen) {
        final ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // Only the header's height is set here; its width keeps whatever the layout gave it.
        layoutParams.height = config.getHeaderHeight(activity, layerLevel, isFullscreen, host.getOrientation());
        rootView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onConfigureLayout(T model) {
        // All four conditions must hold for notch padding; a model that ignores insets turns it
        // off regardless of the device.
        visibleBackground = !model.ignoreInsets()
            && model.adaptNotch()
            && host.isAudioTrackSupported()
            && NotchUtils.hasNotch(activity);
        // Status bar padding likewise needs all four conditions, with curve mode checked again
        // later in updatePadding.
        showPadding = !model.ignoreInsets()
            && model.adaptStatusBar()
            && host.isLandscapeEnabled()
            && CurveModeUtils.isCurveModeEnabled();
    }

    public void setHost(PanelHost host) {
        this.host = host;
    }

    /**
     * Implemented by the panel's owner. Of these methods the panels shown here call only the
     * orientation, padding, status bar, background color, audio track support and landscape
     * queries, plus setPanelLocked.
     */
    public interface PanelHost {
        boolean isAudioTrackSupported();

        boolean isVip();

        boolean isLandscapeEnabled();

        boolean isTrackVisible();

        void setPanelLocked(boolean locked);

        void setPanelVisible(boolean visible);

        void setSkipEnabled(boolean enabled);

        void setAudioTrackEnabled(boolean enabled);

        void setFullScreen(boolean full);

        void setPlayerListener(MovieTrack listener);

        List<AudioTrack> getAudioTracks();

        FlagState getCurrentVideo();

        int getOrientation();

        String getTitleText(boolean forward);

        String getSubtitleText(boolean forward);

        int getBackgroundColor();

        int getLeftPadding();

        int getBottomPadding();

        int getStatusBarHeight();
    }
}
