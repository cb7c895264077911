/*
 * Builds and drives the portrait top bar of the player: it inflates its layout into a parent view
 * and wires back, cast-screen, audio, gyro, flow and remove-circle icons. Each icon's visibility
 * comes from a normalized feature-flag bitmask combined with state queried from the FullPlayerView
 * presenter. The expected order is setPresenter, then initComponent (normalize flags, inflate and
 * wire views, run hooks), then show/hide/modifyConfig as state changes. Icon clicks all arrive at
 * onClick, which either acts on the presenter or reports an event id and payload to the registered
 * DataListener. release drops references and detaches the inflated layout.
 */
package app.player.portrait;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerTrafficHelper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.video.qyplayersdk.view.FitWindowsRelativeLayout;

import app.player4.ViewportChangeInfo;
import app.player.model.CommonTips;
import app.player.setup.DownloadController;
import app.player.capability.PassportHelper2;
import app.player.util.DeviceUtils2;
import app.player11.IconStyles;
import logging.Logger2;
import app.player11.PlayTools;
import app.player11.SpecialDeviceChecker;
import app.pelravo.ComponentDescriptions;
import app.pelravo.ComponentMaskBuilder9;
import app.pelravo.ComponentMasks;
import app.network5.NetworkUtils2;
import app.res2.DrawableIdsSetA;
import app.res2.DrawableIdsSetB;
import com.velreren.video.child.R;
import app.lorlelio.LorleLio;
import ui.immersive.CutoutUtil;
import player.component.BaseComponent;
import player.component.DataListener;
import logging.DebugLog;

import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.statistics.PingbackReporter;
import org.velreren.basecore.aeanimation.QYIcon;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.context.QyContext;
import org.velreren.context.utils.OperatorUtil;

/**
 * 竖屏顶部信息
 */

