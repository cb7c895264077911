/*
 * Connects the ad layer to the media player in both directions: ad code reaches the QYMediaPlayer
 * through this object, and player events reach the IQYAd controller through it. Most methods log
 * one line and delegate to one of those two references, returning a fallback value (false, 0, -1,
 * null or "") when that reference is null. Shared state is the player reference, the controller
 * installed by setAdsController, a user mute-click flag read by the mute queries, and a lazily
 * cached scheduled task. release() clears both references. Several methods call the player without
 * a null check, so they must run before release().
 */
package com.iqiyi.video.qyplayersdk.player;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import com.iqiyi.video.qyplayersdk.core.view.IQYRenderView;
import com.iqiyi.video.qyplayersdk.cupid.IQYAd;
import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.interceptor.IStartPauseInterceptor;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.data.model.VideoWaterMarkInfo;
import com.iqiyi.video.qyplayersdk.player.listener.ICapturePictureListener;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.Map;

import ui.immersive.CutoutUtil;

import org.velreren.context.QyContext;

public class AdInvokerImpl implements IAdInvoker {
    private static final String TAG = "{AdInvokerImpl}";
    /**
     * Null until setAdsController runs, and null again after release(); while it is null, every
     * call forwarded to it does nothing or returns its fallback.
     */
    private IQYAd mAdsController;
    /**
     * Once true, isNeedMute and isNeedSustainMute both return false whatever the mute type is.
     * Only setMuteBtnclicked changes it, and release() leaves it as it is.
     */
    private boolean mMuteBtnclicked = false;
    private QYMediaPlayer mQYMediaPlayer;
    /**
     * Filled on the first getScheduledAsyncTask call and kept afterwards, including after
     * release().
     */
    private IScheduledAsyncTask mScheduledAsyncTask;

    public AdInvokerImpl(QYMediaPlayer qyMediaPlayer) {
        this.mQYMediaPlayer = qyMediaPlayer;
    }

