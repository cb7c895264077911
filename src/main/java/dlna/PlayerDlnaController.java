/*
 * Coordinates casting of one player's video to a DLNA or dongle device, with one controller per
 * player index kept in a static map. attach must run first: it creates the DlnaPlayBusiness that
 * binds the casting service, or hands the existing one a listener again. Until then most public
 * methods return without effect because dlnaController is null. Commands go out through that
 * business object, and service events come back through ControllerListener2, which forwards them
 * to a weakly held QimoListener and may re-push or reconnect. Both directions read and write the
 * per-player PlayDataCenter entry: cached Qimo, state code, looping, connected, fullscreen, seek
 * time and stored duration.
 */
package dlna;

import com.velreren.video.child.R;
import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.velreren.video.cartoon.qimo.MQimoService;

import hessian.Qimo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;

import app.util6.TextHelper;
import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import app.merch.PlaybackState2;
import logging.Logger2;
import app.player.lock.LockTimerManager;
import app.resources7.ResourceIdTable;
import app.url2.CastStatus;
import org.teldetix.video.mode.PlayData;
import com.velreren.video.child.passport.CartoonPassportUtils;
import app.detail.QimoListener;

public class PlayerDlnaController {

    /**
     * Keyed by player index. destroy() removes only the entry of the controller it is called on.
     */
    private static Map<Integer, PlayerDlnaController> instances = new HashMap<Integer, PlayerDlnaController>();
    /**
     * Uses the runtime class name, so a subclass would log under its own name.
     */
    private final String tag = this.getClass().getName();
    /**
     * The player index this instance was created for.
     */
    private int playerIndex = 0;
    /**
     * Holds the index from the most recent getInstance call and is shared by all instances, so it
     * can differ from the playerIndex of the controller in use.
     */
    private static int lastPlayerIndex = 0;
    private Context context;
    /**
     * Held weakly because the controller stays in the static map until destroy and should not keep
     * the UI alive. Every use checks both the reference and its referent for null.
     */
    private WeakReference<QimoListener> viewRef;
    /**
     * Set by onActivityPause. The next service onDisconnected event reads it and clears it, either
     * pushing a clone of the cached Qimo again or reconnecting the current device.
     */
    private boolean pendingPush = false;
    /**
     * Cleared by every pushVideo2Dlna call that gets past its guards. In the reconnect callback it
     * must be true together with the earlier pendingPush for pushDlna to run.
     */
    public boolean pushDlnaPending = false;
    /**
     * Created in attach and set to null only in destroy, so a null value means no service binding.
     */
    private DlnaPlayBusiness dlnaController;
    /**
     * Created on the first attach and reused, so a later attach after detach gives the business
     * object the same listener again.
     */
    private DongleEventListener listener;

    /**
     * Private so that instances only come from getInstance, which also sets playerIndex.
     */
    private PlayerDlnaController() {

    }

    static int getPlayerIndex() {
        return lastPlayerIndex;
    }

