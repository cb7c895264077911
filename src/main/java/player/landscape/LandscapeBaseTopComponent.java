/*
 * Builds and drives the top bar of the landscape player: back button, title and subtitle, more
 * button, gyro toggle, free-traffic tips, duration, and a system strip with clock, battery and
 * network icons. initComponent turns the raw flags into featureFlags, inflates the layout and, 10
 * ms later, sets each view's visibility from those flags; modifyConfig repeats that pass when the
 * flags change. Battery, time and network receivers are registered whenever the time flag is set
 * and are removed in release, which must run before the component is dropped. The presenter
 * supplies titles, gyro state and traffic checks, and the click listener is told about back, more
 * and gyro taps. Subclasses hook in through inflateLayout, onLayoutReady, onDelayedInit, onInit
 * and onPostInit.
 */
package player.landscape;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerTrafficHelper;
import com.iqiyi.video.qyplayersdk.util.TeenModeAdapterUtils;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.videoview.viewcomponent.BatteryChangedReceiver;
import com.iqiyi.videoview.viewcomponent.TimeChangeReceiver;
import com.iqiyi.videoview.widgets.SystemInfoView;
import com.velreren.baselib.net.NetworkChangeReceiver;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.aeanimation.QYIcon;
import org.velreren.context.QyContext;
import org.velreren.context.utils.OperatorUtil;

import player.component.BaseComponent;
import player.component.ComponentEventListener;
import player.component.DataListener;
import player.component.ScreenListener;
import app.player.setup.DownloadController;
import app.pelravo.ComponentDescriptions;
import flags.ComponentMaskDefaults;
import app.pelravo.ComponentMasks;
import logging.PlayerLog;
import com.velreren.video.child.utils.NetworkUtils;
import app.network.status.NetworkStatusReceiver;
import app.network4.NetworkTypeUtils;
import ui.immersive.NotchUtils;
import passport.PassportHelper;
import playback.stats.PingbackSender;
import app.res2.Dimens;
import com.velreren.video.child.R;
import app.screen.DensityUtil;
import app.lorlelio.LorleLio;
import app.player.model.CommonTips;
import app.trace4.PerformanceTracer;
import app.player11.CurveModeUtils;
import logging.DebugLog;
import app.player11.IconStyles;
import app.player11.PlayTools;
import app.player11.ViewFinder;
import app.player11.ViewHelper;

/**
 * 横屏顶部公共组件，具体的自己去子类实现
 */
public class LandscapeBaseTopComponent extends BaseComponent<PlayerPresenterContract> implements PlayerStatusContract<PlayerPresenterContract>, View.OnClickListener {

    private static final String TAG = "{LandscapeBaseTopComponent}";
    /**
     * Used for resources and for registering and unregistering receivers; release sets it to null,
     * so nothing that touches it may run after release.
     */
    protected Context context;
    protected RelativeLayout parentLayout;
    /**
     * Root of the inflated bar, found by the topRoot id; show, hide and adjustMargins act on it.
     * It is null if inflation yields no root, and again after release.
     */
    protected RelativeLayout topLayout;
    // 返回按钮
    protected QYIcon backIcon;
    // 第一行标题文字
    protected TextView titleText;
    // 第二行副标题文字
    protected TextView subtitleText;

    /**
     * Separate from titleText; only setTitleVisible changes it.
     */
    private TextView titleView;

    // 更多按钮
    protected QYIcon moreIcon;

    protected RelativeLayout trafficLayout;
    protected ImageView operatorIcon;
    protected TextView freeNetText;
    protected RelativeLayout durationLayout;
    protected RelativeLayout tipsLayout;
    protected TextView durationText;
    protected TextView extraText;
    /**
     * Its selected state mirrors whether gyro is on; toggleGyro reads it to decide the new state.
     */
    protected QYIcon gyroIcon;

    /**
     * Shown and hidden together with topLayout only when bgViewEnabled is true.
     */
    protected View bgView;

    protected SystemInfoView systemInfoView;
    /**
     * Not assigned in this class; every use of these mirror views checks for null first.
     */
    protected TextView secondaryTitle;
    protected TextView secondarySubtitle;
    protected SystemInfoView secondSystemInfoView;

    /**
     * Set by updateTimeFormat; registerReceivers and the time receiver format the clock with it.
     */
    private SimpleDateFormat timeFormat;  // 系统时间格式
    private BatteryChangedReceiver batteryReceiver;
    private TimeChangeReceiver timeReceiver;
    private NetworkStatusReceiver networkListener;

