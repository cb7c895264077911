/*
 * Builds and drives the middle control layer of the landscape player. It inflates a layout into a
 * given RelativeLayout, finds a play/full-screen button, a play-pause toggle and an orientation
 * button, and shows or hides them according to a normalized long of config flags. Clicks become
 * presenter calls and are then reported to a DataListener as a flag value plus a boolean.
 * setPresenter must run before initComponent, because refreshing the controls reads the
 * presenter's full-screen and playing state; modifyConfig reapplies flags only when they change,
 * and release drops every reference and detaches the root.
 */
package player.landscape;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.videoview.player.VideoViewConfig;

import logging.Logger2;

import app.player11.PlayTools;
import app.pelravo.ComponentDescriptions;
import app.pelravo.ComponentMaskBuilder3;
import app.pelravo.ComponentMasks;
import app.res2.DrawableIds;
import app.res2.LayoutIds;
import com.velreren.video.child.R;
import app.screen.DensityUtil;
import ui.immersive.NotchUtils;
import player.component.BaseComponent;
import player.component.DataListener;

/**
 * Subclasses customise it through inflateLayout and the empty protected hooks onViewsAttached,
 * onViewsBound, onBeforeViewsBound, onLayoutReady and onShown.
 */
public class MiddleControlComponent
        extends BaseComponent<PlayerLandscapeContract>
        implements PlayerPanelContract<PlayerLandscapeContract>, View.OnClickListener {
    protected ViewGroup rootView;
    protected ViewGroup controlGroup;
    protected ImageView orientationButton;
    protected PlayerLandscapeContract presenter;
    protected Context context;
    protected RelativeLayout containerLayout;
    protected ImageView playButton;
    protected ImageView playToggleButton;
    private DataListener panelClickListener;
    /**
     * Holds normalized payload bits. modifyConfig compares against it to skip redundant refreshes,
     * and release resets it to 0.
     */
    protected long playerConfigFlags;
    protected boolean isLocked;//全屏+启用锁屏 控件是否显示

    @Override
    public void setControlsVisible(boolean b, boolean animated) {

    }

    public MiddleControlComponent(Context context, RelativeLayout containerLayout) {
        this.context = context;
        this.containerLayout = containerLayout;
    }

    protected void onViewsAttached() {

    }

    /**
     * Full screen shows the full-screen icon on its own background; otherwise it shows the normal
     * icon and removes the background, so switching back restores the plain look.
     */
    protected void setPlayButtonState(boolean fullScreen) {
        playButton.setImageResource(fullScreen ? DrawableIds.fullScreenStateIcon : DrawableIds.normalStateIcon);
        if (fullScreen) {
            playButton.setBackgroundResource(DrawableIds.fullScreenStateBackground);
        } else {
            playButton.setBackground(null);
        }
    }

    private void setPlayToggleIcon(boolean playing) {
        playToggleButton.setImageResource(!playing
                ? DrawableIds.pausedStateIcon
                : DrawableIds.playingStateIcon);
    }

    /**
     * Logs a readable description of the flags in debug builds, then keeps the flags only when
     * their type bits match this component's type constant.
     */
    private long normalizeConfig(long flags) {
        if (Logger2.isDebug()) {
            Logger2.log("PLAY_UI",
                    "{LandscapeBaseMiddleComponent}"
                    , ComponentDescriptions.describe(flags));
        }
        // 不属于本组件类型的配置改用默认配置
        long mask;
        if (ComponentMasks.typeBits(flags) == 720575940379279360L) {
            mask = flags;
        } else {
            mask = ComponentMaskBuilder3.DEFAULT_MASK;
        }
        // Only the payload bits are returned, so the stored config never carries type bits.
        return ComponentMasks.payloadBits(mask);
    }

    private void refreshControls() {
        // The play button starts GONE here; later visibility changes for it come from
        // applyPanelVisibility.
        playButton.setVisibility(8);
        setPlayButtonState(presenter.isFullScreen());
        boolean hasFlag = ComponentDescriptions
                .hasFlag(playerConfigFlags, 34359738368L);
        // Visibility values are View constants, 0 for VISIBLE and 8 for GONE, so the toggle
        // appears only when its flag is in the config.
        playToggleButton.setVisibility(hasFlag ? 0 : 8);
        setPlayToggleIcon(presenter.isPlaying());
        // The notch margin adjustment runs on every refresh in which its flag is set.
        if (ComponentDescriptions.hasFlag(playerConfigFlags, 16384L)) {
            adjustMarginsForNotch();
        }
    }

    /**
     * Does nothing without a presenter. The new state is the inverse of presenter.isPlaying():
     * while playing, it becomes false, the presenter pauses, and the paused icon is set at once
     * without waiting for the player. The listener then gets the toggle's flag tagged with the
     * landscape type, together with the new state.
     */
    private void togglePlayback() {
        if (presenter == null) {
            return;
        }
        boolean isPlaying = !presenter.isPlaying();
        presenter.playOrPause(isPlaying);
        setPlayToggleIcon(isPlaying);
        long flags = ComponentMasks.withLandscapeType(34359738368L);
        if (panelClickListener != null) {
            panelClickListener.onData(flags, isPlaying);
        }

    }

    private void updateFullscreenVisibility(boolean isDisplay) {
        // When the flag is set, the orientation button shows only if the caller asks for it and
        // PlayTools reports a landscape context. Without the flag, the button is always gone.
        if (ComponentDescriptions.hasFlag(playerConfigFlags,
                131072L)) {
            if (orientationButton != null) {
                orientationButton.
                        setVisibility(isDisplay && PlayTools.isLandscapeContext(context) ? 0 : 8);
            }

        } else {
            ViewUtils.goneView(orientationButton);
        }
    }

    private void initViews() {
        // Removes a previous root with the same id first, so calling initComponent again does not
        // stack a second copy of the layout in the container.
        View staleView = containerLayout.findViewById(R.id.middleComponentRoot);
        if (staleView != null) {
            containerLayout.removeView(staleView);
        }

        rootView = (ViewGroup) inflateLayout();
        // If inflation yields no root, no views are bound and none of the hooks are called.
        if (rootView == null) {
            return;
        }
        // Children are looked up in the whole container, not only inside rootView.
        controlGroup = containerLayout.findViewById(R.id.middleControlGroup);
        playButton = containerLayout.findViewById(R.id.middlePlayButton);
        playButton.setOnClickListener(this);
        playToggleButton = containerLayout.findViewById(R.id.middlePlayToggleButton);
        playToggleButton.setOnClickListener(this);
        orientationButton = containerLayout.findViewById(R.id.middleOrientationButton);
        if (orientationButton != null) {
            orientationButton.setOnClickListener(this);
            updateFullscreenVisibility(true);
        }
        // Hooks run in this order: onViewsAttached, then the control refresh, then onViewsBound.
        onViewsAttached();
        refreshControls();
        onViewsBound();
    }

    /**
     * Called by initComponent after initViews returns, which is after onViewsBound.
     */
    protected void onBeforeViewsBound() {

    }

    protected void onViewsBound() {

    }

    @Override
    public void modifyConfig(long flags) {
        long normalizedConfig = normalizeConfig(flags);
        // Compares normalized values, so two inputs that normalize alike cause no refresh. For
        // example, two configs of another type both become the default mask.
        if (playerConfigFlags == normalizedConfig) {
            return;
        }

        playerConfigFlags = normalizedConfig;
        refreshControls();
        onLayoutReady();
    }

    protected void onLayoutReady() {
    }

    @Override
    public void onVideoSizeChanged() {

    }

    @Override
    public void initComponent(long flags) {
        playerConfigFlags = normalizeConfig(flags);
        initViews();
        onBeforeViewsBound();
        onLayoutReady();
    }

    /**
     * 获取ViewGroup布局的{@link android.view.ViewGroup.LayoutParams}
     *
     * @return {@link android.view.ViewGroup.MarginLayoutParams}如果获取到，否则null
     */
    @Override
    public ViewGroup.MarginLayoutParams getLayoutParamsCopy() {
        // Returns a copy, so callers can change it without touching the live layout. Once the root
        // is measured, the copy uses the measured height; params with WRAP_CONTENT (-2) and a
        // measured height of 120 give a copy of height 120. Returns null before inflation or when
        // the params are not margin params.
        if (rootView != null && rootView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams =
                    new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) rootView.
                            getLayoutParams());
            int mViewHeight = rootView.getHeight();
            if (mViewHeight > 0 && layoutParams.height != mViewHeight) {
                layoutParams.height = mViewHeight;
            }

            return layoutParams;
        }
        return null;
    }

    @Override
    public boolean isLocked() {
        return isLocked;
    }

    protected View inflateLayout() {
        // inflate is called with attachToRoot true, so it returns the container rather than the
        // new view; the root is then found again by id.
        Context context = PlayerCommonParameterHelper.getOriginalContext(this.context);
        LayoutInflater.from(context)
                .inflate(LayoutIds.middleComponentLayout,
                        containerLayout, true);

        return containerLayout.findViewById(R.id.middleComponentRoot);
    }


    /**
     * Flips the presenter's full-screen state. It sets the button to the opposite state, makes the
     * control group GONE when entering full screen and VISIBLE when leaving, and passes the new
     * value to presenter.onPlayingChanged, which PlayerComponentController stores as its
     * full-screen state. The listener then gets this flag tagged with the landscape type. Does
     * nothing without a presenter or before inflation.
     */
    protected void toggleLockState() {
        if (presenter == null) {
            return;
        }
        if (rootView == null) {
            return;
        }
        boolean checked = presenter.isFullScreen();
        boolean fullScreen = !checked;
        setPlayButtonState(fullScreen);
        controlGroup.setVisibility(!checked ? 8 : 0);
        presenter.onPlayingChanged(fullScreen);
        long flags = ComponentMasks.withLandscapeType(1073741824L);
        if (panelClickListener != null) {
            panelClickListener.onData(flags, fullScreen);
        }

    }

    @Override
    public Bundle requestBundle(String key, int requestType, String tag, Bundle bundle) {
        return null;
    }

    @Override
    public void setTitleVisible(boolean titleVisible) {
    }

    protected void openOrientationSettings() {
        // Needs a presenter with a data source and an Activity context, since context is cast
        // directly. The screen flag is false when the config or the function config is absent.
        VideoViewConfig config = presenter.getDataSource().getVideoViewConfig();
        boolean status = config != null && config.getPlayerFunctionConfig() != null && config.getPlayerFunctionConfig().isScreenFlagEnabled();
        Activity activity = (Activity) context;
        PlayTools.changeScreenAndFlag(activity, false, status);
    }

    protected void onShown(boolean smallWindow) {
    }

    @Override
    public boolean isComponentVisible() {
        return true;
    }

    @Override
    public void hide(boolean anim) {
        // Updates the play button's panel state first, then the control group: animated when asked
        // and allowed, otherwise INVISIBLE, which keeps its layout space, unlike GONE.
        applyPanelVisibility(false, anim, false, false, null);

        if(anim && shouldAnimate()) {
            applyVisibility(controlGroup, false);
        } else {
            if (controlGroup != null) {
                controlGroup.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void show(boolean anim) {
        applyPanelVisibility(true, anim, false, false, null);
        if(anim && shouldAnimate()) {
            applyVisibility(controlGroup, true);
        } else {
            if (controlGroup != null) {
                controlGroup.setVisibility(View.VISIBLE);
            }
        }
        // After showing, re-evaluates the orientation button so it reflects the current
        // orientation.
        updateFullscreenVisibility(true);
    }

    @Override
    public boolean isShowing() {
        // Reads rootView directly, so call it only after a successful initComponent and before
        // release.
        return rootView.getVisibility() == 0;
    }

    @Override
    public void release() {
        // Clears the references to the context, presenter and container and removes the root from
        // its parent. After this, methods that use these fields must not be called.
        context = null;
        playerConfigFlags = 0L;
        presenter = null;
        containerLayout = null;
        if (rootView != null && rootView.getParent() != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
        rootView = null;
        panelClickListener = null;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by identity: the play button switches full screen, the toggle plays or
        // pauses, and the orientation button changes screen orientation.
        if (v == playButton) {
            toggleLockState();
        } else if (v == playToggleButton) {
            togglePlayback();
        } else if (v == orientationButton) {
            openOrientationSettings();
        }
    }

    /**
     * Acts only for an Activity context with a notch. The offset is the status bar height plus
     * 10dp in pixels, applied to the root's left and right margins, and the root must have
     * MarginLayoutParams.
     */
    protected void adjustMarginsForNotch() {
        if (context instanceof Activity) {
            if (NotchUtils.hasNotch((Activity) context)) {
                int statusBarHeight = DensityUtil.getStatusBarHeight((Activity) context);
                int marginAdjustment = statusBarHeight + DensityUtil.dpToPx(10.0F);
                ViewGroup.MarginLayoutParams allLayoutParams =
                        (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
                allLayoutParams.leftMargin += allLayoutParams.leftMargin + marginAdjustment;
                allLayoutParams.rightMargin += allLayoutParams.rightMargin + marginAdjustment;
                rootView.setLayoutParams(allLayoutParams);
            }
        }
    }

    @Override
    public void applyPanelVisibility(boolean fixed, boolean anim, boolean animEnable,
                                     boolean compat,
                                     Bundle data) {
        final boolean fullScreen;

        // Does nothing unless the config carries the flag that toggleLockState reports. Otherwise
        // the first argument becomes the value isLocked returns.
        if (!ComponentDescriptions
                .hasFlag(playerConfigFlags, 1073741824L)) {
            return;
        }
        isLocked = fixed;
        fullScreen = presenter.isFullScreen();
        // In full screen, or when not animated or animation is off, the button is updated with a
        // callback. That callback calls onShown(compat) only when the button is shown in full
        // screen with animEnable set. In any other case applyVisibility is used, with no callback.
        if (fullScreen || !anim || !shouldAnimate()) {
            animateVisibilityWithCallback(playButton, fixed, false, new VisibilityCallback() {
                @Override
                public void onHide() {

                }

                @Override
                public void onShow() {
                    // 全屏模式下, 且condition
                    if (fixed && fullScreen && animEnable) {
                        onShown(compat);
                    }
                }
            });
        } else {
            applyVisibility(playButton, fixed);
        }
    }


    @Override
    public void setPlayerComponentClickListener(DataListener listener) {
        this.panelClickListener = listener;
    }

    @Override
    public void setPresenter(PlayerLandscapeContract presenter) {
        // Registers the presenter with BaseComponent as owner and keeps a typed reference for
        // direct calls.
        super.setOwner(presenter);
        this.presenter = presenter;
    }
}