    /**
     * 根据Qimo播放器状态更新播放器
     */
    private void handleQimoStateChange() {
        // Needs the UI listener, a context and the business object. With any of them missing, the
        // state change is dropped without a tip.
        if (viewRef == null) {
            return;
        }
        QimoListener QimoListener = viewRef.get();
        if (QimoListener == null || context == null) {
            return;
        }
        if (dlnaController == null) {
            return;
        }

        int qimoVideoState = PlayDataCenter.getInstance(playerIndex).getCurrentState();
        Logger2.verbose(tag, "onDisposeQimoVideoChange #", "QimoVideoState=" + qimoVideoState);

        // Stays null when there is no cached Qimo or its name is empty.
        String qName = null;
        Qimo cachedQimoVideo = PlayDataCenter.getInstance(playerIndex).getQimo();
        if (cachedQimoVideo != null && !TextHelper.isStringEmpty(cachedQimoVideo.getVideoName())) {
            qName = cachedQimoVideo.getVideoName();
        }

        // Branches on the state code stored in PlayDataCenter. Only the listed codes act; any
        // other value falls to default and does nothing.
        switch (qimoVideoState) {
            case 0:
                Logger2.info(tag, "onDisposeQimoVideoChange #", "Qimo return video State error UNknown!");
                break;

            case 1:
                Logger2.info(tag, "onDisposeQimoVideoChange #", "qimo video playing or pause!");
                // Codes 1 and 2 behave the same: the listener gets the state code through
                // onVolumeChanged, then tip type 10 shows the video-transition text.
                QimoListener.onVolumeChanged(qimoVideoState);
                String[] varArgs1 = new String[1];
                varArgs1[0] = context.getString(R.string.a_ss_cast_tip_video_transition, qName);
                Logger2.info("Allegro", "TimmerCounter #", "设备播放 onResumeFromImterRuptTimmer");
                showDlnaTip(10, varArgs1);
                break;

            case 2:
                Logger2.info(tag, "onDisposeQimoVideoChange #", "qimo video playing or pause!");
                QimoListener.onVolumeChanged(qimoVideoState);
                showDlnaTip(10, context.getString(R.string.a_ss_cast_tip_video_transition, qName));
                break;

            case 3:
                Logger2.info(tag, "onDisposeQimoVideoChange #", "qimo video play finish!!");
                String devName = "";
                // devName stays empty when no device is connected, so tip 15 gets empty text. Case
                // 4 instead still formats the played text around an empty name.
                if (context != null && dlnaController != null) {
                    MQimoService.DeviceDesc mDevice = dlnaController.getConnectedDevice();
                    if (mDevice != null) {
                        devName = context.getString(R.string.a_ss_cast_tip_played, mDevice.name);
                    }
                }
                showDlnaTip(15, devName);
                break;

            case 4:
                Logger2.info(tag, "onDisposeQimoVideoChange #", "qimo video play stopped!!");
                String name = "";
                if (dlnaController != null) {
                    MQimoService.DeviceDesc mItem = dlnaController.getConnectedDevice();
                    if (mItem != null) {
                        name = mItem.name;
                    }
                    if (name == null) {
                        name = "";
                    }
                    name = context.getString(R.string.a_ss_cast_tip_played, name);
                }
                showDlnaTip(15, name);
                break;

            case 5:
                Logger2.info(tag, "onDisposeQimoVideoChange #", "qimo video play STATE_TRANSITION!!");
                // Tip 16 is shown only when the cached Qimo has both an album id and a tv id;
                // otherwise this state shows nothing.
                if (cachedQimoVideo != null && !TextHelper.isStringEmpty(cachedQimoVideo.getAlbum_id()) && !TextHelper.isStringEmpty(cachedQimoVideo.getTv_id())) {
                    showDlnaTip(16, context.getString(R.string.a_ss_cast_tip_video_transition, qName));
                }
                break;

            case 6:
                Logger2.warn(tag, "onDisposeQimoVideoChange #", "on show buy vip panel");
                // A VIP user returns at once. Any other user sees tip 14 with one empty argument,
                // and the listener's onComplete runs.
                if (CartoonPassportUtils.isVip()) {
                    return;
                } else {
                    showDlnaTip(14, "");
                    QimoListener.onComplete();
                }
                break;

            case 100:
                Logger2.warn(tag, "onDisposeQimoVideoChange #", "on Show Other Connect dev");
                // Tells the listener it is disconnected before showing tip 13. Code 100 is also
                // the value that makes stopDlnaIfPlaying skip the stop command.
                QimoListener.onDisconnected();
                showDlnaTip(13, context.getString(R.string.a_ss_cast_tip_connectohter_2dev));
                break;

            default:
                break;

        }
    }

    /**
     * 投屏结束后从记录的进度恢复本地播放
     */
    private void startVideoAfterQimoStop() {
        Logger2.debug(tag, "onStartVideoPlayerAfterQimoStop #");

        // Copies the last known seek time into the cached Qimo so that local playback resumes
        // where casting left off. playFromDlan is called even when no Qimo is cached.
        Qimo qimo = PlayDataCenter.getInstance(playerIndex).getQimo();
        if (qimo != null) {
            int lastTime = PlayDataCenter.getInstance(playerIndex).getSeekTime();
            qimo.setSeekTime(lastTime);
        }

        PlayerUiHandler.getInstance(playerIndex).playFromDlan(qimo);
    }