    protected PlayerPresenterContract presenter;

    private boolean pendingShow = false;
    /**
     * Keep adjustMargins from adding the same offset twice to one layout; initViews resets both
     * whenever a new layout is inflated.
     */
    private boolean curveMarginApplied = false;
    private boolean notchMarginApplied = false;

    private DataListener clickListener;
    private Map<View, Boolean> visibilityCache = new HashMap<>();
    /**
     * Bit mask produced by convertFeatures; each show or hide decision tests one bit of it through
     * ComponentDescriptions.hasFlag. release sets it to zero.
     */
    protected long featureFlags;
    protected boolean bgViewEnabled;
    /**
     * Written by fetchTopTips and read by onFreeNetClicked; it keeps its last value when a later
     * fetch finds no matching tips object.
     */
    protected String freeNetUrl;

    /**
     * Only stores the context and parent; views are built later by initComponent.
     */
    public LandscapeBaseTopComponent(Context context, RelativeLayout parent) {
        this.context = context;
        parentLayout = parent;
    }

    /**
     * Receives a percentage, computed in registerReceivers or delivered by the battery receiver.
     * systemInfoView must exist, which registerReceivers checks before creating that receiver.
     */
    private void updateBattery(int state) {
        systemInfoView.batteryView.setLevel(state);
        if (secondSystemInfoView != null) {
            secondSystemInfoView.batteryView.setLevel(state);
        }
    }

    private void updateCharging(boolean isCharging) {
        boolean showCharging;
        // Because && binds tighter than ||, the icon is hidden when the presenter asks for it or
        // when not charging. Example: charging is true and presenter is null, so the icon shows.
        if (presenter != null && presenter.shouldHideChargingIcon() || !isCharging) {
            showCharging = false;
        } else {
            showCharging = true;
        }
        systemInfoView.batteryView.setCharging(showCharging);
        if (secondSystemInfoView != null) {
            secondSystemInfoView.batteryView.setCharging(showCharging);
        }
    }

