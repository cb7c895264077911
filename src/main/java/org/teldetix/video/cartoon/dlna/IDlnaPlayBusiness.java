/*
 * Drives casting of videos to TV devices through a bound MQimoService, sending each command down a
 * DLNA path or a dongle/Qimo path according to the connected device's type. connectQimoService
 * registers a broadcast receiver, then starts and binds the service. Until qimoService is set,
 * most commands do nothing, and pushVideoToDlna only stores the video in pendingVideo. The class
 * shares qimoService, connectedDev, pushing and seekCount between its methods, and keeps
 * per-player playback data in DlanPlayDataCenter under playerId. Service broadcasts become
 * messages 1, 2 and 3 on eventHandler, which runs on the main looper. disConnectDlanService undoes
 * the binding, drops queued messages and clears qimoService.
 */
package org.teldetix.video.cartoon.dlna;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.config.APPConfiguration;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.passport.CartoonPassportUtils;

import hessian.Qimo;

import java.util.List;

import org.teldetix.video.data.DlanPlayDataCenter;
import org.teldetix.video.data.PlayerDataManager;
import logging.DebugLog;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.child.data.PlayerDataHelper;
import org.velreren.context.QyContext;
import org.velreren.context.utils.UrlAppendCommonParamTool;

public class IDlnaPlayBusiness {
    /**
     * Used to start, bind and unbind the service and to register the receiver; when it is null,
     * connecting and disconnecting do nothing.
     */
    private Context context;
    private IfaceDlnaVideoUrlRequest videoUrlRequest;
    /**
     * Posts the push-related runnables onto the main thread.
     */
    Handler mainHandler;
    private DlanReceiver receiver;
    DevConnectListener listener;
    MQimoService qimoService;
    /**
     * Key passed to DlanPlayDataCenter.getInstance, PlayerDataManager and PlayerDataHelper, so
     * each player keeps its own cast state.
     */
    int playerId;
    /**
     * Holds a video whose push was asked for before qimoService was available.
     */
    Qimo pendingVideo;
    /**
     * Cached device whose type picks the DLNA or dongle branch in the event methods; when it is
     * null, those methods take the dongle branch. pushVideoToDlna refreshes it.
     */
    MQimoService.DeviceDesc connectedDev;
    /**
     * True while a push is in flight. realPushVideo and dlnaPushNextVideoEvent set it, and a push
     * without ids or onExitDevConnEvent clears it; while it is true, position polling is skipped.
     */
    boolean pushing;
    boolean autoUpdate;
    /**
     * Counts seeks sent since the last push. While it is positive, the dongle position poll is
     * skipped; pushVideoToDlna resets it to zero.
     */
    int seekCount;
    /**
     * Static, so all instances share it; switchDlnaRate overwrites it with the rate the user
     * picked.
     */
    public static int userChooseRate = 2;
    /**
     * Static flag that onRateSwitchEvent sets once the user has switched rate.
     */
    public static boolean hasUserChooseRate = false;
    MQimoService.DeliverQosPushCallBack qosCallback;
    private ServiceConnection serviceConnection;
    /**
     * Receives message codes 1, 2 and 3 from DlanReceiver and 2 from updateVideoDesc; 4097 is also
     * removed from its queue here.
     */
    Handler eventHandler;

    /**
     * Builds both handlers on the main looper, so their work runs on the main thread whatever
     * thread creates the object. Nothing connects until connectQimoService is called.
     */
    public IDlnaPlayBusiness(Context context, DevConnectListener listener, int playerId) {
        this.pushing = false;
        this.autoUpdate = true;
        this.seekCount = 0;
        this.qosCallback = new QosPushCallback(this);
        this.serviceConnection = new DlanServiceConnection(this);
        this.eventHandler = new DlanEventHandler(this, Looper.getMainLooper());
        this.videoUrlRequest = new IfaceDlnaVideoUrlRequest();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.listener = listener;
        this.playerId = playerId;
    }

