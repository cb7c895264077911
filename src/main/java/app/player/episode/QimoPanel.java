/*
 * Drives the on-screen panel shown while a player instance casts video to an external device
 * through the Qimo and DLNA controllers. It inflates one layout into the activity's
 * panelContainer, then maps numeric Qimo states from connection, push and service callbacks onto a
 * tips line, a loading animation and a retry button. While the panel is visible, a main-thread
 * handler re-posts message 1 every second to poll the shared PlayDataCenter for this playerIndex.
 * Button taps go back to PlayerDlnaController to quit or re-push, or open a popup menu or feedback
 * page.
 */
package app.player.episode;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.globals.AppContext;

import logging.Logger2;

import app.merch.PlayDataCenter;

import app.panel3.RightPanelPopup;

import app.pingback3.PingbackHelper;

import app.resources6.DimenIds;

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

/**
 * Every controller lookup is keyed by playerIndex, so several panels can exist side by side, one
 * for each player.
 */
public class QimoPanel implements View.OnClickListener
{
    private View panelView;
    public Activity activity;

    private TextView statusText;
    private View    quitButton;
    private TextView tipsText;
    private View    retryButton;
    private ImageView loadingIcon;

    private String tag = getClass().getName();
    /**
     * Gates the one-second polling loop; the handler re-posts message 1 only while this is true.
     */
    private boolean seekUpdateEnabled = false;

    private int playerIndex;

    /**
     * Holds the open popup, if any; its dismiss listener sets this back to null.
     */
    RightPanelPopup menuPopup;

    public QimoPanel(Activity activity, int playerIndex)
    {
        this.activity = activity;
        this.playerIndex = playerIndex;
        // initView must run first because showUI(false) returns early when panelView is null, so a
        // new panel starts hidden with polling off.
        initView();
        showUI(false);
    }

