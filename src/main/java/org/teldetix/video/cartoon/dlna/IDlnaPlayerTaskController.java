/*
 * Drives casting of video to a device through a pool of controllers, one per instance id.
 * getInstance hands out the controller for an id, init builds an IDlnaPlayBusiness wired to a
 * DlnaCallbackAdapter, and the page lifecycle methods connect to the service, disconnect from it
 * and finally drop the controller. Pushes are built from the local player's state or passed in
 * ready-made, recorded in DlanPlayDataCenter under the same id, and handed to the business object.
 * Results come back through the adapter, which forwards them to the IPlayerQimoUIEventListener and
 * turns the device's video state into numbered UI notifications. Calls into the business object
 * are skipped when it is absent, which is the case before init and after onActivityDestory.
 */
package org.teldetix.video.cartoon.dlna;

import android.content.Context;
import android.support.annotation.NonNull;

import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.passport.CartoonPassportUtils;

import hessian.Qimo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.QYCountDownTimer;
import org.teldetix.video.cartoon.ui.IPlayerQimoUIEventListener;
import org.teldetix.video.cartoon.ui.UIRefreshHandler;
import org.teldetix.video.data.CurrentVideoPlayStats;
import org.teldetix.video.data.DlanPlayDataCenter;
import org.teldetix.video.data.PlayerDataManager;
import logging.DebugLog;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.child.tools.CartoonTools;

public class IDlnaPlayerTaskController {
    /**
     * Starts at 0 and is set by getInstance. It is the key used for every per-id singleton this
     * class touches: DlanPlayDataCenter, PlayerDataManager, CurrentVideoPlayStats and
     * UIRefreshHandler.
     */
    int instanceId = 0;
    /**
     * Entries are added lazily by getInstance and removed by onActivityDestory, so a later request
     * for the same id builds a fresh controller that has no business object until init runs.
     */
    private static Map<Integer, IDlnaPlayerTaskController> instanceMap = new HashMap<>();
    final String logTag = getClass().getName();
    IPlayerQimoUIEventListener uiListener;
    /**
     * Set by onActivityPause. Read and cleared by DlnaCallbackAdapter.onServiceConnected, which
     * either re-pushes the stored video or reconnects to the device.
     */
    boolean needReconnect = false;
    /**
     * 公共接口
     */
    public boolean isComicVIPFinish = false;
    private Context context;
    /**
     * Null before init and after onActivityDestory. Every method that reaches it checks for null
     * first.
     */
    private IDlnaPlayBusiness playBusiness;
    /**
     * Created once and kept across repeated init calls, so the business object always reports to
     * the same adapter.
     */
    private DevConnectListener businessListener;

    private IDlnaPlayerTaskController() {
    }

    /**
     * 使用多例
     */
    public static synchronized IDlnaPlayerTaskController getInstance(int instanceId) {
        // Each controller keeps the id it was created for.
        if (instanceMap.get(instanceId) == null) {
            // The pool only ever grows through this branch, and the whole method is synchronized,
            // so two threads asking for the same id receive the same controller.
            IDlnaPlayerTaskController controller = new IDlnaPlayerTaskController();
            controller.instanceId = instanceId;
            instanceMap.put(instanceId, controller);
        }
        return instanceMap.get(instanceId);
    }

    /**
     * ================================================================================
     * 页面初始化
     * ================================================================================
     */
    public void init(Context context, IPlayerQimoUIEventListener uiCallBack) {
        // Context and listener are replaced on every call. The business object, however, is built
        // only on the first call and keeps the context it was constructed with.
        this.context = context;
        this.uiListener = uiCallBack;
        if (businessListener == null) {
            businessListener = new DlnaCallbackAdapter();
        }
        if (playBusiness == null) {
            playBusiness = new IDlnaPlayBusiness(context, businessListener, instanceId);
        }

    }