    /**
     * The receiver is registered before the service is started, so its update broadcasts can reach
     * eventHandler. Flag 1 is Context.BIND_AUTO_CREATE. Any exception is printed and swallowed,
     * which leaves qimoService unset.
     */
    public void connectQimoService() {
        if (this.context != null) {
            this.registerDlanReceiver();
            DebugLog.log("Qimo.IDlnaPlayBusiness", new Object[]{"ConnectDlanService #"});
            Intent qimoIntent = new Intent(this.context, MQimoService.class);

            try {
                this.context.startService(qimoIntent);
                this.context.bindService(qimoIntent, this.serviceConnection, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Android throws IllegalArgumentException from unbindService when the connection is not bound;
     * both catches print the error and carry on, so the cleanup below still runs.
     */
    public void disConnectDlanService() {
        if (this.context != null) {
            DebugLog.log("Qimo.IDlnaPlayBusiness", new Object[]{"disConnectDlanService #"});

            try {
                this.context.unbindService(this.serviceConnection);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Queued 4097, 2 and 1 messages are dropped so they are not handled after qimoService
            // becomes null.
            this.eventHandler.removeMessages(4097);
            this.eventHandler.removeMessages(2);
            this.eventHandler.removeMessages(1);
            this.qimoService = null;
            this.unregisterDlanReceiver();
        }
    }

    /**
     * The listener hears about the device before the connect request goes out; the result comes
     * back through ProgressAnimationListener, which wraps the caller's callback.
     */
    public void connectDevByUuid(MQimoService.DeviceDesc dev, MQimoService.QimoCommandListener customCallback) {
        if (this.qimoService != null && dev != null) {
            DebugLog.log("Qimo.IDlnaPlayBusiness", new Object[]{"connectDevByUuid  #", "dev.uuid = "+ dev.uuid +"  name = "+dev.name});
            if (this.listener != null) {
                this.listener.onConnectDevice(dev);
            }

            this.qimoService.connectByUUID4Plugin(dev.uuid, new ProgressAnimationListener(this, customCallback));
        }
    }

    public boolean isPushing() {
        return this.pushing;
    }

    /**
     * Three outcomes: a null video is only logged; with no service the video is parked in
     * pendingVideo; otherwise the video is pushed at once, or after connecting the first listed
     * device when none is connected.
     */
    public void pushVideoToDlna(Qimo videoDesc, MQimoService.PushCmdListener cmdListener) {
        this.seekCount = 0;
        if(videoDesc == null) {
            DebugLog.i("Qimo.IDlnaPlayBusiness", new Object[]{"pushVideoToDlna #", "vidoe Data is null!"});
        } else if(this.qimoService == null) {
            DebugLog.i("Qimo.IDlnaPlayBusiness", new Object[]{"pushVideoToDlna #", "mQimoservice is null!!"});
            this.pendingVideo = videoDesc;
        } else {
            this.connectedDev = this.qimoService.getConnectedDevice();
            if(this.connectedDev == null && !StringUtils.isEmpty(this.qimoService.getDeviceList())) {
                DebugLog.i("Qimo.IDlnaPlayBusiness", new Object[]{"pushVideoToDlna #", "connect a default device!"});
                this.connectedDev = (MQimoService.DeviceDesc)this.qimoService.getDeviceList().get(0);
                // The push to the auto-chosen device waits for the connection, so the video and
                // cmdListener are handed to ConnectThenPushCallback instead of being pushed here.
                this.connectDevByUuid(this.connectedDev, new ConnectThenPushCallback(this, videoDesc, cmdListener));
            } else {
                DebugLog.i("Qimo.IDlnaPlayBusiness", new Object[]{"pushVideoToDlna #", "Have connected Dev->push "});
                this.realPushVideo(videoDesc, cmdListener);
            }
        }
    }

    /**
     * Does nothing unless both listener and qimoService are set. For a DLNA device the stream URL
     * is fetched first and handed to M3u8UrlCallback; for any other device the ids and user data
     * go straight to qimoService.push.
     */
    final void realPushVideo(final Qimo videoDesc, final MQimoService.PushCmdListener cmdListener) {
        final String curTvid;
        if(this.listener != null && this.qimoService != null) {
            this.pushing = true;
            // This check reads the service's live device, while the branch below uses the cached
            // connectedDev. The current DLNA video's state is reset to 0 before the new push.
            if(this.qimoService.getConnectedDevice() != null && MQimoService.isDlnaType(this.qimoService.getConnectedDevice().type) && DlanPlayDataCenter.getInstance(this.playerId).getCurDlnaVideoDesc() != null) {
                DlanPlayDataCenter.getInstance(this.playerId).getCurDlnaVideoDesc().state = 0;
                DlanPlayDataCenter.getInstance(this.playerId).setCurrentVideoState(0);
            }

            DebugLog.log("Qimo.IDlnaPlayBusiness", "realPushVideo #I", "Start isPushing = " + this.pushing);
            this.mainHandler.post(new PostPushRunnable(this, videoDesc));
            // Both album id and tv id are required. Without them, pushing is cleared and no push
            // request is sent.
            if(!StringUtils.isEmptyStr(videoDesc.album_id) && !StringUtils.isEmptyStr(videoDesc.tv_id)) {
                curTvid = videoDesc.tv_id;
                DebugLog.log("Qimo.IDlnaPlayBusiness", "realPushVideo #I", "Connected Dev is null =" + (this.connectedDev == null));
                String uid;
                String qyid;
                if(this.connectedDev != null && MQimoService.isDlnaType(this.connectedDev.type)) {
                    DebugLog.log("Qimo.IDlnaPlayBusiness", "realPushVideo #I", "Dlna GetM3U8 url start!");
                    // Here uid carries the resolution as text, for example resolution 4 becomes
                    // "4", and is passed as the rate argument of the URL request.
                    uid = videoDesc.getResolution() + "";
                    this.videoUrlRequest.getM3u8VideoUrl(CartoonGlobalContext.getAppContext(), this.playerId, videoDesc.album_id, curTvid, uid, new M3u8UrlCallback(this, videoDesc, cmdListener));
                } else {
                    // The auth cookie is sent only when a user is logged in; otherwise an empty
                    // string is sent.
                    uid = "";
                    qyid = QyContext.getQiyiId();
                    if(CartoonPassportUtils.isLoggedIn()) {
                        uid = CartoonPassportUtils.getAuthCookie();
                    }

                    int passCopyRight = UrlAppendCommonParamTool.mPassCopyright;
                    // The seek time is truncated to int. The push result reaches
                    // PushResultCallback, and QoS reports go to the shared qosCallback.
                    this.qimoService.push(videoDesc.getAlbum_id(), videoDesc.getTv_id(), (int)videoDesc.getSeekTime(), videoDesc.getResolution(), videoDesc.getVideoName(), videoDesc.getpListId(), videoDesc.getChannel_id(), videoDesc.getProgram_id(), videoDesc.getBoss(), videoDesc.getCtype(), qyid, uid, passCopyRight, APPConfiguration.getPTID(), new PushResultCallback(this, cmdListener, videoDesc), this.qosCallback);
                }
            } else {
                DebugLog.log("Qimo.IDlnaPlayBusiness", "realPushVideo #I", "videoData aid  tvid is  null!");
                this.pushing = false;
            }

        }
    }

    /**
     * A non-positive delay becomes -1000, so 0 and -5 are both sent as -1000.
     */
    public void qimoPushExitDelay(int cancelDelay, String cancelPicUrl, MQimoService.QimoCommandListener cmdListener) {
        if(this.qimoService != null) {
            if(cancelDelay <= 0) {
                cancelDelay = -1000;
            }

            // Because && binds tighter than ||, this runs when no device is cached, or when the
            // cached device is both dongle type and Qimo type.
            if(this.connectedDev == null || MQimoService.isDongleType(this.connectedDev.type) && MQimoService.isQimoType(this.connectedDev.type)) {
                this.qimoService.donglePushTimmer(cancelDelay, cancelPicUrl, cmdListener);
                DebugLog.log("Qimo.IDlnaPlayBusiness", "onStartExitQimoTimmer #", "Timmer Delay:" + cancelDelay + "PicUrl:" + cancelPicUrl);
            }
        }

    }

    /**
     * The list comes from PlayerDataHelper for the given video; if it or the service is null, only
     * a log line is written.
     */
    public void qimoPushVideoList(Qimo videoData, MQimoService.QimoCommandListener cmdListener) {
        DebugLog.log("Qimo.IDlnaPlayBusiness", "qimoPushVideoList #", "Current Play Model is " + PlayerDataManager.getInstance().isSingleLoop(this.playerId));
        List<MQimoService.QimoVideoListItemDesc> dlanlist = PlayerDataHelper.getDongleVideoList(this.playerId, videoData);
        if(this.qimoService != null && dlanlist != null) {
            // Single-loop play sends mode 1; any other mode sends 0.
            int playMode = !PlayerDataManager.getInstance().isSingleLoop(this.playerId)?0:1;
            this.qimoService.donglePushVideoList(dlanlist, cmdListener, playMode);
        } else {
            DebugLog.log("Qimo.IDlnaPlayBusiness", "qimoPushVideoList #", "dlanlist is null");
        }

    }

    /**
     * Asks the service for the live connected device rather than returning the cached
     * connectedDev; returns null while unbound.
     */
    public MQimoService.DeviceDesc getConnectedDev() {
        MQimoService.DeviceDesc conDev = null;
        if(this.qimoService != null && this.qimoService.getConnectedDevice() != null) {
            DebugLog.log("Qimo.IDlnaPlayBusiness", "getConnectedDev #", "Qimo service get connect device!");
            conDev = this.qimoService.getConnectedDevice();
        }

        return conDev;
    }

    public List<MQimoService.DeviceDesc> getDeviceList() {
        return this.qimoService == null?null:this.qimoService.getDeviceList();
    }

    /**
     * Reuses an existing receiver object. The filter listens only for the QIMO_UPDATED action that
     * DlanReceiver handles.
     */
    private void registerDlanReceiver() {
        if(this.receiver == null) {
            this.receiver = new DlanReceiver();
        }

        try {
            DebugLog.log("Qimo.IDlnaPlayBusiness", new Object[]{"registerDlanRecevier #"});
            this.context.registerReceiver(this.receiver, new IntentFilter("org.velreren.video.QIMO_UPDATED"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The receiver reference is cleared even when unregisterReceiver throws, so the next
     * registration creates a fresh receiver.
     */
    private void unregisterDlanReceiver() {
        if(this.receiver != null) {
            try {
                DebugLog.log("Qimo.IDlnaPlayBusiness", new Object[]{"unRegisterDlanRecevier #"});
                this.context.unregisterReceiver(this.receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.receiver = null;
        }
    }

    /**
     * The state reply arrives in DlnaStateCallback; nothing is sent while unbound.
     */
    final void queryDlnaState() {
        if(this.qimoService != null) {
            this.qimoService.dlnaGetState(new DlnaStateCallback(this));
        }

    }

    /**
     * Sends message 2 only when no device is cached or the cached one is not DLNA. The message is
     * queued even while the service is unbound.
     */
    public void updateVideoDesc() {
        if(this.eventHandler != null && (this.connectedDev == null || !MQimoService.isDlnaType(this.connectedDev.type))) {
            this.eventHandler.sendEmptyMessage(2);
        }

    }

    /**
     * Returns true only when PlayerDataHelper finds a video after the current one. Before pushing,
     * it drops any pending 4097 message, posts ShareClickListener, turns off autoUpdate and marks
     * pushing.
     */
    public boolean dlnaPushNextVideoEvent() {
        boolean hasResult = false;
        Qimo curVideo = DlanPlayDataCenter.getInstance(this.playerId).getQimo();
        final Qimo nextVideoDesc = PlayerDataHelper.getDlnaNextVideoDesc(this.playerId, curVideo);
        if(nextVideoDesc != null) {
            this.eventHandler.removeMessages(4097);
            this.mainHandler.post(new ShareClickListener(this, nextVideoDesc));
            this.autoUpdate = false;
            this.pushing = true;
            DebugLog.log("Qimo.IDlnaPlayBusiness", "dlnaPushNextVideoEvent #I", "isPushing = " + this.pushing);
            this.pushVideoToDlna(nextVideoDesc, new MoreMenuClickListener(this, nextVideoDesc));
            hasResult = true;
        }

        return hasResult;
    }

    /**
     * Copies the device's report into DlanPlayDataCenter and returns whether it still matches the
     * cached video. With a null report or empty ids, nothing changes and the result is true.
     */
    private boolean applyVideoDesc(MQimoService.QimoVideoDesc videoDesc) {
        boolean canConInstallPlay = true;

        String aid;
        String tid;
        Qimo curVideo = DlanPlayDataCenter.getInstance(this.playerId).getQimo();
        if (videoDesc != null && !StringUtils.isEmpty(videoDesc.albumId) && !StringUtils.isEmptyStr(videoDesc.tvId)) {
            DlanPlayDataCenter.getInstance(this.playerId).setmQimoRateList(videoDesc.allResolution);

            DlanPlayDataCenter.getInstance(this.playerId).setCurrentVideoState(videoDesc.state);
            DlanPlayDataCenter.getInstance(this.playerId).setCurVideoDuration(videoDesc.duration);
            aid = videoDesc.albumId;
            tid = videoDesc.tvId;
            // The cached ids are compared before the cached video is overwritten with the device's.
            boolean sameIds = curVideo != null && aid.equals(curVideo.getAlbum_id()) && tid.equals(curVideo.getTv_id());
            // The cached object is overwritten in place even when the ids differ; it is then
            // replaced by the newly built video below.
            if (curVideo != null) {
                curVideo.setAlbum_id(videoDesc.albumId);
                curVideo.setVideoName(videoDesc.name);
                curVideo.setTv_id(videoDesc.tvId);
                curVideo.setResolution(videoDesc.resolution);
            }

            if (!sameIds) {
                canConInstallPlay = false;
                Qimo newVideo = (new Qimo.Builder(videoDesc.albumId, videoDesc.tvId)).videoName(videoDesc.name).cid(videoDesc.category).resolution(videoDesc.resolution).build();
                // Boss and ctype come as numbers and are stored as their string form.
                newVideo.setBoss(videoDesc.boss + "");
                newVideo.setCtype(videoDesc.ctype + "");
                DlanPlayDataCenter.getInstance(this.playerId).setQimo(newVideo);
            }
        }

        return canConInstallPlay;
    }

    /**
     * Passes the network name, password, token and timeout to the service to set up an
     * unconfigured dongle; ignored while unbound.
     */
    public void configQimoDeviceStart(String ssid, String pwd, int token, int connectTimeout) {
        if(this.qimoService != null) {
            this.qimoService.startConfigFreshDongle(ssid, pwd, token, connectTimeout);
        }

    }

    public void configQimoDeviceCancel() {
        if(this.qimoService != null) {
            this.qimoService.cancelConfigFreshDongle();
        }

    }

    public void onSyncTimmerEvent(MQimoService.QimoCommandListener cmdListener) {
        if(this.qimoService != null) {
            this.qimoService.dongleSyncTimmer(cmdListener);
        }

    }

    public void onGetQimoStatusFromDev(MQimoService.QimoCommandListener cmdListener) {
        if(this.qimoService != null) {
            this.qimoService.dongleGetDevStatus(cmdListener);
        }

    }

    /**
     * Marks that the user chose a rate before routing: DLNA devices fetch a new stream URL, while
     * other devices are asked to change resolution directly.
     */
    public void onRateSwitchEvent(int rate) {
        hasUserChooseRate = true;
        if(this.connectedDev != null && MQimoService.isDlnaType(this.connectedDev.type)) {
            this.switchDlnaRate(rate);
        } else {
            this.switchDongleRate(rate);
        }

    }

    /**
     * The static userChooseRate is updated before the URL request, and the reply goes to
     * DebugMenuClickListener. Nothing is requested when no current video is stored.
     */
    private void switchDlnaRate(int rate) {
        if(this.qimoService != null) {
            userChooseRate = rate;
            Qimo video = DlanPlayDataCenter.getInstance(this.playerId).getQimo();
            if(video != null) {
                String aid = video.album_id;
                String tid = video.tv_id;
                this.videoUrlRequest.getM3u8VideoUrl(CartoonGlobalContext.getAppContext(), this.playerId, aid, tid, String.valueOf(rate), new DebugMenuClickListener(this));
            }
        }

    }

    private void switchDongleRate(int rate) {
        if(this.qimoService != null) {
            this.qimoService.changeResolution(String.valueOf(rate));
        }

    }

    /**
     * Clears pushing, then stops playback by device kind. Other kinds go back on the device, and
     * TextLongClickListener runs 500 ms later on a Handler tied to the calling thread's looper.
     */
    public void onExitDevConnEvent() {
        if(this.connectedDev != null) {
            this.pushing = false;
            if(MQimoService.isDlnaType(this.connectedDev.type)) {
                this.stopDlna();
            } else if(MQimoService.isQimoType(this.connectedDev.type)) {
                this.stopNewDevice();
            } else {
                this.goBackDongle();
                (new Handler()).postDelayed(new TextLongClickListener(this), 500L);
            }

            // Old-type devices are also disconnected, when the service is still bound.
            if(this.qimoService != null && MQimoService.isOldDeviceType(this.connectedDev.type)) {
                this.qimoService.disconnect();
            }
        }

    }

    /**
     * The stop result is delivered to JsEvaluateCallback.
     */
    private void stopDlna() {
        if(this.qimoService != null) {
            this.qimoService.dlnaStop(new JsEvaluateCallback(this));
        }

    }

    /**
     * Stops playback for the new TV type and then sends a back command, in that order.
     */
    private void stopNewDevice() {
        if(this.qimoService != null) {
            this.qimoService.stopPlayingForNewTV();
            this.qimoService.goBack();
        }

    }

    final void goBackDongle() {
        if(this.qimoService != null) {
            this.qimoService.goBack();
        }

    }

    /**
     * Sets an absolute volume, and only for devices that are both Qimo type and dongle type;
     * VolumeCallback receives the requested value.
     */
    public void onSetValueOfVolumeEvent(int vol) {
        if(this.qimoService != null && this.connectedDev != null && MQimoService.isQimoType(this.connectedDev.type) && MQimoService.isDongleType(this.connectedDev.type)) {
            this.qimoService.qimoSetVolume_V2(vol, new VolumeCallback(this, vol));
        }

    }

    /**
     * DLNA devices get a computed absolute volume; any other device gets a plain up or down step.
     */
    public void onSetVolumeEvent(boolean isVolAdd) {
        if(this.connectedDev != null && MQimoService.isDlnaType(this.connectedDev.type)) {
            this.adjustDlnaVolume(isVolAdd);
        } else {
            this.adjustDongleVolume(isVolAdd);
        }

    }

    /**
     * The stored volume is changed by one before the device answers; for example 10 becomes 11 on
     * volume up and 9 on volume down.
     */
    private void adjustDlnaVolume(boolean isVolAdd) {
        if(this.qimoService != null) {
            int volume = DlanPlayDataCenter.getInstance(this.playerId).getCurrentDevVolume();
            volume += isVolAdd?1:-1;
            DlanPlayDataCenter.getInstance(this.playerId).setCurrentDevVolume(volume);
            this.qimoService.dlnaSetVolume(volume, new DlnaVolumeCallback(this));
        }

    }

    private void adjustDongleVolume(boolean isVolAdd) {
        if(this.qimoService != null) {
            this.qimoService.actionVolume(isVolAdd);
        }

    }

    /**
     * Routes on the cached device type, as the other event methods do.
     */
    public void onProgressSeekEvent(int progress) {
        if(this.connectedDev != null && MQimoService.isDlnaType(this.connectedDev.type)) {
            this.seekDlna(progress);
        } else {
            this.seekDongle(progress);
        }

    }

    /**
     * The target position is stored before the device confirms, and seekCount rises so dongle
     * polling stays quiet.
     */
    private void seekDlna(int progress) {
        if(this.qimoService != null) {
            ++this.seekCount;
            DlanPlayDataCenter.getInstance(this.playerId).setPosition(progress);
            this.qimoService.dlnaSeek(progress, new DlnaSeekCallback(this));
        }

    }

    /**
     * Qimo-type devices take an exact target position; other devices get a distance and direction
     * computed from the stored position.
     */
    private void seekDongle(int progress) {
        if(this.qimoService != null) {
            ++this.seekCount;
            if(this.connectedDev != null && MQimoService.isQimoType(this.connectedDev.type)) {
                this.qimoService.seekAccurate_V2(progress, new DongleSeekCallback(this));
            } else {
                // Old devices only take a relative seek: distance in milliseconds plus direction
                long stamp = progress - DlanPlayDataCenter.getInstance(this.playerId).getPosition();
                float inteval = (float)(1000L * Math.abs(stamp));
                this.qimoService.actionSeek(inteval, stamp > 0L);
            }
        }

    }

    /**
     * Routes by device kind; the flag is used only on the DLNA path.
     */
    public void onPauseOrPlayEvent(boolean isPlayOrPause) {
        if(this.connectedDev != null && MQimoService.isDlnaType(this.connectedDev.type)) {
            this.pauseOrPlayDlna(isPlayOrPause);
        } else {
            this.pauseOrPlayDongle(isPlayOrPause);
        }

    }

    private void pauseOrPlayDlna(boolean isPlayOrPause) {
        if(this.qimoService != null) {
            // DlnaPauseCallback gets the same flag that was sent.
            this.qimoService.dlnaPauseOrPlay(isPlayOrPause, new DlnaPauseCallback(this, isPlayOrPause));
        }

    }

    private void pauseOrPlayDongle(boolean isPlayOrPause) {
        if(this.qimoService != null) {
            // The dongle receives a single click command whatever the flag says.
            this.qimoService.actionClick();
        }

    }

    /**
     * DLNA position is polled only while no push is in flight; every other case falls to the
     * dongle request, which has its own checks.
     */
    public void onGetPositionEvent() {
        if(this.connectedDev != null && MQimoService.isDlnaType(this.connectedDev.type) && !this.pushing) {
            this.requestDlnaPosition();
        } else {
            this.requestDonglePosition();
        }

    }

    private void requestDlnaPosition() {
        if(this.qimoService != null) {
            this.qimoService.dlnaGetPosition(new DlnaPositionCallback(this));
        }

    }

    /**
     * Skipped unless the device is Qimo type, no seek is counted and no push is running.
     */
    private void requestDonglePosition() {
        if(this.qimoService != null && this.connectedDev != null && MQimoService.isQimoType(this.connectedDev.type) && this.seekCount <= 0 && !this.pushing) {
            this.qimoService.qimoGetPosition_V2(new DonglePositionCallback(this));
        }

    }

    /**
     * Turns the service's update broadcasts into eventHandler messages whose what code equals the
     * broadcast's "type" extra.
     */
    private class DlanReceiver extends BroadcastReceiver {
        private DlanReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            int actionType = intent.getIntExtra("type", -1);
            boolean isBreakPoint = intent.getBooleanExtra("good", true);
            DebugLog.log("Qimo.IDlnaPlayBusiness", "receive broadcast from dlan service; actionType = " + actionType);
            if(IDlnaPlayBusiness.this.eventHandler != null) {
                Message msg = IDlnaPlayBusiness.this.eventHandler.obtainMessage();
                // Types 2 and 3 are forwarded only while DlanPlayDataCenter reports a connection;
                // type 1 always goes through, and other types are ignored.
                if(actionType == 2 && DlanPlayDataCenter.getInstance(IDlnaPlayBusiness.this.playerId).isConnected()) {
                    msg.what = 2;
                    IDlnaPlayBusiness.this.eventHandler.sendMessage(msg);
                } else if(actionType == 1) {
                    msg.what = 1;
                    IDlnaPlayBusiness.this.eventHandler.sendMessage(msg);
                } else if(actionType == 3 && DlanPlayDataCenter.getInstance(IDlnaPlayBusiness.this.playerId).isConnected()) {
                    msg.what = 3;
                    // The "good" extra defaults to true and travels as a Boolean in msg.obj.
                    msg.obj = Boolean.valueOf(isBreakPoint);
                    IDlnaPlayBusiness.this.eventHandler.sendMessage(msg);
                }
            }

        }
    }
}
