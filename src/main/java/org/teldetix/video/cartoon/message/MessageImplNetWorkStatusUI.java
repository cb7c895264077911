/*
 * A player overlay that asks how playback should go on. On mobile data it shows video and audio
 * buttons labeled with their data sizes; when offline or on wifi it shows a tip and a retry
 * button. Any of these clicks leads to continueToPlay, which stores the mobile-play flag, updates
 * the play state through PlayerUiHandler and reports a message code through messageCallback.
 * initView binds the views and has to run before onShow or onRefresh touch them.
 */
package org.teldetix.video.cartoon.message;


import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.plugin.qimo.NetworkStatus;

import e90.PlaySizeHelper;

import com.velreren.video.child.R;

import app.merch.PlayerSessionManager;
import o70.PlayerStatus;

import org.teldetix.video.activity.TeldeVioActivity;
import s00.DownloadUtils;

import logging.Logger;

import app.globals.AppContext;

public class MessageImplNetWorkStatusUI extends BaseMessage2 {

    /**
     * The time of the last click continueToPlay accepted, used to ignore a further click less than
     * 1000 ms later.
     */
    private long lastClickTime;

    @BindView(R.id.panel_mask_tip)
    TextView mPanelMaskTip;

    @BindView(R.id.panel_mask_tip_ok)
    TextView mPanelMaskTipOk;

    @BindView(R.id.video_mode_txt)
    TextView mVideoModelTxt;

    @BindView(R.id.audio_mode_txt)
    TextView mAudioModelTxt;
    private View rootView;

    public MessageImplNetWorkStatusUI(Activity activity, int cid) {
        super(activity, cid);
    }

    /**
     * Returns when offline. A click less than 1000 ms after the last accepted one is ignored, so
     * clicks at 0 ms and 600 ms run once. When the mobile-play flag is set, a type other than -1
     * that differs from the current mode posts message 40 with type as arg1, and then code 262 is
     * sent for audio or 257 otherwise. When the flag is not set, code 258 is sent and
     * onMobileBlocked runs.
     */
    private void continueToPlay(int type) {
        if(DownloadUtils.isOffline()){
            return;
        }
        boolean is3G = DownloadUtils.isMobileNetwork(activity);
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // The seat is "unwifi_sound" only for type 1; both video (0) and retry (-1) report
        // "unwifi_video".
        mz.PingbackSender.sendRseatClick("dhw_player", "", type == 1 ? "unwifi_sound" : "unwifi_video");
        // The flag is set from the current network and read back just below, so on wifi the else
        // branch runs.
        PlayerStatus.get(playerHash).setMobilePlay(is3G);
        PlayerUiHandler.getInstance(playerHash).updatePlayState(false, 256, true);
        Logger.i("CARTOON_PLAYER", "MessageImplNetWorkStatusUI", "continueToPlay", "3G/wifi", "点击重试  is3G = ", is3G);
        if (PlayerStatus.get(playerHash).isMobilePlay()) {
            if (type != -1 && PlayerSessionManager.sharedInstance().getPlayMode2(playerHash) != type) {
                PlayerUiHandler.getInstance(playerHash).obtainMessage(40, type, 0).sendToTarget();
            }
            messageCallback.sendMessage(type == 1 ? 262 : 257);
        } else {
            messageCallback.sendMessage(258);
            PlayerUiHandler.getInstance(playerHash).onMobileBlocked();
        }

    }

    /**
     * The mobile branch runs only when the device is online and not on wifi; being offline or on
     * wifi shows the tip and retry instead.
     */
    private void updateNetworkStatus(NetworkStatus status) {
        if (!DownloadUtils.isOffline() && status != NetworkStatus.WIFI) {
            // first holds the audio size and second the video size, as used in the two labels
            // below.
            Pair<String, String> dataWithType = PlaySizeHelper.getPlaySizes(playerHash); //当前流量时提示流量
            Logger.i("CARTOON_PLAYER", "MessageImplNetWorkStatusUI", " audio size", dataWithType.first, " second:", dataWithType.second);
            mPanelMaskTip.setVisibility(View.GONE);
            mPanelMaskTipOk.setVisibility(View.GONE);
            mVideoModelTxt.setText(AppContext.getContext().getString(R.string.play_video_mode) + "(" + dataWithType.second + ")");
            mVideoModelTxt.setVisibility(View.VISIBLE);
            int type = PlayerSessionManager.sharedInstance().getPlayData(playerHash).getFromType();
            // The audio option appears only when the session supports audio mode, the from type is
            // not 1, 2 or 7, and the activity is not a TeldeVioActivity.
            if (PlayerSessionManager.sharedInstance().isAudioModeSupported(playerHash) && type != 2 && type != 1 && type != 7 && !(activity instanceof TeldeVioActivity)) {
                mAudioModelTxt.setText(AppContext.getContext().getString(R.string.play_audio_mode) + "(" + dataWithType.first + ")");
                mAudioModelTxt.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the audio button's space in the layout, unlike the GONE used in
                // the tip branch.
                mAudioModelTxt.setVisibility(View.INVISIBLE);
            }
        } else {
            // The tip text chooses between the offline message and the wifi message; both show the
            // retry button.
            mPanelMaskTip.setText(DownloadUtils.isOffline() ?  R.string.net_tip_offline:R.string.net_tip_wifi);
            mPanelMaskTipOk.setText(R.string.net_tip_retry);
            mPanelMaskTip.setVisibility(View.VISIBLE);
            mPanelMaskTipOk.setVisibility(View.VISIBLE);
            mVideoModelTxt.setVisibility(View.GONE);
            mAudioModelTxt.setVisibility(View.GONE);
        }
    }


    @Override
    public void onEvent(int codf, Object... obj) {

    }

    @Override
    public void initView() {
        rootView = View.inflate(activity, R.layout.message_network_status,null);
        ButterKnife.bind(this,rootView);
    }

    @Override
    public void onShow(Object... obj) {
        // Reads the network status at show time; nothing in this class reacts to later changes
        // except onRefresh.
        updateNetworkStatus(DownloadUtils.getNetworkStatus(AppContext.getContext()));
    }

    @Override
    public void onRefresh(Object... obj) {
        // A refresh repeats onShow, so the buttons and labels are rebuilt from the current network
        // status.
        onShow(obj);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @OnClick({R.id.panel_mask_tip_ok, R.id.audio_mode_txt, R.id.video_mode_txt})
    public void onClick(View view) {
        int id = view.getId();
        // -1 keeps the current mode, 1 plays audio, 0 plays video
        if (id == R.id.panel_mask_tip_ok) {
            continueToPlay(-1);
        } else if (id == R.id.audio_mode_txt) {
            continueToPlay(1);
        } else if (id == R.id.video_mode_txt) {
            continueToPlay(0);
        }
    }
}