    public void setmUICallBack(IPlayerQimoUIEventListener uiListener) {
        this.uiListener = uiListener;
    }

    public void onActivityResume() {
        DebugLog.log(logTag, "PlayerDlanController onActivityResume");
        if (uiListener != null && playBusiness != null) {
            // The seek-bar thread is resumed before the service connection is requested.
            uiListener.onInterRuptSeekBarThread(false);
            playBusiness.connectQimoService();
        }

    }

    public void onActivityPause() {
        if (uiListener != null && playBusiness != null) {
            uiListener.onInterRuptSeekBarThread(true);
            // Pausing drops the service connection. The flag set next lets the service-connected
            // callback restore the device session after resume.
            playBusiness.disConnectDlanService();
            needReconnect = true;

        }
    }

    public void onActivityDestory() {//清空context

        context = null;
        // With playBusiness null, every guarded method becomes a no-op. uiListener is not cleared
        // here.
        if (playBusiness != null) {
            playBusiness = null;
        }
        // Only this instance leaves the pool; the other ids keep their controllers.
        instanceMap.remove(instanceId);
        //页面退出置为 false
        DlanPlayDataCenter.getInstance(instanceId).setOutStartQimoPlayer(false);

        //页面退出置为 true
        DlanPlayDataCenter.getInstance(instanceId).setNeedUpdateCurrentVideo(true);
    }

    /**
     * ================================================================================
     * 设备连接接口
     * ================================================================================
     */

    /**
     * 从列表选择DLA_V2设备进行连接
     */
    public void connectByUUID4DlanList(final MQimoService.DeviceDesc mQimoDevicesDesc, final MQimoService.QimoCommandListener connectListener) {

        if (uiListener == null || playBusiness == null) {
            return;
        }
        // The UI is told about the connection attempt before it starts. ConnectDevCallback
        // receives this controller, the chosen descriptor and the caller's listener.
        uiListener.onDeviceConnecting(mQimoDevicesDesc);
        if (playBusiness != null)
            playBusiness.connectDevByUuid(mQimoDevicesDesc, new ConnectDevCallback(this, mQimoDevicesDesc, connectListener));

    }

    /**
     * 获取设备列表
     */

    public List<MQimoService.DeviceDesc> getDeviceList() {
        // Returns null rather than an empty list when there is no business object.
        if (playBusiness == null) {
            return null;
        }
        return playBusiness.getDeviceList();
    }

    /**
     * 获取当前连接设备
     */
    public MQimoService.DeviceDesc getConnectedDev() {
        if (playBusiness == null) {
            return null;
        }
        return playBusiness.getConnectedDev();
    }


    /**
     * ================================================================================
     * 剧集推送接口
     * ================================================================================
     */
    public void onPushDlna(Qimo mTargetToPush) {
        pushQimoVideoDesc(mTargetToPush);
    }

    public void onPushDlna() {
        DebugLog.log(logTag, "onPushDlna #");
        buildAndPushCurrentVideo();    //将手机端最近播放的record影片推送到设备端

    }