    /**
     * 根据当前播放器数据生成Qimo并推送
     */
    private void buildQimoFromPlayer() {
        // Takes a snapshot of the local player (ids, title, position) as a Qimo, pushes it, and
        // caches it with its duration and seek time.
        PlayerAlbumInfo albumInfo = PlayerSessionManager.sharedInstance().getAlbumInfo(playerIndex);
        String albumId = PlayerSessionManager.sharedInstance().getSessionAlbumId(playerIndex);
        String tvId = PlayerSessionManager.sharedInstance().getTvId(playerIndex);
        // Without album info the defaults are an empty plist id, channel 0 and ctype -1.
        String plistId = albumInfo == null ? "" : albumInfo.getPlistId();
        int channelId = albumInfo == null ? 0 : albumInfo.getCid();
        int ctype = albumInfo == null ? -1 : albumInfo.getCtype();
        int playTime = PlaybackState2.getOrCreate(playerIndex).getPlaybackPosition();
        PlayData sessionPlayData = PlayerSessionManager.sharedInstance().getPlayData(playerIndex);
        String videoName = sessionPlayData == null ? null : sessionPlayData.getTitle();
        // The session PlayData title wins. Only when it is null or empty is the video info title
        // used; for example, a null PlayData falls back to getVideoInfo's title.
        String title = TextUtils.isEmpty(videoName) ? PlayerSessionManager.sharedInstance().getVideoInfo(playerIndex).getTitle() : videoName;
        Qimo qimo = new Qimo.Builder(albumId, tvId).videoName(title).playTime(playTime).pListId(plistId).build();
        // The boss flag is "1" only when album info exists and its pc value is above zero, and "0"
        // otherwise.
        qimo.setBoss(albumInfo != null && albumInfo.getPc() > 0 ? "1" : "0");
        qimo.setCtype(String.valueOf(ctype));
        qimo.setChannel_id("" + channelId);
        long duration = PlaybackState2.getOrCreate(playerIndex).getDuration();
        // The duration is stored through setPlaySpeed, cast to int. seekDlnaTo requires this value
        // to be above zero, and onConfigResult reports it as the duration.
        PlayDataCenter.getInstance(playerIndex).setPlaySpeed((int) duration);
        PlayDataCenter.getInstance(playerIndex).setSeekTime(playTime);
        Logger2.info(tag, "abstractQimoDataFromPlayer #", "mQimoVideo = " + qimo.toString());
        // pushVideo2Dlna compares against the previously cached Qimo before replacing it. The
        // setQimo call afterwards also caches the snapshot when the push returned early at a
        // guard.
        pushVideo2Dlna(qimo);
        PlayDataCenter.getInstance(playerIndex).setQimo(qimo);
    }

    /**
     * Each call records player_id as the index returned by getPlayerIndex; every instance keeps
     * the index it was created for.
     */
    public static synchronized PlayerDlnaController getInstance(int player_id) {
        // Synchronized because the map and lastPlayerIndex are static and shared. For example,
        // getInstance(0) then getInstance(1) leaves two controllers and lastPlayerIndex at 1.
        lastPlayerIndex = player_id;
        if (instances.get(player_id) == null) {
            PlayerDlnaController controller = new PlayerDlnaController();
            controller.playerIndex = player_id;
            instances.put(player_id, controller);
        }
        return instances.get(player_id);
    }

    /**
     * 退出达尔纳播放
     */
    public void exitQimoPlay() {
        Logger2.debug(tag, "onExitQimoPlay");
        // Clearing looping first makes showDlnaTip drop any tip raised while exiting.
        PlayDataCenter.getInstance(playerIndex).setLooping(false);
        PlayDataCenter.getInstance(playerIndex).setAutoPlay(false);
        CastStatus.setCasting(false);
        // Runs before the state is reset to 0, so a stored state of 100 still skips the stop
        // command.
        stopDlnaIfPlaying();
        PlayDataCenter.getInstance(playerIndex).setCurrentState(0);
        if (viewRef != null) {
            QimoListener QimoListener = viewRef.get();
            if (QimoListener != null) {
                QimoListener.onConnectionChanged(false);
            }
        }
        // Must precede clearing the cached Qimo, because startVideoAfterQimoStop reads it to
        // resume local playback.
        startVideoAfterQimoStop();

        PlayDataCenter.getInstance(playerIndex).setQimo(null);

        CastTipController.getInstance().stop();
    }

