/*
 * Shows the casting status overlay for one player index: device name, tip line, loading icon, and
 * quit and retry controls in the activity's cast container. Connection and push events are mapped
 * to numeric states for updateQimoState, which sets the icon animation, the retry button, the cast
 * tip controller and the tip text. While the overlay is shown, a main-thread handler ticks once a
 * second and asks the DLNA controller to pause playback while looping is active, stopping itself
 * otherwise. release drops the handler, after which ticking cannot restart.
 */
package ad.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.pingback.BabelStatics;

import app.globals.AppContext;
import app.pingback3.PingbackHelper;
import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIdTable;
import com.velreren.video.child.R;
import app.screen.DensityUtil;
import app.util6.CartoonRouterUtils;
import app.util6.PingbackReporter;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

import cartoon.ui.RightPanelPopup;

import dlna.CastTipController;
import dlna.PlayerDlnaController;

import hessian.Qimo;

import logging.Logger2;

import app.merch.PlayDataCenter;

public class QimoPanel implements View.OnClickListener {
    public Activity activity;
    private View rootView;
    private View quitView;
    private TextView tipText;
    private ImageView stateIcon;
    private View retryView;
    private TextView deviceNameView;
    /**
     * True while the once-a-second tick should keep re-posting itself; cleared by
     * interruptSeekUpdate.
     */
    private boolean seekUpdating = false;
    private int playerIndex;
    private String logTag = getClass().getName();

    public QimoPanel(Activity activity, int index) {
        this.activity = activity;
        this.playerIndex = index;
        initView();

        showUi(false);
    }