    /**
     * 从播放器当前播放数据中更新
     */
    private void buildAndPushCurrentVideo() {
        // Every value is read for this controller's instanceId. Only the album info is
        // null-checked, and each read of it calls PlayerDataManager again.
        String albumId = PlayerDataManager.getInstance().getCurrentPlayVideoAlbumId(instanceId);
        String tvId = PlayerDataManager.getInstance().getCurrentPlayVideoTvId(instanceId);
        // The album info may be missing; default values are used in that case.
        String pListId = PlayerDataManager.getInstance().getPlayerAlbumInfo(instanceId) == null ? "" : PlayerDataManager.getInstance().getPlayerAlbumInfo(instanceId).getPlistId();
        int cId = PlayerDataManager.getInstance().getCurrentPlayVideoCid(instanceId);
        int cType = PlayerDataManager.getInstance().getPlayerAlbumInfo(instanceId) == null ? 0 : PlayerDataManager.getInstance().getPlayerAlbumInfo(instanceId).getCtype();
        int pushTime = CurrentVideoPlayStats.getInstance(instanceId).getCurrentPosition();
        String videoName = PlayerDataManager.getInstance().getCurrentPlayVideoTitle(instanceId);

        // Example: with no album info, pListId becomes "", cType becomes 0 and is sent as "0", and
        // boss is "0". With album info whose pc is 2, boss is "1".
        Qimo qimo = new Qimo.Builder(albumId, tvId)
                .videoName(videoName)
                .playTime(pushTime)
                .pListId(pListId)
                .build();
        qimo.setBoss(PlayerDataManager.getInstance().getPlayerAlbumInfo(instanceId) != null && PlayerDataManager.getInstance().getPlayerAlbumInfo(instanceId).getPc() > 0 ? "1" : "0");
        qimo.setCtype(cType + "");
        qimo.setChannel_id(cId + "");
        // Duration and position are stored before the push. onSeekBarProgress later ignores seeks
        // while the stored duration is 0 or less, and resumeLocalPlayback uses the stored position
        // as the seek time.
        long duration = CurrentVideoPlayStats.getInstance(instanceId).getDuration();
        // The long duration is narrowed to int for storage.
        DlanPlayDataCenter.getInstance(instanceId).setCurVideoDuration((int) duration);
        DlanPlayDataCenter.getInstance(instanceId).setPosition(pushTime);
        DlanPlayDataCenter.getInstance(instanceId).setQimo(qimo);
        DebugLog.log(logTag, "abstractQimoDataFromPlayer #", "mQimoVideo = " + qimo.getVideoName());
        pushQimoVideoDesc(qimo);
    }


    /**
     * 推送剧集到DLna
     */
    public void pushQimoVideoDesc(Qimo qimo) {
        // When any guard fails here, nothing is changed: no flags, no stored Qimo, no UI switch.
        if (qimo == null || playBusiness == null) {
            return;
        }
        if (uiListener == null) {
            return;
        }

        DebugLog.log(logTag, "pushVideo2Dlan " + qimo.toString());
        // Connected state, DLNA mode, the stored Qimo and the UI switch are all set before the
        // device check. When the popup path returns, the player screen is already shown and the
        // Qimo is kept for a later push.
        DlanPlayDataCenter.getInstance(instanceId).setConnected(true);
        CartoonTools.setIsDlanMode(true);
        DlanPlayDataCenter.getInstance(instanceId).setQimo(qimo);
        isComicVIPFinish = false;
        uiListener.onStartOrStopQimoPlayer(true);     //切换界面

        // The device list is offered only when no device is connected and the player was not
        // started from outside. When it was started from outside, the code falls through even
        // without a device.
        if (playBusiness.getConnectedDev() == null && !DlanPlayDataCenter.getInstance(instanceId).isOutStartQimoPlayer()) {
            DebugLog.log(logTag, "pushQimoVideoDesc #", "connect device is null!");
            uiListener.showDevPopuWindow();
            return;
        }

        //成功连接后进行推送
        boolean needPush = false;
        if (getConnectedDev() != null) {
            // Example: a device that isDongleType rejects is always pushed to. A dongle-type
            // device is pushed to only when no push is running and the player was not started from
            // outside. A dongle busy pushing goes to the else branch.
            needPush = !MQimoService.isDongleType(getConnectedDev().type) || !(playBusiness.isPushing() || DlanPlayDataCenter.getInstance(instanceId).isOutStartQimoPlayer());
        }
        if (needPush) {
            DebugLog.log(logTag, "pushQimoVideoDesc #", "normal real push!");
            playBusiness.pushVideoToDlna(qimo, new PushVideoCallback(this));
        } else {
            // A dongle in the outside-started case gets a delayed exit instead of a new push. The
            // delay is the count-down timer's remaining value multiplied by 1000, and the request
            // has no callback.
            if (DlanPlayDataCenter.getInstance(instanceId).isOutStartQimoPlayer()) {
                if (playBusiness.getConnectedDev() != null) {
                    if (MQimoService.isDongleType(playBusiness.getConnectedDev().type)) {
                        String iconUrl = DlanTools.getDongleSleepPICUrl();
                        int seconds = QYCountDownTimer.getInstance().getTimmerTaskLeft() * 1000;
                        playBusiness.qimoPushExitDelay(seconds, iconUrl, null);
                    }
                }
            }
            // A second push with RepushVideoCallback is sent when the data center asks for a
            // current-video update and no push is running. This can happen even when no device is
            // connected.
            if (DlanPlayDataCenter.getInstance(instanceId).isNeedUpdateCurrentVideo() && !playBusiness.isPushing()) {
                DebugLog.log(logTag, "pushQimoVideoDesc #", "isNeedUpdateCurrentVideo repush!");
                playBusiness.pushVideoToDlna(qimo, new RepushVideoCallback(this));
            }
        }
    }