    private void initView()
    {
        // The activity must already contain panelContainer, because the inflated view is added to
        // it below.
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.panelContainer);
        panelView = DensityUtil.inflateView(AppContext.getContext(), ResourceIds.qimo_player_ui, null);
        if(panelView != null)
        {
            tipsText = panelView.findViewById(R.id.tipsText);
            loadingIcon = panelView.findViewById(R.id.loadingIcon);
            quitButton = panelView.findViewById(R.id.quitButton);
            retryButton = panelView.findViewById(R.id.retryButton);

            statusText = (TextView) panelView.findViewById(R.id.statusText);
            statusText.setOnClickListener(this);
            quitButton.setOnClickListener(this);
            retryButton.setOnClickListener(this);

            // -1 for both sizes is MATCH_PARENT, so the panel covers the whole container.
            container.addView(panelView, new ViewGroup.LayoutParams(-1, -1));

            //if density small than 1.5
            if (ScreenUtils.getInstance().getDensity() < 1.5) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)statusText.getLayoutParams();
                params.topMargin = AppContext.getContext().getResources().getDimensionPixelOffset(DimenIds.qimoStatusTopMargin);
                statusText.setLayoutParams(params);
            }
        }
    }

    private void showFeedback()
    {
        CartoonRouterUtils.openFeedBackV2(activity, "feedback");
    }

    /**
     * Clears any queued poll tick without touching seekUpdateEnabled.
     */
    private void removeSeekMessages()
    {
        if (seekHandler != null)
        {
            seekHandler.removeMessages(1);
        }
    }

    /**
     * Only the true case does any work; hiding is handled by showUI.
     */
    private void showQimoPanel(boolean show)
    {
        Logger2.log("CARTOON_PLAYER", tag, "showQimoPanel #"+ show);
        if(show)
        {
            updateDeviceName();
            // The autoplay flag is passed as the connect result, so a false value takes the
            // failed-connection branch.
            onQimoConnectStatusChanged(PlayDataCenter.getInstance(playerIndex).isAutoPlay());
        }
    }

    private void updateDeviceName()
    {
        if(activity == null)
            return;
        // Falls back to the unknownDeviceName string when the controller has no current device.
        MQimoService.DeviceDesc device = PlayerDlnaController.getInstance(playerIndex).getCurrentDevice();
        if(device != null)
            statusText.setText(device.name);
        else
            statusText.setText(activity.getResources().getString(ResourceIdTable.unknownDeviceName));
    }

    /**
     * Called on each poll tick. In looping mode it asks the controller to pause DLNA playback.
     * Otherwise it ends polling: seekUpdateEnabled becomes false, so the tick that called it does
     * not re-post.
     */
    public void updateSeekBarFromQimo()
    {
        boolean isDlnaModel = PlayDataCenter.getInstance(playerIndex).isLooping();
        Logger2.log("CARTOON_PLAYER", tag, "SeekBarUpdateFromQimo #isDlanModel:" + isDlnaModel);
        if(isDlnaModel)
        {
            PlayerDlnaController.getInstance(playerIndex).pauseDlnaPlayback();
        }
        else
        {
            interruptSeekUpdate();
        }
    }

    public void onDeviceConnected(MQimoService.DeviceDesc device, boolean result)
    {
        Logger2.log("CARTOON_PLAYER", tag, "onDeviceConnected # result"+result);
        // Success maps to state 5, which clears the tips. Failure maps to state 6, which shows the
        // spannable feedback tip and the retry button.
        if(result == true)
        {
            onQimoStateChanged(5);
        }
        else
        {
            onQimoStateChanged(6, "无连接设备，请重试！");
        }
        updateDeviceName();
    }

    public void onDeviceConnecting(MQimoService.DeviceDesc device)
    {
        Logger2.log("CARTOON_PLAYER", tag, "onDeviceConnecting");
        // The status text shows a connecting message here until updateDeviceName or another
        // callback replaces it.
        statusText.setText("正在连接设备...");
        onQimoStateChanged(4);
    }

    public void onDisconnectService()
    {
        Logger2.log("CARTOON_PLAYER", tag, "onDisConnentService");
        // The format string is filled with an empty argument. Because state 3 shares the spannable
        // branch, the text shown is the fixed feedback tip.
        onQimoStateChanged(3, activity.getResources().getString(ResourceIdTable.disconnectedFormat, ""));
    }


    public void interruptSeekUpdate()
    {
        // Clearing the flag before removing messages means a tick already being handled will not
        // re-post.
        seekUpdateEnabled = false;
        if(seekHandler != null)
        {
            seekHandler.removeMessages(1);
            Logger2.log("CARTOON_PLAYER", tag, "onInterruptSeekUpdate");
        }
    }

    /**
     * Bound to the main looper, so the polling tick can safely touch views. release sets this
     * field to null, and the methods that use it check for null.
     */
    private Handler seekHandler = new Handler(Looper.getMainLooper())
    {

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 1)
            {
                int state = PlayDataCenter.getInstance(playerIndex).getCurrentState();
                // State 100 skips the update for this tick but does not stop the loop.
                if(state != 100)
                    updateSeekBarFromQimo();
                if (seekUpdateEnabled)
                {
                    seekHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }

    };

    public void onPrepareVideoPush(Qimo qimo)
    {
        Logger2.log("CARTOON_PLAYER", tag, "onPrepareVideoPush");
        onQimoStateChanged(7, "正在推送");
    }

    /**
     * Only acts while PlayDataCenter reports looping; in any other mode the call just logs.
     */
    public void onQimoConnectStatusChanged(boolean result) {

        Logger2.log("CARTOON_PLAYER", tag, "onQimoConnectStatusChanged #", result);
        if (tipsText == null || activity == null)
            return;
        if(PlayDataCenter.getInstance(playerIndex).isLooping())
        {
            MQimoService.DeviceDesc mDevice = PlayerDlnaController.getInstance(playerIndex).getCurrentDevice();
            MQimoService.DeviceDesc currentDevice = PlayerDlnaController.getInstance(playerIndex).getCurrentDevice();
            // Either lookup being null picks the fallbackDeviceName string for the failure text.
            String deviceName = (mDevice == null || currentDevice == null) ? activity.getResources().getString(ResourceIdTable.fallbackDeviceName) : currentDevice.name;
            if (result)
            {
                onQimoStateChanged(5);
            } else
            {
                onQimoStateChanged(6, activity.getResources().getString(ResourceIdTable.connectFailedFormat, deviceName));
            }
        }
    }

    /**
     * Callers may pass an optional message; only msg[0] is read. The loading icon's drawable must
     * be an AnimationDrawable.
     */
    public void onQimoStateChanged(int qimoState, String... msg) {
        if (loadingIcon == null) {
            return;
        }
        AnimationDrawable animationDrawable = (AnimationDrawable)loadingIcon.getDrawable();
        // Stopping first resets the animation, so only the loading branch leaves it running.
        animationDrawable.stop();
        String mConnectTips = TextHelper.isObjectArrayEmpty(msg) ? "" : msg[0];
        Logger2.log("CARTOON_PLAYER", tag, "onQimoStateChanged # mConnectTips", mConnectTips);
        boolean isSpannable = false;
        Logger2.log("CARTOON_PLAYER", tag, "onQimoStateChanged # QimoState", qimoState);
        // The passed text is shown as given only for state 14 and for unlisted states. Every other
        // branch replaces it with its own text.
        switch (qimoState)
        {
            // Loading states: hide retry, start the spinner and start the cast tip controller.
            case 1:
            case 4:
            case 7:
            case 16:
                retryButton.setVisibility(View.GONE);
                mConnectTips = "正在启动...";
                animationDrawable.start();
                CastTipController.getInstance().start();
                break;
            case 8:
            case 5:
                mConnectTips = "";
                animationDrawable.stop();
                retryButton.setVisibility(View.GONE);
                break;
            // Error states: stop the cast tips and animation, and show retry with a clickable
            // feedback tip.
            case 6:
            case 3:
            case 9:
            case 13:
                isSpannable = true;
                mConnectTips = "设备已断开，我要报障>";
                CastTipController.getInstance().stop();
                animationDrawable.stop();
                retryButton.setVisibility(View.VISIBLE);
                break;
            case 10:
                mConnectTips = "";
                animationDrawable.stop();
                retryButton.setVisibility(View.GONE);
                break;
            case 15:
                mConnectTips = "当前剧集已播完，请选择其他剧集！";
                animationDrawable.stop();
                retryButton.setVisibility(View.GONE);
                CastTipController.getInstance().stop();
                break;
            case 14:
                break;
            default:
            Logger2.log("CARTOON_PLAYER", tag, "onQimoStateChanged #", "type error");
                break;
        }
        if (isSpannable)
        {
            SpannableStringBuilder sb = new SpannableStringBuilder(mConnectTips);
            // Span 6 to 11 colours characters 6 through 10, the part after the comma, green. If
            // the text in case 6 changes length, these indices must change with it.
            sb.setSpan(new ForegroundColorSpan(Color.parseColor("#0bbe06")), 6, 11, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tipsText.setText(sb);
            // The listener stays set after later calls, so tapping the tips opens feedback from
            // then on.
            tipsText.setOnClickListener(this);
        } else
        {
            tipsText.setText(mConnectTips);
        }
    }

    /**
     * Removing message 1 before posting keeps a single polling chain. Without it, repeated calls
     * would start parallel one-second loops.
     */
    public void restartSeekUpdate()
    {
        seekUpdateEnabled = true;
        if (seekHandler != null)
        {
            seekHandler.removeMessages(1);
            seekHandler.sendEmptyMessageDelayed(1, 0);
            Logger2.log("CARTOON_PLAYER", tag, "onRestartSeekUpdate");
        }
    }

    @Override
    public void onClick(View v) {
        // The ids are compared with if/else rather than switch, and only these four views have
        // this listener.
        int id = v.getId();
        if (id == R.id.quitButton) {
            PingbackReporter.sendEvent(0, null, null, null, "cast_h_quit");
            PingbackHelper.sendEventWithRandom(new BabelStatics().setRseat("dhw_player").setPageId("player_dataload_check").setBlockId("tag_view_edit"));
            PlayerDlnaController.getInstance(playerIndex).exitQimoPlay();
        } else if (id == R.id.statusText) {
            showMenuPopup();
        } else if (id == R.id.tipsText) {
            showFeedback();
        } else if (id == R.id.retryButton) {
            PingbackReporter.sendEvent(0,null,null,null,"dhwbtn_tp_retry");
            // Retry re-pushes the Qimo returned by cloneQimo for this player through the DLNA
            // controller.
            Qimo qimo =  PlayDataCenter.getInstance(playerIndex).cloneQimo();
            PlayerDlnaController.getInstance(playerIndex).pushVideo2Dlna(qimo);
        }
    }

    public void onServiceConnected()
    {
        Logger2.log("CARTOON_PLAYER", tag, "onServiceConnectSucc");
        onQimoStateChanged(1);
    }

    /**
     * Showing the panel restarts polling and refreshes the device name and connect status. Hiding
     * it stops polling.
     */
    public void showUI(boolean value)
    {
        if(panelView == null)
            return;
        Logger2.log("CARTOON_PLAYER", tag, "show UI#"+ value);
        panelView.setVisibility(value ? View.VISIBLE : View.GONE);
        if (value)
        {
            restartSeekUpdate();
            showQimoPanel(true);
        }
        else
        {
           interruptSeekUpdate();
        }
    }

    public void release(){
        Logger2.log("CARTOON_PLAYER", tag, "release");
        // After this, seekHandler is null, so later calls to restartSeekUpdate or
        // interruptSeekUpdate only update the flag.
        interruptSeekUpdate();
        removeSeekMessages();
        seekHandler = null;
    }

    public void showMenuPopup()
    {
        // A new popup is built on each tap and anchored to the panel view.
        menuPopup =  new RightPanelPopup(activity, 1004, playerIndex, true);
        menuPopup.showAtView(panelView);
        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuPopup = null;
            }
        });
    }
}