    /**
     * 处理音量调节的操作
     */
    public void onVolumeKeyChange(boolean isUp) {
        Logger2.print(tag, "onKeyVolumeChange change isUp=" + isUp);
        if (dlnaController == null) {
            return;
        }
        // Passes the key direction straight through. Before attach, the key press is ignored.
        dlnaController.setMuteState(isUp);
    }

    public void pushDlna() {
        Logger2.print(tag, "onPushDlna #");
        buildQimoFromPlayer();
    }

    /**
     * 推送视频
     */
    public void pushQimoVideo(Qimo qimo) {
        pushVideo2Dlna(qimo);
    }

    /**
     * 更新播出模式
     */
    public void updateQimoVideo(Qimo qimo, MQimoService.ResultCallback callback) {
        // Acts only for a connected dongle-type device. In every other case it returns without
        // invoking the callback.
        if (dlnaController == null || dlnaController.getConnectedDevice() == null) {
            return;
        }
        MQimoService.DeviceDesc device = dlnaController.getConnectedDevice();
        if (MQimoService.isDongleType(device.type)) {
            if (device.connected) {
                dlnaController.setPlayMode(qimo, callback);
            }
        }
    }

    public void seekDlnaTo(int i) {
        // A seek is ignored until buildQimoFromPlayer has stored a positive duration.
        if (dlnaController == null || PlayDataCenter.getInstance(playerIndex).getPlaySpeed() <= 0) {
            return;
        }

        dlnaController.seekProgress(i);
    }

    public void showDlnaTip(int type, String... args) {
        if (viewRef == null) {
            return;
        }
        QimoListener qimoListener = viewRef.get();
        // Tips reach onError only while looping is true. pushVideo2Dlna sets it and exitQimoPlay
        // clears it, so tips after an exit are dropped.
        if (qimoListener != null && PlayDataCenter.getInstance(playerIndex).isLooping()) {
            qimoListener.onError(type, args);
        }
    }

    /**
     * 在设备上启动退出计时
     */
    public void requestDlnaPlay(int timeout, MQimoService.ResultCallback callback) {
        if (dlnaController == null) {
            return;
        }
        String overPicture = DlnaUtils.getOverGifUrl();
        // The exit timer is started with the URL from DlnaUtils.getOverGifUrl.
        dlnaController.startExitTimer(timeout, overPicture, callback);
    }

    public void stopDlnaIfPlaying() {
        if (dlnaController == null || PlayDataCenter.getInstance(playerIndex).getCurrentState() == 100) {
            return;
        }
        dlnaController.stopPlayback();
    }