    private void initViews() {
        initBackground();
        // Removes a bar left by an earlier init so a second initComponent does not stack two bars.
        View viewOld = (View)ViewFinder.findView(parentLayout, R.id.topRoot);
        if(viewOld != null)
        {
            parentLayout.removeView(viewOld);
        }
        topLayout = (RelativeLayout)inflateLayout();
        // A fresh layout has fresh margins, so the guards in adjustMargins must start over.
        curveMarginApplied = notchMarginApplied = false;
        if(topLayout == null)
        {
            return;
        }
        // Lookups go through parentLayout. A layout supplied by inflateLayout must contain these
        // ids, because backIcon, moreIcon and gyroIcon are used without null checks.
        backIcon = (QYIcon)ViewFinder.findView(parentLayout, R.id.backIcon);
        backIcon.setIcon("base_arrow_back", IconStyles.createDefaultIconShadow());
        backIcon.setOnClickListener(this);
        // Passes 10 dp and 20 dp values to ViewHelper to enlarge the back button's hit area beyond
        // its drawn size.
        int left1 = DensityUtil.dpToPx(context, 20F);
        int top1 = DensityUtil.dpToPx(context, 10F);
        ViewHelper.expandTouchArea(backIcon, top1, left1, left1, top1);
        titleText = (TextView) ViewFinder.findView(parentLayout, R.id.title);
        subtitleText = (TextView) parentLayout.findViewById(R.id.subtitle);
        titleView = (TextView) parentLayout.findViewById(R.id.titleLabel);
        moreIcon = (QYIcon) parentLayout.findViewById(R.id.moreIcon);
        moreIcon.setOnClickListener(this);
        moreIcon.setIcon("base_more_horizontal", IconStyles.createDefaultIconShadow());
        trafficLayout = ((RelativeLayout) parentLayout.findViewById(R.id.trafficLayout));
        operatorIcon = ((ImageView) parentLayout.findViewById(R.id.operatorIcon));
        freeNetText = ((TextView) parentLayout.findViewById(R.id.freeNetText));
        durationLayout = (RelativeLayout) parentLayout.findViewById(R.id.durationLayout);
        tipsLayout = (RelativeLayout) parentLayout.findViewById(R.id.tipsLayout);
        durationText = (TextView) parentLayout.findViewById(R.id.durationText);
        extraText = (TextView) parentLayout.findViewById(R.id.extraText);
        initSystemInfo();
        initGyroView();
        onLayoutReady();
        // Runs 10 ms later, so a presenter set after initComponent is seen. If none is set by
        // then, this pass skips both the flag-based visibility and onDelayedInit.
        topLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                if(presenter == null)
                {
                    return;
                }
                PerformanceTracer.getDefault().startTrace("top component delayed init");
                updateVisibility();
                onDelayedInit();
                PerformanceTracer.getDefault().endCurrent();
            }
        }, 10L);
    }

    /**
     * Only when an operator icon exists: refreshes the traffic tips without a pingback and routes
     * free-net text taps to onClick.
     */
    private void bindFreeNetClick() {
        if(operatorIcon != null)
        {
            updateFlowTips(false);
            if(freeNetText != null)
            {
                freeNetText.setOnClickListener(this);
            }
        }
    }

    /**
     * Reads the system 12/24 setting. "12" gives h:mm, as in 3:05; an empty value or "24" gives
     * HH:mm, as in 15:05; any other value keeps the previous format.
     */
    private void updateTimeFormat() {
        if(context != null) {
            String timeSetting = Settings.System.getString(context.getContentResolver(), "time_12_24");
            DebugLog.log(TAG, " dateFormat:", !TextUtils.isEmpty(timeSetting) ? timeSetting : " is null");
            if(!TextUtils.isEmpty(timeSetting) && timeSetting.equals("12"))
            {
                timeFormat = new SimpleDateFormat("h:mm");
                return;
            }
            if(TextUtils.isEmpty(timeSetting) || timeSetting.equals("24"))
            {
                timeFormat = new SimpleDateFormat("HH:mm");
            }
        }
    }

    private void registerReceivers() {

        // Every receiver callback writes into systemInfoView, so without it nothing is registered.
        if(systemInfoView == null)
        {
            return;
        }
        updateTimeFormat();
        String time = timeFormat.format(new Date());
        systemInfoView.timeView.setText(time);
        if(secondSystemInfoView != null)
        {
            secondSystemInfoView.timeView.setText(time);
        }
        // The battery receiver reports charging through onVisibilityChanged and the level through
        // onModeChanged.
        BatteryChangedReceiver receiver = new BatteryChangedReceiver(new ScreenListener() {

            @Override
            public void onVisibilityChanged(boolean flag) {
                updateCharging(flag);
            }

            @Override
            public void onModeChanged(int i) {
                updateBattery(i);
            }
        });
        batteryReceiver = receiver;
        int sdkInt = Build.VERSION.SDK_INT;
        Intent intent;
        // On API 26 and later the registration passes an extra flags argument; older versions use
        // the two-argument form.
        if(sdkInt >= 26)
        {
            intent = context.registerReceiver(receiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"), 4);
        } else
        {
            intent = context.registerReceiver(receiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        }
        // Registering for the sticky battery broadcast returns its last intent, so the strip is
        // filled at once instead of waiting for the next change.
        if(intent != null)
        {
            int status = intent.getIntExtra("status", 1);
            // Example: level 45 and scale 50 give 45 / 50 × 100 = 90. A missing scale counts as 1
            // and a missing level as 0.
            int level = (int)((float) intent.getIntExtra("level", 0) / intent.getIntExtra("scale", 1) * 100.0F);
            PlayerLog.info(TAG, " registerListener-BatteryChangedReceiver", " status :", status,
                    ";  level\uff1a" + level + "%");
            updateBattery(level);
            // Only status 2 counts as charging; the default of 1 and every other value do not.
            updateCharging(status == 2);
        }
        // onClick redraws the clock in the current format; onDismiss re-reads the 12/24 setting
        // first, so a changed setting takes effect.
        timeReceiver = new TimeChangeReceiver(new ComponentEventListener() {

            @Override
            public void onClick() {
                String s = timeFormat.format(new Date());
                systemInfoView.timeView.setText(s);
                if(secondSystemInfoView != null)
                {
                    secondSystemInfoView.timeView.setText(s);
                }
            }

            @Override
            public void onDismiss() {
                updateTimeFormat();
                onClick();
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.TIME_TICK");
        filter.addAction("android.intent.action.TIME_SET");
        filter.addAction("android.intent.action.TIMEZONE_CHANGED");
        if(sdkInt >= 26)
        {
            context.registerReceiver(timeReceiver, filter, 4);
        } else
        {
            context.registerReceiver(timeReceiver, filter);
        }
        networkListener = new NetworkStatusReceiver(new NetworkStatusReceiver.NetworkStatusListener() {

            @Override
            public void onNetworkStatus(NetworkStatus status) {
                onNetworkChanged(status);
            }

            @Override
            public void onFirstReceiveChanged(boolean flag) {

            }
        });
        // The key is this instance's hashCode as a string; unregisterReceivers must build the same
        // key to remove this listener.
        NetworkChangeReceiver.getInstance(context).registerWithRetrieveFlag("" + hashCode(), networkListener, true);
    }

    private void initGyroView() {
        gyroIcon = (QYIcon) parentLayout.findViewById(R.id.gyroIcon);
        gyroIcon.setIcon("base_gyro", IconStyles.createDefaultIconShadow());
        gyroIcon.setOnClickListener(this);
    }

    private void initSystemInfo() {
        systemInfoView = (SystemInfoView) parentLayout.findViewById(R.id.systemInfo);
    }

    /**
     * Each receiver is nulled after removal, so a second call does nothing; updateVisibility
     * depends on that when it calls this before registering again. context must still be set.
     */
    private void unregisterReceivers() {

        if(batteryReceiver != null)
        {
            context.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
        if(timeReceiver != null)
        {
            context.unregisterReceiver(timeReceiver);
            timeReceiver = null;
        }
        if(networkListener != null)
        {
            NetworkChangeReceiver.getInstance(context).unregister("" + hashCode());
            networkListener = null;
        }
    }

    private void initBackground() {

        // The background joins show and hide only when this flag is set, though the view is
        // created either way.
        bgViewEnabled = ComponentDescriptions.hasFlag(featureFlags, 8192L);
        bgView = (View)ViewFinder.findView(parentLayout, R.id.topBackground);
        // Reuses a background found by id, so repeated init does not add another one.
        if(bgView != null)
        {
            return;
        }
        // Otherwise creates a full-width view of the configured height, pinned by a layout rule,
        // tagged with the id for later lookups, and starting hidden.
        bgView = new View(context);
        int height = context.getResources().getDimensionPixelSize(Dimens.topBackgroundHeight);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, height);
        layoutParams.addRule(10);
        parentLayout.addView(bgView, layoutParams);
        bgView.setBackground(ContextCompat.getDrawable(context, R.drawable.topBackground));
        bgView.setId(R.id.topBackground);
        bgView.setVisibility(8);
    }

    /**
     * Maps the status to an icon; any status not listed gets networkOther. Both system strips get
     * the same icon.
     */
    private void onNetworkChanged(NetworkStatus status) {

        int resId;
        switch (status) {
            case WIFI:
                resId = R.drawable.networkWifi;
                break;

            case MOBILE_5G:
                resId = R.drawable.network5g;
                break;

            case MOBILE_4G:
                resId = R.drawable.network4g;
                break;

            case OFF:
                resId = R.drawable.networkOff;
                break;

            default:
                resId = R.drawable.networkOther;
                break;
        }
        systemInfoView.iconView.setImageResource(resId);
        if(secondSystemInfoView != null)
        {
            secondSystemInfoView.iconView.setImageResource(resId);
        }
    }

    /**
     * Logs the flag description when debug is on, then extracts the component bits. Flags whose
     * type bits differ from the one type value this component accepts are replaced by the default
     * mask before extraction.
     */
    private long convertFeatures(long features) {
        if(PlayerLog.isDebugEnabled())
        {
            PlayerLog.debug("PLAY_UI", TAG, ComponentDescriptions.describe(features));
        }
        // flags of another component type fall back to the default mask
        return ComponentMasks.getComponentBits(ComponentMasks.typeBits(features) != 720575940379279360L
                ? ComponentMaskDefaults.DEFAULT_MASK : features);
    }

    /**
     * Uses backIcon, titleText and moreIcon without checks, so it must only run after initViews
     * has found them. The title's visibility is set before updateTitles, because updateDuration
     * inside that call reads it.
     */
    private void updateVisibility() {

        // 返回键
        boolean showBack = ComponentDescriptions.hasFlag(featureFlags, 1L);
        backIcon.setVisibility(showBack ? View.VISIBLE : View.GONE);
        // 标题文字
        boolean showTitle = ComponentDescriptions.hasFlag(featureFlags, 4L);
        titleText.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        updateTitles();
        // 更多按钮
        boolean showMore = ComponentDescriptions.hasFlag(featureFlags, 536870912L);
        moreIcon.setVisibility(showMore ? View.VISIBLE : View.GONE);
        // 时间+电池
        boolean showTime = ComponentDescriptions.hasFlag(featureFlags, 68719476736L);
        if (systemInfoView != null) {
            systemInfoView.setVisibility(showTime ? View.VISIBLE : View.GONE);
        }
        if (showTime) {
            // Receivers are registered each time the config leaves the time flag set. The earlier
            // receivers are unregistered first, so only one set is registered at a time.
            unregisterReceivers();
            registerReceivers();
        }
        // Free-net binding and the gyro refresh repeat on every pass. Margins change only when
        // that flag is set, and the guards in adjustMargins stop a second offset.
        bindFreeNetClick();
        updateGyro();
        if (ComponentDescriptions.hasFlag(featureFlags, 0x4000L)) {
            adjustMargins();
        }
    }

    /**
     * Reads the tips JSON: wifiTips or nonWifiTips, then vip or nvip, then text_rt for the label
     * and url_rt for freeNetUrl. It returns null when a level is missing or parsing fails.
     */
    private String fetchTopTips() {
        String topTipsNode = PlayerTrafficHelper.getPlayerTopTipsNode();
        PlayerLog.debug(TAG, "topTipsNode: " + topTipsNode);
        // With no configured node it returns null, and getFreeNetText falls back to other texts.
        if (!StringUtils.isNotEmpty(topTipsNode)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(topTipsNode);
            JSONObject tipsObj = null;
            // Example: on Wi-Fi for a non-VIP user it reads wifiTips.nvip.text_rt and stores
            // wifiTips.nvip.url_rt in freeNetUrl.
            if (NetworkUtils.isWifiNetwork(QyContext.j())) {
                tipsObj = json.optJSONObject("wifiTips");
            } else {
                tipsObj = json.optJSONObject("nonWifiTips");
            }
            if (tipsObj != null) {
                JSONObject t = null;
                if (PassportHelper.isVip()) {
                    t = tipsObj.optJSONObject("vip");
                } else {
                    t = tipsObj.optJSONObject("nvip");
                }
                if (t != null) {
                    String text_rt = t.optString("text_rt");
                    freeNetUrl = t.optString("url_rt");
                    return text_rt;
                }
                return null;
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and treated the same as having no tips.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Subclass hook; runs once per initComponent, after initViews and before onPostInit.
     */
    protected void onInit() {

    }

    /**
     * Subclass hook; runs at the end of initComponent and again after every flag change that
     * modifyConfig applies.
     */
    protected void onPostInit() {

    }

    /**
     * Attaches the layout to parentLayout and returns the topRoot found there. Returning null
     * makes initViews stop before any lookup. An override must attach its own view and keep the
     * topRoot id so re-init can remove it.
     */
    protected View inflateLayout() {

        LayoutInflater.from(PlayerCommonParameterHelper.getOriginalContext(context))
                .inflate(R.layout.landscapeTopComponent, parentLayout, true);
        return (View)ViewFinder.findView(parentLayout, R.id.topRoot);
    }

    /**
     * Subclass hook; runs synchronously once the views are found, before the delayed visibility
     * pass. topLayout is not null here.
     */
    protected void onLayoutReady() {

    }

    /**
     * Subclass hook; runs inside the delayed pass after updateVisibility, and only when a
     * presenter is set.
     */
    protected void onDelayedInit() {

    }

    /**
     * Gives an empty string when no presenter is set; otherwise returns the presenter's title
     * unchanged.
     */
    protected String getPrimaryText() {

        if(presenter != null)
        {
            String s = presenter.getTitle();
            return s;
        } else
        {
            return "";
        }
    }

    protected String getSecondaryText() {

        if(presenter != null)
        {
            String s = presenter.getSubtitle();
            return s;
        } else
        {
            return "";
        }
    }

    /**
     * All three must hold: the gyro flag is set, the presenter supports gyro, and playback is not
     * in audio mode.
     */
    protected boolean isGyroSupported() {

        if(presenter == null) {
            return false;
        }
        return ComponentDescriptions.hasFlag(featureFlags, 1024L)
                && presenter.supportsGyro() && !presenter.isAudioMode();
    }

    /**
     * The presenter handles back first, then the listener gets the back bit tagged with the
     * landscape type.
     */
    protected void onBackClicked() {
        if (presenter != null)
            presenter.onBackPressed();
        if (clickListener != null)
            clickListener.onData(ComponentMasks.withLandscapeType(1L), null);
    }

    @Override
    public void onClick(View v) {

        if(v == backIcon)
        {
            onBackClicked();
        } else
        if(v == moreIcon)
        {
            // 更多
            if (clickListener != null) {
                // The listener hears about the tap before the panel opens; 5 is passed to
                // showRightPanel as is.
                clickListener.onData(ComponentMasks.withLandscapeType(536870912L), null);
            }
            if (presenter != null) {
                presenter.showRightPanel(5);
            }
        } else
        if(v == gyroIcon)
        {
            toggleGyro();
        } else
        if(v == freeNetText)
        {
            onFreeNetClicked();
        }
    }

    /**
     * Reads the selected state before flipping it. Example: if not selected, the icon becomes
     * base_gyro_open, the icon is selected, the presenter enables gyro, the on tip shows, and the
     * listener receives true.
     */
    protected void toggleGyro() {

        boolean isGyro = gyroIcon.isSelected();
        gyroIcon.setIcon(isGyro ? "base_gyro" : "base_gyro_open", IconStyles.createDefaultIconShadow());
        gyroIcon.setSelected(!isGyro);
        if(presenter != null)
        {
            presenter.setGyroEnabled(!isGyro);
        }
        CommonTips commonTips = new CommonTips();
        commonTips.setMessage(isGyro ? context.getString(R.string.gyroOffTip) : context.getString(R.string.gyroOnTip));
        commonTips.setDuration(3000);
        if(presenter != null)
        {
            presenter.showTips(commonTips);
        }
        if(clickListener != null)
        {
            clickListener.onData(ComponentMasks.withLandscapeType(1024L), Boolean.valueOf(!isGyro));
        }
    }

    /**
     * Adds each offset once per inflated layout. The notch branch casts context to Activity, so it
     * needs an Activity context.
     */
    protected void adjustMargins() {
        if(CurveModeUtils.isCurveModeEnabled() && !curveMarginApplied)
        {
            curveMarginApplied = true;

            int space = DensityUtil.dpToPixels(10F);
            android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams)topLayout.getLayoutParams();
            // Adds to the current margin once per inflated layout, moving it 10 dp down.
            params.topMargin += space;
            topLayout.setLayoutParams(params);
        }
        if(NotchUtils.hasNotch(backIcon) && !notchMarginApplied)
        {
            notchMarginApplied = true;
            int offset = DensityUtil.getStatusBarHeight((Activity)context) + DensityUtil.dpToPixels(10F);
            android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams)topLayout.getLayoutParams();
            // The notch offset is added to the current margin. With a left margin of 10 and an
            // offset of 80 the result is 10 + 80 = 90.
            params.leftMargin = params.leftMargin + offset;
            params.rightMargin = params.rightMargin + offset;
            topLayout.setLayoutParams(params);
        }
    }

    @Override
    public View getRootView() {
        return null;
    }

    @Override
    public void hide(boolean animate) {

        if(animate && shouldAnimate())
        {

            BaseComponent.animateVisibilityWithCallback(topLayout, false, true, new BaseComponent.VisibilityCallback() {

                @Override
                public void onHide() {
                    onHideEnd();
                }

                @Override
                public void onShow() {
                }

            });
            if(bgViewEnabled)
            {
                BaseComponent.animateVisibility(bgView, false, false);
            }
        } else
        {
            if(topLayout != null)
            {
                topLayout.setVisibility(View.INVISIBLE);
            }
            if(bgViewEnabled)
            {
                bgView.setVisibility(View.INVISIBLE);
            }
            onHideEnd();
        }
    }

    /**
     * Subclass hook, called when hiding completes on either path.
     */
    public void onHideEnd() {
    }

    @Override
    public void initComponent(long flags) {
        featureFlags = convertFeatures(flags);
        initViews();
        onInit();
        onPostInit();
    }

    @Override
    public boolean isShowing() {
        return ViewUtils.isViewVisible(topLayout);
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onMovieStart() {

        updateFlowTips(false);
        if(pendingShow)
        {
            onPlayResumed();
        }
        updateGyro();
        updateDuration();
        setTipsVisible(true);
    }

    @Override
    public void onVideoSizeChanged() {

    }

    /**
     * Opens the URL stored by the most recent fetchTopTips, which can be an older value if later
     * fetches found nothing.
     */
    public void onFreeNetClicked() {
        if(presenter != null)
        {
            presenter.openFreeNetPage(freeNetUrl);
        }
    }

    /**
     * Checks run in order: layout present, duration flag, text view, presenter, title shown with
     * text. Example: flag set, presenter set, title "Movie" visible, and a non-empty formatted
     * duration make both the layout and the text visible.
     */
    protected void updateDuration() {
        if(durationLayout == null)
        {
            return;
        }
        if(!ComponentDescriptions.hasFlag(featureFlags, 4194304L))
        {
            durationLayout.setVisibility(View.GONE);
            return;
        }
        if(durationText == null)
        {
            return;
        }
        if(presenter == null)
        {
            durationText.setVisibility(View.GONE);
            return;
        }
        // A hidden or empty title hides only durationText; durationLayout keeps whatever
        // visibility it had before.
        if(titleText != null && (titleText.getVisibility() == View.GONE || titleText.getText() == null || TextUtils.isEmpty(titleText.getText().toString())))
        {
            durationText.setVisibility(View.GONE);
            return;
        }
        durationLayout.setVisibility(View.VISIBLE);
        String s = PlayTools.formatDurationChinese(presenter.getDuration());
        if(StringUtils.isNotEmpty(s))
        {
            durationText.setText(s);
            durationText.setVisibility(View.VISIBLE);
        } else
        {
            durationText.setVisibility(View.GONE);
        }
        if(extraText != null)
        {
            // extraText follows the subtitle and shows only when the subtitle is visible and holds
            // at least one character.
            extraText.setVisibility(subtitleText == null || !ViewUtils.isViewVisible(subtitleText) || subtitleText.getText() == null || subtitleText.getText().length() <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    public boolean shouldShowFreeNet() {
        // Requires the free-net flag, the helper's permission, no mobile flow and no teen mode.
        // isFlowFreeAvailable requires mobile flow, so with the same helper answer the two cannot
        // both hold.
        return ComponentDescriptions.hasFlag(featureFlags, 2097152L) && PlayerTrafficHelper.isFullScreenShowFreeNetButtonView()
                && !PlayerTrafficHelper.isMobileFlowAvailable()
                && !TeenModeAdapterUtils.isTeenMode();
    }

    @Override
    public void updateGyro() {
        if(gyroIcon == null)
        {
            return;
        }
        if(isGyroSupported())
        {
            gyroIcon.setIcon(presenter.isGyroEnabled() ? "base_gyro_open" : "base_gyro", IconStyles.createDefaultIconShadow());
            gyroIcon.setSelected(presenter.isGyroEnabled());
            gyroIcon.setVisibility(View.VISIBLE);
        } else
        {
            gyroIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Tries three sources in order: tips from the remote JSON, the player control text, and the
     * built-in default string.
     */
    public String getFreeNetText() {
        String s = fetchTopTips();
        if(StringUtils.isEmpty(s))
        {
            s = PlayerTrafficHelper.getPlayerControlText();
        }
        if(StringUtils.isEmpty(s))
        {
            s = context.getString(R.string.freeNetDefaultText);
        }
        return s;
    }

    @Override
    public boolean isTopHidden() {
        return false;
    }

    @Override
    public void onPlayResumed() {

    }

    @Override
    public void onControlsLocked(boolean lock) {

    }

    @Override
    public void release() {
        unregisterReceivers();
        context = null;
        presenter = null;
        featureFlags = 0L;
        if(topLayout != null)
        {
            ViewGroup parent = (ViewGroup)topLayout.getParent();
            if(parent != null)
            {
                parent.removeView(topLayout);
            }
            topLayout = null;
        }
    }

    @Override
    public void setPresenter(PlayerPresenterContract playerPresenter) {
        super.setOwner(playerPresenter);
        presenter = playerPresenter;
    }

    @Override
    public void setPlayerComponentClickListener(DataListener listener) {
        clickListener = listener;
    }

    @Override
    public void show(boolean animate) {
        if(animate && shouldAnimate())
        {
            BaseComponent.fadeView(topLayout, true);
            if(bgViewEnabled)
            {
                BaseComponent.fadeView(bgView, true);
            }
        } else
        {
            ViewUtils.visibleView(topLayout);
            if(bgViewEnabled)
            {
                ViewUtils.visibleView(bgView);
            }
        }
        updateDuration();
        setTipsVisible(true);
    }

    public void setTipsVisible(boolean visible) {

        if(!visible)
        {
            ViewUtils.goneView(tipsLayout);
        } else
        if(ViewUtils.isViewVisible(durationLayout) || ViewUtils.isViewVisible(subtitleText))
        {
            ViewUtils.visibleView(tipsLayout);
        }
    }

    @Override
    public void setMoreIconHidden(boolean hidden) {

        if(hidden)
        {
            ViewUtils.goneView(moreIcon);
        } else
        {
            ViewUtils.visibleView(moreIcon);
        }
    }

    @Override
    public void setTitleVisible(boolean visible) {
        if (titleView != null) {
            titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void updateFlowTips(boolean report) {
        OperatorUtil.OPERATOR operator;
        if(operatorIcon == null || presenter == null)
        {
            return;
        }
        if(isFlowFreeAvailable())
        {
            operator = PlayerTrafficHelper.getCurrentOperatorFlowAvailable();
            // Operators other than these three leave the previous icon image in place.
            if(operator == OperatorUtil.OPERATOR.China_Unicom)
            {
                operatorIcon.setImageResource(R.drawable.operatorUnicom);
            } else
            if(operator == OperatorUtil.OPERATOR.China_Telecom)
            {
                operatorIcon.setImageResource(R.drawable.operatorTelecom);
            } else
            if(operator == OperatorUtil.OPERATOR.China_Mobile)
            {
                operatorIcon.setImageResource(R.drawable.operatorMobile);
            }
            ViewUtils.visibileViews(new View[] {
                    trafficLayout
            });
        } else
        {
            ViewUtils.goneViews(new View[] {
                    trafficLayout
            });
        }
        if(freeNetText != null)
        {
            if(shouldShowFreeNet())
            {
                freeNetText.setVisibility(View.VISIBLE);
                freeNetText.setText(getFreeNetText());
                // A show pingback with the network type code is sent only when the caller asks for
                // one.
                if(report)
                {
                    Map<String, String> map = new HashMap<>();
                    map.put("ntwk", NetworkTypeUtils.getNetworkTypeCode(QyContext.j()));
                    PingbackSender.sendShowPingbackWithExtras(presenter.getStatistics().getRpage(), "data_rt", "", map, false);
                }
            } else
            {
                freeNetText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateTitles() {
        if(titleText == null)
        {
            return;
        }
        String primaryText = getPrimaryText();
        String secondaryText = getSecondaryText();
        // A subtitle is allowed when the remote switch value is 0 or when PlayTools allows it.
        boolean isShowSubTitle = LorleLio.getInstance().getIntValue("show_second_title_switch") == 0 || PlayTools.isShowSecondTitle();
        boolean showSecondaryLayer = StringUtils.isNotEmpty(secondaryText) && isShowSubTitle;
        boolean showDurationEnabled = ComponentDescriptions.hasFlag(featureFlags, 4194304L);
        boolean titleEnabled = ComponentDescriptions.hasFlag(featureFlags, 4L);
        titleText.setText(primaryText);
        // The title gets two lines only when neither a subtitle nor the duration will take the
        // second row. Example: a subtitle of "Ep 2" with the switch at 0 gives one line.
        titleText.setMaxLines(!showSecondaryLayer && !showDurationEnabled ? 2 : 1);
        if(subtitleText != null)
        {
            // subtitleText also needs the title flag, while secondarySubtitle does not.
            subtitleText.setVisibility(showSecondaryLayer && titleEnabled ? View.VISIBLE : View.GONE);
            subtitleText.setText(secondaryText);
        }
        if(secondaryTitle != null)
        {
            secondaryTitle.setText(primaryText);
            secondaryTitle.setMaxLines(!showSecondaryLayer && !showDurationEnabled ? 2 : 1);
        }
        if(secondarySubtitle != null)
        {
            secondarySubtitle.setVisibility(showSecondaryLayer ? View.VISIBLE : View.GONE);
            secondarySubtitle.setText(secondaryText);
        }
        // Runs after the texts are set, because updateDuration reads the title text and the
        // subtitle's visibility.
        updateDuration();
        setTipsVisible(true);
    }

    public boolean isFlowFreeAvailable() {

        if(!ComponentDescriptions.hasFlag(featureFlags, 65536L))
        {
            DebugLog.log(TAG, " isSupportFlowFree() isConfigEnableFlow false");
            return false;
        }
        if(!PlayerTrafficHelper.isMobileFlowAvailable())
        {
            DebugLog.log(TAG, " isSupportFlowFree() isMobileFlowAvailable false");
            return false;
        }
        // All must hold: connected, online video, no ad showing, no active download, and flow not
        // forced off by the presenter.
        return NetworkUtils.isNetworkConnected(QyContext.j()) && presenter.isOnlineVideo() && !presenter.isAdShowing() &&
                !DownloadController.getInstance().isDownloading() && !presenter.isForceIgnoreFlow();
    }

    @Override
    public void modifyConfig(long features) {
        features = convertFeatures(features);
        if(featureFlags == features)
        {
            return;
        } else
        {
            featureFlags = features;
            updateVisibility();
            onPostInit();
            return;
        }
    }
}