    public void onPushVideoList(Qimo qimo, MQimoService.QimoCommandListener callback) {


        // The list is sent only to a connected, dongle-type device. In every other case the
        // callback is never invoked.
        if (playBusiness != null) {
            if (playBusiness.getConnectedDev() != null) {
                MQimoService.DeviceDesc devicesDesc = playBusiness.getConnectedDev();
                if (MQimoService.isDongleType(devicesDesc.type)) {
                    if (devicesDesc.connected) {
                        playBusiness.qimoPushVideoList(qimo, callback);
                    }
                }
            }

        }


    }


    /**
     * 延时推送退出
     */
    public void pushExitQimoDelay4Cartoon(int seconds, MQimoService.QimoCommandListener callback) {
        if (playBusiness != null) {
            // Unlike the dongle path in pushQimoVideoDesc, the device type is not checked here,
            // and the caller's callback is passed through.
            String iconUrl = DlanTools.getDongleSleepPICUrl();
            playBusiness.qimoPushExitDelay(seconds, iconUrl, callback);
        }
    }

    /**
     * 推送手机移除数据
     */
    public void pushExitQimoMsg() {
        if (playBusiness == null)
            return;
        // State 100 is the value handleQimoVideoStateChange answers with onDeviceChanged and the
        // disconnect message. In that state no exit event is sent to the device.
        if (DlanPlayDataCenter.getInstance(instanceId).getCurrentVideoState() == 100) {
            return;
        }
        playBusiness.onExitDevConnEvent();
    }


    /**
     * ================================================================================
     * 界面回调接口
     * ================================================================================
     */

    /**
     * 推出劫持
     */
    public void onExitQimoPlay() {
        DebugLog.i(logTag, "onExitQimoPlay");
        // Clearing the connected flag first makes notifyQimoStateChanged drop any state
        // notifications that arrive during or after the exit.
        DlanPlayDataCenter.getInstance(instanceId).setConnected(false);
        DlanPlayDataCenter.getInstance(instanceId).setGoodConnStats(false);
        //关闭
        CartoonTools.setIsDlanMode(false);

        // The exit message must go out before the state is reset to 0. Otherwise its state-100
        // check would never see the device's last reported state.
        pushExitQimoMsg();
        DlanPlayDataCenter.getInstance(instanceId).setCurrentVideoState(0);//退出劫持回传为0

        if (uiListener != null) {
            uiListener.onStartOrStopQimoPlayer(false);
        }
        // Local playback has to resume while the Qimo is still stored, because resumeLocalPlayback
        // reads it. Only after that is the Qimo cleared.
        resumeLocalPlayback();
        DlanPlayDataCenter.getInstance(instanceId).setQimo(null);
    }