    /**
     * 推送视频到Dlna设备
     */
    public void pushVideo2Dlna(Qimo qimo) {
        // If the UI, the Qimo, the business object or the listener is missing, it returns before
        // changing any shared state.
        if (viewRef == null) {
            return;
        }
        QimoListener qimoListener = viewRef.get();
        if (qimo == null) {
            return;
        }
        if (dlnaController == null) {
            return;
        }
        if (qimoListener == null) {
            return;
        }
        // Read before setQimo overwrites it, so the tv id comparison below uses the previous
        // video.
        Qimo currentQimo = PlayDataCenter.getInstance(playerIndex).getQimo();

        Logger2.print(tag, "pushVideo2Dlan " + qimo.toString());

        // These state changes and onConnectionChanged(true) happen even when no device turns out
        // to be available.
        PlayDataCenter.getInstance(playerIndex).setLooping(true);
        CastStatus.setCasting(true);
        PlayDataCenter.getInstance(playerIndex).setQimo(qimo);
        pushDlnaPending = false;
        qimoListener.onConnectionChanged(true);
        // With no connected device and the connected flag unset, the listener's onStart runs and
        // nothing is sent.
        if (dlnaController.getConnectedDevice() == null && !PlayDataCenter.getInstance(playerIndex).isConnected()) {
            Logger2.info(tag, "pushQimoVideoDesc #", "connect device is null!");
            qimoListener.onStart();
            return;
        }

        if (getCurrentDevice() != null) {
            // 投屏中且无需切换视频时不再推送
            boolean skipPush = false;
            // For a dongle that is pushing or connected, the push is skipped unless the dongle is
            // connected, idle, has a previous Qimo and the tv id changed. For example, connected
            // and idle with previous tv id "a" and new "b" pushes. A non-dongle device is always
            // pushed.
            if (MQimoService.isDongleType(getCurrentDevice().type) && (dlnaController.isPushingNow() || PlayDataCenter.getInstance(playerIndex).isConnected())) {
                if (dlnaController.isPushingNow() || !PlayDataCenter.getInstance(playerIndex).isConnected() || currentQimo == null || TextUtils.equals(currentQimo.getTv_id(), qimo.getTv_id())) {
                    skipPush = true;
                } else {
                    Logger2.info(tag, "pushQimoVideoDesc #", "out start dongle switch video real push!");
                }
            }
            if (!skipPush) {
                Logger2.info(tag, "pushQimoVideoDesc #", "normal real push!");
                // The push result is ignored.
                dlnaController.pushVideo(qimo, new MQimoService.BooleanCallback() {
                    @Override
                    public void onResult(final boolean b) {

                    }
                });
                // After a real push, the exit timer and the fullscreen re-push below are skipped.
                return;
            }
        }
        // When the push was skipped or no current device exists, a connected dongle gets its exit
        // timer restarted. The timer uses the seconds left on LockTimerManager times 1000, for
        // example 90 seconds left gives 90000.
        if (PlayDataCenter.getInstance(playerIndex).isConnected() && dlnaController.getConnectedDevice() != null && MQimoService.isDongleType(dlnaController.getConnectedDevice().type)) {
            String over = DlnaUtils.getOverGifUrl();
            int outTime = LockTimerManager.getInstance().getTimeLeft() * 1000;
            dlnaController.startExitTimer(outTime, over, null);
        }

        // The fullscreen flag, which detach and destroy reset to true, forces a push whenever the
        // device is not currently pushing.
        if (PlayDataCenter.getInstance(playerIndex).isFullscreen() && !dlnaController.isPushingNow()) {
            Logger2.info(tag, "pushQimoVideoDesc #", "isNeedUpdateCurrentVideo repush!");
            dlnaController.pushVideo(qimo, new MQimoService.BooleanCallback() {
                @Override
                public void onResult(final boolean b) {

                }
            });
        }
    }

    /**
     * 连接指定Dlna设备
     */
    public void connectDevice(final MQimoService.DeviceDesc item, final Runnable callback) {
        // The callback runs only on failure or when there is no business object. On success the
        // current player is pushed and local playback restarts instead.
        if (dlnaController == null) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
        dlnaController.connectDevice(item, new MQimoService.ResultCallback() {
            @Override
            public void onResult(boolean result, Object... data) {
                if (result) {
                    pushDlna();
                    PlayerUiHandler.getInstance(playerIndex).restartPlayback();
                } else if (callback != null) {
                    callback.run();
                }
            }
        });
    }

    public void reconnectDlna() {
        if (dlnaController == null) {
            return;
        }
        // Only asks the business object to refresh its UI; no connect call is made here.
        dlnaController.requestUiRefresh();
    }

    /**
     * 开始或者结束播放
     */
    public void setControlEnabled(boolean isStart) {
        if (dlnaController == null) {
            return;
        }
        dlnaController.pauseOrResume(isStart);
    }

    public void setDlnaMode(int mode) {
        if (dlnaController == null) {
            return;
        }
        dlnaController.setVolume(mode);
    }