    @Override
    @Deprecated
    public boolean adUIEventWithMapParams(int i, Map<String, Object> map) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; adUIEventWithMapParams() type: ", Integer.valueOf(i), "; params: ", StringUtils.toStr(map, ""));
        IQYAd iQYAd = this.mAdsController;
        // Returns false when no controller has been installed, so the caller cannot tell "not
        // handled" from "no controller".
        return iQYAd != null ? iQYAd.adUIEventWithMapParams(i, map) : false;
    }

    @Override
    public boolean canCapture() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; canCapture() ");
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        // Big-core snapshot support decides whether capture is possible; false once the player is
        // released.
        return qYMediaPlayer != null ? qYMediaPlayer.supportBigCoreSnapShot() : false;
    }

    @Override
    public void capturePicture(ICapturePictureListener iCapturePictureListener, int i) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; capturePicture() downSampleSize:", Integer.valueOf(i), "");
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        if (qYMediaPlayer != null) {
            qYMediaPlayer.capturePicture(iCapturePictureListener, i);
        }
    }

    @Override
    public void changeVideoSize(int width, int height, int orientation, int scaleType) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; changeVideoSize() width: ", Integer.valueOf(width), "; height: ", Integer.valueOf(height), "; orien: ", Integer.valueOf(orientation), "; scaleType: ", Integer.valueOf(scaleType));
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        if (qYMediaPlayer != null) {
            qYMediaPlayer.setVideoSize(width, height, orientation, scaleType);
        }
    }

    @Override
    public Activity getActivity() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; getActivity() ");
        IQYAd iQYAd = this.mAdsController;
        return iQYAd != null ? iQYAd.getActivity() : null;
    }

    @Override
    public QYPlayerADConfig getAdConfig() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; getAdConfig() ");
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        return qYMediaPlayer != null ? qYMediaPlayer.getADConfig() : null;
    }

    @Override
    public int getAdDuration() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; getAdDuration() ");
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        // A missing player reports a duration of 0 instead of failing.
        return qYMediaPlayer == null ? 0 : qYMediaPlayer.getAdDuration();
    }

    @Override
    public int getAdUIStrategy() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; getAdUIStrategy() ");
        // Dereferences the player directly, so calling this after release() is outside its
        // precondition.
        return this.mQYMediaPlayer.getAdUIStrategy();
    }

    @Override
    public int getCtype() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; getCtype() ");
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        // -1 marks "no player", which keeps it apart from any ctype the player returns.
        return qYMediaPlayer != null ? qYMediaPlayer.getCtype() : -1;
    }

    @Override
    public int getCurrentAudioMode() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; getCurrentAudioMode() ");
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        return qYMediaPlayer != null ? qYMediaPlayer.getCurrentAudioMode() : 0;
    }

    @Override
    public int getCurrentBossStatus() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; getCurrentBossStatus() ");
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        // Yields -1 when the player or its movie entity is absent; otherwise the entity is fetched
        // a second time to read the boss status.
        return (qYMediaPlayer == null || qYMediaPlayer.getMovieJsonEntity() == null) ? -1 : this.mQYMediaPlayer.getMovieJsonEntity().getBossStatus();
    }

    @Override
    public long getCurrentPosition() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; getCurrentPosition() ");
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        return qYMediaPlayer == null ? 0 : qYMediaPlayer.getCurrentPosition();
    }

    @Override
    public BaseState getCurrentState() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; getCurrentState() ");
        // No null check: it relies on the player still being set, and onAdUIEvent relies on this
        // state being non-null as well.
        return this.mQYMediaPlayer.getCurrentState();
    }

    @Override
    public long getDuration() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; getDuration() ");
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        return qYMediaPlayer == null ? 0 : qYMediaPlayer.getDuration();
    }

    @Override
    public SparseArray<View> getOverlayHotAreas() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; getOverlayHotAreas()");
        IQYAd iQYAd = this.mAdsController;
        return iQYAd != null ? iQYAd.getOverlayHotAreas() : null;
    }

    @Override
    public PlayerInfo getPlayerInfo() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; getPlayerInfo() ");
        // Returns the player's nullable info as it is, so callers must handle null; the player
        // itself is not null-checked.
        return this.mQYMediaPlayer.getNullablePlayerInfo();
    }

    @Override
    public IQYRenderView getRenderView() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; getRenderView() ");
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        return qYMediaPlayer != null ? qYMediaPlayer.getRenderView() : null;
    }

    @Override
    public int getScaleType() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; getScaleType() ");
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        return qYMediaPlayer != null ? qYMediaPlayer.getScaleType() : 0;
    }

    @Override
    public IScheduledAsyncTask getScheduledAsyncTask() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; getScheduledAsyncTask() ");
        // Cached only when the player returns a non-null task; a null result is fetched again on
        // the next call. The player is dereferenced only while the cache is empty.
        if (this.mScheduledAsyncTask == null) {
            this.mScheduledAsyncTask = this.mQYMediaPlayer.getScheduledAsyncTask();
        }
        return this.mScheduledAsyncTask;
    }

    @Override
    public int getSnapDownSampleSize(boolean z) {
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        // Passes the flag through unchanged; 0 is the fallback when there is no player.
        return qYMediaPlayer != null ? qYMediaPlayer.getSnapDownSampleSize(z) : 0;
    }

    @Override
    public int getSurfaceHeight() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; getSurfaceHeight() ");
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        // Surface height here is the render height the player reports.
        return qYMediaPlayer != null ? qYMediaPlayer.getRenderHeight() : 0;
    }

    @Override
    public VideoWaterMarkInfo getVideoWaterMarkInfo() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; getVideoWaterMarkInfo() ");
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        return qYMediaPlayer != null ? qYMediaPlayer.getNullableCurrentWaterMarkInfo() : null;
    }

    @Override
    public String invokeQYPlayerAdCommand(int i, String str) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; invokeQYPlayerAdCommand() command: ", Integer.valueOf(i), "; jsonStr: ", str);
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        // An empty string is the fallback result when the command cannot reach a player.
        return qYMediaPlayer != null ? qYMediaPlayer.invokeQYPlayerAdCommand(i, str) : "";
    }

    @Override
    public boolean isCanShowWholeCornerAd() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; isCanShowWholeCornerAd() ");
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        // Walks player, then player info, then album info, and returns false if any link is
        // missing; otherwise the album's full-mark flag decides.
        return (qYMediaPlayer == null || qYMediaPlayer.getNullablePlayerInfo() == null || this.mQYMediaPlayer.getNullablePlayerInfo().getAlbumInfo() == null) ? false : this.mQYMediaPlayer.getNullablePlayerInfo().getAlbumInfo().getFullMarkFlag();
    }

    @Override
    public boolean isEnableImmersive(View view) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; isEnableImmersive() ");
        // A null view is rejected before the player config is read.
        if (view == null) {
            return false;
        }
        // Both the function config and cutout support must agree; the && skips the cutout check
        // when immersive mode is off in config.
        return this.mQYMediaPlayer.getFunctionConfig().isEnableImmersive() && CutoutUtil.supportsCutout(view);
    }

    @Override
    public boolean isMuteEffectConfig() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; isMuteEffectConfig() ");
        QYPlayerConfig playerConfig = this.mQYMediaPlayer.getPlayerConfig();
        QYPlayerControlConfig controlConfig = playerConfig != null ? playerConfig.getControlConfig() : null;
        // Any mute type of 1 or more counts as a mute-effect config, e.g. type 2 gives true and
        // type 0 gives false.
        return controlConfig != null && controlConfig.getMuteType() >= 1;
    }

    @Override
    public boolean isNeedMute() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; isNeedMute() ");
        QYPlayerConfig playerConfig = this.mQYMediaPlayer.getPlayerConfig();
        QYPlayerControlConfig controlConfig = playerConfig != null ? playerConfig.getControlConfig() : null;
        // Needs mute type at least 1 and no user click on the mute button. Example: type 2 and not
        // clicked gives true; type 1 and clicked gives false.
        return (controlConfig == null || controlConfig.getMuteType() < 1 || this.mMuteBtnclicked) ? false : true;
    }

    @Override
    public boolean isNeedRequestPauseAds() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; isNeedRequestPauseAds() ");
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        return qYMediaPlayer == null ? false : qYMediaPlayer.isNeedRequestPauseAds();
    }

    @Override
    public boolean isNeedSustainMute() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; isNeedSustainMute() ");
        QYPlayerConfig playerConfig = this.mQYMediaPlayer.getPlayerConfig();
        QYPlayerControlConfig controlConfig = playerConfig != null ? playerConfig.getControlConfig() : null;
        // Narrower than isNeedMute: only mute type exactly 1 qualifies. Type 2 and not clicked
        // gives true in isNeedMute but false here.
        return (controlConfig == null || controlConfig.getMuteType() != 1 || this.mMuteBtnclicked) ? false : true;
    }

    @Override
    public boolean isOperatingInZoomMode() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; isNeedRequestPauseAds() ");
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        // Reports false when the player is gone.
        return qYMediaPlayer != null && qYMediaPlayer.isOperatingInZoomMode();
    }

    @Override
    public boolean isVRSource() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; isVRSource() ");
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        return qYMediaPlayer != null ? qYMediaPlayer.isVRSource() : false;
    }

    @Override
    public boolean onAdClicked(PlayerCupidAdParams playerCupidAdParams) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; onAdClicked() params: ", StringUtils.toStr(playerCupidAdParams, ""));
        IQYAd iQYAd = this.mAdsController;
        // Returns false when no controller has been installed.
        return iQYAd != null ? iQYAd.onAdClicked(playerCupidAdParams) : false;
    }

    @Override
    public void onAdMayBeBlocked(int i) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; onAdMayBeBlocked() ");
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        if (qYMediaPlayer != null) {
            qYMediaPlayer.onAdMayBeBlocked(i);
        }
    }

    @Override
    public void onAdReqBack(int i, String str) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; onAdReqBack() templateType: ", Integer.valueOf(i), "; data: ", str);
        IQYAd iQYAd = this.mAdsController;
        if (iQYAd != null) {
            iQYAd.onAdReqBack(i, str);
        }
    }

    @Override
    public void onAdStateChange(CupidAdState cupidAdState) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; onAdStateChange; cupidAdState = " + cupidAdState);
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        if (qYMediaPlayer != null) {
            // Ad state changes are re-dispatched by the player; with no player the change is
            // dropped.
            qYMediaPlayer.dispatchAdStateChange(cupidAdState);
        }
    }

    @Override
    public boolean onAdUIEvent(int i) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; onAdUIEvent() type: ", Integer.valueOf(i));
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        // Refuses UI events once the player state is on or after core releasing, so late ad events
        // cannot reach a player that is tearing down.
        return (qYMediaPlayer == null || qYMediaPlayer.getCurrentState().isOnOrAfterCoreReleaseing()) ? false : this.mQYMediaPlayer.onAdUIEvent(i);
    }

    @Override
    public void onBusinessAdCallBack(int i, CupidAD cupidAD) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; onBusinessAdCallBack() adCallBackType: ", Integer.valueOf(i), "; cupidAD: ", StringUtils.toStr(cupidAD, ""));
        IQYAd iQYAd = this.mAdsController;
        if (iQYAd != null) {
            // Business ad callbacks flow from the player side to the controller; they are dropped
            // when no controller is set.
            iQYAd.onBusinessAdCallBack(i, cupidAD);
        }
    }

    @Override
    public void onPlayerCupidAdStateChange(CupidAdState cupidAdState) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; onPlayerCupidAdStateChange; cupidAdState = " + cupidAdState);
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        if (qYMediaPlayer != null) {
            // The player-side variant of the state change, dispatched through its own player
            // method.
            qYMediaPlayer.dispatchPlayerCupidAdStateChange(cupidAdState);
        }
    }

    @Override
    public void playOrPause(boolean z) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; playOrPause() play: ", Boolean.valueOf(z));
        // true starts playback and false pauses it, with no null check on the player.
        if (z) {
            this.mQYMediaPlayer.start();
        } else {
            this.mQYMediaPlayer.pause();
        }
    }

    @Override
    public void release() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; release() ");
        // Only the two references are cleared; the mute-click flag and cached task survive, and
        // null-checked methods fall back to their defaults afterwards.
        this.mQYMediaPlayer = null;
        this.mAdsController = null;
    }

    @Override
    public void releaseStartPauseInterceptor() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; releaseStartPauseInterceptor() ");
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        if (qYMediaPlayer != null) {
            // Counterpart of setStartPauseInterceptor; a no-op without a player.
            qYMediaPlayer.releaseStartPauseInterceptor();
        }
    }

    @Override
    public String retrieveVV2VeString() {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; retrieveVV2VeString() ");
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        return qYMediaPlayer != null ? qYMediaPlayer.retrieveVV2VeString() : "";
    }

    @Override
    public void seekTo(long j) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; seekTo() ms: ", Long.valueOf(j));
        // Seeks without a null check, so it needs a live player.
        this.mQYMediaPlayer.seekTo(j);
    }

    @Override
    public boolean setAdMute(boolean mute, boolean fromUser) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; setAdMute() isMute: ", Boolean.valueOf(mute), "; isFromUser: ", Boolean.valueOf(fromUser));
        // 5 stays as the unmute code when no mute-effect config applies.
        int eventCode = 5;
        boolean result;
        // With a mute-effect config the codes are 13 for mute and 14 for unmute; otherwise they
        // are 4 for mute and 5 for unmute. Example: mute=true and no effect config sends 4.
        if (isMuteEffectConfig()) {
            if (mute) {
                eventCode = 13;
            } else {
                eventCode = 14;
            }
            // Goes through onAdUIEvent, so the result is false when the player is missing or
            // releasing.
            result = onAdUIEvent(eventCode);
        } else {
            if (mute) {
                eventCode = 4;
            }
            result = onAdUIEvent(eventCode);
        }
        // Only user-initiated changes are persisted; programmatic mutes leave the stored silence
        // status alone.
        if (fromUser) {
            QYPlayerADConfig adConfig = getAdConfig();
            // Writes when no ad config exists or the config allows recording the mute operation.
            // Example: fromUser=true with a null config stores the mute value.
            if (adConfig == null || adConfig.writeAdMuteOperation()) {
                PlayerSPUtility.setAdsSilenceStatus(QyContext.getAppContext(), mute);
            }
        }
        return result;
    }

    @Override
    public void setAdsController(IQYAd iQYAd) {
        // Accepts null, which detaches the controller just as release() does.
        this.mAdsController = iQYAd;
    }

    @Override
    public void setEnableSeek(boolean z) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; setEnableSeek() enableSeek: ", Boolean.valueOf(z));
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        if (qYMediaPlayer != null) {
            // Forwards the seek permission to the player unchanged.
            qYMediaPlayer.setEnableSeek(z);
        }
    }

    @Override
    public void setHideWaterMarkFlag(boolean z) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; setHideWaterMarkFlag() showMark: ", Boolean.valueOf(z));
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        // The whole chain must exist, otherwise the flag is ignored.
        if (qYMediaPlayer != null && qYMediaPlayer.getNullablePlayerInfo() != null && this.mQYMediaPlayer.getNullablePlayerInfo().getAlbumInfo() != null) {
            ArrayList<String> arrayList = new ArrayList<>();
            // A false flag puts the entries "1" and "2" into the list; a true flag passes an empty
            // list.
            if (!z) {
                arrayList.add("1");
                arrayList.add("2");
            }
            this.mQYMediaPlayer.getNullablePlayerInfo().getAlbumInfo().setLogo_hidden(arrayList);
        }
    }

    @Override
    public void setMuteBtnclicked(boolean z) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; setMuteBtnclicked() muteBtnclicked: ", Boolean.valueOf(z));
        // Read by isNeedMute and isNeedSustainMute; nothing in this class resets it.
        this.mMuteBtnclicked = z;
    }

    @Override
    public void setStartPauseInterceptor(IStartPauseInterceptor iStartPauseInterceptor) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; setStartPauseInterceptor() ");
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        if (qYMediaPlayer != null) {
            // Dropped silently when there is no player; release it later with
            // releaseStartPauseInterceptor.
            qYMediaPlayer.setStartPauseInterceptor(iStartPauseInterceptor);
        }
    }

    @Override
    public void setVolume(int left, int right) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; setVolume() left: ", Integer.valueOf(left), "; right: ", Integer.valueOf(right));
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        if (qYMediaPlayer != null) {
            // Left and right levels pass through unchanged.
            qYMediaPlayer.setVolume(left, right);
        }
    }

    @Override
    public void updateCupidAd(QYAdDataSource qYAdDataSource) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; updateCupidAd() dataSource:", qYAdDataSource);
        // The controller is notified before the player dispatches the same data source; each step
        // is skipped on its own when its reference is null.
        IQYAd iQYAd = this.mAdsController;
        if (iQYAd != null) {
            iQYAd.onAdDataSourceReady(qYAdDataSource);
        }
        QYMediaPlayer qYMediaPlayer = this.mQYMediaPlayer;
        if (qYMediaPlayer != null) {
            qYMediaPlayer.dispatchAdDataSourceReady(qYAdDataSource);
        }
    }
}