    private void initView() {

        ViewGroup qimoContainer = (ViewGroup) activity.findViewById(R.id.qimoContainer);

        // Inflated without a parent and added to the container afterwards; if inflation yields
        // null, no child view is bound and showUi returns early.
        rootView = DensityUtil.inflateView(AppContext.getContext(), R.layout.qimo_panel_layout, null);

        if (null != rootView) {
            tipText = (TextView) rootView.findViewById(R.id.qimoTip);
            stateIcon = (ImageView) rootView.findViewById(R.id.qimoStateIcon);
            quitView = rootView.findViewById(R.id.qimoQuit);
            retryView = rootView.findViewById(R.id.qimoRetry);
            deviceNameView = (TextView) rootView.findViewById(R.id.qimoDeviceName);
            deviceNameView.setOnClickListener(this);
            quitView.setOnClickListener(this);
            retryView.setOnClickListener(this);
            qimoContainer.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Below density 1.5, e.g. 1.0, the device name takes the dimension as its top margin;
            // at 1.5 and above the layout's own margin stays.
            if (ScreenUtils.getInstance().getDensity() < 1.5) {
                RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) deviceNameView
                        .getLayoutParams();
                layoutparams.topMargin = AppContext
                        .getContext()
                        .getResources()
                        .getDimensionPixelOffset(
                                DrawableResourceIds.drawableIdLowerH);
                deviceNameView.setLayoutParams(layoutparams);
            }
        }
    }

    /**
     * Only message 1 is handled: each tick runs onSeekBarUpdate unless the player state equals
     * 100, then re-posts itself after 1000 ms while seekUpdating holds.
     */
    private Handler seekUpdateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (PlayDataCenter.getInstance(playerIndex).getCurrentState() != 100) {
                        onSeekBarUpdate();
                    }
                    // Checked after onSeekBarUpdate because that call may clear seekUpdating, in
                    // which case the chain ends here.
                    if (seekUpdating) {
                        seekUpdateHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }

        }
    };

    private void openFeedback() {

        CartoonRouterUtils.openFeedBackV2(activity, "feedback");

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.qimoQuit) {//点击退出
            PingbackReporter.sendEvent(0, null, null, null, "cast_h_quit");
            PingbackHelper.sendEventWithRandom(new BabelStatics()
                    .setPageId("dhw_player")
                    .setBlockId("player_dataload_check").setRseat("tag_view_edit")
            );
            PlayerDlnaController.getInstance(playerIndex).exitQimoPlay();
        } else if (id == R.id.qimoDeviceName) {//显示设备列表
            showDevicePopup();
        } else if (id == R.id.qimoTip) { //点击反馈
            openFeedback();
        } else if (id == R.id.qimoRetry) {//重试
            PingbackReporter.sendEvent(0, null, null, null, "dhwbtn_tp_retry");
            // Retry pushes the player's current Qimo, taken from cloneQimo, to the chosen device
            // again.
            Qimo qimo = PlayDataCenter.getInstance(playerIndex).cloneQimo();
            PlayerDlnaController.getInstance(playerIndex).pushVideo2Dlna(qimo);//重新推送视频给设备
        }
    }

    RightPanelPopup devicePopup;

    public void showDevicePopup() {
        // A new popup is built on every call and anchored to the overlay; the dismiss listener
        // clears the field again.
        devicePopup = new RightPanelPopup(activity, 1004, playerIndex, true);
        devicePopup.showPanel(rootView);
        devicePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                devicePopup = null;
            }
        });
    }

    private void showQimoPanel(boolean show) {
        Logger2.log("CARTOON_PLAYER", logTag, "showQimoPanel #" + show);
        // Hiding only logs; showing refreshes the device name and re-evaluates status, using the
        // auto-play flag as the playing argument.
        if (show) {
            refreshDeviceName();
            onConnectStatusChanged(PlayDataCenter.getInstance(playerIndex).isAutoPlay());
        }
    }

    private void refreshDeviceName() {
        if (null == activity) return;
        MQimoService.DeviceDesc cur = PlayerDlnaController.getInstance(playerIndex).getCurrentDevice();
        if (null != cur) {
            deviceNameView.setText(cur.name);
        } else {
            deviceNameView.setText(activity.getResources().getString(R.string.qimoSelectDevice));
        }
    }

    public void onSeekBarUpdate() {

        // While looping, each tick asks the controller to pause DLNA playback; otherwise ticking
        // stops altogether.
        boolean isDlanModel = PlayDataCenter.getInstance(playerIndex).isLooping();
        Logger2.log("CARTOON_PLAYER", logTag, "SeekBarUpdateFromQimo #isDlanModel:" + isDlanModel);
        if (isDlanModel) {
            PlayerDlnaController.getInstance(playerIndex).pauseDlnaPlayback();
        } else {
            interruptSeekUpdate();
        }

    }

    public void onDeviceConnected(MQimoService.DeviceDesc dev, boolean isConnected) {
        Logger2.log("CARTOON_PLAYER", logTag, "onDeviceConnected # result" + isConnected);
        // Failure maps to state 6, success to 5. The tip passed with 6 is only logged, since that
        // state displays the fixed feedback prompt.
        if (!isConnected) {
            updateQimoState(6, "无连接设备，请重试！");
        } else {
            updateQimoState(5);
        }
        refreshDeviceName();
    }


    public void onDeviceConnecting(MQimoService.DeviceDesc dev) {
        Logger2.log("CARTOON_PLAYER", logTag, "onDeviceConnecting");
        // refreshDeviceName overwrites this once onDeviceConnected arrives.
        deviceNameView.setText("正在连接设备...");
        updateQimoState(4);
    }

    public void onServiceDisconnected() {
        Logger2.log("CARTOON_PLAYER", logTag, "onDisConnentService");
        // The formatted text is only logged, because state 3 displays the fixed feedback prompt.
        updateQimoState(3, activity.getResources().getString(R.string.qimoServiceDisconnected, ""));
    }

    /**
     * Clearing the flag stops a running tick from re-posting, and removing messages cancels the
     * queued one.
     */
    public void interruptSeekUpdate() {
        seekUpdating = false;
        if (seekUpdateHandler != null) {
            seekUpdateHandler.removeMessages(1);
            Logger2.log("CARTOON_PLAYER", logTag, "onInterruptSeekUpdate");
        }
    }

    public void onPrepareVideoPush(Qimo qimo) {
        Logger2.log("CARTOON_PLAYER", logTag, "onPrepareVideoPush");
        updateQimoState(7, "正在推送");
    }

    public void onConnectStatusChanged(boolean isPlaying) {
        Logger2.log("CARTOON_PLAYER", logTag, "onQimoConnectStatusChanged #", isPlaying);
        // Does nothing unless looping is active. devName falls back to a default when no device is
        // known and only reaches the failure tip, which state 6 logs but does not show.
        if (null == tipText || null == activity) return;

        boolean isQimoPlay = PlayDataCenter.getInstance(playerIndex).isLooping();
        if (isQimoPlay) {
            MQimoService.DeviceDesc cur = PlayerDlnaController.getInstance(playerIndex).getCurrentDevice();
            MQimoService.DeviceDesc qimoDevice = PlayerDlnaController.getInstance(playerIndex).getCurrentDevice();
            String devName = activity.getResources().getString(R.string.qimoDefaultDevice);
            if (null != cur && null != qimoDevice) {
                devName = qimoDevice.name;
            }
            if (isPlaying) {
                updateQimoState(5);
            } else {
                updateQimoState(6, activity.getResources().getString(R.string.qimoConnectFailed, devName));
            }
        }

    }

    /**
     * Only tips[0] is read; an empty array yields an empty tip. The state icon's drawable must be
     * an AnimationDrawable. Stopping it first means each state starts still, and only the loading
     * group restarts it.
     */
    public void updateQimoState(int qimoState, String... tips) {

        if (stateIcon == null) {
            return;
        }
        AnimationDrawable loadingAnim = (AnimationDrawable) stateIcon.getDrawable();
        loadingAnim.stop();
        String mConnectTips = TextHelper.isObjectArrayEmpty(tips) ? "" : tips[0];
        String para = "";

        String openFeedBack = "";// 是否要点击查看反馈
        Logger2.log("CARTOON_PLAYER", logTag, "onQimoStateChanged # mConnectTips", mConnectTips);

        Logger2.log("CARTOON_PLAYER", logTag, "onQimoStateChanged # QimoState", qimoState);
        // 1, 4, 7 and 16 start the animation and cast tips; 3, 6, 9 and 13 stop them, show retry
        // and use the feedback prompt; 5, 8 and 10 hide retry and clear the text; 15 shows its own
        // fixed text.
        switch (qimoState) {
            case 1:
            case 4:
            case 7:
            case 16:
                retryView.setVisibility(View.GONE);
                loadingAnim.start();
                CastTipController.getInstance().start();
                para = "正在启动...";
                break;
            case 3:
            case 6:
            case 9:
            case 13:
                CastTipController.getInstance().stop();
                loadingAnim.stop();
                retryView.setVisibility(View.VISIBLE);
                openFeedBack = "设备已断开，我要报障>";
                para = openFeedBack;
                break;
            case 5:
            case 8:
                retryView.setVisibility(View.GONE);
                loadingAnim.stop();
                break;
            case 10:
                retryView.setVisibility(View.GONE);
                loadingAnim.stop();
                break;
            case 15:
                CastTipController.getInstance().stop();
                loadingAnim.stop();
                retryView.setVisibility(View.GONE);
                para = "当前剧集已播完，请选择其他剧集！";
                break;
            // Unknown states are logged, then fall through into case 14, so both display the
            // caller's first tip.
            default:
                Logger2.log("CARTOON_PLAYER", logTag, "onQimoStateChanged #", "type error");
            case 14:
                para = mConnectTips;
                break;
        }
        // The spanned branch runs only for the feedback prompt, where para equals openFeedBack, so
        // the span runs from the searched character's index to the prompt's end in the fixed
        // colour.
        if (TextUtils.isEmpty(openFeedBack) || TextUtils.isEmpty(para)) {
            tipText.setText(para);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder(para);
            ForegroundColorSpan font = new ForegroundColorSpan(
                    Color.parseColor("#0bbe06"));
            builder.setSpan(font, openFeedBack.indexOf("我"),
                    openFeedBack.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tipText.setText(builder);
            tipText.setOnClickListener(this);
        }
    }

    private void cancelSeekUpdate() {
        if (null != seekUpdateHandler) {
            seekUpdateHandler.removeMessages(1);
        }
    }

    public void onServiceConnected() {
        Logger2.log("CARTOON_PLAYER", logTag, "onServiceConnectSucc");
        updateQimoState(1);
    }

    public void showUi(boolean show) {
        if (null == rootView) return;
        Logger2.log("CARTOON_PLAYER", logTag, "show UI#" + show);
        rootView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            restartSeekUpdate();
            showQimoPanel(true);
        } else {
            interruptSeekUpdate();
        }
    }

    /**
     * Removing queued ticks before posting keeps one chain, so repeated calls do not stack ticks;
     * the zero delay runs the first tick on the next main-loop pass.
     */
    public void restartSeekUpdate() {
        seekUpdating = true;
        if (seekUpdateHandler != null) {
            seekUpdateHandler.removeMessages(1);
            seekUpdateHandler.sendEmptyMessageDelayed(1, 0);
            Logger2.log("CARTOON_PLAYER", logTag, "onRestartSeekUpdate");
        }
    }

    /**
     * With the handler null, restartSeekUpdate and interruptSeekUpdate only change the flag, so no
     * tick can be scheduled again.
     */
    public void release() {
        Logger2.log("CARTOON_PLAYER", logTag, "release");
        interruptSeekUpdate();
        cancelSeekUpdate();
        seekUpdateHandler = null;
    }
}