    /**
     * Unbinds the UI and the service listener but keeps the business object and its service
     * binding, so a later attach only calls setListenerPublic.
     */
    public void detach() {
        context = null;
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        if (dlnaController != null) {
            dlnaController.clearListener();
        }
        // Resets the flags that pushVideo2Dlna and the reconnect path read.
        PlayDataCenter.getInstance(playerIndex).setConnected(false);
        PlayDataCenter.getInstance(playerIndex).setFullscreen(true);
    }

    public void searchDevices() {
        if (dlnaController == null) {
            return;
        }
        dlnaController.searchDevices();
    }

    /**
     * Hands the Wi-Fi details to a new dongle so that it joins the network, for as many seconds
     * as given.
     */
    public void sendPlaybackInfo(String ssid, String password, int smartType, int timeoutSeconds) {
        if (dlnaController == null) {
            return;
        }
        dlnaController.setPlayVideo(ssid, password, smartType, timeoutSeconds);
    }

    /** Stops a dongle network setup that sendPlaybackInfo started. */
    public void stopDlnaSession() {
        if (dlnaController == null) {
            return;
        }
        dlnaController.stopDlnaPlay();
    }

    /**
     * Every callback re-reads the weak reference and drops the event when the UI is gone. Service
     * events are mapped to differently named QimoListener methods, for example onSearchStart calls
     * onDisconnected.
     */
    private class ControllerListener2 implements DongleEventListener {
        @Override
        public void onSearchStart() {
            if (viewRef != null) {
                QimoListener quiteMode = viewRef.get();
                if (quiteMode != null) {
                    quiteMode.onDisconnected();
                }
            }
        }

        @Override
        public void onQimoRemoved(Qimo qimo) {
            if (viewRef != null) {
                QimoListener quiteMode = viewRef.get();
                if (quiteMode != null) {
                    Logger2.verbose(tag, "onPlayVideoChanged #", qimo == null ? "" : qimo.album_id);
                    quiteMode.onRemoved(qimo);
                    // After the listener handles the removal, the shared state code is turned into
                    // a tip through handleQimoStateChange.
                    handleQimoStateChange();
                }
            }
        }

        @Override
        public void onQimoStatus(Qimo qimo, boolean b) {
            if (viewRef != null) {
                QimoListener quiteMode = viewRef.get();
                if (quiteMode != null) {
                    quiteMode.onSearchResult(qimo, b);
                    // onSwitched follows the search result only when a Qimo came with it.
                    if (qimo != null) {
                        quiteMode.onSwitched(qimo);
                    }
                }
            }
        }

        @Override
        public void onWifiState(boolean state) {
            if (viewRef != null) {
                QimoListener quiteMode = viewRef.get();
                if (quiteMode != null) {
                    quiteMode.onPauseChanged(state);
                }
            }
        }

