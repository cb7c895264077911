/*
 * Builds a TV-casting status panel inside the activity's qimoPanelContainer and hides it at
 * construction. Connection callbacks turn casting events into integer state codes. updateQimoState
 * then uses the code to update the tip text, the loading animation, the retry button and the cast
 * tip controller. While the panel is shown, a main-looper handler ticks once a second through
 * updateSeekBarFromQimo until stopSeekUpdate, showUI(false) or release ends the loop. Clicks quit
 * casting, push a cloned Qimo again, open feedback, or open a fresh RightPopupWindow, which also
 * posts a message to this player's PlayerUiHandler.
 */
package app.detail;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.player.dialog.RightPopupWindow;
import app.merch.PlayDataCenter;
import app.pingback3.PingbackHelper;
import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;
import app.screen.DensityUtil;
import app.util6.CartoonRouterUtils;
import app.util6.PingbackReporter;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.pingback.BabelStatics;

import dlna.CastTipController;
import dlna.PlayerDlnaController;

import hessian.Qimo;

import logging.Logger2;

import app.globals.AppContext;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;

/**
 * 电视播放状态ＵＩ
 */
public class QimoControlPanel implements View.OnClickListener {
    public Activity activity;
    private View quitButton;
    private View retryButton;
    private View panelRoot;
    private TextView deviceNameText;
    private TextView tipText;
    private ImageView loadingIcon;
    /**
     * Class name, used as the log tag for every logModule call.
     */
    private String tag = getClass().getName();

    private int playerId;
    /**
     * Set by showPopup and cleared by that popup's dismiss listener.
     */
    RightPopupWindow popup;