    /**
     * 继续播放
     */
    private void resumeLocalPlayback() {
        DebugLog.i(logTag, "onStartVideoPlayerAfterQimoStop #");
        Qimo qimo = DlanPlayDataCenter.getInstance(instanceId).getQimo();
        // When no Qimo is stored, doPlayFromQimo is still called, with null. The seek time comes
        // from the position last written by a push or by onProgressUpdate.
        if (qimo != null) {
            qimo.setSeekTime(DlanPlayDataCenter.getInstance(instanceId).getPosition());
        }
        UIRefreshHandler.getInstance(instanceId).doPlayFromQimo(qimo);
    }

    /**
     * 处理小平台视频状态回调
     */
    private void handleQimoVideoStateChange() {

        // Runs after each onPlayVideoChanged callback. The state it handles is whatever was last
        // stored in the data center, not a value passed in.
        if (uiListener == null || context == null || playBusiness == null) {
            return;
        }
        int state = DlanPlayDataCenter.getInstance(instanceId).getCurrentVideoState();
        DebugLog.i(logTag, "onDisposeQimoVideoChange #", "QimoVideoState=" + state);

        String currentVideoName;
        Qimo qimo = DlanPlayDataCenter.getInstance(instanceId).getQimo();
        if (qimo != null && !StringUtils.isEmptyStr(qimo.getVideoName())) {
            currentVideoName = qimo.getVideoName();
        } else {
            // currentVideoName stays null when no Qimo is stored or its name is empty. It is
            // passed as a format argument as it is.
            currentVideoName = (String) null;
        }
        // Device states map to UI notification codes: 1, 2 and 5 give 10 or 16 with the
        // push-success text, 3 and 4 give 15 with the finish text, 100 gives 13, and 6 gives 14.
        // State 0 and any unlisted state only log or do nothing.
        switch (state) {
            case 0:
                DebugLog.log(logTag, "onDisposeQimoVideoChange #", "Qimo return video State error UNknown!");
                break;
            case 1:
                DebugLog.log(logTag, "onDisposeQimoVideoChange #", "qimo video playing or pause!");
                uiListener.updataPauseOrPlay4Qimo(state);
                String str = context.getString(R.string.dlan_play_state_push_succ, currentVideoName);
                DebugLog.log("Allegro", "TimmerCounter #", "设备播放 onResumeFromImterRuptTimmer");
                notifyQimoStateChanged(10, str);
                break;
            case 2:
                DebugLog.log(logTag, "onDisposeQimoVideoChange #", "qimo video playing or pause!");
                uiListener.updataPauseOrPlay4Qimo(state);
                notifyQimoStateChanged(10, context.getString(R.string.dlan_play_state_push_succ, currentVideoName));
                break;
            case 3:
                DebugLog.log(logTag, "onDisposeQimoVideoChange #", "qimo video play finish!!");
                String finish_str = "";
                if (context != null && playBusiness != null && playBusiness.getConnectedDev() != null)
                    finish_str = context.getString(R.string.dlan_play_state_finish, playBusiness.getConnectedDev().name);
                notifyQimoStateChanged(15, finish_str);
                break;
            case 4:
                DebugLog.log(logTag, "onDisposeQimoVideoChange #", "qimo video play stopped!!");
                String finish_str_ = "";
                // For a connected device with a null name, an empty name is used in the finish
                // text. With no connected device, an empty string is sent.
                if (playBusiness != null && playBusiness.getConnectedDev() != null) {
                    String name = playBusiness.getConnectedDev().name;
                    if (name == null) {
                        name = "";
                    }
                    finish_str_ = context.getString(R.string.dlan_play_state_finish, name);
                }
                notifyQimoStateChanged(15, finish_str_);
                break;
            case 5:
                DebugLog.log(logTag, "onDisposeQimoVideoChange #", "qimo video play STATE_TRANSITION!!");
                // A transition is reported only when the stored Qimo has both an album id and a tv
                // id. Otherwise the method returns without notifying.
                if (qimo == null || StringUtils.isEmptyStr(qimo.getAlbum_id()) || StringUtils.isEmptyStr(qimo.getTv_id())) {
                    return;
                }
                notifyQimoStateChanged(16, context.getString(R.string.dlan_play_state_push_succ, currentVideoName));
                break;
            case 100:
                DebugLog.w(logTag, "onDisposeQimoVideoChange #", "on Show Other Connect dev");
                // The UI is told about the device change directly, without going through
                // notifyQimoStateChanged. So this call happens even when the connected flag is
                // false.
                uiListener.onDeviceChanged();
                notifyQimoStateChanged(13, context.getString(R.string.dlan_play_disconnent));
                break;
            case 6:
                DebugLog.w(logTag, "onDisposeQimoVideoChange #", "on show buy vip panel");
                if (!CartoonPassportUtils.isHuangjinVip() && !CartoonPassportUtils.isBaijinVip()) {//只有未登录和没有vip的小白才能弹出试用弹窗
                    notifyQimoStateChanged(14, "");
                    uiListener.onQimoRequestShowVIPTips();
                }
                break;
        }
    }