        @Override
        public void onDisconnected() {
            if (viewRef == null) {
                return;
            }
            QimoListener quiteMode = viewRef.get();
            if (quiteMode == null) {
                return;
            }
            if (dlnaController == null) {
                return;
            }
            // The listener's onConnected runs before either recovery path below.
            quiteMode.onConnected();
            UserInfo userInfo = CartoonPassportUtils.getUserInfo();
            // The first path needs a pending push from onActivityPause, a VIP user with a login
            // response and a ready listener. It then pushes a clone of the cached Qimo, which
            // pushVideo2Dlna caches in turn.
            if (pendingPush && CartoonPassportUtils.isVipUser() && userInfo.getLoginResponse() != null && quiteMode.isReady()) {
                pendingPush = false;
                Qimo q = PlayDataCenter.getInstance(playerIndex).cloneQimo();
                pushVideo2Dlna(q);
            } else if (PlayDataCenter.getInstance(playerIndex).isConnected() || pendingPush) {
                // Captured before pendingPush is cleared, because the connect callback runs later
                // and needs the earlier value.
                final boolean wasPending = pendingPush;
                pendingPush = false;
                // Reconnects to the device the business object already reports as connected.
                dlnaController.connectDevice(dlnaController.getConnectedDevice(), new MQimoService.ResultCallback() {
                    @Override
                    public void onResult(boolean b, Object... objects) {
                        if (b && viewRef != null) {
                            QimoListener quiteMode = viewRef.get();
                            if (quiteMode != null) {
                                if (PlayDataCenter.getInstance(playerIndex).isConnected()) {
                                    quiteMode.onConnectionChanged(true);
                                }
                                quiteMode.onDisconnected();
                                // The full push happens only when the pause flag was set and
                                // pushDlnaPending is still true; it returns so that no refresh
                                // follows.
                                if (wasPending && pushDlnaPending) {
                                    Logger2.info(tag, "onServiceConnectSucc #", "onPushDlna");
                                    pushDlna();
                                    return;
                                }
                                // Each of these two conditions triggers its own refresh request.
                                if (PlayDataCenter.getInstance(playerIndex).isConnected() && !PlayDataCenter.getInstance(playerIndex).isFullscreen()) {
                                    reconnectDlna();
                                }

                                if (wasPending) {
                                    reconnectDlna();
                                }
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onConfigResult(boolean b, long pos) {
            if (viewRef != null) {
                QimoListener quiteMode = viewRef.get();
                if (quiteMode != null) {
                    // Storing the reported position as the seek time lets exitQimoPlay resume
                    // local playback from it. The progress is paired with the duration stored by
                    // buildQimoFromPlayer.
                    long duration = PlayDataCenter.getInstance(playerIndex).getPlaySpeed();
                    PlayDataCenter.getInstance(playerIndex).setSeekTime((int) pos);
                    quiteMode.onProgress(pos, (int) duration);
                }
            }
        }

        @Override
        public void onSearchStop() {
            if (viewRef != null) {
                QimoListener quiteMode = viewRef.get();
                if (quiteMode != null) {
                    quiteMode.onStop();
                }
            }
        }

        @Override
        public void onDeviceSelected(MQimoService.DeviceDesc item) {
            if (viewRef != null) {
                QimoListener quiteMode = viewRef.get();
                if (quiteMode != null) {
                    // A service device-selected event reaches the listener as onDeviceRemoved,
                    // while onDeviceChecked below reaches it as onDeviceSelected.
                    quiteMode.onDeviceRemoved(item);
                }
            }
        }

        @Override
        public void onQimoFound(Qimo qimo) {
            if (viewRef != null) {
                QimoListener quiteMode = viewRef.get();
                if (quiteMode != null) {
                    quiteMode.onQimoFound(qimo);
                }
            }
        }

        @Override
        public void onDeviceChecked(MQimoService.DeviceDesc item, boolean b) {
            if (viewRef != null) {
                QimoListener quiteMode = viewRef.get();
                if (quiteMode != null) {
                    quiteMode.onDeviceSelected(item, b);
                }
            }
        }

        @Override
        public void onQimoConnected(Qimo videoResult) {
            if (viewRef != null) {
                QimoListener quiteMode = viewRef.get();
                if (quiteMode != null) {
                    quiteMode.onSwitched(videoResult);
                    // The listener's onRemoved follows only while the connected flag is set.
                    if (PlayDataCenter.getInstance(playerIndex).isConnected()) {
                        quiteMode.onRemoved(videoResult);
                    }
                }
            }
        }
    }

    /**
     * Needs a non-null callback, which is called on every result unless the UI reference has been
     * cleared by then.
     */
    public void connectDeviceAndNotify(final MQimoService.DeviceDesc device, final MQimoService.ResultCallback callback) {
        if (viewRef == null) {
            return;
        }
        QimoListener quiteMode = viewRef.get();
        if (quiteMode == null || dlnaController == null) {
            return;
        }
        // The listener is notified before the connect request is sent.
        quiteMode.onDeviceRemoved(device);
        if (dlnaController == null) {
            return;
        }
        dlnaController.connectDevice(device, new MQimoService.ResultCallback() {
            @Override
            public void onResult(boolean b, Object... objects) {
                if (viewRef == null) {
                    return;
                }
                QimoListener quiteMode = viewRef.get();
                if (quiteMode != null) {
                    quiteMode.onDeviceSelected(device, b);
                }
                callback.onResult(b, objects);
            }
        });
    }

    /**
     * Returns null before attach or after destroy.
     */
    public MQimoService.DeviceDesc getCurrentDevice() {
        if (dlnaController == null) {
            return null;
        }
        return dlnaController.getConnectedDevice();
    }

    /**
     * @return 获取当前搜索到的设备列表
     */
    public List<MQimoService.DeviceDesc> getDeviceList() {
        if (dlnaController == null) {
            return null;
        }
        return dlnaController.getDeviceList();
    }

    /**
     * 在当前搜索到的设备中查找上次保存的设备
     */
    public MQimoService.DeviceDesc findSavedDevice() {
        // Matches the saved uuid against the devices found so far and returns the first match. It
        // returns null when nothing is saved, the list is null or no uuid matches.
        String lastSavedUUID = MQimoService.getSavedDevice(context);
        if (TextUtils.isEmpty(lastSavedUUID)) {
            return null;
        }
        List<MQimoService.DeviceDesc> devices = getDeviceList();
        if (devices == null) {
            return null;
        }
        for (MQimoService.DeviceDesc mDesc : devices) {
            if (lastSavedUUID.equals(mDesc.uuid)) {
                return mDesc;
            }
        }

        return null;
    }

    public void pauseDlnaPlayback() {
        if (dlnaController == null) {
            return;
        }
        // Only asks the business object to query the position.
        dlnaController.queryPosition();
    }


    /**
     * The passed context reaches DlnaPlayBusiness only on the first attach; later attaches just
     * store it here.
     */
    public void attach(Context context, QimoListener quiteMode) {
        this.context = context;
        viewRef = new WeakReference<>(quiteMode);

        if (listener == null) {
            listener = new ControllerListener2();
        }

        // The first attach creates the business object and connects the service. Later attaches
        // only hand over the listener again.
        boolean canConnect = dlnaController != null;
        if (!canConnect) {
            dlnaController = new DlnaPlayBusiness(context, listener, playerIndex);
            dlnaController.connectService();
        } else {
            dlnaController.setListenerPublic(listener);
        }

        // On a later attach during an active cast, the UI is told it is connected and then gets
        // onDisconnected, as on a successful reconnect.
        if (canConnect && PlayDataCenter.getInstance(playerIndex).isLooping()) {
            quiteMode.onConnectionChanged(true);
            quiteMode.onDisconnected();
        }
    }

    public boolean isDlnaPlaying() {
        if (dlnaController == null) {
            return false;
        }
        return dlnaController.isDlnaRecentlyActive();
    }

    public boolean isConnected() {
        if (dlnaController == null) {
            return false;
        }
        // Uses the same pushing check that pushVideo2Dlna uses to skip or allow pushes.
        return dlnaController.isPushingNow();
    }

    /**
     * 完全退出
     */
    public void destroy() {
        // Disconnecting the service and nulling the business object makes most methods do nothing
        // until attach creates a new one.
        if (dlnaController != null) {
            dlnaController.disconnectService();
            dlnaController = null;
        }

        context = null;
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }

        // Removing the entry makes the next getInstance for this index build a fresh controller.
        instances.remove(playerIndex);
        PlayDataCenter.getInstance(playerIndex).setConnected(false);
        PlayDataCenter.getInstance(playerIndex).setFullscreen(true);
    }

    public void onActivityPause() {
        if (viewRef == null) {
            return;
        }
        QimoListener quiteMode = viewRef.get();
        // The pause flag is set only while both a UI and a business object exist. onActivityResume
        // does not clear it; the next onDisconnected event does.
        if (quiteMode != null && dlnaController != null) {
            quiteMode.onMuteChanged(true);
            pendingPush = true;
        }

    }

    public void onActivityResume() {
        Logger2.print(tag, "PlayerDlanController onActivityResume");
        if (viewRef == null) {
            return;
        }
        QimoListener quiteMode = viewRef.get();
        if (quiteMode != null && dlnaController != null) {
            quiteMode.onMuteChanged(false);
        }
    }

    public void setDlnaVolume(int volume) {
        if (dlnaController == null) {
            return;
        }
        // Forwards the value to setDefinition.
        dlnaController.setDefinition(volume);
    }

}