public class PortraitBaseTopComponent
    extends BaseComponent<FullPlayerView>
    implements ComponentController<FullPlayerView>, View.OnClickListener {

    protected Context context;
    protected FullPlayerView presenter;
    /**
     * Normalized bitmask from adaptFeatureFlags; the code reads bit 1 for back, 1024 for gyro,
     * 8192 for the title background, 16384 for cutout fitting, 65536 for the flow entry, 67108864
     * for audio and 536870912 for cast.
     */
    protected long featureFlags;
    /**
     * Receives click events as an id from ComponentMasks.withPortraitType plus a payload; null
     * means clicks are handled locally only.
     */
    private DataListener clickListener;

    protected RelativeLayout parentLayout;
    protected RelativeLayout containerLayout;
    protected RelativeLayout componentLayout; // 顶层布局
    protected QYIcon backIcon;
    protected QYIcon castScreenIcon;  // 进入iQ盒子
    protected TextView castScreenLabel; // 更多设备
    protected QYIcon audioIcon;  // 听视频
    protected ImageView audioBadge; // VIP图标
    protected QYIcon gyroIcon; // 陀螺仪入口
    protected ImageView flowIcon; // 流量入口
    protected QYIcon removeCircleIcon; // 首贴圆圈退出
    private QiyiDraweeView cornerImage; // 白金会员角标

    /**
     * Only stores the context and parent; no views exist until initComponent runs initViews.
     */
    @Deprecated
    public PortraitBaseTopComponent(Activity context, RelativeLayout parentLayout) {
        this.context = context;
        this.parentLayout = parentLayout;
    }

    // 初始化View
    private void initViews() {
        // Without a parent nothing can be inflated or looked up, so every icon field stays null.
        if (parentLayout == null) {
            return;
        }

        // Removing an earlier component_layout keeps repeated initialization from stacking
        // duplicate bars in the same parent.
        RelativeLayout oldLayout = (RelativeLayout) parentLayout.findViewById(R.id.component_layout);
        if (oldLayout != null) {
            parentLayout.removeView(oldLayout);
        }

        componentLayout = (RelativeLayout) inflateComponentLayout();
        // When bit 16384 is set and the root supports it, top insets are fitted only on devices
        // whose layout reports cutout support.
        if (ComponentDescriptions.hasFlag(featureFlags, 16384L)
            && componentLayout instanceof FitWindowsRelativeLayout) {
            boolean supportsCutout = CutoutUtil.supportsCutout(componentLayout);
            ((FitWindowsRelativeLayout) componentLayout).setFitTopWindows(supportsCutout);
        }

        containerLayout = (RelativeLayout) parentLayout.findViewById(R.id.container_layout);

        // The container lookup above still runs, but with no inflated layout none of the icons get
        // wired.
        if (componentLayout == null) {
            return;
        }

        // 设置顶层状态栏背景图
        boolean isNeedBackground = ComponentDescriptions.hasFlag(featureFlags, 8192L);
        if (isNeedBackground) {
            containerLayout.setBackground(context.getResources().getDrawable(DrawableIdsSetA.title_background));
        } else {
            containerLayout.setBackground(null);
        }

        // 初始化返回键
        backIcon = (QYIcon) parentLayout.findViewById(R.id.back_icon);
        IconStyles.applyIconStyle(backIcon, "base_arrow_back", usesIconResources());
        backIcon.setOnClickListener(this);

        // 初始化投屏入口
        initCastScreen();

        // 初始化听视频
        initAudioViews();

        // 初始化流量入口
        initFlowIcon();

        // 初始化陀螺仪入口
        initGyroIcon();

        // 初始不可见时隐藏投屏与流量入口
        applyInitialVisibility();

        // 设定返回键按钮
        updateBackVisibility();
    }

    // 流量入口
    private void initFlowIcon() {
        if (null == parentLayout) {
            return;
        }
        flowIcon = parentLayout.findViewById(R.id.flow_icon);
        // Passing false evaluates flow visibility without sending the show pingback. It does
        // nothing yet if the presenter is not set.
        setAdEnabled(false);
        flowIcon.setOnClickListener(this);
    }

    // 初始化陀螺仪入口
    private void initGyroIcon() {
        if (null == parentLayout) {
            return;
        }
        gyroIcon = (QYIcon) parentLayout.findViewById(R.id.gyro_icon);
        IconStyles.applyIconStyle(gyroIcon, "base_gyro", usesIconResources());
        gyroIcon.setOnClickListener(this);
    }

    private boolean shouldShowAudioVipImg() {
        // The badge is enabled only when this integer switch equals 1; any other value keeps it
        // hidden.
        return LorleLio.getInstance().getIntValue(context, "show_audio_vip_img") == 1;
    }

    private void updateBackVisibility() {
        // The back icon needs bit 1, and when a presenter exists also no ad on screen.
        boolean backIconVisible = ComponentDescriptions.hasFlag(featureFlags, 1L);
        if (presenter != null) {
            backIconVisible = backIconVisible && !presenter.isAdShowing();
        }
        setBackVisible(backIconVisible);
        updateGyroIcon();
    }

    private void updateGyroIcon() {
        if (gyroIcon == null || presenter == null) {
            return;
        }
        // Gyro requires bit 1024 and portrait orientation. Its on state is taken from
        // presenter.isSeeking() and pushed into setMuted, so the icon and mute state stay aligned,
        // and the icon is hidden in audio mode.
        boolean gyroIconVisible = ComponentDescriptions.hasFlag(featureFlags, 1024L);
        if (gyroIconVisible && presenter.isPortrait()) {
            boolean isSoundOff = presenter.isSeeking();
            presenter.setMuted(isSoundOff);
            IconStyles.applyIconStyle(gyroIcon, isSoundOff ? "base_gyro_open" : "base_gyro", usesIconResources());
            gyroIcon.setSelected(isSoundOff);
            gyroIcon.setVisibility(presenter.isAudioMode() ? View.GONE : View.VISIBLE);
        } else {
            gyroIcon.setVisibility(View.GONE);
        }
    }

    // 初始化听视频
    private void initAudioViews() {
        if (null == parentLayout) {
            return;
        }

        audioIcon = (QYIcon) parentLayout.findViewById(R.id.audio_icon);
        audioBadge = parentLayout.findViewById(R.id.audio_vip_icon);
        updateAudioIcon();
    }

    // 归一化组件配置位
    private long adaptFeatureFlags(long flags) {
        if (DebugLog.isDebug()) {
            DebugLog.logModule("PLAY_UI", "{PortraitBaseTopComponent}", ComponentDescriptions.describe(flags));
        }
        long typeBits = ComponentMasks.typeBits(flags);
        if (typeBits != 0L) {
            flags = ComponentMaskBuilder9.DEFAULT_MASK;
        }
        return ComponentMasks.payloadBits(flags);
    }

    @Deprecated
    public void setLayoutHidden(boolean hidden) {
        if (componentLayout != null) {
            componentLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setAdEnabled(boolean enabled) {
        if (flowIcon == null || presenter == null) {
            return;
        }

        // The flow entry appears only when every condition in the if below holds. The operator
        // only selects the drawable, and an operator outside the three listed keeps whatever image
        // was already set.
        boolean isRealTime =
            ComponentDescriptions.hasFlag(featureFlags, 65536L);
        OperatorUtil.OPERATOR operator = PlayerTrafficHelper.getCurrentOperatorFlowAvailable();
        boolean isFlowAvaliable = PlayerTrafficHelper.isMobileFlowAvailable();
        boolean isPreparing = presenter.isPreparing();
        boolean isAdShowing = presenter.isAdShowing();
        boolean isForceIgnoreFlow = presenter.isForceIgnoreFlow();

        // Audio mode while an ad plays counts as a blocking state for the flow entry.
        boolean isShowing = presenter.isAudioMode() && presenter.isPlayingAd();

        // 以下条件成立，才显示流量入口
        // 1.主题标识支持
        // 2.准备状态
        if (isRealTime
            && isFlowAvaliable
            && NetworkUtils2.isNetworkConnected(QyContext.getAppContext())
            && isPreparing
            && !isShowing
            && !isAdShowing
            && !DownloadController.getInstance().isSystemCore()
            && !isForceIgnoreFlow) {

            if (operator == OperatorUtil.OPERATOR.China_Unicom) {
                flowIcon.setImageResource(DrawableIdsSetA.flow_unicom);
            } else if (operator == OperatorUtil.OPERATOR.China_Telecom) {
                flowIcon.setImageResource(DrawableIdsSetA.flow_telecom);
            } else if (operator == OperatorUtil.OPERATOR.China_Mobile) {
                flowIcon.setImageResource(DrawableIdsSetA.flow_mobile);
            }

            flowIcon.setVisibility(View.VISIBLE);
            // In this class only show() passes true, so the show pingback fires on show and not
            // during init.
            if (enabled) {
                PingbackReporter.reportUpgradeShowHalf("data_rt", null);
            }
        } else {
            flowIcon.setVisibility(View.GONE);
        }
    }

    protected void applyInitialVisibility() {
        // propertyConfig is inherited; when it says not visible at init, the cast and flow icons
        // start hidden.
        if (propertyConfig != null && !propertyConfig.isVisibleAtInit()) {
            castScreenIcon.setVisibility(View.GONE);
            flowIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The view's tag is set by updateAudioIcon: true when the video supports audio mode, false
     * otherwise.
     */
    public void onAudioSwitchClicked(View v) {
        Object tag = v.getTag();
        boolean isSupportedAudioMode = tag instanceof Boolean && (Boolean) tag;

        // switch audio codes starts
        final int KEY_PREPARING = 0;
        final int KEY_SUPPORTED_AUDIO_MODE = 1;
        final int KEY_TARGET_AUDIOMODE = 2;
        // switch audio codes ends

        SparseArray<Object> argumentMap = new SparseArray<>();
        argumentMap.put(KEY_PREPARING, presenter.isPreparing());
        argumentMap.put(KEY_SUPPORTED_AUDIO_MODE, isSupportedAudioMode);

        if (isSupportedAudioMode) {
            boolean isInAudioMode = presenter.isAudioMode();
            boolean wantedToAudioMode = !isInAudioMode;

            // Entering audio mode while muted only refreshes the layout and returns without
            // notifying the listener.
            if (!isInAudioMode && presenter.isMuted()) {
                presenter.refreshLayout();
                return;
            }

            if (!isInAudioMode) {
                FenleNex fenleNex = presenter.getCurrentFenleNex();
                // When the current FenleNex reports 2 from getS(), the unsupported toast is shown
                // and the switch is abandoned without an event.
                if (fenleNex != null && fenleNex.getS() == 2) {
                    ToastUtils.show(context, R.string.audio_mode_rate_unsupported, Toast.LENGTH_SHORT);
                    return;
                }
            }

            presenter.start();
            presenter.setLockEnabled(true);

            // Leaving audio mode dismisses; entering makes the controls visible. Both paths first
            // call start and enable the lock.
            if (isInAudioMode) {
                presenter.dismiss();
            } else {
                presenter.setControlsVisible(wantedToAudioMode);
            }

            argumentMap.put(KEY_TARGET_AUDIOMODE, wantedToAudioMode);
            Logger2.log("{PortraitBaseTopComponent}",
                "AudioMode: ",
                "switch audio = ",
                wantedToAudioMode);
        }

        if (clickListener != null) {
            // The event id uses the same bit as the audio flag, 67108864.
            long eventId = ComponentMasks.withPortraitType(67108864L);
            clickListener.onData(eventId, argumentMap);
        }
    }

    protected void onInitialize() {
    }

    /**
     * The presenter must be set; onClick guarantees this before calling.
     */
    public void onBackClicked() {
        presenter.onPlayerReady();

        if (clickListener != null) {
            long eventCode = ComponentMasks.withPortraitType(1L);
            clickListener.onData(eventCode, null);
        }
    }

    @Override
    public boolean isAdPlaying() {
        return false;
    }

    public void onGyroClicked() {
        // Toggles from the icon's own selected state. The tip text is chosen from the previous
        // state: unselected before means the open tip is shown.
        boolean prevStatus = gyroIcon.isSelected();
        boolean changedStatus = !prevStatus;

        IconStyles.applyIconStyle(gyroIcon, changedStatus ? "base_gyro_open" : "base_gyro", usesIconResources());
        gyroIcon.setSelected(changedStatus);

        if (presenter != null) {
            presenter.setMuted(changedStatus);

            CommonTips tips = new CommonTips();
            tips.setMessage(!prevStatus ? context.getString(R.string.gyro_open_tip) : context.getString(R.string.gyro_close_tip));
            // The tip lasts 3000, passed straight to CommonTips.setDuration.
            tips.setDuration(3000);
            presenter.showTips(tips);

            if (clickListener != null) {
                long eventId = ComponentMasks.withPortraitType(1024L);
                // The listener receives the new on/off state as its payload.
                clickListener.onData(eventId, changedStatus);
            }
        }
    }

    @Override
    public void setViewAlpha(boolean toTransparent) {
        if (toTransparent) {
            if (componentLayout != null) {
                componentLayout.setAlpha(0f);
            }
            if (castScreenLabel != null) {
                castScreenLabel.setAlpha(0f);
            }
        } else {
            if (componentLayout != null) {
                componentLayout.setAlpha(1f);
            }
            if (castScreenLabel != null) {
                castScreenLabel.setAlpha(1f);
            }
        }
    }

    @Override
    public void setAdVisible(boolean shown) {
        if (null == backIcon) {
            return;
        }

        // While an ad is shown the back icon is always hidden; otherwise it follows bit 1 and the
        // presenter's ad state.
        if (shown) {
            setBackVisible(false);
            return;
        }

        boolean backVisible = ComponentDescriptions.hasFlag(featureFlags, 1L);
        boolean isAdShowing = false;
        if (null != presenter) {
            isAdShowing = presenter.isAdShowing();
        }
        setBackVisible(backVisible ? !isAdShowing : false);
    }

    protected void onConfigChanged() {
    }

    @Override
    public void setPresenter(FullPlayerView t) {
        // Keeps the presenter both as the base-class owner and in the local field used throughout
        // this class.
        super.setOwner(t);
        this.presenter = t;
    }

    @Override
    public void onVideoChanged(ViewportChangeInfo viewportChangeInfo) {
        // A full-screen viewport hides the portrait bar's layout; any other viewport shows it.
        setLayoutHidden(PlayTools.isFullScreenInfo(viewportChangeInfo));
    }

    @Override
    public void setAdPaused(boolean rawPaused) {
        if (audioIcon != null) {
            IconStyles.applyIconStyle(audioIcon, rawPaused ? "base_audio_open" : "base_audio", usesIconResources());
        }
        if (audioBadge != null) {
            // The VIP badge is shown only when the switch is on and rawPaused is false.
            boolean visible = shouldShowAudioVipImg() && !rawPaused;
            audioBadge.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (presenter != null && presenter.isAudioMode()) {
            castScreenIcon.setVisibility(View.GONE);
            if (cornerImage != null) {
                cornerImage.setVisibility(View.GONE);
            }
        }
        if (presenter == null || !presenter.isPlayingAd()) {
            return;
        }
        boolean shouldRemoveCircleVisible = rawPaused;
        if (shouldRemoveCircleVisible) {
            // The remove-circle icon is looked up lazily on first need rather than in initViews.
            if (removeCircleIcon == null && parentLayout != null) {
                removeCircleIcon = parentLayout.findViewById(R.id.remove_circle_icon);
            }
            if (removeCircleIcon != null) {
                IconStyles.applyIconStyle(removeCircleIcon, "base_remove_circle", usesIconResources());
                // Actual visibility depends on presenter.handleBack, not only on the true passed
                // here.
                setRemoveCircleVisible(true);
                removeCircleIcon.setOnClickListener(this);
                boolean supportsCutout = CutoutUtil.supportsCutout(componentLayout)
                    && !SpecialDeviceChecker.isSpecialDevice();
                // On cutout devices that are not flagged as special, the icon is pushed down by
                // the status-bar height so it clears the cutout.
                if (supportsCutout) {
                    int statusBarHeight = DeviceUtils2.getStatusBarHeight(context);
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) removeCircleIcon.getLayoutParams();
                    lp.topMargin = statusBarHeight;
                    removeCircleIcon.setLayoutParams(lp);
                }
            }
        } else {
            setRemoveCircleVisible(false);
        }
    }

    protected void updateCastViews() {
        // Cast needs bit 536870912 and, with a presenter, no audio mode.
        boolean isRealTime =
            ComponentDescriptions.hasFlag(featureFlags, 536870912L);
        if (presenter != null) {
            isRealTime = isRealTime && !presenter.isAudioMode();
        }

        // Outside corner mode the icon carries the cast entry and the label is hidden. In corner
        // mode the label replaces both the icon and the platinum corner image. The base class
        // never uses corner mode, but subclasses may override isCornerMode.
        if (!isCornerMode()) {
            if (castScreenIcon != null) {
                castScreenIcon.setVisibility(isRealTime ? View.VISIBLE : View.GONE);
                if (isRealTime) {
                    updateCornerImage();
                }
            }
            if (castScreenLabel != null) {
                castScreenLabel.setVisibility(View.GONE);
            }
        } else {
            if (castScreenIcon != null) {
                castScreenIcon.setVisibility(View.GONE);
            }
            if (cornerImage != null) {
                cornerImage.setVisibility(View.GONE);
            }
            if (castScreenLabel != null) {
                castScreenLabel.setVisibility(isRealTime ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 初始化 投屏
     */
    protected void initCastScreen() {
        // Relies on initViews having checked parentLayout. When the cast bit is clear, no click
        // listeners are set and the icon keeps its inflated visibility.
        boolean isRealTime =
            ComponentDescriptions.hasFlag(featureFlags, 536870912L);
        castScreenIcon = (QYIcon) parentLayout.findViewById(R.id.cast_screen_icon);
        IconStyles.applyIconStyle(castScreenIcon, "base_cast_screen", usesIconResources());
        castScreenLabel = (TextView) parentLayout.findViewById(R.id.cast_screen_label);
        if (isRealTime) {
            if (castScreenLabel != null) {
                castScreenLabel.setOnClickListener(this);
            }
            castScreenIcon.setVisibility(View.VISIBLE);
            castScreenIcon.setOnClickListener(this);
            updateCornerImage();
        }
    }

    /**
     * Gates the audio entry in updateAudioIcon. With bit 67108864 set, it shows when there is no
     * presenter, when not full screen, or for a VIP user in full screen.
     */
    protected boolean shouldShowFlowEntry() {
        if (!ComponentDescriptions.hasFlag(featureFlags, 67108864L)) {
            return false;
        }
        return presenter == null || !presenter.isFullScreen() || PassportHelper2.isVip();
    }

    protected void updateAudioIcon() {
        if (audioIcon != null) {
            boolean shouldShow = shouldShowFlowEntry();
            boolean isSupportedAudioMode = presenter != null && presenter.isSupportAudioMode();
            boolean isInAudioMode = presenter != null && presenter.isAudioMode();
            if (shouldShow) {
                if (isSupportedAudioMode) {
                    // A supported video gets the normal or open style; tag true lets
                    // onAudioSwitchClicked perform the switch.
                    IconStyles.applyIconStyle(audioIcon,
                        isInAudioMode ? "base_audio_open" : "base_audio", usesIconResources());
                    audioIcon.setTag(true);
                } else {
                    // An unsupported video gets a dimmed shadow rendering, and tag false makes a
                    // click only report the event.
                    int argbColor = Color.parseColor("#40FFFFFF");
                    int shadowColor = IconStyles.createIconShadow(argbColor);
                    audioIcon.loadAnimationInternal("base_audio", shadowColor);
                    audioIcon.setTag(false);
                }
                if (audioIcon != null) {
                    // The icon hides itself while in audio mode, and the AudioShow pingback is
                    // sent on every evaluation that leaves it visible.
                    audioIcon.setVisibility(isInAudioMode ? View.GONE : View.VISIBLE);
                    audioIcon.setOnClickListener(this);
                    if (!isInAudioMode) {
                        PingbackReporter.reportUpgradeShowHalf("AudioShow", null);
                    }
                }
                if (audioBadge != null) {
                    // The badge needs the remote switch, audio support and not already being in
                    // audio mode.
                    boolean visible = shouldShowAudioVipImg()
                        && isSupportedAudioMode
                        && !isInAudioMode;
                    audioBadge.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            } else {
                if (audioIcon != null) {
                    audioIcon.setVisibility(View.GONE);
                }
                if (audioBadge != null) {
                    audioBadge.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void hide(boolean withAnim) {
        PlayerSdkLog.d("PLAY_SDK",
            "{PortraitBaseTopComponent}",
            "hide:",
            withAnim,
            " mComponentLayout is null:",
            componentLayout == null);

        // Animation is used only when requested and permitted by shouldAnimate; otherwise the
        // container is simply gone. The presenter is required below.
        if (withAnim && shouldAnimate() && containerLayout != null) {
            BaseComponent.animateVisible(containerLayout, false);
        } else {
            if (containerLayout != null) {
                containerLayout.setVisibility(View.GONE);
            }
        }

        // 隐藏 ComponentLayout
        if (PlayTools.isFullScreenType(presenter.getVolume())
            || presenter.isAdShowing()
            || presenter.isTrial()) {
            if (componentLayout != null) {
                componentLayout.setVisibility(View.GONE);
            }
        }

        // 隐藏 投屏更多设备文字
        if (castScreenLabel != null && castScreenLabel.getVisibility() == View.VISIBLE) {
            // The label stays visible only in corner mode outside audio mode.
            if (!isCornerMode() || presenter.isAudioMode()) {
                castScreenLabel.setVisibility(View.GONE);
            }
        }

        // During an ad in audio mode, hiding the bar still requests the remove-circle exit.
        if (presenter.isAudioMode() && presenter.isPlayingAd()) {
            setRemoveCircleVisible(true);
        }
    }

    /**
     * Passed to every applyIconStyle call; subclasses can override it to change how icon styles
     * are resolved.
     */
    protected boolean usesIconResources() {
        return true;
    }

    @Override
    public void initComponent(long flags) {
        // Flags must be normalized before initViews reads their bits, and the hooks run only after
        // the views exist.
        featureFlags = adaptFeatureFlags(flags);
        initViews();
        onInitialize();
        onConfigChanged();
    }

    @Override
    public boolean isShowing() {
        return containerLayout.getVisibility() == View.VISIBLE;
    }

    protected boolean isVisibilityUpdatable() {
        // With no config, or one visible at init, show may always reveal the container; otherwise
        // it does so only while the presenter reports the component as not visible.
        boolean visible = propertyConfig == null || propertyConfig.isVisibleAtInit();
        PlayerSdkLog.v("PLAY_SDK", "{PortraitBaseTopComponent}", "isComponentVisibilityUpdatable isVisibleAtInit:", visible);
        return visible || !presenter.isComponentVisible();
    }

    protected boolean setRemoveCircleVisible(boolean value) {
        // The requested value goes to presenter.handleBack, and the icon follows its result, which
        // is also returned.
        boolean segBack = presenter.handleBack(value);
        if (segBack) {
            ViewUtils.visibleView(removeCircleIcon);
        } else {
            ViewUtils.goneView(removeCircleIcon);
        }
        return segBack;
    }

    protected boolean isCornerMode() {
        return false;
    }

    @Override
    public void modifyConfig(long newflags) {
        long ff = adaptFeatureFlags(newflags);
        // Comparison uses normalized flags, so inputs that normalize to the same mask cause no
        // refresh.
        if (this.featureFlags == ff) // 相等就不更新
            {
            return;
        }
        this.featureFlags = ff;
        // Only the back and gyro icons and the onConfigChanged hook refresh here; cast, audio and
        // flow pick up new bits on the next show.
        updateBackVisibility();
        onConfigChanged();
    }

    @Override
    public void onAdStateChange(int state) {
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored once the presenter is missing, for example after release.
        if (presenter == null) {
            return;
        }

        if (v == backIcon) {
            onBackClicked();
        } else if (v == castScreenIcon || v == castScreenLabel) {
            // The presenter's tag records the source: 1 for the label, null for the icon.
            if (v == castScreenLabel) {
                presenter.setTag(1);
            } else {
                presenter.setTag(null);
            }
        } else if (v == audioIcon) {
            onAudioSwitchClicked(v);
        } else if (v == gyroIcon) {
            onGyroClicked();
        } else if (v == flowIcon) {
            // A flow icon click only reports a pingback.
            PingbackReporter.reportClickWithSeat("half_ply", "data_rt", "full_data");
        } else if (removeCircleIcon != null && v == removeCircleIcon && presenter != null) {
            presenter.setControlsVisible(false);
        }
    }

    @Override
    public void onMovieStart() {
    }

    @Override
    public void onPipModeChanged(boolean paramBoolean) {
        // Back is hidden in picture-in-picture. The cast label is hidden on entry but not restored
        // on exit.
        setBackVisible(!paramBoolean);
        if (paramBoolean) {
            ViewUtils.goneView(castScreenLabel);
        }
    }

    public void setBackVisible(boolean value) {
        // Visibility needs both the requested value and bit 1, so no caller can show back when the
        // flag is clear.
        boolean backIconVisible = ComponentDescriptions.hasFlag(featureFlags, 1L);
        View backView = backIcon;
        if (backView != null) {
            backView.setVisibility(value && backIconVisible ? View.VISIBLE : View.GONE);
        }
    }

    protected View inflateComponentLayout() {
        if (parentLayout == null) {
            return null;
        }
        // The layout is attached to the parent during inflation, and the result is the
        // component_layout found afterwards, or null if the layout has none.
        LayoutInflater.from(PlayerCommonParameterHelper.getOriginalContext(context))
            .inflate(DrawableIdsSetB.portrait_top_component, parentLayout, true);
        return parentLayout.findViewById(R.id.component_layout);
    }

    @Override
    public void release() {
        // Clearing presenter makes later onClick calls return early. The layout is detached from
        // whatever parent currently holds it.
        context = null;
        presenter = null;
        featureFlags = 0;
        if (audioBadge != null) {
            audioBadge.setOnClickListener(null);
        }
        if (flowIcon != null) {
            flowIcon.setOnClickListener(null);
        }
        if (backIcon != null) {
            backIcon.setOnClickListener(null);
        }
        if (gyroIcon != null) {
            gyroIcon.setOnClickListener(null);
        }
        if (componentLayout != null) {
            ViewGroup parentLayout = (ViewGroup) componentLayout.getParent();
            if (parentLayout != null) {
                parentLayout.removeView(componentLayout);
            }
        }
    }

    @Override
    public void setPlayerComponentClickListener(DataListener dataListener) {
        clickListener = dataListener;
    }

    @Override
    public void show(boolean withAnim) {
        // Order matters: the layout becomes visible first, then back, cast, audio, gyro and flow
        // (with its show pingback) are recomputed, and the container is revealed last.
        PlayerSdkLog.d("PLAY_SDK",
            "{PortraitBaseTopComponent}",
            "show:",
            withAnim,
            " mComponentLayout is null:",
            componentLayout == null);

        // 显示 ComponentLayout
        if (componentLayout != null) {
            componentLayout.setVisibility(View.VISIBLE);
        }

        // 显示 返回键
        boolean isRealTime =
            ComponentDescriptions.hasFlag(featureFlags, 1L);
        // Same rule as updateBackVisibility: bit 1, and no ad while a presenter exists.
        if (this.presenter != null) {
            isRealTime = isRealTime && !presenter.isAdShowing();
        }
        if (backIcon != null) {
            setBackVisible(isRealTime);
        }

        // 显示投屏元素
        updateCastViews();

        // 显示听视频
        updateAudioIcon();

        // 显示陀螺仪
        updateGyroIcon();

        // 显示流量业务标识
        setAdEnabled(true);

        // Container visibility is gated by isVisibilityUpdatable, so a component configured hidden
        // at init can stay hidden.
        if (isVisibilityUpdatable()) {
            if (withAnim && shouldAnimate()) {
                BaseComponent.animateVisible(containerLayout, true);
            } else {
                if (containerLayout != null) {
                    containerLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    protected void updateCornerImage() {
        // The image is looked up on every call and reset to hidden without a background before
        // being re-evaluated.
        cornerImage = parentLayout.findViewById(R.id.cast_corner_image);
        if (cornerImage == null) {
            DebugLog.log("{PortraitBaseTopComponent}", "qimoBaijinCornerImg is null");
            return;
        }
        cornerImage.setBackground(null);
        cornerImage.setVisibility(View.GONE);

        boolean isRealTime =
            ComponentDescriptions.hasFlag(featureFlags, 536870912L);
        // Corner mode enables the check even when the cast bit is clear.
        isRealTime |= isCornerMode();
        if (isRealTime && presenter != null) {
            PlayerInfo playerInfo = presenter.getCurrentPlayerInfo();
            // The platinum drawable is shown only when the current video info reports
            // getPlatinumCast() equal to 1.
            if (playerInfo != null
                && playerInfo.getVideoInfo() != null
                && playerInfo.getVideoInfo().getPlatinumCast() == 1) {
                cornerImage.setVisibility(View.VISIBLE);
                cornerImage.setBackground(context.getResources().getDrawable(DrawableIdsSetA.platinum_cast_corner));
            }
        }
    }
}