    /**
     * 通知state给调用方
     */
    private void notifyQimoStateChanged(int state, String... text) {
        // A notification is sent only when a listener is set and the data center still marks this
        // id as connected. Otherwise it is silently lost.
        if (this.uiListener == null) {
            return;
        }
        if (!DlanPlayDataCenter.getInstance(instanceId).isConnected()) {
            return;
        }
        uiListener.onQimoStateChanged(state, text);
    }

    /**
     * 音量变化
     */
    public void onKeyVolumeChange(boolean keyActionUp) {
        DebugLog.log(logTag, "onKeyVolumeChange change isUp=" + keyActionUp);
        if (playBusiness != null) {
            playBusiness.onSetVolumeEvent(keyActionUp);
        }
    }

    public void getPosition_V2() {
        if (playBusiness != null) {
            playBusiness.onGetPositionEvent();
        }
    }

    /**
     * SeekBar视频位置变化
     */
    public void onSeekBarProgress(int settedTime) {
        if (playBusiness != null) {
            // Seeks are ignored until a positive duration has been stored, as
            // buildAndPushCurrentVideo does.
            if (DlanPlayDataCenter.getInstance(instanceId).getCurVideoDuration() <= 0) {
                return;
            }
            playBusiness.onProgressSeekEvent(settedTime);
        }
    }

    /**
     * Rate视频质量变化
     */
    public void onChangeRate(int rate_code) {
        if (playBusiness != null) {
            playBusiness.onRateSwitchEvent(rate_code);
        }
    }

    /**
     * 暂停视频
     */
    public void actionPause(boolean setPause) {
        if (playBusiness != null)
            playBusiness.onPauseOrPlayEvent(setPause);
    }


    /**
     * 配网相关
     */

    public void configFreshDongleStart(String ssid, String password, int authtype, int encrytype) {
        if (playBusiness != null)
            playBusiness.configQimoDeviceStart(ssid, password, authtype, encrytype);
    }

    public void configFreshDongleCancel() {
        if (playBusiness != null)
            playBusiness.configQimoDeviceCancel();
    }

    public void updataVideoFromDevice() {
        if (playBusiness != null) {
            playBusiness.updateVideoDesc();
        }
    }

    public void changeCurrentVolume(int curVolume) {
        if (playBusiness != null)
            playBusiness.onSetValueOfVolumeEvent(curVolume);
    }

    /**
     * Reports false when there is no business object.
     */
    public boolean isPushing() {
        if (playBusiness == null)
            return false;
        else
            return playBusiness.isPushing();
    }


    /**
     * As an inner class, it reads the controller's uiListener, instanceId, playBusiness and
     * needReconnect live. Each callback is dropped while uiListener is null.
     */
    class DlnaCallbackAdapter implements DevConnectListener {
        private DlnaCallbackAdapter() {
        }

