/*
 * Switches zoom AI processing on or off for one player and reports what happened as QoS pingbacks
 * and statistics. Player callbacks (movie start, viewport data, speed, automatic rate change,
 * switch state, control messages) each check the player role, speed, live and picture-in-picture
 * state, viewport mode and current bit rate, then end in setZoomAiEnabled, which sends player
 * command 2022. The constructor registers a battery receiver on the activity and schedules model
 * loading, so release() must be called to unregister it. Shared state is a pair of one-shot tip
 * flags plus isTimeoutDegraded, which once set keeps isZoomAiAllowed false for the rest of this
 * instance's life.
 */
package app.player6;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.video.qyplayersdk.constants.ZoomAiQosType;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.data.utils.ZoomAIHelper;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.zoomai.ZoomImageEngine;
import com.iqiyi.videoview.viewcomponent.BatteryChangedReceiver;
import com.norvabex.player.mctoplayer.PumaPlayer;
import com.velreren.video.child.utils.StringUtils;

import player.component.ScreenListener;
import passport.util.ExceptionLogger;
import logging.Logger2;
import app.pip.PipHelper;
import app.player4.PlayerController;
import app.player4.ViewportChangeInfo;
import app.player11.PlayTools;
import app.player11.PlayerSettings;
import com.velreren.video.child.R;
import app.lorlelio.LorleLio;
import tips.Tip;
import app.ui.panel.TipMessage;
import tipviews.TipView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.statistics.PingbackReporter;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.basecore.widget.Unit;
import org.velreren.context.QyContext;
import org.velreren.video.module.api.mymain.IMyMainApi;
import org.velreren.video.module.v2.ModuleManager;

public class ZoomAiPresenter implements PlayerCallback {

    public interface ZoomAiListener {
        void onZoomAiChanged(boolean isEnabled, boolean isFromUser);
    }

    private static final String TAG = "ZoomAIPresenter";
    private Activity activity;
    private PlayerController player;
    private ZoomAiListener listener;
    private BatteryChangedReceiver batteryReceiver;
    /**
     * Set to true once and never reset, so the low-battery tip appears at most once per presenter.
     */
    private boolean lowBatteryTipShown = false;
    /**
     * Set only when a power-save tip was actually shown, and never reset, so that tip also appears
     * at most once per presenter.
     */
    private boolean powerSaveTipShown = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private int playerType;
    private boolean isMainPlayer = false;
    private boolean isHalfPlayerFour = false;
    private boolean isFeedPlayer = false;
    private boolean isFeedHalfPlayer = false;
    /**
     * Set only by handleNpuTimeoutError when the engine reports it went straight to GPU on
     * timeout, and never cleared.
     */
    private boolean isTimeoutDegraded = false;

    /**
     * The role comes from type: 1 is main, 2 is feed, 3 is feed half, and 4 is half player four.
     * Any other value leaves all four flags false, so isZoomAiAllowed returns false and zoom AI is
     * never enabled through the allowed-checks.
     */
    public ZoomAiPresenter(Activity activity, PlayerController player, ZoomAiListener listener,
            int type) {
        this.activity = activity;
        this.player = player;
        this.listener = listener;
        this.playerType = type;
        isMainPlayer = type == 1;
        isHalfPlayerFour = type == 4;
        isFeedPlayer = type == 2;
        isFeedHalfPlayer = type == 3;
        registerBatteryReceiver();
        initZoomAiAssets();
    }

    /**
     * Records status 2, which getZoomAiFailReason later reports as closed by others, turns zoom AI
     * off, and sends QoS event 3 with the error code in key8.
     */
    private void handleOtherError(int errorCode) {
        Logger2.d(TAG, "handleOtherTypeErrors");
        ZoomAIHelper.updateCurrentZoomAiStatus(2);
        hideZoomAiTip();
        Map<String, String> eventInfo3 = new HashMap<>();
        eventInfo3.put("key8", errorCode + "");
        ZoomAIHelper.sendQosPingback(3, playerType, eventInfo3);
    }

