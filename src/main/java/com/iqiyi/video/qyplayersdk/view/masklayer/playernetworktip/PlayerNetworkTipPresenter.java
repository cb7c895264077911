/*
 * Drives the mask layer shown for network and traffic conditions, bridging the layer view and the
 * QYVideoView player. The constructor registers this presenter with the view. If the view also
 * implements the contract's IView, the constructor keeps it as mExpandView for rendering and
 * audio-size updates. Size getters take the player's current bit rate, or the saved preferred
 * rate, and match it against the video's per-rate data size list. Event 10 restarts loading and
 * hides the layer, and every event then goes to the external click listener. After release the
 * references are null, so methods guarded by null checks become no-ops.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playernetworktip;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerTrafficHelper;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.IState;
import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerDataSource;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;
import com.iqiyi.video.qyplayersdk.view.masklayer.MaskLayerDataRepository;

import java.util.HashMap;
import java.util.List;

import playerhelper.TrafficPingback;

import ui.immersive.CutoutUtil;

import org.teldetix.video.mode.PlayerDataSizeInfo;
import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.velreren.context.QyContext;

import app.player.presenter.PlaybackFlagHolder;

import app.util9.DataSizeUtil;

import logging.Logger2;

import app.network5.NetworkUtils2;

import app.lorlelio.LorleLio;

public class PlayerNetworkTipPresenter extends AbsPelraVoPresenter<PlayerNetworkTipContract.IPresenter> implements PlayerNetworkTipContract.IPresenter {

    /**
     * Album ctype value that isLiveVideo treats as a live video.
     */
    private static final int LIVE_TYPE = 3;
    private IMaskLayerEventClickListener mClickListener;
    private QYVideoView mQYVideoView;
    /**
     * Set only when the layer's IView implements the contract's IView; otherwise it stays null and
     * the extended render and audio-size calls are skipped.
     */
    private PlayerNetworkTipContract.IView mExpandView;

    public PlayerNetworkTipPresenter(AbsPelraVoLayer view, QYVideoView qyVideoView) {
        mView = PreconditionUtils.requireNonNull(view, "PlayerNetworkTipView cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(qyVideoView, "QYVideoView cannot ben null");
        mView.setPresenter(this);
        // Not every layer view implements the extended IView, so the type is checked before the
        // cast.
        if(mView.getIView() instanceof PlayerNetworkTipContract.IView){
            mExpandView = (PlayerNetworkTipContract.IView) mView.getIView();
        }
    }

    /**
     * Continue-play path: sends a traffic pingback with the current tvId (empty when there is no
     * player), hides the layer and restarts loading. If the bundle's switch flag is true, it also
     * saves the show-settings timestamp and enables the playback flag. A null bundle skips the
     * switch step.
     */
    private void handlePlayVideoEvent(Bundle dataBundle) {
        String tvId = mQYVideoView != null ? PlayerInfoUtils.getTvId(mQYVideoView.getNullablePlayerInfo()) : "";
        TrafficPingback.sendFluxAction(tvId,"pl_continue_play");

        if (mView.isShowing()){
            mView.hide();
        }
        startLoad();
        if (dataBundle != null){
            // The key is read exactly as spelled here; a missing key counts as false.
            if (dataBundle.getBoolean("swtichBtnStatus", false)){
                saveNetLayerShowSettings();
                PlaybackFlagHolder.getInstance().setEnabled(true);
            }
        }
    }

    /**
     * Forbids the countdown on a PlayerNetworkTipLayerDNew view when the play data marks offline
     * playback (extra lastOfflinePlay equals "1") or its address type is 6. Other views and other
     * play data are left unchanged, and nothing here turns the countdown back on.
     */
    private void updateCountDownStatus() {
        if (mQYVideoView == null || mQYVideoView.getNullablePlayData() == null){
            return;
        }
        // 离线缓存播放时不显示倒计时
        if ("1".equals(mQYVideoView.getNullablePlayData().getExtraMap().get("lastOfflinePlay"))
                || mQYVideoView.getNullablePlayData().getPlayAddressType() == 6){
            if (mView instanceof PlayerNetworkTipLayerDNew){
                ((PlayerNetworkTipLayerDNew)mView).setForbidCountDown(true);
            }
        }
    }

    /**
     * Uses the current bit rate, or the saved rate when that is missing or not positive. Returns
     * the formatted audio length of the first size entry whose mDataType equals that rate as text.
     * Example: a current rate of 8 selects the entry with mDataType "8". Returns null when there
     * is no player, no video info or no matching entry.
     */
    @Override
    public String getAudioPlayDataSize() {
        if (mQYVideoView == null){
            return null;
        }
        BitRateInfo bitRateInfo = mQYVideoView.getCurrentCodeRates();
        int bitrate = -1;
        if (bitRateInfo != null && bitRateInfo.getCurrentBitRate() != null){
            bitrate = bitRateInfo.getCurrentBitRate().getRate();
        }
        if (bitrate <= 0) {
            bitrate = getSaveCodeRate(PlayerGlobals.appContext);
        }
        Logger2.i("PLAY_SDK", "network layer audio size, rate = ", "" + bitrate);
        PlayerInfo playerInfo = mQYVideoView.getNullablePlayerInfo();
        if (playerInfo == null || playerInfo.getVideoInfo() == null){
            return null;
        }
        PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();
        if (videoInfo != null){
            List<PlayerDataSizeInfo> infoList = videoInfo.getPlayerDataSizeInfos();
            if (infoList != null && !infoList.isEmpty()){
                long audioLen = 0;
                for (PlayerDataSizeInfo datasizeInfo : infoList) {
                    // mDataType is compared as a string, so the int rate is turned into its
                    // decimal text; an entry whose audio length is zero still matches and is
                    // formatted.
                    if (datasizeInfo.mDataType.equals("" + bitrate)) {
                        audioLen = datasizeInfo.mAudioLen;
                        Logger2.i("PLAY_SDK", "network layer get audio size = ", audioLen);
                        return DataSizeUtil.formatFileSize(audioLen);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as the audio size, but reads the matching entry's total length mLen; returns an
     * empty string, not null, when there is no video info, no list or no match.
     */
    @Override
    public String getDataSize(int rate) {
        PlayerVideoInfo videoInfo = getPlayerVideoInfo();
        List<PlayerDataSizeInfo> infoList = videoInfo != null ? videoInfo.getPlayerDataSizeInfos() : null;
        if (infoList != null) {
            for (PlayerDataSizeInfo datasizeInfo : infoList) {
                if (datasizeInfo.mDataType.equals("" + rate)) {
                    return DataSizeUtil.formatFileSize(datasizeInfo.mLen);
                }
            }
        }
        return "";
    }

    /**
     * Returns the player's current rate object, or null when the player, its rate info or the
     * current rate is missing.
     */
    @Override
    public FenleNex getCurrentCodeRate() {
        if (mQYVideoView == null){
            return null;
        }
        BitRateInfo bitRateInfo = mQYVideoView.getCurrentCodeRates();
        if (bitRateInfo != null){
            if (bitRateInfo.getCurrentBitRate() != null){
                return bitRateInfo.getCurrentBitRate();
            }
        }
        return null;
    }

    @Override
    public PlayerNetworkTipContract.IPresenter getIPresenter() {
        return this;
    }

    @Override
    public IMaskLayerDataSource getMaskLayerDataRepository() {
        return mQYVideoView != null ? mQYVideoView.getMaskLayerDataSource() : null;
    }

    @Override
    public PlayerAlbumInfo getPlayerAlbumInfo() {
        if (mQYVideoView != null && mQYVideoView.getNullablePlayerInfo() != null){
            return mQYVideoView.getNullablePlayerInfo().getAlbumInfo();
        }
        return null;
    }

    @Override
    public PlayerVideoInfo getPlayerVideoInfo() {
        if (mQYVideoView != null && mQYVideoView.getNullablePlayerInfo() != null){
            return mQYVideoView.getNullablePlayerInfo().getVideoInfo();
        }
        return null;
    }

    /**
     * Chooses a preference key from the two network checks. When the network is connected and
     * mobile flow is not available, it uses USER_CURRENT_RATE_TYPE; otherwise it uses the wifi
     * key. A null context returns 4 without reading any preference.
     */
    @Override
    public int getSaveCodeRate(Context context) {
        if (context == null){
            return 4;
        }
        boolean isWlanFlow = PlayerTrafficHelper.isMobileFlowAvailable();//移动流量是否可用
        String key;
        if (NetworkUtils2.isNetworkConnected(context)) {//非wifi流量
            key = !isWlanFlow?"USER_CURRENT_RATE_TYPE"
                    :"USER_WIFI_CURRENT_RATE_TYPE";
        } else {//wifi流量
            key = "USER_WIFI_CURRENT_RATE_TYPE";
        }
        // -1 means no stored user choice, which triggers the fallback below.
        int rate = PlayerSPHelper.get(context, key, -1, "default_sharePreference");
        if (rate == -1) {
            // The fallback uses the same network condition to choose between the data and wifi
            // default definitions, defaulting to 8. Example: connected, flow unavailable, nothing
            // stored in either file gives 8.
            rate = PlayerSPHelper.get(context, NetworkUtils2.isNetworkConnected(context) && !isWlanFlow
                    ?"default_definition_data"
                    :"default_definition_wifi",8, "qy_media_player_sp");
        }
        return rate;
    }

    /**
     * Formats the current rate's video size; returns an empty string when there is no current
     * rate.
     */
    @Override
    public String getVideoPlayDataSize() {
        FenleNex rateInfo = getCurrentCodeRate();
        String dataSize = "";
        if (rateInfo != null){
            dataSize = DataSizeUtil.formatFileSize(rateInfo.getVideoSize());
        }
        return dataSize;
    }

    @Override
    public void hide() {
        if (mView != null){
            mView.hide();
        }
    }

    /**
     * Returns false for a null view. Otherwise both the player config's immersive flag and cutout
     * support on the view are required. This reads mQYVideoView without a null check, so it needs
     * the player reference that release clears.
     */
    @Override
    public boolean isEnableImmersive(View view) {
        if (view == null) {
            return false;
        }
        return mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive() && CutoutUtil.supportsCutout(view);
    }

    @Override
    public boolean isForceIgnoreFlow() {
        if (mQYVideoView != null){
            // The player's answer is returned; without a player this method returns false.
            return mQYVideoView.isForceIgnoreFlow();
        }
        return false;
    }

    /**
     * Any missing player, player info or album info yields false.
     */
    @Override
    public boolean isLiveVideo() {
        if (mQYVideoView == null){
            return false;
        }
        PlayerInfo playerInfo = mQYVideoView.getNullablePlayerInfo();
        return playerInfo != null
                && playerInfo.getAlbumInfo() != null
                && playerInfo.getAlbumInfo().getCtype() == LIVE_TYPE;
    }

    @Override
    public boolean isShowing() {
        return mView != null && mView.isShowing();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (mView != null){
            mView.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (mView != null){
            mView.onActivityResume();
        }
    }

    /**
     * Event 10 is handled here first as continue-play, then every event is passed on when a
     * listener is set.
     */
    @Override
    public void onClickEvent(int event) {
        if (event == 10){
            handlePlayVideoEvent(null);
        }
        if (mClickListener != null){
            mClickListener.onClickEvent(event);
        }
    }

    /**
     * For event 10 the repository's net-status flag is cleared before the continue-play handling
     * applies the bundle's switch state. The listener still receives the event with the same
     * bundle.
     */
    @Override
    public void onClickEventWithParam(int event, Bundle dataBundle) {
        if (event == 10){
            updateMaskLayerDataRepositoryClickPlayFromTrrfficErrorLayer();
            handlePlayVideoEvent(dataBundle);
        }
        if (mClickListener != null){
            mClickListener.onClickEventWithParam(event, dataBundle);
        }
    }
    @Override
    public void onScreenSizeChanged(boolean isFullScreen, int width, int height) {
        if (null != mView){
            mView.onScreenSizeChanged(isFullScreen, width, height);
        }
    }

    /**
     * Pauses only when the remote switch net_layout_pause_check is nonzero and the current state
     * is a BaseState reporting that it is playing. Any other state is left untouched.
     */
    @Override
    public void pauseVideoIfPlaying() {
        if (LorleLio.getInstance().getIntQiyiTech("net_layout_pause_check") != 0) {
            if (mQYVideoView != null){
                IState state = mQYVideoView.getCurrentState();
                if (state != null && state instanceof BaseState) {
                    if (((BaseState) state).isOnPlaying()) {
                        mQYVideoView.pause();
                    }
                }
            }
        }
    }

    /**
     * Releases the view before dropping references. Nothing in this class sets mQYVideoView or
     * mExpandView again, so later guarded calls do nothing.
     */
    @Override
    public void release() {
        if (mView != null){
            mView.release();
            mView = null;
        }
        mExpandView = null;
        mQYVideoView = null;
        mClickListener = null;
    }

    /**
     * Order matters: base rendering first, then the audio-size option, then the extended view's
     * own render.
     */
    @Override
    public void renderWithData() {
        super.renderWithData();
        updateAudioSizeUI();
        if (mExpandView != null){
            mExpandView.renderWithData();
        }
    }

    public void saveNetLayerShowSettings() {
        PlayerCommonParameterHelper.saveNetLayerShowSettings(true, System.currentTimeMillis());
    }

    /**
     * Builds a click pingback with fixed type, block and rseat values. mcnt records whether
     * autoplay applies, and rpage is full_ply or half_ply depending on isFullPlay. The map is sent
     * with the LONGYUAN_ALT url type.
     */
    public void sendCheckPingback(boolean isAutoPlay, boolean isFullPlay) {
        HashMap<String, String> map = new HashMap();
        map.put("t", "20");
        map.put("block", "lltx");
        map.put("rseat", "jxbf");
        map.put("mcnt", isAutoPlay ? "autoplay_week" : "autoplay_not");
        if (isFullPlay) {
            map.put("rpage", "full_ply");
        } else {
            map.put("rpage", "half_ply");
        }
        map.put("upgrade_click", "upgrade");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * Countdown status is updated before show so the view already knows whether the countdown is
     * forbidden when it appears.
     */
    @Override
    public void show() {
        if (mView != null){
            updateCountDownStatus();
            mView.show();
        }
    }

    @Override
    public void startLoad() {
        if (mQYVideoView != null){
            mQYVideoView.startLoad();
        }
    }

    @Override
    public void stopLoad() {
        if (mQYVideoView != null){
            mQYVideoView.stopLoad();
        }
    }

    /**
     * Shows the audio size option only when the video supports audio mode (getAudioMode() == 1),
     * the player is not already in audio mode, and the network is available. Example: audio
     * supported, currently playing video and online gives true; the same case offline gives false.
     */
    @Override
    public void updateAudioSizeUI() {
        if (mExpandView != null){
            boolean isAudioMode = false;
            if (mQYVideoView != null
                    && mQYVideoView.getNullablePlayerInfo() != null
                    && mQYVideoView.getNullablePlayerInfo().getVideoInfo() != null){
                PlayerVideoInfo videoInfo = mQYVideoView.getNullablePlayerInfo().getVideoInfo();
                isAudioMode = videoInfo.getAudioMode() == 1;
            }
            boolean currentIsAudio = false;
            if (mQYVideoView != null){
                currentIsAudio = mQYVideoView.getCurrentAudioMode() == 1;
            }
            boolean hasNetWork = NetworkUtils2.isNetworkUnavailable(QyContext.j()) == false;
            mExpandView.updateAudioSizeUI(isAudioMode && !currentIsAudio && hasNetWork);
            Logger2.i("PLAY_SDK", "AudioMode : ", " network layer currentIsAudio = ", currentIsAudio, " ; isSupportAudio = ", isAudioMode, " ; hasNetWork = ", hasNetWork);
        }
    }

    /**
     * Clears a flagged net status on the mask data repository after the play choice from the
     * traffic layer. Data sources of other types are left unchanged.
     */
    public void updateMaskLayerDataRepositoryClickPlayFromTrrfficErrorLayer() {
        if (mQYVideoView != null){
            IMaskLayerDataSource dataSource = mQYVideoView.getMaskLayerDataSource();
            if (dataSource instanceof MaskLayerDataRepository){
                MaskLayerDataRepository repository = (MaskLayerDataRepository) dataSource;
                if (repository.getmPlayerNetStatus() != null
                        && repository.getmPlayerNetStatus().isFlagged()) {
                    repository.getmPlayerNetStatus().setFlagged(false);
                }
            }
        }
    }
}