        @Override
        public void onDeviceChanged() {
            if (uiListener != null) {
                uiListener.onDeviceChanged();
            }
        }

        @Override
        public void onPlayVideoChanged(@NonNull Qimo video) {
            if (uiListener != null) {
                DebugLog.i(logTag, "onPlayVideoChanged #", video == null ? "" : video.album_id);
                uiListener.onPlayVideoChanged(video);
                // State handling runs after the UI has received the new video, and only when a
                // listener is present.
                handleQimoVideoStateChange();
            }
        }

        @Override
        public void onVideoChangedForPortrait(@NonNull Qimo video) {
            if (uiListener != null) {
                // The portrait view always receives the video. The full player change is forwarded
                // only when the player was started from outside.
                uiListener.onPortraitReflaction(video);
                if (DlanPlayDataCenter.getInstance(instanceId).isOutStartQimoPlayer()) {
                    uiListener.onPlayVideoChanged(video);

                }
            }
        }

        @Override
        public void onConnectStatusChanged(boolean connected) {
            if (uiListener != null) {
                uiListener.onConStatusChanged(connected);
            }
        }

        @Override
        public void onServiceConnected() {
            if (uiListener != null && playBusiness != null) {
                uiListener.onServiceConnectSucc();
                UserInfo userInfo = CartoonPassportUtils.getUserInfo();
                // After a pause-driven reconnect, a gold VIP with a login response and the buy
                // layer still showing gets the stored video pushed again. userInfo is not
                // null-checked. needReconnect is reset on this branch as well.
                if (needReconnect && CartoonPassportUtils.isHuangjinVip() && userInfo.getLoginResponse() != null && uiListener.isDlnaVipBuyLayerShowing()) {
                    needReconnect = false;
                    Qimo qimo = DlanPlayDataCenter.getInstance(instanceId).copyQimo();
                    pushQimoVideoDesc(qimo);
                } else if (DlanPlayDataCenter.getInstance(instanceId).isOutStartQimoPlayer() || needReconnect) {
                    needReconnect = false;
                    playBusiness.connectDevByUuid(playBusiness.getConnectedDev(), new ResumeConnectCallback(this));

                }
            }
        }

        @Override
        public void onServiceDisconnected() {
            if (uiListener != null) {
                uiListener.onDisConnentService();
            }

        }

        @Override
        public void onDeviceConnecting(MQimoService.DeviceDesc qimoDevicesDesc) {
            if (uiListener != null) {
                uiListener.onDeviceConnecting(qimoDevicesDesc);
            }

        }

        @Override
        public void onDeviceConnected(MQimoService.DeviceDesc qimoDevicesDesc, boolean isDone) {
            if (uiListener != null) {
                uiListener.onDeviceConnected(qimoDevicesDesc, isDone);
            }
        }

        @Override
        public void onPrepareVideoPush(Qimo qimoVideo) {
            if (uiListener != null) {
                uiListener.onPrepareVideoPush(qimoVideo);
            }
        }

        @Override
        public void onVideoPushBack(Qimo qimoVideo, boolean succ) {
            if (uiListener != null) {
                uiListener.onVideoPushBack(qimoVideo, succ);
                // The portrait view is updated only for a non-null video, after the push result
                // has been forwarded.
                if (qimoVideo != null) {
                    uiListener.onPortraitReflaction(qimoVideo);
                }
            }
        }

        @Override
        public void onProgressUpdate(boolean hasVideo, long cur) {
            if (uiListener != null) {
                // Total is the duration stored at push time. The reported position, narrowed to
                // int, is kept as the seek time that onExitQimoPlay resumes local playback from.
                long total = DlanPlayDataCenter.getInstance(instanceId).getCurVideoDuration();
                DlanPlayDataCenter.getInstance(instanceId).setPosition((int) cur);
                uiListener.updateProgress(cur, (int) total);
            }
        }


    }


}