    /**
     * 处理seekbar跟新
     */
    private Handler seekHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is the only tick. It calls updateSeekBarFromQimo unless PlayDataCenter
            // reports state 100. It then reposts itself one second later while seekUpdating is
            // true, so the loop ends once the flag is cleared or the pending message is removed.
            if (msg.what == 1) {
                boolean isCompleting = PlayDataCenter.getInstance(playerId).getCurrentState() == 100;
                if (!isCompleting) updateSeekBarFromQimo();
                if (seekUpdating) {
                    seekHandler.sendEmptyMessageDelayed(1, 1000L);
                }
            }
        }
    };
    /**
     * Read by the handler before each repost. startSeekUpdate sets it and stopSeekUpdate clears
     * it.
     */
    private boolean seekUpdating = false;

    /**
     * The panel is hidden as soon as the views are built. This also clears the polling flag, so
     * nothing ticks until showUI(true).
     */
    public QimoControlPanel(Activity activity, int playerId) {
        this.activity = activity;
        this.playerId = playerId;
        initViews();
        showUI(false);
    }

    /**
     * If inflation returns null, every view field stays null. Later methods that check panelRoot,
     * loadingIcon or tipText then return early.
     */
    private void initViews() {
        ViewGroup parent = activity.findViewById(R.id.qimoPanelContainer);
        panelRoot = DensityUtil.inflateView(AppContext.getContext(), R.layout.qimo_control_panel, null);

        if (panelRoot == null) return;

        tipText = panelRoot.findViewById(R.id.qimoTipText);
        loadingIcon = panelRoot.findViewById(R.id.qimoLoadingIcon);
        quitButton = panelRoot.findViewById(R.id.qimoQuitButton);
        retryButton = panelRoot.findViewById(R.id.qimoRetryButton);

        deviceNameText = panelRoot.findViewById(R.id.qimoDeviceName);
        deviceNameText.setOnClickListener(this);
        quitButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);

        parent.addView(panelRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // At densities below 1.5, for example 1.0 or 1.33, the device name gets its top margin
        // from drawableIdLowerH; at 1.5 and above the layout value is kept. The cast assumes the
        // device name's layout params are RelativeLayout params.
        boolean isSmallDensity = ScreenUtils.getInstance().getDensity() < 1.5;
        if (isSmallDensity) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) deviceNameText.getLayoutParams();
            layoutParams.topMargin = AppContext.getContext().getResources().getDimensionPixelOffset(DrawableResourceIds.drawableIdLowerH);
            deviceNameText.setLayoutParams(layoutParams);
        }
    }

    /**
     * 打开反馈界面
     */
    private void openFeedback() {
        CartoonRouterUtils.openFeedBackV2(activity, "feedback");
    }

    /**
     * Removes queued ticks but leaves seekUpdating unchanged.
     */
    private void cancelSeekUpdate() {
        if (seekHandler != null) {
            seekHandler.removeMessages(1);
        }
    }

    /**
     * Only true triggers a refresh. The device name is updated, then PlayDataCenter's autoplay
     * flag is passed as the connection result.
     */
    private void showQimoPanel(boolean isDlanOn) {
        Logger2.logModule("CARTOON_PLAYER", tag, "showQimoPanel #" + isDlanOn);
        if (isDlanOn) {
            updateDeviceName();
            onQimoConnectStatusChanged(PlayDataCenter.getInstance(playerId).isAutoPlay());
        }
    }

    /**
     * Falls back to the qimoDefaultDeviceName string when the DLNA controller has no current
     * device.
     */
    private void updateDeviceName() {
        if (activity == null) return;
        MQimoService.DeviceDesc currentDevice = PlayerDlnaController.getInstance(playerId).getCurrentDevice();
        if (currentDevice != null) {
            deviceNameText.setText(currentDevice.name);
        } else {
            deviceNameText.setText(activity.getResources().getString(R.string.qimoDefaultDeviceName));
        }
    }

    /**
     * Runs on every tick. When PlayDataCenter's isLooping returns false, polling stops. Otherwise
     * the DLNA controller's pauseDlnaPlayback is called.
     */
    public void updateSeekBarFromQimo() {
        boolean isDlanModel = PlayDataCenter.getInstance(playerId).isLooping();
        Logger2.logModule("CARTOON_PLAYER", tag, "SeekBarUpdateFromQimo #" + "isDlanModel:" + isDlanModel);
        if (!isDlanModel) {
            stopSeekUpdate();
            return;
        }

        PlayerDlnaController.getInstance(playerId).pauseDlnaPlayback();
    }

    /**
     * A successful connection maps to state 5 and a failed one to state 6 with a retry message.
     * The device name is refreshed in both cases.
     */
    public void onDeviceConnected(MQimoService.DeviceDesc deviceDesc, boolean connResult) {
        Logger2.logModule("CARTOON_PLAYER", tag, "onDeviceConnected #" + " result" + connResult);

        if (connResult) {
            updateQimoState(5);
        } else {
            updateQimoState(6, "无连接设备，请重试！");
        }
        updateDeviceName();
    }


    public void onDeviceConnecting(MQimoService.DeviceDesc deviceDesc) {
        Logger2.logModule("CARTOON_PLAYER", tag, "onDeviceConnecting");
        // This text stays in the device name field until updateDeviceName runs again. State 4
        // starts the loading animation.
        deviceNameText.setText("正在连接设备...");
        updateQimoState(4);
    }

    public void onDisconnectService() {
        Logger2.logModule("CARTOON_PLAYER", tag, "onDisConnentService");
        updateQimoState(3, activity.getResources().getString(R.string.qimoDisconnectTips, ""));
    }

    public void stopSeekUpdate() {
        seekUpdating = false;
        if (seekHandler != null) {
            seekHandler.removeMessages(1);
            Logger2.logModule("CARTOON_PLAYER", tag, "onInterruptSeekUpdate");
        }
    }

    /**
     * Any queued tick is removed before one is posted with no delay, so repeated calls keep a
     * single loop instead of stacking several.
     */
    public void startSeekUpdate() {
        seekUpdating = true;
        if (seekHandler != null) {
            seekHandler.removeMessages(1);
            seekHandler.sendEmptyMessageDelayed(1, 0);
            Logger2.logModule("CARTOON_PLAYER", tag, "onRestartSeekUpdate");
        }
    }

    public void onPrepareVideoPush(Qimo qimo) {
        Logger2.logModule("CARTOON_PLAYER", tag, "onPrepareVideoPush");
        updateQimoState(7, "正在推送");
    }

    /**
     * Returns without change before the views exist or while isLooping is false. desName is the
     * current device's name, or qimoUnknownDevice when the lookup returns null. Autoplay true maps
     * to state 5; false maps to state 6 with the connection-failed tip.
     */
    public void onQimoConnectStatusChanged(boolean isAutoPlay) {
        Logger2.logModule("CARTOON_PLAYER", tag, "onQimoConnectStatusChanged #", isAutoPlay);
        if (tipText == null || activity == null) return;
        boolean isDlanModel = PlayDataCenter.getInstance(playerId).isLooping();
        if (!isDlanModel) return;

        MQimoService.DeviceDesc saveDevice = PlayerDlnaController.getInstance(playerId).getCurrentDevice();
        MQimoService.DeviceDesc currentDevice = PlayerDlnaController.getInstance(playerId).getCurrentDevice();
        String desName = saveDevice == null || currentDevice == null ? activity.getResources().getString(R.string.qimoUnknownDevice) : currentDevice.name;
        if (isAutoPlay) {
            updateQimoState(5);
        } else {
            updateQimoState(6, activity.getResources().getString(R.string.qimoConnectFailedTips, desName));
        }
    }

    /**
     * The icon's drawable must be an AnimationDrawable. The animation is stopped first, so only
     * states 1, 4, 7 and 16 restart it, together with the cast tip. States 5, 8 and 10 hide retry
     * and clear the tip. States 3, 6, 9 and 13 show retry and fixed disconnect text. Only the
     * first element of tips is used, and it reaches the screen only for state 14 or an unknown
     * code.
     */
    public void updateQimoState(int state, String... tips) {
        if (loadingIcon == null) return;
        AnimationDrawable frameIcon = (AnimationDrawable) loadingIcon.getDrawable();
        frameIcon.stop();
        String mConnectTips = TextHelper.isObjectArrayEmpty(tips) ? "" : tips[0];
        Logger2.logModule("CARTOON_PLAYER", tag, "onQimoStateChanged # mConnectTips", mConnectTips);
        Logger2.logModule("CARTOON_PLAYER", tag, "onQimoStateChanged # QimoState", state);
        String strTemp = "";
        boolean isHighLight = false;
        switch (state) {
            case 1:
            case 4:
            case 7:
            case 16:
                retryButton.setVisibility(View.GONE);
                frameIcon.start();
                CastTipController.getInstance().start();
                strTemp = "正在启动...";
                break;
            case 5:
            case 8:
                frameIcon.stop();
                retryButton.setVisibility(View.GONE);
                break;
            case 3:
            case 6:
            case 9:
            case 13:
                CastTipController.getInstance().stop();
                frameIcon.stop();
                retryButton.setVisibility(View.VISIBLE);
                strTemp = "设备已断开，我要报障>";
                isHighLight = true;
                break;
            case 10:
                frameIcon.stop();
                retryButton.setVisibility(View.GONE);
                break;
            // Unknown codes are logged, then fall through into case 14. They show the caller's
            // tip, or an empty text when none was passed.
            default:
                Logger2.logModule("CARTOON_PLAYER", tag, "onQimoStateChanged #", "type error");
            case 14:
                strTemp = mConnectTips;
                break;
            case 15:
                frameIcon.stop();
                retryButton.setVisibility(View.GONE);
                CastTipController.getInstance().stop();
                strTemp = "当前剧集已播完，请选择其他剧集！";
                break;
        }

        // The span covers indices 6 to 11 of the fixed disconnect text, which are its last five
        // characters "我要报障>". The tip then gets this panel as click listener, so tapping it opens
        // feedback.
        if (isHighLight) {
            SpannableStringBuilder builder = new SpannableStringBuilder(strTemp);
            ForegroundColorSpan protocolSpan = new ForegroundColorSpan(Color.parseColor("#0bbe06"));
            builder.setSpan(protocolSpan, 6, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tipText.setText(builder);
            tipText.setOnClickListener(this);
        } else {
            tipText.setText(strTemp);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The tip text only reaches here after a highlighted state has set
        // its listener.
        int vid = v.getId();
        if (vid == R.id.qimoQuitButton) {
            // Quit sends two pingback events before asking the DLNA controller to exit casting.
            PingbackReporter.sendEvent(0, null, null, null, "cast_h_quit");
            PingbackHelper.sendEventWithRandom(new BabelStatics()
                    .setRseat("dhw_player")
                    .setPageId("player_dataload_check")
                    .setBlockId("tag_view_edit"));
            PlayerDlnaController.getInstance(playerId).exitQimoPlay();
            return;
        }

        if (vid == R.id.qimoDeviceName) {
            showPopup();
            return;
        }

        if (vid == R.id.qimoTipText) {
            openFeedback();
            return;
        }

        if (vid == R.id.qimoRetryButton) {
            PingbackReporter.sendEvent(0, null, null, null, "dhwbtn_tp_retry");
            // Retry pushes a clone of PlayDataCenter's current Qimo to the DLNA controller again.
            Qimo qimo = PlayDataCenter.getInstance(playerId).cloneQimo();
            PlayerDlnaController.getInstance(playerId).pushVideo2Dlna(qimo);
        }

    }

    public void onServiceConnected() {
        Logger2.logModule("CARTOON_PLAYER", tag, "onServiceConnectSucc");
        // State 1 shows the starting text and runs the loading animation.
        updateQimoState(1);
    }


    /**
     * Does nothing if inflation failed. Showing starts polling and refreshes the device name and
     * tip; hiding stops polling.
     */
    public void showUI(boolean show) {
        if (panelRoot == null) return;
        Logger2.logModule("CARTOON_PLAYER", tag, "show UI#" + show);
        panelRoot.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            startSeekUpdate();
            showQimoPanel(true);
        } else {
            stopSeekUpdate();
        }
    }

    public void release() {
        Logger2.logModule("CARTOON_PLAYER", tag, "release");
        // Pending ticks are removed before the handler is dropped. Afterwards, start and stop only
        // change the flag, because their null checks skip the handler.
        stopSeekUpdate();
        cancelSeekUpdate();
        seekHandler = null;
    }

    /**
     * Builds a new RightPopupWindow on every call and anchors it on the panel. Its dismiss
     * listener nulls the field. Message 54 with true is then posted to this player's
     * PlayerUiHandler.
     */
    public void showPopup() {
        popup = new RightPopupWindow(activity, 1004, playerId, true);
        popup.showPanel(panelRoot);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popup = null;
            }
        });

        PlayerUiHandler.getInstance(playerId).obtainMessage(54, true).sendToTarget();
    }
}