    /**
     * Picks the model directory from the first supported platform check. If none matches, the path
     * stays null and the native player state is not set.
     */
    private void initZoomAiAssets() {
        File zoomAiModelDir = StorageUtil
                .getDir(QyContext.getAppContext(), "resolution");
        String realZoomaiModelPath = null;
        if (ZoomAIHelper.isSupportHuaweiZoomAi()) {
            realZoomaiModelPath = zoomAiModelDir.getPath() + "/assets";
        } else if (ZoomAIHelper.isSupportMTKZoomAi()) {
            realZoomaiModelPath = zoomAiModelDir.getPath() + "";
        } else if (ZoomAIHelper.isSupportZoomAi()) {
            realZoomaiModelPath = zoomAiModelDir.getPath() + "/" + ZoomAIHelper.getAssetFolder();
        } else if (ZoomAIHelper.supportOnlyGPUModeForNonNPUDevice()) {
            realZoomaiModelPath = zoomAiModelDir.getPath() + "";
        }
        // Model loading runs later on the "zoomai" job queue with a 1000 ms delay. The path check
        // below runs right away on the calling thread.
        JobScheduler2.post(new Runnable() {
            @Override
            public void run() {
                if (ZoomAIHelper.isSupportHuaweiZoomAi()) {
                    ZoomAIHelper.loadZoomAiModel("assets");
                } else if (ZoomAIHelper.isSupportMTKZoomAi()) {
                    ZoomAIHelper.loadZoomAiModel("");
                } else if (ZoomAIHelper.isSupportZoomAiInPlatform(300)) {
                    ZoomAIHelper.loadZoomAiModel();
                } else if (ZoomAIHelper.supportOnlyGPUModeForNonNPUDevice()) {
                    ZoomAIHelper.loadZoomAiModel("");
                }
            }
        }, 1000, "zoomai");
        // The folder value joins the model path and the library path with "/|". If the JSON put
        // fails, an empty object is still passed to the native player.
        if (!TextUtils.isEmpty(realZoomaiModelPath) && ZoomAIHelper
                .isZoomAiModelExist(realZoomaiModelPath)) {
            JSONObject stateJson = new JSONObject();
            try {
                stateJson.put("zoomai_asset_folder",
                        realZoomaiModelPath + "/|" + ZoomAIHelper.getLibPath());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PlayerSdkLog
                    .d(TAG, " SetMctoPlayerState ", "zoomai_asset_folder=",
                            realZoomaiModelPath + "/");
            PumaPlayer.SetMctoPlayerState(stateJson.toString());
        }
    }

    /**
     * Needs a speed of at most 100, and neither live nor picture-in-picture. Uses the controller's
     * current player type: a full-screen widget mode always qualifies, while full-screen-allowed
     * or rotatable small-screen modes depend on feed support. Returns false when player is null.
     */
    private boolean canShowZoomAi() {
        if (player == null) {
            return false;
        }
        boolean isNormalSpeed = player.getSpeed() <= 100;
        boolean isLive = player.isLive();
        boolean isPipMode = PipHelper.isInPipMode(this.activity);
        if (isNormalSpeed && !isLive && !isPipMode) {
            int checkPlayerType = player.getPlayerType();
            if (PlayTools.isFullScreenWidgetSupported(checkPlayerType)) {
                return true;
            } else if (PlayTools.isFullscreenModeAllowed(checkPlayerType) || PlayTools.isSmallScreenRotatable(checkPlayerType)) {
                return ZoomAIHelper.isSupportFeedPlayerZoomAi();
            }
        }
        return false;
    }

    /**
     * Role-specific permission check. After a timeout degrade it is always false. Feed half player
     * follows the main-player switch in the Honor process; otherwise it follows the feed switch
     * unless the config disables it.
     */
    private boolean isZoomAiAllowed() {
        if (isTimeoutDegraded) {
            return false;
        }
        if (isMainPlayer) {
            return ZoomAiUtils.isZoomAiActive(player);
        } else if (isFeedPlayer || isHalfPlayerFour) {
            return ZoomAiUtils.isFeedZoomAiAvailable(player);
        } else if (isFeedHalfPlayer) {
            if (ZoomAIHelper.openHonorProcess) {
                return ZoomAiUtils.isZoomAiActive(player);
            }
            // A config value of exactly 1 disables zoom AI for the feed half player. Any other
            // value falls through to the feed switch.
            if (LorleLio.getInstance().getIntConfig("disable_feed_half_player_zoom_ai")
                    != 1) {
                return ZoomAiUtils.isFeedZoomAiAvailable(player);
            }
        }
        return false;
    }

    /**
     * Only runs when the role allows zoom AI. It then simply mirrors whether the new rate supports
     * it.
     */
    private void onRateChanged(FenleNex oldRate, FenleNex rate) {
        if (!isZoomAiAllowed()) {
            return;
        }
        if (isRateSupported(rate)) {
            setZoomAiEnabled(true);
        } else {
            setZoomAiEnabled(false);
        }
    }

    /**
     * Disables zoom AI. The off toast appears only in debug builds.
     */
    private void hideZoomAiTip() {
        if (Logger2.isDebug()) {
            Unit.show(this.activity, this.activity.getString(R.string.zoomai_off_toast));
        }
        setZoomAiEnabled(false);
    }

    /**
     * Enables only when the view can show zoom AI and a current rate exists and is supported.
     * Afterwards it turns off the colour-blindness filter and colour enhancement.
     */
    private void tryEnableZoomAi() {
        if (player == null || !canShowZoomAi()) {
            return;
        }
        FenleNex currentRate = getCurrentBitRate();
        if (currentRate == null || !isRateSupported(currentRate)) {
            return;
        }

        if (Logger2.isDebug()) {
            Unit.show(this.activity, this.activity.getString(R.string.zoomai_on_toast));
        }
        setZoomAiEnabled(true);
        resetPlayerFilters();
    }

    private void registerBatteryReceiver() {
        // The visibility callback is a no-op. Only mode changes are used.
        batteryReceiver = new BatteryChangedReceiver(new ScreenListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
            }

            @Override
            public void onModeChanged(int mode) {
                // When the battery receiver reports a value below 20, shows the low-battery tip
                // once. This happens only for the main player with zoom AI active on a supported
                // rate.
                if (mode < 20 && !lowBatteryTipShown) {
                    FenleNex curRate = getCurrentBitRate();
                    if (isRateSupported(curRate) && isMainPlayer && ZoomAiUtils.isZoomAiActive(player)) {
                        showTipDialog(activity.getString(R.string.zoomai_low_battery_tip));
                        lowBatteryTipShown = true;
                    }
                }
            }
        });
        // Uses the flags overload of registerReceiver on API 26 and above, and the two-argument
        // form on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.registerReceiver(batteryReceiver,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(batteryReceiver,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
    }

    /**
     * Only non-main roles report, and only when a platform is detected or GPU-only mode applies.
     * It sends QoS event 7 with the reason ordinal from getZoomAiFailReason in key8.
     */
    private void reportZoomAiUnsupported() {
        if (isHalfPlayerFour || isFeedPlayer || isFeedHalfPlayer) {
            if (ZoomAIHelper.getCurrentPlatform() > 0 || ZoomAIHelper
                    .supportOnlyGPUModeForNonNPUDevice()) {
                int reason = getZoomAiFailReason();
                Map<String, String> eventInfo1 = new HashMap<>();
                eventInfo1.put("key8", reason + "");
                ZoomAIHelper
                        .sendQosPingback(7, playerType,
                                eventInfo1);
            }
        }
    }

    /**
     * Sends a click pingback with zoomai_on or zoomai_off plus the current tv id. The page name
     * comes from the controller's current player type.
     */
    private void sendZoomAiSwitchStat(boolean isEnable) {
        String state = isEnable ? "zoomai_on" : "zoomai_off";
        String tid = PlayerInfoUtils.getTvId(player.getCurrentPlayerInfo()) + "";
        PingbackReporter.reportUpgradeClickFull(
                PingbackReporter.resolvePageName(player.getPlayerType()), "",
                state, "", tid, "");
    }

    /**
     * Sends QoS event 2 once zoom AI has been enabled at movie start.
     */
    private void sendZoomAiStartQos() {
        Map<String, String> eventInfo = new HashMap<>();
        String isDeGrade = "";
        if (ZoomAIHelper.supportOnlyGPUModeForNonNPUDevice()) {
            isDeGrade = "";
        } else if (player != null) {
            QYVideoView qyVideoView = player.getQYVideoView();
            if (qyVideoView != null) {
                if (qyVideoView.isZoomAiDegradeGpu()) {
                    isDeGrade = "";
                } else {
                    isDeGrade = "";
                }
            }
        }
        eventInfo.put("key7", isDeGrade);
        ZoomAIHelper.sendQosPingback(2, playerType, eventInfo);
    }

    /**
     * Shows a tip confirming zoom AI was closed. It is used after the user closes it from a tip
     * dialog.
     */
    private void showZoomAiFeedback() {
        Tip<TipView> message = new TipMessage();
        message.setSubtitle(activity.getString(R.string.zoomai_closed_tip));
        if (player != null) {
            player.showTip(message);
        }
    }

    /**
     * Requires a non-null player, since both commands go to it unchecked. If the filter is on, it
     * clears the switch and sends command 2023 with colour-blindness type 0. If colour enhancement
     * is on, it clears the setting and sends command 2055 with open 0.
     */
    private void resetPlayerFilters() {
        if (PlayerSettings.INSTANCE.isFilterEnabled()) {
            ModuleManager.getModule("mymain", IMyMainApi.class)
                    .setFilterSwitchState(false);
            ModuleManager.getModule("mymain", IMyMainApi.class).getFilterSwitchState();
            JSONObject filterTypeData = new JSONObject();
            try {
                filterTypeData.put("color_blindness_type", 0);
            } catch (JSONException e) {
                ExceptionLogger.logException(e);
            }
            player.invokeQYPlayerCommand(2023,
                    filterTypeData.toString());
        }

        if (PlayerSettings.INSTANCE.isColorEnhanceEnabled()) {
            PlayerSettings.INSTANCE.setColorEnhanceEnabled(false);
            JSONObject colorEnhanceData = new JSONObject();
            try {
                colorEnhanceData.put("open", 0);
            } catch (JSONException e) {
                ExceptionLogger.logException(e);
            }
            player.invokeQYPlayerCommand(2055,
                    colorEnhanceData.toString());
        }
    }

    /**
     * The flag is set only when the system is in power-save mode. So each enable or resume checks
     * again until the tip has been shown once.
     */
    private void showPowerSaveTip() {
        PowerManager powerManager = (PowerManager) QyContext.getAppContext()
                .getSystemService(Context.POWER_SERVICE);
        if (powerManager.isPowerSaveMode()) {
            showTipDialog(activity.getString(R.string.zoomai_power_save_tip));
            powerSaveTipShown = true;
        }
    }

    /**
     * Non-main roles allow the degraded rate check only when config "zoom_ai_support_degrade_gpu"
     * is 1. An automatic bit rate always makes the result false.
     */
    private boolean isRateSupported(FenleNex rate) {
        boolean isSupportDegrade = false;
        if ((isHalfPlayerFour || isFeedPlayer || isFeedHalfPlayer)
                && LorleLio.getInstance()
                .getIntConfig("zoom_ai_support_degrade_gpu") == 1) {
            isSupportDegrade = true;
        }
        return ZoomAiUtils.isRateSupportSr(rate, isSupportDegrade, player);
    }

    /**
     * An empty subtitle shows nothing. The tip's title is the close action, and its left click
     * turns zoom AI off, stores the choice as a user action for the main or feed switch, and shows
     * the closed feedback.
     */
    private void showTipDialog(String subtitle) {
        if (!TextUtils.isEmpty(subtitle)) {
            Tip<TipView> tipMessage = new TipMessage();
            tipMessage.setSubtitle(Html.fromHtml(subtitle));
            tipMessage.setTitle(Html.fromHtml(this.activity.getString(R.string.zoomai_close_action)));
            tipMessage.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setZoomAiEnabled(false);
                    if (isMainPlayer) {
                        ZoomAIHelper.setZoomAiState(false, true);
                    } else if (isFeedHalfPlayer || isHalfPlayerFour || isFeedPlayer) {
                        ZoomAIHelper.setFeedPlayerZoomAiState(false, true);
                    }
                    showZoomAiFeedback();
                }
            });
            if (player != null) {
                player.showTip(tipMessage);
            }
        }
    }

    /**
     * Requires a non-null player. Example: enabling in the Honor process sends {"enabled":1,
     * "type":6}, otherwise {"enabled":1, "type":2}. Enabling also checks for the power-save tip
     * and writes a platform label to statistics; disabling writes no label.
     */
    private void setZoomAiEnabled(boolean isOpen) {
        String params = "{\"enabled\":" + (isOpen ? 1 : 0) + ", \"type\":2}";
        if (ZoomAIHelper.openHonorProcess) {
            params = "{\"enabled\":" + (isOpen ? 1 : 0) + ", \"type\":6}";
        }
        player.invokeQYPlayerCommand(2022, params);
        if (!powerSaveTipShown && isOpen) {
            showPowerSaveTip();
        }
        if (isOpen) {
            // The first matching platform wins: MTK gives "3", Huawei "1", platform 300 "5", and
            // GPU-only "99". When nothing matches, no label is written.
            if (ZoomAIHelper.isSupportMTKZoomAi()) {
                setZoomAiStatistics("3");
            } else if (ZoomAIHelper.isSupportHuaweiZoomAi()) {
                setZoomAiStatistics("1");
            } else if (ZoomAIHelper.isSupportZoomAiInPlatform(300)) {
                setZoomAiStatistics("5");
            } else if (ZoomAIHelper.supportOnlyGPUModeForNonNPUDevice()) {
                setZoomAiStatistics("99");
            }
        }
    }

    /**
     * Returns the ordinal of the first matching cause, in this order: status 2, timeout degrade,
     * user switched feed zoom AI off, user picked another stream, speed above 100. After that come
     * the rate checks.
     */
    private int getZoomAiFailReason() {
        if (ZoomAIHelper.getCurrentZoomAiStatus()
                == 2) {
            return ZoomAiQosType.CAN_NOT_ENABLE_REASON.TEMPORARY_CLOSE_BY_OTHERS.ordinal();
        } else if (isTimeoutDegraded) {
            return ZoomAiQosType.CAN_NOT_ENABLE_REASON.TEMPORARY_CLOSE_BY_TIMEOUT.ordinal();
        } else if (ZoomAIHelper.isUserClickedFeedPlayerSwitch()
                && !ZoomAIHelper.isFeedPlayerZoomAiEnabled()) {
            return ZoomAiQosType.CAN_NOT_ENABLE_REASON.USER_CLOSE_ZOOM_AI.ordinal();
        } else if (ZoomAIHelper.sClickedFeedPlayerOtherStream) {
            return ZoomAiQosType.CAN_NOT_ENABLE_REASON.USER_SELECT_OTHER_BIT_RATE.ordinal();
        } else if (player != null && player.getSpeed() > 100) {
            return ZoomAiQosType.CAN_NOT_ENABLE_REASON.IS_FAST_SPEED.ordinal();
        } else {
            FenleNex currentRate = getCurrentBitRate();
            // A known rate whose value is not 8 counts as unsupported. A null rate skips this and
            // goes on to the auto-rate and model checks.
            if (currentRate != null && currentRate.getRate() != 8) {
                return ZoomAiQosType.CAN_NOT_ENABLE_REASON.RATE_NOT_SUPPORT_ZOOM_AI.ordinal();
            } else if (ZoomAiUtils.isAutoRate(player)) {
                return ZoomAiQosType.CAN_NOT_ENABLE_REASON.SUPPORT_AUTO_RATE.ordinal();
            } else if (!ZoomAIHelper.isZoomAiModelExist()) {
                return ZoomAiQosType.CAN_NOT_ENABLE_REASON.AI_MODEL_NOT_EXIST.ordinal();
            } else {
                return ZoomAiQosType.CAN_NOT_ENABLE_REASON.UN_KNOW.ordinal();
            }
        }
    }

    /**
     * Null when the player or its bit rate info is missing.
     */
    private FenleNex getCurrentBitRate() {
        if (player == null) {
            return null;
        }
        BitRateInfo bitRateInfo = player.getCurrentBitRateInfo();
        if (bitRateInfo == null) {
            return null;
        }
        return bitRateInfo.getCurrentBitRate();
    }


    /**
     * Records status 1. Example: a feed player with the degrade config at 1 and directlyUseGpu 0
     * switches the engine and view to GPU and stays on. With directlyUseGpu 1, it sets
     * isTimeoutDegraded and turns zoom AI off instead, and the main player always turns it off.
     */
    private void handleNpuTimeoutError(String duration, String durationGpu,
            boolean isUsingGpuOnTimeOut) {
        ZoomAIHelper.updateCurrentZoomAiStatus(1);
        boolean needDegradeToGpu =
                (isHalfPlayerFour || isFeedPlayer || isFeedHalfPlayer) && (
                        LorleLio.getInstance()
                                .getIntConfig("zoom_ai_support_degrade_gpu") == 1);
        Logger2.log(TAG, "handleNpuTimeoutError. needDegradeToGpu:",
                needDegradeToGpu, "; duration:", duration, "; durationGpu:", durationGpu,
                "; isUsingGpuOnTimeOut:",
                isUsingGpuOnTimeOut);
        if (isUsingGpuOnTimeOut) {
            isTimeoutDegraded = true;
        }
        if (!isTimeoutDegraded && needDegradeToGpu) {
            ZoomImageEngine.setTimeoutUseSingleGPU(true);
            if (player != null) {
                QYVideoView qyVideoView = player.getQYVideoView();
                if (qyVideoView != null) {
                    qyVideoView.setDegradeGpu(true);
                }
            }
        } else {
            hideZoomAiTip();
        }

        Map<String, String> eventInfo = new HashMap<>();
        // key7 is "2" for GPU-only devices, "1" if the view reports a GPU degrade, and "0"
        // otherwise. key10 marks a timeout degrade.
        String isDegrade = "0";
        if (ZoomAIHelper.supportOnlyGPUModeForNonNPUDevice()) {
            isDegrade = "2";
        } else if (player != null) {
            QYVideoView qyVideoView = player.getQYVideoView();
            if (qyVideoView != null && qyVideoView.isZoomAiDegradeGpu()) {
                isDegrade = "1";
            }
        }
        eventInfo.put("key7", isDegrade);
        eventInfo.put("key8", duration);
        eventInfo.put("key9", durationGpu);
        eventInfo.put("key10", isTimeoutDegraded ? "1" : "0");
        ZoomAIHelper.sendQosPingback(1, playerType, eventInfo);
    }

    /**
     * Reads inner_error.errorType from the JSON message. Type 4 is an NPU timeout and also carries
     * the durations and the directlyUseGpu flag. Any other type goes to handleOtherError,
     * including 0 when the message is empty, unparsable or has no inner_error.
     */
    @Override
    public void onCtrlMessage(String msg) {
        String duration = "";
        String durationGpu = "";
        boolean isUsingGpuOnTimeOut = false;
        boolean isNpuTimeout = false;
        int error_type = 0;
        if (StringUtils.isNotEmpty(msg)) {
            try {
                JSONObject json = new JSONObject(msg);
                JSONObject innerError = json.optJSONObject("inner_error");
                if (innerError != null) {
                    error_type = innerError.optInt("errorType");
                    if (error_type == 4) {
                        isNpuTimeout = true;
                        duration = innerError.optString("duration");
                        durationGpu = innerError.optString("durationGpu");
                        isUsingGpuOnTimeOut = innerError.optInt("directlyUseGpu") == 1;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (isNpuTimeout) {
            handleNpuTimeoutError(duration, durationGpu, isUsingGpuOnTimeOut);
        } else if (error_type != 4) {
            handleOtherError(error_type);
        }
    }

    /**
     * isLocked acts as the new switch state: true tries to enable and false disables. Only
     * user-originated changes are saved to the main or feed switch and reported as a click stat.
     */
    @Override
    public void onLockStateChanged(boolean isLocked, boolean isFromUser) {
        if (isLocked) {
            tryEnableZoomAi();
        } else {
            hideZoomAiTip();
        }
        if (!isFromUser) {
            return;
        }
        if (isMainPlayer) {
            ZoomAIHelper.setZoomAiState(isLocked, isFromUser);
        } else if (isFeedHalfPlayer || isHalfPlayerFour || isFeedPlayer) {
            ZoomAIHelper.setFeedPlayerZoomAiState(isLocked, isFromUser);
        }
        sendZoomAiSwitchStat(isLocked);
    }

    /**
     * Decides from the viewport mode in the change info, not from the controller's player type. An
     * unsupported rate returns early and leaves the current state unchanged.
     */
    @Override
    public void onDataReady(ViewportChangeInfo changeInfo) {
        FenleNex currentRate = getCurrentBitRate();
        if (!isRateSupported(currentRate)) {
            return;
        }
        boolean isSupport = false;
        int newPlayerType = changeInfo.viewportMode;
        // 不同的屏幕大小，需要判断不同的逻辑
        if (PlayTools.isFullScreenWidgetSupported(newPlayerType)) {
            isSupport = (isMainPlayer && ZoomAiUtils.isZoomAiActive(player))
                    || isHalfPlayerFour && ZoomAiUtils.isFeedZoomAiAvailable(player);
        } else if (PlayTools.isFullscreenModeAllowed(newPlayerType)) {
            if (isFeedPlayer || isHalfPlayerFour) {
                isSupport = ZoomAiUtils.isFeedZoomAiAvailable(player);
            }
        } else if (PlayTools.isSmallScreenRotatable(newPlayerType)) {
            boolean isSwitchOn = (isHalfPlayerFour || isFeedHalfPlayer)
                    && LorleLio.getInstance().getIntConfig("disable_feed_half_player_zoom_ai")
                    != 1;
            isSupport = isSwitchOn && ZoomAiUtils.isFeedZoomAiAvailable(player);
            // In the Honor process, the main-player switch overrides the result computed just
            // above.
            if (ZoomAIHelper.openHonorProcess) {
                isSupport = ZoomAiUtils.isZoomAiActive(player);
            }
        }
        if (isSupport) {
            setZoomAiEnabled(true);
        } else {
            setZoomAiEnabled(false);
        }
    }

    /**
     * Reads statistics slot 83 as JSON, sets iszoomai, and writes it back. If the stored value is
     * not valid JSON, the exception is caught and nothing is updated.
     */
    protected void setZoomAiStatistics(String supportZoomai) {
        QYVideoView qyVideoView = player.getQYVideoView();
        if (qyVideoView != null) {
            String statistics = qyVideoView
                    .retrieveStatistics(83);
            try {
                JSONObject videoJson = new JSONObject(statistics);
                videoJson.put("iszoomai", supportZoomai);
                qyVideoView.updateStatistics(83,
                        videoJson.toString());
                JSONObject zoomAiJson = new JSONObject();
                zoomAiJson.put("zoomai", supportZoomai);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On resume, shows the power-save tip only while zoom AI would be allowed and shown.
     */
    @Override
    public void onActivityResume() {
        if (!powerSaveTipShown && canShowZoomAi() && isRateSupported(getCurrentBitRate())
                && isZoomAiAllowed()) {
            showPowerSaveTip();
        }
    }

    /**
     * If every check passes, it enables and sends the start QoS. Otherwise it reports the fail
     * reason and disables only when the view says zoom AI is currently open.
     */
    @Override
    public void onMovieStart() {
        boolean show = canShowZoomAi() && isRateSupported(getCurrentBitRate()) && isZoomAiAllowed();
        if (show) {
            setZoomAiEnabled(true);
            sendZoomAiStartQos();
        } else {
            reportZoomAiUnsupported();
            if (player != null) {
                QYVideoView qyVideoView = player.getQYVideoView();
                if (qyVideoView != null && qyVideoView.isZoomAiStatusOpen()) {
                    setZoomAiEnabled(false);
                }
            }
        }
    }

    /**
     * Only automatic rate changes are handled. Manual changes are ignored here.
     */
    @Override
    public void onRateChange(boolean isAuto, FenleNex oldRate, FenleNex newRate) {
        if (isAuto) {
            onRateChanged(oldRate, newRate);
        }
    }

    /**
     * Does nothing unless the rate is supported and the role allows it. A speed above 100
     * disables, while a lower speed re-enables only when canShowZoomAi also passes.
     */
    @Override
    public void onSpeedChanged(int speed) {
        if (isRateSupported(getCurrentBitRate()) && isZoomAiAllowed()) {
            if (speed > 100) {
                setZoomAiEnabled(false);
            } else if (canShowZoomAi()) {
                setZoomAiEnabled(true);
            }
        }
    }

    @Override
    public void release() {
        // Nulling the receiver makes later calls do nothing, so it is not unregistered twice.
        if (batteryReceiver != null) {
            activity.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }
}
