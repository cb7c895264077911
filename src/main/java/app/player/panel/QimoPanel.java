/*
 * Shows the casting status overlay on top of the player: a loading animation, a tip line, the
 * current device name, and quit, retry and device buttons. The controller side calls the
 * on-callbacks, which all funnel into onQimoStateChanged to pick the tip text, spinner and retry
 * button for a numeric state. While the panel is visible a main-looper handler ticks each second
 * and, unless the current state is 100, pauses DLNA playback while the data center reports
 * looping, or ends the loop when it does not. release detaches the view and nulls the activity,
 * root view and handler, so the methods that check those return early afterwards.
 */
package app.player.panel;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import app.globals.AppContext;

import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.pingback.BabelStatics;

import dlna.CastTipController;
import dlna.PlayerDlnaController;

import hessian.Qimo;

import logging.LogHolder;

import org.teldetix.video.portrait.redux.PlayerStore;
import org.teldetix.video.portrait.redux.state.FunctionBarState;

/**
 * 乐投
 */
public class QimoPanel implements View.OnClickListener {
    private String tag = this.getClass().getName();
    private int playerId;
    public Activity activity;
    private TextView deviceText;
    private View quitButton;
    private View retryButton;
    private TextView tipText;
    private ImageView loadingView;
    private View rootView;

    /**
     * Builds the view and hides it at once; showPanel(false) also makes sure no tick is pending.
     */
    public QimoPanel(Activity activity, int _playId) {
        this.activity = activity;
        this.playerId = _playId;
        initView();
        showPanel(false);
    }

