/*
 * Builds style B of the mobile-network tip mask by inflating its own layout and filling a
 * play-size line, an optional buy-data button and an audio-mode entry. initStlyeView must run
 * before the other methods, since they read or write the views it looks up. Texts and sizes come
 * from the base layer's mExpandPresenter, shared preferences and string resources. switchFlag and
 * the layer config decide which texts and entries are shown.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playernetworktip;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.model.QYPelraVoLayerConfig;
import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.NetworkUtils;

import org.teldetix.video.mode.PlayerGlobals;
import logging.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;

@SuppressWarnings("ALL")
public class PlayerNetworkTipLayerB extends PlayerNetworkTipBaseLayer {
    private String buyNetDataWordsB = "";
    private RelativeLayout mStlyeView ;
    private TextView mPlayBuyTv;
    private TextView mNetSizeTvB;
    private View mAudioLy;
    private TextView mAudioSizeText;

    public PlayerNetworkTipLayerB(@NonNull ViewGroup parentView, QYPelraVoLayerConfig layerConfig) {
        super(parentView, layerConfig);
    }

    @Override
    public void initView() {
        super.initView();
    }
    @Override
    public void initStlyeView() {
       // Inflated with no parent view, so the layout is not attached here.
       mStlyeView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_mask_net_tip_b, null);
        mAudioLy = mStlyeView.findViewById(R.id.audio_ly);
        // Must follow the lookup of mAudioLy, because setAudioLyStatus writes its visibility
        // without a null check.
        setAudioLyStatus();
        mPlayBuyTv = (TextView) mStlyeView.findViewById(R.id.buy_net_tv_b);

        mAudioSizeText = (TextView)mStlyeView.findViewById(R.id.audio_size);
        mNetSizeTvB = (TextView) mStlyeView.findViewById(R.id.net_size_tv_b);
    }
    @Override
    public View getStlyeView() {
        return mStlyeView;
    }

    @Override
    public View getPlayVideoView() {
        return mStlyeView.findViewById(R.id.net_size_layout);
    }
    @Override
    public View getBuyNetDataView() {
        // Re-read on every call, and only a non-empty saved text replaces the button's layout
        // text.
        buyNetDataWordsB = SharedPreferencesFactory.get(PlayerGlobals.appContext, "player_sdk_buy_net_text", "");
        if (!(mPlayBuyTv == null || TextUtils.isEmpty(buyNetDataWordsB))) {
            mPlayBuyTv.setText(buyNetDataWordsB);
        }
        return mStlyeView.findViewById(R.id.buy_net_tv_b);
    }

    @Override
    public View getNotShowBtnView() {
        // This style has no not-show button, so null is returned.
        return null;
    }

    @Override
    public void showSelectStyleView() {
        setPlayBtnTextB(PlayerGlobals.appContext.getResources().getString(R.string.default_net_data_tips));
        String msg = "PanelMsgLayerImplNetwork >>> The player is showing mobile network tips now !";
        String bl = "default not use";
        String logText = msg + bl ;
        // Relies on initStlyeView having set mPlayBuyTv; the buy button is shown or removed
        // according to isShowBuyEntry.
        if (this.isShowBuyEntry()) {
            mPlayBuyTv.setVisibility(View.VISIBLE);
        } else {
            mPlayBuyTv.setVisibility(View.GONE);
        }
        mobilePlayEventSaveToFile(logText);
        if (mExpandPresenter != null) {
            mExpandPresenter.stopLoad();
        }

    }

    @Override
    public void updateAudioSizeUI(boolean isShow) {
        // Showing first restores visibility from the layer config, then updateAudioSizeText may
        // hide the entry again when no audio size is known or the network is off.
        if (isShow) {
            if (null != mAudioLy) {
                setAudioLyStatus();
            }
            updateAudioSizeText();
        } else {
            if (null != mAudioLy) {
                mAudioLy.setVisibility(View.GONE);
            }
        }
    }
    private void updateAudioSizeText() {
        String audioSizeStr = "";
        if (mExpandPresenter != null) {
            audioSizeStr = mExpandPresenter.getAudioPlayDataSize();
        }
        NetworkStatus netStatus = NetworkUtils.getNetworkStatus(PlayerGlobals.appContext);
        if (!TextUtils.isEmpty(audioSizeStr) && NetworkStatus.OFF != netStatus) {
            if (mAudioSizeText != null) {
                mAudioSizeText.setText(mContext.getString(R.string.player_network_layer_audio_size) + "(" + audioSizeStr + ")");
            }
        } else {
            // Hide the audio entry when no size is known or the network is off
            if (mAudioLy != null) {
                mAudioLy.setVisibility(View.GONE);
            }
            DebugLog.logParts("PLAY_SDK", new Object[]{"AudioMode : ", "network tip audio size string is empty! "});
        }
    }

    public void setPlayBtnTextB(String playText) {
        if (TextUtils.isEmpty(playText)) {
            playText = PlayerGlobals.appContext.getResources().getString(R.string.default_net_data_tips);
        }
        // With switchFlag 0 the given text is shown as it is; any other value tries to show the
        // data size instead.
        if (switchFlag == 0){
            mNetSizeTvB.setText(playText);
        } else {
            try {
                // Content type 3 keeps the given text. A null presenter or album info throws here,
                // and the catch below then leads to the given text.
                if (mExpandPresenter.getPlayerAlbumInfo().getCtype() == 3) {
                    mNetSizeTvB.setText(playText);
                    return ;
                }
                String netTips = "";
                // In auto-rate mode the size comes from getDataSize(4), otherwise from the video
                // size. For example, a returned 35M is shown as 35M followed by the
                // player_tips_net_data_size string.
                if (PlayerSPUtility.getAutoRateMode()) {// 自动切换模式
                    netTips = mExpandPresenter.getDataSize(4);
                } else {
                    netTips = mExpandPresenter.getVideoPlayDataSize();
                }
                if (!TextUtils.isEmpty(netTips)) {
                    playText = netTips + PlayerGlobals.appContext.getString(R.string.player_tips_net_data_size);
                    mNetSizeTvB.setText(playText);
                    return ;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when the size is empty or a lookup threw, and falls back to the given or
            // default text.
            mNetSizeTvB.setText(playText);
        }
    }
    private void setAudioLyStatus() {
        // A missing config shows the audio entry; only a config that turns audio mode off hides
        // it.
        if ((null != mQYPelraVoLayerConfig) && !mQYPelraVoLayerConfig.isShowAudioMode()) {
            mAudioLy.setVisibility(View.GONE);
        } else {
            mAudioLy.setVisibility(View.VISIBLE);
        }
    }
}