    /**
     * Inflates without a parent and adds the result full-size to the activity's player container;
     * if inflation returns null no field is bound and later view work is skipped.
     */
    private void initView() {
        ViewGroup parent = activity.findViewById(R.id.player_container);
        rootView = DensityUtil.inflateView(AppContext.getContext(), ResourceIds.layout_qimo_panel, null);
        if (rootView != null) {
            tipText = rootView.findViewById(R.id.qimo_tip_text);
            loadingView = rootView.findViewById(R.id.qimo_loading_image);
            quitButton = rootView.findViewById(R.id.qimo_quit_button);
            retryButton = rootView.findViewById(R.id.qimo_retry_button);
            deviceText = rootView.findViewById(R.id.qimo_device_text);

            deviceText.setOnClickListener(this);
            quitButton.setOnClickListener(this);
            retryButton.setOnClickListener(this);

            parent.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Screens below density 1.5 get a different top margin for the device name from a
            // dimension resource.
            if (ScreenUtils.getInstance().getDensity() < 1.5) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) deviceText.getLayoutParams();
                lp.topMargin = AppContext.getContext().getResources().getDimensionPixelOffset(DrawableResourceIds.qimo_device_top_margin);
                deviceText.setLayoutParams(lp);
            }
        }
    }

    private void openFeedback() {
        CartoonRouterUtils.openFeedBackV2(activity, "feedback");
    }

    /**
     * Keeps the tick loop alive: the handler reschedules only while this is true.
     */
    private boolean seekUpdating = false;

    // 相关更新handler 初始化
    private Handler seekHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (PlayDataCenter.getInstance(playerId).getCurrentState() != 100)
                    updateSeekBar();
                // 继续进行定时更新
                if (seekUpdating)
                    seekHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    /**
     * Null-checked because release nulls the handler.
     */
    private void removeSeekMessages() {
        if (seekHandler != null) {
            seekHandler.removeMessages(1);
        }
    }

    private void showQimoPanel(boolean show) {
        LogHolder.log("CARTOON_PLAYER", tag, "showQimoPanel #" + show);
        if (show) {
            updateDeviceName();
            // The data center's auto-play flag is passed as the connection state.
            onConnectStatusChanged(PlayDataCenter.getInstance(playerId).isAutoPlay());
        }
    }

    /**
     * Shows the controller's current device name, or a fallback string when there is none; returns
     * after release.
     */
    private void updateDeviceName() {
        if (activity == null) {
            return;
        }
        MQimoService.DeviceDesc deviceDesc = PlayerDlnaController.getInstance(playerId).getCurrentDevice();
        if (deviceDesc != null) {
            deviceText.setText(deviceDesc.name);
        } else {
            deviceText.setText(activity.getResources().getString(ResourceIdTable.qimo_no_device));
        }
    }

    /**
     * Called each tick: while looping it pauses DLNA playback, otherwise it clears seekUpdating so
     * the tick loop stops.
     */
    public void updateSeekBar() {
        boolean isDlanModel = PlayDataCenter.getInstance(playerId).isLooping();
        LogHolder.log("CARTOON_PLAYER", tag, "SeekBarUpdateFromQimo #isDlanModel:" + isDlanModel);
        if (isDlanModel) {
            PlayerDlnaController.getInstance(playerId).pauseDlnaPlayback();
        } else {
            stopSeekUpdate();
        }
    }

    /**
     * Success maps to state 5; failure maps to state 6, whose branch shows its own fixed
     * disconnected text rather than the message passed here. The name refresh then replaces the
     * connecting text.
     */
    public void onDeviceConnected(MQimoService.DeviceDesc value, boolean result) {
        LogHolder.log("CARTOON_PLAYER", tag, "onDeviceConnected # result" + result);
        if (result) {
            onQimoStateChanged(5);
        } else {
            onQimoStateChanged(6, "无连接设备，请重试！");
        }
        updateDeviceName();
    }

    public void onDeviceConnecting(MQimoService.DeviceDesc mDev) {
        LogHolder.log("CARTOON_PLAYER", tag, "onDeviceConnecting");
        deviceText.setText("正在连接设备...");
        onQimoStateChanged(4);
    }

    /**
     * State 3 shares the disconnected branch, so its formatted message is not displayed either.
     */
    public void onDisconnectService() {
        LogHolder.log("CARTOON_PLAYER", tag, "onDisConnentService");
        onQimoStateChanged(3, activity.getResources().getString(ResourceIdTable.qimo_service_disconnected, ""));
    }

    /**
     * Clears the flag and any pending tick so the loop cannot restart itself.
     */
    public void stopSeekUpdate() {
        seekUpdating = false;
        if (seekHandler != null) {
            seekHandler.removeMessages(1);
            LogHolder.log("CARTOON_PLAYER", tag, "onInterruptSeekUpdate");
        }
    }

    public void onPrepareVideoPush(Qimo mQimo) {
        LogHolder.log("CARTOON_PLAYER", tag, "onPrepareVideoPush");
        onQimoStateChanged(7, "正在推送");
    }

    /**
     * Returns early after release or without tip text, and outside looping mode.
     */
    public void onConnectStatusChanged(boolean mIsConnected) {
        LogHolder.log("CARTOON_PLAYER", tag, "onQimoConnectStatusChanged #", mIsConnected);
        if (tipText == null || activity == null) {
            return;
        }
        if (!PlayDataCenter.getInstance(playerId).isLooping()) {
            // 不是投屏模式
            return;
        }
        MQimoService.DeviceDesc oldDesc = PlayerDlnaController.getInstance(playerId).getCurrentDevice();
        MQimoService.DeviceDesc newDesc = PlayerDlnaController.getInstance(playerId).getCurrentDevice();
        // Both lookups read the same controller device, so its name is used whenever a device
        // exists, else the default device name.
        String devName = oldDesc != null && newDesc != null ? newDesc.name : activity.getResources().getString(ResourceIdTable.qimo_default_device_name);
        if (mIsConnected) {
            onQimoStateChanged(5);
        } else {
            onQimoStateChanged(6, activity.getResources().getString(ResourceIdTable.qimo_device_disconnected, devName));
        }
    }

    /**
     * Maps a state number to spinner, retry button, cast tip controller and tip text. Only the
     * first extra argument is used, and only by state 14 and the default branch.
     */
    public void onQimoStateChanged(int state, final String... message) {
        if (loadingView == null) {
            return;
        }
        // The spinner is stopped first so that every state starts from a stopped animation; only
        // the starting group restarts it.
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) (loadingView.getDrawable());
        mAnimationDrawable.stop();
        String tips = "";
        String connectTips = "";
        boolean hyperString = false;
        if (!TextHelper.isObjectArrayEmpty(message)) {
            connectTips = message[0];
        }
        LogHolder.log("CARTOON_PLAYER", tag, "onQimoStateChanged # mConnectTips", connectTips);
        LogHolder.log("CARTOON_PLAYER", tag, "onQimoStateChanged # QimoState", state);
        switch (state) {
            // Starting group: hides retry, shows the starting text and runs both the spinner and
            // the cast tip controller.
            case 1:
            case 4:
            case 7:
            case 16:
                retryButton.setVisibility(View.GONE);
                tips = "正在启动...";
                mAnimationDrawable.start();
                CastTipController.getInstance().start();
                break;
            // Disconnected group: shows a fixed text with a clickable tail and the retry button.
            case 3:
            case 6:
            case 9:
            case 13:
                CastTipController.getInstance().stop();
                hyperString = true;
                tips = "设备已断开，我要报障>";
                mAnimationDrawable.stop();
                retryButton.setVisibility(View.VISIBLE);
                break;
            // States 5, 8 and 10 leave tips empty, which clears the tip text.
            case 5:
            case 8:
                mAnimationDrawable.stop();
                retryButton.setVisibility(View.GONE);
                break;
            case 10:
                mAnimationDrawable.stop();
                retryButton.setVisibility(View.GONE);
                break;
            // Unknown states log and fall through to state 14, so they display the passed message,
            // or an empty tip if none came.
            default:
                LogHolder.log("CARTOON_PLAYER", tag, "onQimoStateChanged #", "type error");
                // 未知状态同样显示传入的提示
            case 14:
                tips = connectTips;
                break;
            // End of playback: stops the spinner and cast tips and asks the user to pick another
            // episode.
            case 15:
                mAnimationDrawable.stop();
                retryButton.setVisibility(View.GONE);
                CastTipController.getInstance().stop();
                // 播放结束时，需要给出提示
                tips = "当前剧集已播完，请选择其他剧集！";
                break;
        }
        if (hyperString) {
            SpannableStringBuilder style = new SpannableStringBuilder(tips);
            // The fixed disconnected text has 11 characters; the span from 6 to 11 colors its last
            // five, the report-a-fault part, and a click on it opens feedback.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#0bbe06")), 6, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tipText.setText(style);
            tipText.setOnClickListener(this);
        } else {
            tipText.setText(tips);
        }
    }

    /**
     * Removes any pending tick before posting a new one so two loops never run at once; no-op
     * after release.
     */
    public void startSeekUpdate() {
        // 设置seekbar可以跟随视频流更新
        seekUpdating = true;
        if (seekHandler != null) {
            seekHandler.removeMessages(1);
            seekHandler.sendEmptyMessageDelayed(1, 0);
            LogHolder.log("CARTOON_PLAYER", tag, "onRestartSeekUpdate");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.qimo_quit_button) {
            // 退出
            PingbackReporter.sendEvent(0, null, null,
                    null, "cast_h_quit");
            PingbackHelper.sendEventWithRandom(new BabelStatics()
                    .setRseat("dhw_player")
                    .setPageId("player_dataload_check")
                    .setBlockId("tag_view_edit"));
            // Quit ends the cast session, then asks the store to close the DLNA panel if a store
            // exists.
            PlayerDlnaController.getInstance(playerId).exitQimoPlay();
            if (PlayerStore.Companion.getInstance() != null) {
                PlayerStore.Companion.getInstance().dispatch(new org.teldetix.video.portrait.redux.PlayerIntent.FunctionBar.ClosePanel(
                        FunctionBarState.PanelType.DLNA
                ));
            }
        } else if (id == R.id.qimo_device_text) {
            // 切换设备
            openPanel();
        } else if (id == R.id.qimo_tip_text) {
            // 反馈
            openFeedback();
        } else if (id == R.id.qimo_retry_button) {
            // 重试
            PingbackReporter.sendEvent(0, null, null,
                    null, "dhwbtn_tp_retry");
            // Retry pushes a fresh copy of the data center's cast info through the controller.
            Qimo mQimo = PlayDataCenter.getInstance(playerId).cloneQimo();
            PlayerDlnaController.getInstance(playerId).pushVideo2Dlna(mQimo);
        }
    }

    /**
     * A service connection shows the starting state.
     */
    public void onServiceConnected() {
        LogHolder.log("CARTOON_PLAYER", tag, "onServiceConnectSucc");
        onQimoStateChanged(1);
    }

    /**
     * Showing starts the tick loop and refreshes the device name and connection status; hiding
     * stops the loop.
     */
    public void showPanel(boolean showIt) {
        if (rootView == null) {
            return;
        }
        LogHolder.log("CARTOON_PLAYER", tag, "show UI#" + showIt);
        rootView.setVisibility(showIt ? View.VISIBLE : View.GONE);
        if (showIt) {
            //Qimo 更新seekBar总时长
            startSeekUpdate();
            showQimoPanel(true);
        } else {
            stopSeekUpdate();
            //Qimo 暂停seekBar 时长更新
        }
    }

    /**
     * Stops ticks and detaches the root view before nulling the references that showPanel,
     * updateDeviceName, onConnectStatusChanged and startSeekUpdate check.
     */
    public void release() {
        LogHolder.log("CARTOON_PLAYER", tag, "release");
        stopSeekUpdate();
        removeSeekMessages();

        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        rootView = null;
        activity = null;
        seekHandler = null;
    }

    /**
     * Asks the store, when one exists, to open the DLNA panel; it is reached from a tap on the
     * device name.
     */
    public void openPanel() {
        if (PlayerStore.Companion.getInstance() != null) {
            PlayerStore.Companion.getInstance().dispatch(new org.teldetix.video.portrait.redux.PlayerIntent.FunctionBar.OpenPanel(
                    FunctionBarState.PanelType.DLNA
            ));
        }
    }
}
