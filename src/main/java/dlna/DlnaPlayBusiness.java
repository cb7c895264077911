/*
 * Connects one player to a casting service and pushes the current or next video to a DLNA renderer
 * or a dongle, keeping the player's cached state in PlayDataCenter and PlayerSessionManager in
 * step with what the device reports. connectService starts and binds MQimoService and registers a
 * broadcast receiver. Broadcasts and timed polls become messages on a main-looper handler, which
 * updates the cached state and calls back through DongleEventListener. pushVideo holds a video
 * until the service is bound and connects the first listed device when none is connected.
 * realPushVideo then either fetches an m3u8 URL and plays it on a DLNA device, or passes the ids,
 * client id and auth cookie to the service's own push. Flags such as isPushing, isIdle,
 * seekPending and heartbeatEnabled keep the polling loops apart from pushes and seeks, and seek,
 * pause, volume and definition calls are routed by the connected device's type.
 */
package dlna;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.passport.CartoonPassportUtils;

import hessian.Qimo;

import java.util.List;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.portrait.activity.PortPlayerActivity;
import org.teldetix.video.portrait.redux.PlayerIntent;
import org.teldetix.video.portrait.redux.PlayerStore;
import org.velreren.context.QyContext;

import org.velreren.basecore.utils.DeviceUtil;
import app.condition.EpisodeListHelper;
import app.player.lock.LockTimerManager;
import logging.LogHolder;
import app.device5.UrlParams;
import app.child.growth.PlayDataHelper;
import app.merch.PlayDataCenter;
import app.merch.PlaybackState2;
import app.merch.PlayerSessionManager;
import app.util6.TextHelper;

/**
 * Each instance is bound to one player index, and every PlayDataCenter, PlaybackState2 and
 * PlayerSessionManager lookup goes through playerIndex, so separate players keep separate caches.
 * The static fields dlnaReceiver, definition, dlnaState, lastStateTime and rateSwitching are
 * shared by all instances.
 */
public class DlnaPlayBusiness {
    /**
     * Volatile because it is written from service-connection and result callbacks and read on the
     * main thread. It is cleared on service disconnect and in disconnectService, so every use
     * checks it for null first and later callbacks go nowhere until setListenerPublic supplies a
     * new one.
     */
    private volatile DongleEventListener listener;
    /**
     * Replaced in the constructor by the application context, so the receiver registration and
     * service binding are made on that context rather than on the activity passed in.
     */
    private Context context;
    /**
     * Static, so at most one receiver exists across all instances. registerDlnaReceiver only
     * creates one while this is null, and because DlnaReceiver is an inner class it forwards to
     * the handler of the instance that created it.
     */
    private static DlnaReceiver dlnaReceiver;
    /**
     * Null until onServiceConnected runs and again after a disconnect. Most control calls do
     * nothing while it is null; pushVideo instead stores its video in pendingVideo.
     */
    private MQimoService qimoService;
    /**
     * Last device known to be connected, refreshed from the service on bind, after a connect and
     * at the start of each push. Its type selects the DLNA path or the dongle path throughout;
     * getConnectedDevice asks the service directly and leaves this field unchanged.
     */
    private MQimoService.DeviceDesc connectedDev;
    private int playerIndex;
    /**
     * Shared by all instances. switchDefinition sets it to the requested rate before fetching a
     * new URL and puts the previous value back if the fetch fails.
     */
    public static int definition = 2;
    private final boolean isPortrait;
    /**
     * True from the start of a push until its result arrives. While set, position queries are
     * skipped and a stop reported by the DLNA poll does not start another push.
     */
    private boolean isPushing = false;
    /**
     * Gates the DLNA poll: message 4097 reschedules itself only while this is true. Pushes set it
     * false for their duration, and exitDevConnection sets it false to end the loop.
     */
    private boolean isIdle = true;
    /**
     * Static DLNA state written by each poll: 1 or 2 as the device reports them, 0 or 2 after a
     * stop depending on how far playback got, and 0 on exit. isDlnaRecentlyActive reads it with
     * lastStateTime.
     */
    public static int dlnaState = 0;
    public static long lastStateTime = 0;
    public static boolean rateSwitching;
    /**
     * Gates the dongle heartbeat: message 4098 reschedules itself only while this is true.
     * pushVideo clears it, a successful dongle push sets it again, and both stop paths clear it.
     */
    private boolean heartbeatEnabled = true;
    /**
     * Counts seeks whose results have not arrived. While it is above zero, position queries are
     * skipped and the DLNA poll does not push another video after a stop. pushVideo sets it back
     * to 0.
     */
    private int seekPending = 0;
    /**
     * Set by each successful push; the next DLNA poll that reports state 1 clears it and sends one
     * reportPlay with the current tv id.
     */
    private boolean pendingRefresh = false;
    /**
     * Set once a connect has been reported for the current device, so pushVideo reports it only
     * once. Combined with dlnaState 1 it makes a new push or a DLNA stop report a stop first.
     * stopPlayback clears it.
     */
    private boolean defaultPushed = false;
    /**
     * Set after a successful dongle push. A later successful push on a dongle first reports a stop
     * for the earlier one. stopPlayback clears it.
     */
    private boolean pushCompleted = false;
    /**
     * One video held while the service is not yet bound; a later pushVideo before binding replaces
     * it. onServiceConnected pushes it and clears it.
     */
    private Qimo pendingVideo;
    // Passed to push calls; progress updates are ignored.
    private MQimoService.PlayStateListener nullListener = new MQimoService.PlayStateListener() {
        @Override
        public void onProgress(int state, int type, int costMs) {
        }
    };

    /**
     * Turns the service broadcast into handler messages. Type 1 is always forwarded; types 2 and 3
     * only while PlayDataCenter reports looping; any other type, including the -1 used for a
     * missing extra, is dropped. Sending through eventHandler moves the work onto the main looper.
     */
    private class DlnaReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int actionType = intent.getIntExtra("type", -1);
            // A missing extra counts as connected, so a type 3 broadcast without it does not
            // report a stop.
            boolean good = intent.getBooleanExtra("good", true);
            LogHolder.debug("Qimo.IDlnaPlayBusiness", "receive broadcast from dlan service; actionType = " + actionType);
            if (eventHandler != null) {
                Message message = eventHandler.obtainMessage();
                if (actionType == 2 && PlayDataCenter.getInstance(playerIndex).isLooping()) {
                    message.what = 2;
                    eventHandler.sendMessage(message);
                } else if (actionType == 1) {
                    message.what = 1;
                    eventHandler.sendMessage(message);
                } else if (actionType == 3 && PlayDataCenter.getInstance(playerIndex).isLooping()) {
                    message.what = 3;
                    message.obj = good;
                    eventHandler.sendMessage(message);
                }

            }
        }
    }

    /**
     * Links the binding made in connectService to qimoService. The connected callback also
     * restores the whitelist mode of a device that was already connected and sends any video
     * queued while the service was unbound.
     */
    private ServiceConnection dlnaConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogHolder.warn("Qimo.IDlnaPlayBusiness", "connectDlanService #I", "mDlanConnection onServiceDisconnected!");
            // Only a local binder from MQimoService is accepted; any other binder leaves
            // qimoService null and any queued video stays queued.
            if (service instanceof MQimoService.LocalBinder) {
                qimoService = ((MQimoService.LocalBinder) service).getService();
                if (listener != null) {
                    listener.onDisconnected();
                }

                // The service may already hold a device from an earlier session, so the whitelist
                // mode is set here before any push.
                connectedDev = qimoService.getConnectedDevice();
                if (connectedDev != null) {
                    if (MQimoService.isDlnaType(connectedDev.type)) {
                        BizWhitelist.setMode(BizWhitelist.MODE_DLNA);
                    } else {
                        BizWhitelist.setMode(BizWhitelist.MODE_QIMO);
                    }
                }

                // qimoService is already set at this point, so pushVideo takes the push path
                // instead of queueing the video again; the queue is cleared after the call and the
                // push result is discarded.
                if (pendingVideo != null) {
                    pushVideo(pendingVideo, new MQimoService.BooleanCallback() {
                        @Override
                        public void onResult(boolean result) {
                        }
                    });
                    pendingVideo = null;
                }
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogHolder.warn("Qimo.IDlnaPlayBusiness", "connectDlanService #I", "mDlanConnection onServiceDisconnected!");
            if (listener != null) {
                listener.onSearchStop();
            }

            // With the service gone, later pushVideo calls queue their video again, and the
            // listener stays null until setListenerPublic is called.
            qimoService = null;
            listener = null;
            BizWhitelist.reportStop(PlayDataCenter.getInstance(playerIndex).getSeekTime());
        }
    };
    /**
     * Runs on the main looper, so every message below, including the poll and heartbeat loops, is
     * handled on the main thread.
     */
    private Handler eventHandler;
    /**
     * Fetches the m3u8 URL for the DLNA path; the success handlers below read the URL from the
     * Qimo held by PlayDataCenter, not from the callback arguments.
     */
    private DlnaVideoUrlRequest urlFetcher;
    /**
     * Used to post listener calls such as onQimoFound and onConfigResult onto the main thread from
     * service callbacks.
     */
    private Handler mainHandler;

    public DlnaPlayBusiness(Context context, DongleEventListener eventListener, int index) {
        this.urlFetcher = new DlnaVideoUrlRequest();
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Message codes handled here: 1 for a device update, 2 for a video update, 3 for a network
        // status change, 4097 for the DLNA poll and 4098 for the dongle heartbeat. Unknown codes
        // are ignored.
        this.eventHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        LogHolder.warn("Qimo.IDlnaPlayBusiness", "HandlerMessage #I", "Event updata Device");
                        if (listener != null) {
                            listener.onSearchStart();
                        }
                        break;
                    case 2:
                        LogHolder.warn("Qimo.IDlnaPlayBusiness", "HandlerMessage #I", "Event updata Video");
                        // This is the Qimo cached before any refresh below. For a DLNA device the
                        // poll has already updated PlayDataCenter, so only the listener is told;
                        // other devices have their state pulled from the service.
                        Qimo qimo = PlayDataCenter.getInstance(playerIndex).getQimo();
                        if (connectedDev != null && MQimoService.isDlnaType(connectedDev.type) && listener != null) {
                            LogHolder.warn("Qimo.IDlnaPlayBusiness", "HandlerMessage #I", "DlnaDev Updata Video!");
                            listener.onQimoRemoved(qimo);
                        } else if (qimoService != null) {
                            LogHolder.warn("Qimo.IDlnaPlayBusiness", "HandlerMessage #I", "QimoDev Updata Video!");
                            MQimoService.VideoDesc videoDesc = qimoService.getCurrentVideo();
                            LogHolder.warn("Qimo.IDlnaPlayBusiness", "HandlerMessage #", "QimoDev Video State = " + videoDesc.state);
                            LogHolder.warn("Qimo.IDlnaPlayBusiness", "HandlerMessage #", "QimoDev Video A_id = " + videoDesc.albumId + "T_id = " + videoDesc.tvId);
                            PlayDataCenter.getInstance(playerIndex).setCurrentState(videoDesc.state);
                            // State 100 ends the session: the listener is told, the service
                            // disconnects and the rest of the update is skipped.
                            if (videoDesc.state == 100 && listener != null) {
                                listener.onQimoRemoved(qimo);
                                qimoService.disconnect();
                                break;
                            }

                            // updateVideoInfo returns false only after building a new Qimo because
                            // the device plays other ids, which is reported as onQimoConnected. A
                            // refresh of the same video, or a description without ids, goes to
                            // onQimoRemoved.
                            boolean sameVideo = updateVideoInfo(videoDesc);
                            Qimo currentQimo = PlayDataCenter.getInstance(playerIndex).getQimo();
                            if (listener != null) {
                                if (!sameVideo) {
                                    listener.onQimoConnected(currentQimo);
                                } else {
                                    listener.onQimoRemoved(currentQimo);
                                }

                                String albumId = "";
                                String tvId = "";
                                PlayerInfo playerInfo = PlayerSessionManager.sharedInstance().getPlayerInfo(playerIndex);
                                // -1 stands for an unknown category when no player or album info
                                // exists.
                                int cid;
                                if (playerInfo != null && playerInfo.getAlbumInfo() != null) {
                                    cid = playerInfo.getAlbumInfo().getCid();
                                } else {
                                    cid = -1;
                                }

                                if (playerInfo != null) {
                                    if (playerInfo.getAlbumInfo() != null) {
                                        albumId = playerInfo.getAlbumInfo().getId();
                                    }

                                    if (playerInfo.getVideoInfo() != null) {
                                        tvId = playerInfo.getVideoInfo().getId();
                                    }
                                }

                                // PlayerInfo is rewritten only when either id differs from the
                                // refreshed Qimo. For example, PlayerInfo holding album a1 and tv
                                // t2 while the Qimo holds a1 and t3 leads to an update carrying
                                // t3, the Qimo's name and the cid found above.
                                if (currentQimo != null && (!TextUtils.equals(albumId, currentQimo.getAlbum_id()) || !TextUtils.equals(tvId, currentQimo.getTv_id()))) {
                                    updatePlayerInfo(currentQimo.getAlbum_id(), currentQimo.getTv_id(), cid, currentQimo.getVideoName());
                                }
                            }
                        }
                        break;
                    case 3:
                        if (msg.obj instanceof Boolean && listener != null) {
                            LogHolder.warn("Qimo.IDlnaPlayBusiness", "HandlerMessage #I", "Updata net ConStatus!");
                            // The value comes from the broadcast's good extra. A lost connection
                            // reports a stop, and auto play is set to the opposite of the
                            // connection state.
                            boolean connected = ((Boolean) msg.obj).booleanValue();
                            if (!connected) {
                                BizWhitelist.reportStop(PlayDataCenter.getInstance(playerIndex).getSeekTime());
                            }

                            listener.onWifiState(connected);
                            PlayDataCenter.getInstance(playerIndex).setAutoPlay(!connected);
                        }
                        break;
                    case 4097:
                        // Polls the DLNA device state once per second while running.
                        if (connectedDev != null && MQimoService.isDlnaType(connectedDev.type)) {
                            // With isIdle false the message is dropped without rescheduling, so
                            // the loop stays stopped until something sends 4097 again. Removing
                            // pending 4097 messages before rescheduling keeps at most one poll
                            // queued even when a push also sent one.
                            if (isIdle) {
                                LogHolder.warn("Qimo.IDlnaPlayBusiness", "HandlerMessage #I", "DlnaDev round robin!");
                                boolean refresh;
                                // Only the message sent after a successful DLNA push carries
                                // Boolean.TRUE; plain empty messages, including every rescheduled
                                // one, poll with refresh set to false.
                                if (msg.obj instanceof Boolean) {
                                    refresh = ((Boolean) msg.obj).booleanValue();
                                } else {
                                    refresh = false;
                                }
                                updateCacheVideoDesc(refresh);
                                removeMessages(4097);
                                sendEmptyMessageDelayed(4097, 1000L);
                            }
                        }
                        break;
                    case 4098:
                        // Polls the dongle playback position once per second while enabled.
                        if (connectedDev != null && MQimoService.isDongleType(connectedDev.type) && heartbeatEnabled) {
                            // Heartbeat queries submit the position to MivoViaPreSubmitEvent,
                            // unlike queryPosition, which passes false.
                            queryQimoPosition(true);
                            removeMessages(4098);
                            sendEmptyMessageDelayed(4098, 1000L);
                        }
                }

            }
        };
        // Checked on the context passed in, before it is swapped for the application context
        // below; pushNextVideo uses it to choose how the next Qimo is built.
        this.isPortrait = context instanceof PortPlayerActivity;
        this.context = context.getApplicationContext();
        this.listener = eventListener;
        this.playerIndex = index;
    }

    /**
     * Serves pause and resume on non-DLNA devices; the same actionClick call is made whichever way
     * the flag is set.
     */
    private void stopQimo(boolean play) {
        if (qimoService != null) {
            qimoService.actionClick();
        }
    }

    /**
     * Runs the push once a service and device are settled. The DLNA path fetches a URL, plays it
     * and then polls; the other path lets the service push the ids itself and starts the dongle
     * heartbeat on success.
     */
    private void realPushVideo(final Qimo qimo, final MQimoService.BooleanCallback callback) {
        // With no listener or no service nothing happens, and callback is not invoked.
        if (listener != null && qimoService != null) {
            isPushing = true;
            // Wraps the caller's callback so that every result path, including the early id check,
            // sends the whitelist reports before the caller sees the result.
            final MQimoService.BooleanCallback pushCallback = new MQimoService.BooleanCallback() {
                @Override
                public void onResult(boolean result) {
                    if (result) {
                        // && binds tighter than ||, so a stop is reported either when DLNA is in
                        // state 1 after a reported connect, or when the device is a dongle that
                        // already completed a push.
                        if (dlnaState == 1 && defaultPushed
                                || qimoService.getConnectedDevice() != null
                                && MQimoService.isDongleType(qimoService.getConnectedDevice().type)
                                && pushCompleted) {
                            BizWhitelist.reportStop(PlayDataCenter.getInstance(playerIndex).getSeekTime());
                        }

                        BizWhitelist.reportPush(qimo, PlayDataCenter.getInstance(playerIndex).getSeekTime());
                        // Makes the next DLNA poll reporting state 1 send one reportPlay for this
                        // video.
                        pendingRefresh = true;
                    }

                    callback.onResult(result);
                }
            };
            // For a DLNA device the cached description and current state are reset to 0 before the
            // push, so the next poll compares against a cleared state rather than the previous
            // video's.
            if (qimoService.getConnectedDevice() != null && MQimoService.isDlnaType(qimoService.getConnectedDevice().type)
                    && PlayDataCenter.getInstance(playerIndex).getCallback() != null) {
                PlayDataCenter.getInstance(playerIndex).getCallback().state = 0;
                PlayDataCenter.getInstance(playerIndex).setCurrentState(0);
            }

            LogHolder.warn("Qimo.IDlnaPlayBusiness", "realPushVideo #I", "Start isPushing = " + isPushing);
            // Posted before the id check, so the listener hears onQimoFound even for a push that
            // fails immediately.
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onQimoFound(qimo);
                    }
                }
            });
            // The function returns early, clearing isPushing and reporting failure to the callback.
            // onQimoFound has already been posted by this point.
            if (TextHelper.isStringEmpty(qimo.album_id) || TextHelper.isStringEmpty(qimo.tv_id)) {
                LogHolder.warn("Qimo.IDlnaPlayBusiness", "realPushVideo #I", "videoData aid  tvid is  null!");
                isPushing = false;
                pushCallback.onResult(false);
                return;
            }

            // Integer.parseInt throws NumberFormatException for null as well as non-numeric text,
            // so both give -1.
            int channelId;
            try {
                channelId = Integer.parseInt(qimo.getChannel_id());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                channelId = -1;
            }

            // PlayerInfo is switched to the pushed ids before the device answers, on both paths.
            this.updatePlayerInfo(qimo.album_id, qimo.tv_id, channelId, qimo.getVideoName());
            LogHolder.warn("Qimo.IDlnaPlayBusiness", "realPushVideo #I", "Connected Dev is null =" + (connectedDev == null));
            // DLNA devices are driven by URL; every other type, including no known device, takes
            // the service push in the else branch.
            if (connectedDev != null && MQimoService.isDlnaType(connectedDev.type)) {
                LogHolder.warn("Qimo.IDlnaPlayBusiness", "realPushVideo #I", "Dlna GetM3U8 url start!");
                // The fetch uses the Qimo's own resolution, not the static definition field.
                urlFetcher.requestVideoUrl(playerIndex, qimo.album_id, qimo.tv_id, qimo.getResolution(), new DlnaVideoUrlRequest.VideoUrlCallback() {
                    @Override
                    public void onSuccess2(Object... os) {
                        LogHolder.warn("Qimo.IDlnaPlayBusiness", "realPushVideo #I", "Dlna GetM3U8 url suc!");
                        // The poll is stopped while the new URL is being played so it cannot
                        // report a stop for the old video mid-push.
                        eventHandler.removeMessages(4097);
                        LogHolder.warn("Qimo.IDlnaPlayBusiness", "realPushVideo #", "Dlna Url = " + PlayDataCenter.getInstance(playerIndex).getQimo().getM3u8Url());
                        // When isActive reports true the video is not played: state 6 is cached,
                        // message 2 refreshes the listener, and pushCallback is not called, so the
                        // caller gets no result.
                        if (PlayDataCenter.getInstance(playerIndex).isActive()) {
                            LogHolder.warn("Qimo.IDlnaPlayBusiness", "realPushVideo #I", "need purchase");
                            if (PlayDataCenter.getInstance(playerIndex).getCallback() != null) {
                                PlayDataCenter.getInstance(playerIndex).getCallback().state = 6;
                            }

                            PlayDataCenter.getInstance(playerIndex).setCurrentState(6);
                            if (eventHandler != null) {
                                eventHandler.sendEmptyMessage(2);
                            }

                            isPushing = false;
                        } else {
                            // The URL comes from the Qimo in PlayDataCenter, which may differ from
                            // the Qimo passed in; the title comes from the pushed Qimo.
                            qimoService.playVideoWithListener(PlayDataCenter.getInstance(playerIndex).getQimo().getM3u8Url(),
                                    qimo.getVideoName(), 1000,
                                    new MQimoService.PlayerListener() {
                                        @Override
                                        public void onEvent(int code, Object... objs) {
                                            if (code == 0) {
                                                // Stores the pushed ids and UI flags on the service,
                                                // marked with state 1, once the URL has been
                                                // accepted.
                                                MQimoService.VideoDesc videoDesc = new MQimoService.VideoDesc();
                                                videoDesc.albumId = qimo.getAlbum_id();
                                                videoDesc.tvId = qimo.getTv_id();
                                                videoDesc.title = qimo.getVideoName();
                                                videoDesc.channelId = qimo.getChannel_id();
                                                videoDesc.state = 1;
                                                videoDesc.eduV2 = PlayerSessionManager.sharedInstance().getUiConfig(playerIndex).isEduPlayerV2();
                                                videoDesc.rightAreaResident = PlayerSessionManager.sharedInstance().getUiConfig(playerIndex).isRightAreaResident();
                                                qimoService.setVideoInfo(videoDesc);
                                                // Only when this second call reports code 0 is the
                                                // push counted as done: the Qimo is cached, the
                                                // caller hears true, and the poll restarts with
                                                // refresh set.
                                                if (qimoService != null) {
                                                    qimoService
                                                            .removePlayerListener(new MQimoService.PlayerListener() {
                                                                @Override
                                                                public void onEvent(int code2, Object... os1) {
                                                                    if (code2 == 0) {
                                                                        if (listener != null) {
                                                                            listener.onQimoStatus(qimo, true);
                                                                        }

                                                                        PlayDataCenter.getInstance(playerIndex).setQimo(qimo);
                                                                        if (pushCallback != null) {
                                                                            pushCallback.onResult(true);
                                                                        }

                                                                        isIdle = true;
                                                                        // Boolean.TRUE makes the first poll after the push
                                                                        // call updateCacheVideoDesc with refresh set.
                                                                        eventHandler.obtainMessage(4097, Boolean.TRUE).sendToTarget();
                                                                    } else {
                                                                        if (pushCallback != null) {
                                                                            pushCallback.onResult(false);
                                                                        }

                                                                        eventHandler.removeMessages(4097);
                                                                        LogHolder.warn("Qimo.IDlnaPlayBusiness", "realPushVideo #", "back failed@");
                                                                    }

                                                                    isPushing = false;
                                                                    LogHolder.warn("Qimo.IDlnaPlayBusiness", "realPushVideo # dlnaPlay", "isPushing = " + isPushing);
                                                                }
                                                            });
                                                }
                                            } else {
                                                // A rejected URL ends the push: isPushing is
                                                // cleared, the caller hears false and the poll stays
                                                // stopped.
                                                isPushing = false;
                                                LogHolder.warn("Qimo.IDlnaPlayBusiness", "realPushVideo # dlnaPushUrl", "isPushing = " + isPushing);
                                                if (pushCallback != null) {
                                                    pushCallback.onResult(false);
                                                }

                                                eventHandler.removeMessages(4097);
                                                LogHolder.warn("Qimo.IDlnaPlayBusiness", "realPushVideo #", "back failed@");
                                            }

                                        }
                                    }, nullListener);
                        }
                    }

                    @Override
                    public void onError(Object... os) {
                        LogHolder.warn("Qimo.IDlnaPlayBusiness", "realPushVideo #I", "Dlna GetM3U8 url failed!");
                        isPushing = false;
                        LogHolder.warn("Qimo.IDlnaPlayBusiness", "realPushVideo #I", "getM3u8VideoUrl failed ,isPushing = " + isPushing);
                        if (pushCallback != null) {
                            pushCallback.onResult(false);
                        }

                        eventHandler.removeMessages(4097);
                    }
                });
            } else {
                // Stops the heartbeat so position queries do not run while the push is in flight;
                // a successful dongle push starts it again below.
                LogHolder.warn("Qimo.IDlnaPlayBusiness", "realPushVideo #I", " customize protocol extends dlna, videoData: ", qimo.toString());
                eventHandler.removeMessages(4098);
                String clientId = QyContext.getClientId();
                // The auth cookie is only sent for a logged-in user; otherwise an empty string is
                // passed.
                String authCookie = CartoonPassportUtils.isLoggedIn() ? CartoonPassportUtils.getAuthCookie() : "";
                int acpMode = UrlParams.acpMode;
                MQimoService.VideoDesc videoDesc = new MQimoService.VideoDesc();
                videoDesc.albumId = qimo.getAlbum_id();
                videoDesc.tvId = qimo.getTv_id();
                videoDesc.title = qimo.getVideoName();
                videoDesc.channelId = qimo.getChannel_id();
                videoDesc.state = 1;
                videoDesc.eduV2 = PlayerSessionManager.sharedInstance().getUiConfig(playerIndex).isEduPlayerV2();
                videoDesc.rightAreaResident = PlayerSessionManager.sharedInstance().getUiConfig(playerIndex).isRightAreaResident();
                qimoService.setVideoInfo(videoDesc);
                // The Qimo's seek time is cast to int before it is passed.
                qimoService.pushVideo(qimo.getAlbum_id(), qimo.getTv_id(), (int) qimo.getSeekTime(), qimo.getResolution(),
                        qimo.getVideoName(), qimo.getpListId(), qimo.getChannel_id(), qimo.getProgram_id(),
                        qimo.getBoss(), qimo.getCtype(), clientId, authCookie, acpMode,
                        DeviceUtil.getUserAgentInfo(), new MQimoService.ResultCallback() {
                            @Override
                            public void onResult(boolean result, Object... objs) {
                                // Cleared before the null checks below, so isPushing is reset even
                                // when the listener has since been cleared.
                                isPushing = false;
                                LogHolder.warn("Qimo.IDlnaPlayBusiness", "realPushVideo # onDownloadTaskFinish", "isPushing = " + isPushing);

                                // All three must still be present; otherwise the result is dropped
                                // and neither the listener nor the caller is told.
                                if (listener != null && pushCallback != null && qimoService != null) {
                                    listener.onQimoStatus(qimo, result);
                                    pushCallback.onResult(result);
                                    if (result) {
                                        PlayDataCenter.getInstance(playerIndex).setQimo(qimo);
                                        // Only dongles get the play mode, play report, exit timer
                                        // and heartbeat; other non-DLNA types stop after caching
                                        // the Qimo.
                                        if (connectedDev != null && MQimoService.isDongleType(connectedDev.type)) {
                                            DlnaPlayBusiness.this.setPlayMode(qimo, null);
                                            BizWhitelist.reportPlay(qimo.tv_id, PlayDataCenter.getInstance(playerIndex).getSeekTime());
                                            // The lock timer's remaining time is scaled by 1000,
                                            // so 30 becomes 30000; a remaining time of 0 or less
                                            // makes startExitTimer send -1000.
                                            int exitDelay = LockTimerManager.getInstance().getTimeLeft() * 1000;
                                            String picUrl = DlnaUtils.getOverGifUrl();
                                            DlnaPlayBusiness.this.startExitTimer(exitDelay, picUrl, new MQimoService.ResultCallback() {
                                                @Override
                                                public void onResult(boolean result, Object... objs) {
                                                    LogHolder.warn("Qimo.IDlnaPlayBusiness", "realPushVideo #", "Push Dongle exitDelay backSuc =" + result);
                                                }
                                            });
                                            heartbeatEnabled = true;
                                            pushCompleted = true;
                                            eventHandler.obtainMessage(4098, Boolean.TRUE).sendToTarget();
                                        }
                                    } else {
                                        LogHolder.warn("Qimo.IDlnaPlayBusiness", "realPushVideo #", "back failed!");
                                        eventHandler.removeMessages(4098);
                                    }
                                }
                            }
                        }, nullListener);


            }
        }
    }

    /**
     * Registers the receiver only when no instance has one yet; a registration failure is logged,
     * but the static field stays set, so later calls do not retry.
     */
    private void registerDlnaReceiver() {
        if (dlnaReceiver == null) {
            dlnaReceiver = new DlnaReceiver();

            try {
                LogHolder.debug("Qimo.IDlnaPlayBusiness", "registerDlanRecevier #");
                this.context.registerReceiver(dlnaReceiver, new IntentFilter("org.velreren.video.QIMO_UPDATED"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Asks the service for the DLNA device's state and, on a valid description, caches it, updates
     * the static DLNA state and decides whether to push again after a stop. Each successful answer
     * ends by sending message 2 unless a new push was started.
     */
    private void updateCacheVideoDesc(final boolean refresh) {
        if (qimoService != null) {
            qimoService.addPlayerListener(new MQimoService.PlayerListener() {
                @Override
                public void onEvent(int code, Object... objs) {
                    if (code == 0 && objs.length > 0 && objs[0] instanceof MQimoService.DlnaVideoDesc) {
                        LogHolder.warn("Qimo.IDlnaPlayBusiness", "dlnaUpdateCacheVideoDesc #",
                                "back Succeed, Video status = " + objs[0].toString());
                        MQimoService.DlnaVideoDesc newDesc = (MQimoService.DlnaVideoDesc) objs[0];
                        // Captured before the new description replaces it, because the stop branch
                        // below needs the previous duration and position.
                        MQimoService.DlnaVideoDesc oldDesc = PlayDataCenter.getInstance(playerIndex).getCallback();
                        int lastState = PlayDataCenter.getInstance(playerIndex).getCurrentState();
                        PlayDataCenter.getInstance(playerIndex).setCallback(newDesc);
                        PlayDataCenter.getInstance(playerIndex).setCurrentState(newDesc.state);
                        PlayDataCenter.getInstance(playerIndex).setPlaySpeed((int) newDesc.duration);
                        // A position of -1 is not forwarded.
                        if (newDesc.position != -1L) {
                            MivoViaPreSubmitEvent.getInstance().updatePosition(newDesc.position);
                        }

                        // The first state-1 report after a push consumes pendingRefresh and sends
                        // the play report with PlayerInfo's tv id, or an empty id when none is
                        // set.
                        if (newDesc.state == 1) {
                            if (pendingRefresh) {
                                pendingRefresh = false;
                                PlayerInfo playerInfo = PlayerSessionManager.sharedInstance().getPlayerInfo(playerIndex);
                                BizWhitelist.reportPlay(playerInfo != null && playerInfo.getVideoInfo() != null ? playerInfo.getVideoInfo().getId() : "", PlayDataCenter.getInstance(playerIndex).getSeekTime());
                            }

                            DlnaPlayBusiness.dlnaState = 1;
                            DlnaPlayBusiness.lastStateTime = System.currentTimeMillis();
                        } else if (newDesc.state == 2) {
                            DlnaPlayBusiness.dlnaState = 2;
                            DlnaPlayBusiness.lastStateTime = System.currentTimeMillis();
                        } else if (newDesc.state == 4) {
                            // A stop after playing under a reported connect sends reportStop
                            // before the finished check.
                            if (dlnaState == 1 && defaultPushed) {
                                BizWhitelist.reportStop(PlayDataCenter.getInstance(playerIndex).getSeekTime());
                            }

                            // Duration and position come from the description cached before this
                            // poll, because the stop report itself no longer carries them. With
                            // no earlier description, both are 0.
                            long videoDur = oldDesc != null ? oldDesc.duration : 0L;
                            long videoSeek = oldDesc != null ? oldDesc.position : 0L;

                            LogHolder.warn("Qimo.IDlnaPlayBusiness", "dlnaUpdateCacheVideoDesc #", "Play Stop!");
                            LogHolder.warn("Qimo.IDlnaPlayBusiness", "dlnaUpdateCacheVideoDesc #", "videoDur = "
                                    + videoDur + ";" + "videoSeek = " + videoSeek);
                            // Playback counts as finished when the last cached position divided by
                            // duration is above 0.98. For example, a position of 590 and a
                            // duration of 600 give about 0.983, so the next episode may be pushed.
                            // A 0 duration with a positive position gives infinity and also counts as finished.
                            boolean finished = videoSeek * 1.0F / videoDur > 0.98F;
                            // With no earlier description both values are 0, and 0/0 is NaN, which
                            // fails the comparison, so dlnaState becomes 0 and no next episode is
                            // pushed.
                            if (finished) {
                                DlnaPlayBusiness.dlnaState = 2;
                            } else {
                                DlnaPlayBusiness.dlnaState = 0;
                            }

                            DlnaPlayBusiness.lastStateTime = System.currentTimeMillis();
                            // Automatic continuation needs no push in flight, no seek pending and
                            // a previous state of 1 or 2, so two stop reports in a row push at
                            // most once.
                            if (!isPushing && seekPending == 0 && (lastState == 1 || lastState == 2)) {
                                // Replays the same video only when single loop is on; otherwise it
                                // returns false and the finished check decides.
                                boolean pushedCurrent = DlnaPlayBusiness.this.pushCurrentVideo(PlayerSessionManager.sharedInstance().isSingleLoop2(playerIndex));
                                if (pushedCurrent) {
                                    eventHandler.removeMessages(4097);
                                    isPushing = false;
                                    LogHolder.warn("Qimo.IDlnaPlayBusiness", "dlnaUpdateCacheVideoDesc #", "isPushing currentVideo for singleLoop= " + pushedCurrent);
                                    return;
                                }

                                LogHolder.warn("Qimo.IDlnaPlayBusiness", "dlnaUpdateCacheVideoDesc #", "isPushing currentVideo for singleLoop= " + pushedCurrent);
                                // The next episode is pushed only when playback reached the end; a
                                // stop part way through leaves the device idle.
                                if (finished) {
                                    boolean pushedNext = DlnaPlayBusiness.this.pushNextVideo();
                                    LogHolder.warn("Qimo.IDlnaPlayBusiness", "dlnaUpdateCacheVideoDesc #", "isPushNext = " + pushedNext);
                                    if (pushedNext) {
                                        eventHandler.removeMessages(4097);
                                        isPushing = false;
                                        LogHolder.warn("Qimo.IDlnaPlayBusiness", "dlnaUpdateCacheVideoDesc #", "isPushing = " + isPushing);
                                        return;
                                    }
                                }
                            }

                            // A cached Qimo with preview type 1 is marked state 6 after a stop
                            // that did not start a new push.
                            if (PlayDataCenter.getInstance(playerIndex).getQimo().getPrviewType().equals("1")) {
                                newDesc.state = 6;
                                PlayDataCenter.getInstance(playerIndex).setCurrentState(newDesc.state);
                            }
                        }

                        // Message 2 lets the listener refresh from the description just cached.
                        if (eventHandler != null) {
                            eventHandler.sendEmptyMessage(2);
                        }

                    } else {
                        LogHolder.warn("Qimo.IDlnaPlayBusiness", "dlnaUpdateCacheVideoDesc #", "back Failed!");
                    }
                }
            }, refresh);
        }

    }

    /**
     * Unregisters from the DLNA device. dlnaState drops to 0 at once, and only a successful answer
     * clears isIdle and stops the poll.
     */
    private void exitDevConnection() {
        if (qimoService != null) {
            dlnaState = 0;
            qimoService.unregisterPlayerListener(new MQimoService.PlayerListener() {
                @Override
                public void onEvent(int code, Object... objs) {
                    if (code == 0) {
                        LogHolder.warn("Qimo.IDlnaPlayBusiness", "onExitDevConnEvent CallBack#", "Succeed!");
                        isIdle = false;
                        eventHandler.removeMessages(4097);
                    } else {
                        LogHolder.warn("Qimo.IDlnaPlayBusiness", "onExitDevConnEvent CallBack#", "Failed!");
                    }

                }
            });
        }

    }

    /**
     * Unregisters the static receiver from this instance's context; an exception is logged, and
     * the field is cleared either way so a later connectService registers a new receiver.
     */
    public void unregisterDlnaReceiver() {
        if (dlnaReceiver != null) {
            try {
                LogHolder.debug("Qimo.IDlnaPlayBusiness", "unRegisterDlanRecevier #");
                this.context.unregisterReceiver(dlnaReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

            dlnaReceiver = null;
        }

    }

    /**
     * Reads the DLNA position. A Long result is posted to the listener on the main thread; any
     * failure calls onConfigResult with false and 0 straight from the service callback.
     */
    private void queryDlnaPosition() {
        if (qimoService != null) {
            qimoService.registerPlayerListener(new MQimoService.PlayerListener() {
                @Override
                public void onEvent(int code, Object... object) {
                    if (listener != null) {
                        if (code == 0 && object.length > 0 && object[0] instanceof Long) {
                            final long position = ((Long) object[0]).longValue();
                            LogHolder.warn("Qimo.IDlnaPlayBusiness", "onGetPositionEvent CallBack#", "DLNA Succeed,mVideoPos =" + position);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onConfigResult(true, position);
                                    }

                                }
                            });
                        } else {
                            LogHolder.warn("Qimo.IDlnaPlayBusiness", "onGetPositionEvent CallBack#", "DLNA failed!");
                            if (listener != null) {
                                listener.onConfigResult(false, 0L);
                            }
                        }
                    }

                }
            });
        }

    }

    /**
     * The result is reported back to the service as state 2 after a successful pause and state 1
     * after a successful resume.
     */
    private void pauseOrPlayDlna(final boolean pause) {
        if (qimoService != null) {
            qimoService.setListenerActive(pause, new MQimoService.PlayerListener() {
                @Override
                public void onEvent(int code, Object... object) {
                    if (code == 0) {
                        qimoService.onStateTick(pause ? 2 : 1);
                        LogHolder.warn("Qimo.IDlnaPlayBusiness", "onPauseOrPlayEvent CallBack#", "DLNA Succeed!");
                    } else {
                        LogHolder.warn("Qimo.IDlnaPlayBusiness", "onPauseOrPlayEvent CallBack#", "DLNA Failed!");
                    }

                }
            });
        }

    }

    /**
     * Queries the position only for a Qimo-type device with no seek pending and no push in flight.
     * submitPosition is true for the heartbeat and false for queryPosition.
     */
    private void queryQimoPosition(final boolean submitPosition) {
        if (qimoService != null) {
            if (connectedDev != null && MQimoService.isQimoType(connectedDev.type) && seekPending <= 0 && !isPushing) {
                qimoService.getPosition(new MQimoService.ResultCallback() {
                    @Override
                    public void onResult(boolean b, Object... objs) {
                        if (b && objs.length > 0 && objs[0] instanceof Integer) {
                            final int position = ((Integer) objs[0]).intValue();
                            // The position is submitted only when no push started while the query
                            // was in flight.
                            if (!isPushing && submitPosition) {
                                MivoViaPreSubmitEvent.getInstance().updatePosition((long) position);
                            }

                            // Seek and push flags are checked again because either can change
                            // while the query is in flight; a stale position would make the
                            // listener jump back.
                            if (seekPending <= 0 && !isPushing) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onConfigResult(true, (long) position);
                                        }

                                    }
                                });
                            } else {
                                LogHolder.warn("Qimo.IDlnaPlayBusiness", "onGetPositionEvent CallBack#", "Qimo failed!");
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * Serves seeks on DLNA devices. The seek time is cached at once, and the pending count rises
     * until the result arrives, success or failure.
     */
    private void seekQimoProgress(final int seek) {
        if (qimoService != null) {
            ++seekPending;
            PlayDataCenter.getInstance(playerIndex).setSeekTime(seek);

            qimoService.registerListenerById(seek, new MQimoService.PlayerListener() {
                @Override
                public void onEvent(int code, Object... object) {
                    --seekPending;
                    if (code == 0) {
                        LogHolder.warn("Qimo.IDlnaPlayBusiness", "onProgressSeekEvent CallBack#", "DLNA Succeed!");
                    } else {
                        LogHolder.warn("Qimo.IDlnaPlayBusiness", "onProgressSeekEvent CallBack#", "DLNA Failed!");
                    }

                }
            });
        }

    }

    /**
     * Steps the value cached through getTimeout by one, for example 5 to 6 when up is true, stores
     * it before the device answers and passes it to the service.
     */
    private void setQimoVolumeStep(final boolean up) {
        if (qimoService != null) {
            int volume = PlayDataCenter.getInstance(playerIndex).getTimeout() + (up ? 1 : -1);

            PlayDataCenter.getInstance(playerIndex).setTimeout(volume);
            qimoService.unregisterListenerById(volume, new MQimoService.PlayerListener() {
                @Override
                public void onEvent(int code, Object... object) {
                    if (code == 0) {
                        LogHolder.warn("Qimo.IDlnaPlayBusiness", "setDlnaVolumeEvent CallBack#", "Succeed!");
                    } else {
                        LogHolder.warn("Qimo.IDlnaPlayBusiness", "setDlnaVolumeEvent CallBack#", "Failed!");
                    }

                }
            });
        }

    }

    /**
     * Serves seeks on non-DLNA devices. Qimo-type devices seek to the absolute position and
     * release the pending count when the result arrives; other types seek relative to the cached
     * seek time.
     */
    private void seekDlnaProgress(final int seek) {
        if (qimoService != null) {
            ++seekPending;
            boolean forward = false;

            if (connectedDev != null && MQimoService.isQimoType(connectedDev.type)) {
                qimoService.seekAccurate(seek, new MQimoService.ResultCallback() {
                    @Override
                    public void onResult(boolean b, Object... objs) {
                        LogHolder.warn("Qimo.IDlnaPlayBusiness", "onProgressSeekEvent CallBack#", "QIMO Succeed!");
                        --seekPending;
                    }
                });
            } else {
                // The offset is the distance from the cached seek time scaled by 1000. For
                // example, seeking to 120 from 100 gives a delta of 20, an offset of 20000 and a
                // forward seek; seeking to 80 gives the same offset backwards.
                long delta = seek - PlayDataCenter.getInstance(playerIndex).getSeekTime();
                float offset = Math.abs(delta) * 1000L;
                if (delta > 0L) {
                    forward = true;
                }

                qimoService.actionSeek(offset, forward);
            }
        }

    }

    /**
     * Mute on non-DLNA devices; DLNA devices step the volume instead, through setMuteState.
     */
    private void setMute(boolean mute) {
        if (qimoService != null) {
            qimoService.actionVolume(mute);
        }

    }

    /**
     * Copies a device description into the cached Qimo and PlayDataCenter. It returns true when
     * the description has no ids or repeats the cached video, and false after caching a new Qimo
     * built from it.
     */
    private boolean updateVideoInfo(MQimoService.VideoDesc videoDesc) {
        Qimo qimo = PlayDataCenter.getInstance(playerIndex).getQimo();
        if (videoDesc == null || TextHelper.isStringEmpty(videoDesc.albumId) || TextHelper.isStringEmpty(videoDesc.tvId)) {
            return true;
        }

        // The cached episode ids, state and duration are updated even when the video is unchanged,
        // so each refresh carries the device's latest values.
        PlayDataCenter.getInstance(playerIndex).setEpisodeIds(videoDesc.resolutions);
        PlayDataCenter.getInstance(playerIndex).setCurrentState(videoDesc.state);
        PlayDataCenter.getInstance(playerIndex).setPlaySpeed(videoDesc.duration);
        PlaybackState2.getOrCreate(playerIndex).setDuration(videoDesc.duration);
        String albumId = videoDesc.albumId;
        String tvId = videoDesc.tvId;
        // The cached ids are compared before the existing Qimo is updated in place, so a new Qimo
        // is built when none is cached or the device plays a different video.
        boolean sameIds = qimo != null && albumId.equals(qimo.getAlbum_id()) && tvId.equals(qimo.getTv_id());
        if (qimo != null) {
            qimo.setAlbum_id(albumId);
            qimo.setVideoName(videoDesc.title);
            qimo.setTv_id(videoDesc.tvId);
            qimo.setResolution(videoDesc.resolution);
            qimo.setChannel_id(videoDesc.channelId);
        }

        if (sameIds) {
            return true;
        }

        // Boss, ctype and channel id are stored as strings built from the description's values.
        Qimo newQimo = (new Qimo.Builder(videoDesc.albumId, videoDesc.tvId)).videoName(videoDesc.title).cid(videoDesc.category).resolution(videoDesc.resolution).build();
        newQimo.setBoss("" + videoDesc.boss);
        newQimo.setCtype("" + videoDesc.ctype);
        newQimo.setChannel_id("" + videoDesc.channelId);
        PlayDataCenter.getInstance(playerIndex).setQimo(newQimo);
        return false;
    }

    /**
     * Rebuilds PlayerInfo with new ids, category and title, copying every other field from the
     * current info. Nothing changes unless player, album and video info all exist.
     */
    private void updatePlayerInfo(String albumId, String tvId, int cid, String title) {
        PlayerInfo playerInfo = PlayerSessionManager.sharedInstance().getPlayerInfo(playerIndex);
        if (playerInfo != null && playerInfo.getAlbumInfo() != null && playerInfo.getVideoInfo() != null) {
            PlayerAlbumInfo albumInfo = (new PlayerAlbumInfo.Builder()).from(playerInfo.getAlbumInfo()).albumId(albumId).cId(cid).title(title).build();
            PlayerVideoInfo videoInfo = (new PlayerVideoInfo.Builder()).copyFrom(playerInfo.getVideoInfo()).tvId(tvId).title(title).build();
            PlayerInfo updatedInfo = (new PlayerInfo.Builder()).copyFrom(playerInfo).albumInfo(albumInfo).videoInfo(videoInfo).build();
            PlayerSessionManager.sharedInstance().setPlayerInfo(playerIndex, updatedInfo);
            PlayerStore.Companion companion = PlayerStore.Companion;
            // The store is told only when an instance exists; PlayerSessionManager is updated in
            // any case.
            if (companion.getInstance() != null) {
                companion.getInstance().dispatch(new PlayerIntent.Playback.ChangeCurPlayerInfo(updatedInfo));
            }
        }

    }

    /**
     * Replaces the listener, for example after a service disconnect has cleared it.
     */
    public void setListenerPublic(DongleEventListener listener) {
        this.listener = listener;
    }

    /**
     * Stops all listener calls; poll and heartbeat messages keep running.
     */
    public void clearListener() {
        this.listener = null;
    }

    /**
     * Does nothing until the service is bound.
     */
    public void searchDevices() {
        if (qimoService != null) {
            qimoService.search();
        }
    }

    public void stopDlnaPlay() {
        if (qimoService != null) {
            qimoService.cancelConfigFreshDongle();
        }

    }

    public void setPlayVideo(String albumId, String tvId, int first, int second) {
        if (qimoService != null) {
            qimoService.startConfigFreshDongle(albumId, tvId, first, second);
        }

    }

    /**
     * Connects a device chosen by uuid. The listener hears onDeviceSelected before the result, and
     * a success starts the loop that fits the device type.
     */
    public void connectDevice(MQimoService.DeviceDesc device, final MQimoService.ResultCallback callback) {
        if (qimoService != null && device != null) {
            LogHolder.warn("Qimo.IDlnaPlayBusiness", "connectDevByUuid  #", "dev.uuid = " + device.uuid + "  name = " + device.name);
            if (listener != null) {
                listener.onDeviceSelected(device);
            }
            qimoService.connectByUuidAsync(device.uuid, new MQimoService.ResultCallback() {
                @Override
                public void onResult(boolean b, Object... objs) {
                    if (b) {
                        // The service is asked which device actually connected rather than
                        // trusting the one passed in.
                        connectedDev = qimoService.getConnectedDevice();
                        if (connectedDev != null) {
                            if (MQimoService.isDlnaType(connectedDev.type)) {
                                LogHolder.debug("Qimo.IDlnaPlayBusiness", "isDlnaRBRun =" + isIdle);
                                // isIdle is set so the first 4097 message reschedules itself and
                                // keeps polling.
                                isIdle = true;
                                eventHandler.sendEmptyMessage(4097);
                                BizWhitelist.setMode(BizWhitelist.MODE_DLNA);
                            } else {
                                eventHandler.sendEmptyMessage(4098);
                                BizWhitelist.setMode(BizWhitelist.MODE_QIMO);
                            }

                            // Marks the connect as reported so pushVideo does not report it again.
                            defaultPushed = true;
                            BizWhitelist.reportConnect(connectedDev.manufacturer, connectedDev.name, PlayDataCenter.getInstance(playerIndex).getSeekTime());
                        }

                        LogHolder.info("Qimo.IDlnaPlayBusiness", "pushVideoToDlna #", "connect a default device Succeed!");
                    }

                    // The caller gets the raw result whether or not a device was found afterwards.
                    callback.onResult(b, objs);
                }
            });
        }

    }

    /**
     * startService keeps the service running after unbindService, and BIND_AUTO_CREATE creates it
     * if needed. The receiver is registered first, so broadcasts sent right after binding are
     * caught.
     */
    public void connectService() {
        if (context != null) {
            this.registerDlnaReceiver();
            LogHolder.debug("Qimo.IDlnaPlayBusiness", "ConnectDlanService #");
            Intent intent = new Intent(this.context, MQimoService.class);

            try {
                context.startService(intent);
                context.bindService(intent, dlnaConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Unbinds the service, stops queued poll, heartbeat, video and device messages, and drops the
     * listener, service and receiver; the connected device and flags are kept.
     */
    public void disconnectService() {
        if (context != null) {
            LogHolder.debug("Qimo.IDlnaPlayBusiness", "disConnectDlanService #");
            try {
                context.unbindService(this.dlnaConnection);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            listener = null;
            eventHandler.removeMessages(4097);
            eventHandler.removeMessages(4098);
            eventHandler.removeMessages(2);
            eventHandler.removeMessages(1);
            qimoService = null;
            this.unregisterDlnaReceiver();
        }

    }

    /**
     * Replays the cached Qimo when single loop is on. It returns true once the push is started,
     * not when it succeeds, and false when single loop is off or nothing is cached.
     */
    public boolean pushCurrentVideo(boolean singleLoop) {
        if (!singleLoop) {
            return false;
        } else {
            final Qimo qimo = PlayDataCenter.getInstance(playerIndex).getQimo();
            if (qimo == null) {
                return false;
            } else {
                this.eventHandler.removeMessages(4097);
                this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onQimoFound(qimo);
                        }

                    }
                });
                // isIdle false keeps any queued poll from rescheduling during the push; a success
                // restores it and restarts polling after one second.
                isIdle = false;
                isPushing = true;
                LogHolder.warn("Qimo.IDlnaPlayBusiness", "dlnaPushCurentVideoEvent #I", "isPushing = " + isPushing);
                MQimoService.BooleanCallback pushCallback = new MQimoService.BooleanCallback() {
                    @Override
                    public void onResult(boolean b) {
                        if (b) {
                            eventHandler.sendEmptyMessageDelayed(4097, 1000L);
                            if (listener != null) {
                                listener.onQimoStatus(qimo, b);
                            }

                            isIdle = true;
                            LogHolder.warn("Qimo.IDlnaPlayBusiness", "dlnaPushCurentVideoEvent #I", "back Succeed =" + b);
                        }

                        isPushing = false;
                        LogHolder.warn("Qimo.IDlnaPlayBusiness", "dlnaPushCurentVideoEvent #I", "isPushing = " + isPushing);
                    }
                };
                this.pushVideo(qimo, pushCallback);
                return true;
            }
        }
    }

    /**
     * Builds the next episode from the current Qimo, one way in portrait and another otherwise. It
     * returns false when there is none, and true once playback or a push has been started.
     */
    public boolean pushNextVideo() {
        Qimo current = PlayDataCenter.getInstance(playerIndex).getQimo();
        final Qimo next;
        if (isPortrait) {
            next = PlayDataHelper.fillQimoFromCurrent(current);
        } else {
            next = PlayDataHelper.fillQimoFromOldProgram(playerIndex, current);
        }


        if (next == null) {
            return false;
        } else if (EpisodeListHelper.isInteractTvId(playerIndex, next.getTv_id())) {
            eventHandler.removeMessages(4097);
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PlayerUiHandler.getInstance(playerIndex).playWithCallback(EpisodeListHelper
                            .buildPlayData(next.getAlbum_id(), next.getTv_id(), next.getVideoName()));
                }
            });
            return true;
        } else {
            eventHandler.removeMessages(4097);
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onQimoFound(next);
                    }

                }
            });
            isIdle = false;
            isPushing = true;
            LogHolder.warn("Qimo.IDlnaPlayBusiness", "dlnaPushNextVideoEvent #I", "isPushing = " + isPushing);
            MQimoService.BooleanCallback pushCallback = new MQimoService.BooleanCallback() {
                @Override
                public void onResult(boolean b) {
                    if (b) {
                        eventHandler.sendEmptyMessageDelayed(4097, 1000L);
                        if (listener != null) {
                            listener.onQimoStatus(next, b);
                        }

                        isIdle = true;
                        LogHolder.warn("Qimo.IDlnaPlayBusiness", "dlnaPushNextVideoEvent #I", "back Succeed =" + b);
                    }

                    isPushing = false;
                    LogHolder.warn("Qimo.IDlnaPlayBusiness", "dlnaPushNextVideoEvent #I", "isPushing = " + isPushing);
                }
            };
            this.pushVideo(next, pushCallback);
            return true;
        }
    }

    /**
     * Returns the device only while the service reports a connection, without updating
     * connectedDev.
     */
    public MQimoService.DeviceDesc getConnectedDevice() {
        if (qimoService != null && qimoService.isConnected()) {
            LogHolder.warn("Qimo.IDlnaPlayBusiness", "getConnectedDev #", "Qimo service get connect device!");
            return qimoService.getConnectedDevice();
        } else {
            return null;
        }
    }

    /**
     * Null rather than an empty list while the service is unbound.
     */
    public List<MQimoService.DeviceDesc> getDeviceList() {
        return qimoService == null ? null : qimoService.getDeviceList();
    }

    /**
     * True only for a nonzero state set within the last five seconds. For example, a state written
     * at 10000 ms and checked at 14000 ms gives 4000 < 5000, so true; checked at 15000 ms it is
     * false.
     */
    public boolean isDlnaRecentlyActive() {
        if (dlnaState == 0) {
            return false;
        } else {
            return System.currentTimeMillis() - lastStateTime < 5000L;
        }
    }

    public boolean isPushingNow() {
        return this.isPushing;
    }

    /**
     * Ends playback on the known device. Flags are reset and stop and reset reports are sent
     * first, then the device is released in the way its type needs; with no known device nothing
     * happens.
     */
    public void stopPlayback() {
        if (connectedDev != null) {
            isPushing = false;
            defaultPushed = false;
            pushCompleted = false;
            BizWhitelist.reportStop(PlayDataCenter.getInstance(playerIndex).getSeekTime());
            BizWhitelist.reportReset(PlayDataCenter.getInstance(playerIndex).getSeekTime());
            if (MQimoService.isDlnaType(connectedDev.type)) {
                exitDevConnection();
            } else if (MQimoService.isQimoType(connectedDev.type)) {
                stopQimoAndExit();
            } else {
                stopQimoPlay();
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DlnaPlayBusiness.this.stopQimoPlay();
                    }
                }, 500L);
            }

            // Old device types are also disconnected after the stop.
            if (qimoService != null && MQimoService.isOldDeviceType(connectedDev.type)) {
                qimoService.disconnect();
            }

        }
    }

    /**
     * DLNA devices are queried only when no push is in flight; every other case, including a DLNA
     * push, goes through queryQimoPosition, which answers only for Qimo-type devices.
     */
    public void queryPosition() {
        if (connectedDev != null && MQimoService.isDlnaType(connectedDev.type) && !isPushing) {
            queryDlnaPosition();
        } else {
            queryQimoPosition(false);
        }

    }

    /**
     * DLNA devices pause or resume through the service listener; all other types use stopQimo.
     */
    public void pauseOrResume(boolean pause) {
        if (connectedDev != null && MQimoService.isDlnaType(connectedDev.type)) {
            pauseOrPlayDlna(pause);
        } else {
            stopQimo(pause);
        }

    }

    /**
     * DLNA devices use seekQimoProgress and every other type uses seekDlnaProgress.
     */
    public void seekProgress(int seek) {
        if (connectedDev != null && MQimoService.isDlnaType(connectedDev.type)) {
            this.seekQimoProgress(seek);
        } else {
            this.seekDlnaProgress(seek);
        }

    }

    /**
     * rateSwitching is set before routing; within this class only a failed URL fetch in
     * switchDefinition clears it.
     */
    public void setDefinition(int rate) {
        rateSwitching = true;
        if (connectedDev != null && MQimoService.isDlnaType(connectedDev.type)) {
            switchDefinition(rate);
        } else {
            setQimoDefinition(rate);
        }

    }

    /**
     * Qimo-type dongles and DLNA devices each have their own call; any other type, or no service
     * or device, leaves the volume unchanged. On success the volume is cached through setTimeout
     * and the player panel is dismissed.
     */
    public void setVolume(final int volume) {
        if (qimoService != null && connectedDev != null) {
            if (MQimoService.isQimoType(connectedDev.type) && MQimoService.isDongleType(connectedDev.type)) {
                qimoService.setVolume(volume, new MQimoService.ResultCallback() {
                    @Override
                    public void onResult(boolean b, Object... objs) {
                        if (b) {
                            PlayDataCenter.getInstance(playerIndex).setTimeout(volume);
                            PlayerUiHandler.getInstance(playerIndex).dismissPanel();
                        } else {
                            LogHolder.warn("Qimo.IDlnaPlayBusiness", "onSetValueOfVolumeEvent #W", "error!");
                        }
                    }
                });
            } else if (MQimoService.isDlnaType(connectedDev.type)) {
                qimoService.unregisterListenerById(volume, new MQimoService.PlayerListener() {
                    @Override
                    public void onEvent(int code, Object... object) {
                        if (code == 0) {
                            LogHolder.warn("Qimo.IDlnaPlayBusiness", "setDlnaVolumeEvent CallBack#", "Succeed!");
                            PlayDataCenter.getInstance(playerIndex).setTimeout(volume);
                            PlayerUiHandler.getInstance(playerIndex).dismissPanel();
                        } else {
                            LogHolder.warn("Qimo.IDlnaPlayBusiness", "setDlnaVolumeEvent CallBack#", "Failed!");
                        }

                    }
                });
            }

        }
    }

    /**
     * DLNA devices step the volume by one in the given direction; other types pass the flag to
     * setMute.
     */
    public void setMuteState(boolean up) {
        if (connectedDev != null && MQimoService.isDlnaType(connectedDev.type)) {
            setQimoVolumeStep(up);
        } else {
            setMute(up);
        }

    }

    /**
     * Entry point for every push. It starts with no pending seeks and the heartbeat off, queues
     * the video while the service is unbound, pushes at once when a device is connected or none is
     * listed, and otherwise connects the first listed device before pushing.
     */
    public void pushVideo(final Qimo qimo, final MQimoService.BooleanCallback callback) {
        this.seekPending = 0;
        this.heartbeatEnabled = false;
        if (qimo == null) {
            LogHolder.info("Qimo.IDlnaPlayBusiness", "pushVideoToDlna #", "vidoe Data is null!");
        } else {
            PlayDataCenter.getInstance(playerIndex).setPlaying(false);
            final List<MQimoService.DeviceDesc> devices;
            if (qimoService == null) {
                LogHolder.info("Qimo.IDlnaPlayBusiness", "pushVideoToDlna #", "mQimoservice is null!!");
                // Only the latest video is kept; onServiceConnected pushes it.
                pendingVideo = qimo;
            } else {
                this.connectedDev = qimoService.getConnectedDevice();
                devices = qimoService.getDeviceList();
                // With no connected device and an empty list, realPushVideo still runs and takes
                // its non-DLNA branch, since connectedDev is null.
                if (connectedDev != null || TextHelper.isCollectionEmpty(devices)) {
                    if (this.connectedDev != null) {
                        if (MQimoService.isDlnaType(this.connectedDev.type)) {
                            BizWhitelist.setMode(BizWhitelist.MODE_DLNA);
                        } else {
                            BizWhitelist.setMode(BizWhitelist.MODE_QIMO);
                        }

                        LogHolder.info("Qimo.IDlnaPlayBusiness", "pushVideoToDlna #", "Have connected Dev->push ");
                        // The connect report is sent only for the first push after a connect that
                        // was not already reported.
                        if (!defaultPushed) {
                            defaultPushed = true;
                            BizWhitelist.reportConnect(connectedDev.manufacturer, connectedDev.name,
                                    PlayDataCenter.getInstance(playerIndex).getSeekTime());
                        }
                    }

                    this.realPushVideo(qimo, callback);
                } else {
                    LogHolder.info("Qimo.IDlnaPlayBusiness", "pushVideoToDlna #", "connect a default device!");
                    // The first listed device is chosen; the mode is set from its type before the
                    // connect, and connectDevice sets it again from the device that actually
                    // connected.
                    this.connectedDev = devices.get(0);
                    if (MQimoService.isDlnaType(this.connectedDev.type)) {
                        BizWhitelist.setMode(BizWhitelist.MODE_DLNA);
                    } else {
                        BizWhitelist.setMode(BizWhitelist.MODE_QIMO);
                    }

                    connectDevice(connectedDev, new MQimoService.ResultCallback() {
                        @Override
                        public void onResult(boolean b, Object... objs) {
                            // If the listener or service is gone when the result arrives, no push
                            // is made and onDeviceChecked is not called.
                            if (listener != null && qimoService != null) {
                                if (b) {
                                    connectedDev = qimoService.getConnectedDevice();
                                    if (connectedDev != null) {
                                        MQimoService.isDlnaType(connectedDev.type);
                                    }

                                    LogHolder.info("Qimo.IDlnaPlayBusiness", "pushVideoToDlna #", "connect a default device Succeed!");
                                    realPushVideo(qimo, callback);
                                } else {
                                    isPushing = false;
                                    LogHolder.warn("Qimo.IDlnaPlayBusiness", "realPushVideo # pushVideoToDlna", "isPushing = " + isPushing);
                                    connectedDev = null;
                                    LogHolder.info("Qimo.IDlnaPlayBusiness", "pushVideoToDlna #", "connect a default device failed!");
                                }

                                // On failure the listener receives a null device along with false.
                                listener.onDeviceChecked(connectedDev, b);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Starts the device's exit countdown. A delay of 0 or less is sent as -1000, and the call is
     * made only when no device is known or the device is both a dongle and Qimo type.
     */
    public void startExitTimer(int delay, String picUrl, MQimoService.ResultCallback callback) {
        if (qimoService != null) {
            int exitDelay;
            if (delay <= 0) {
                exitDelay = -1000;
            } else {
                exitDelay = delay;
            }

            // && binds tighter than ||, so a null device alone is enough to send the timer.
            if (connectedDev == null || MQimoService.isDongleType(connectedDev.type) && MQimoService.isQimoType(connectedDev.type)) {
                qimoService.startExitTimerForCartoon(exitDelay, picUrl, callback);
                LogHolder.warn("Qimo.IDlnaPlayBusiness", "onStartExitQimoTimmer #", "Timmer Delay:" + exitDelay + "PicUrl:" + picUrl);
            }
        }

    }

    /**
     * The Qimo argument is not used; the mode comes from the player's single-loop setting.
     */
    public void setPlayMode(Qimo qimo, MQimoService.ResultCallback callback) {
        LogHolder.warn("Qimo.IDlnaPlayBusiness", " #", "Current Play Model is " + PlayerSessionManager.sharedInstance().isSingleLoop2(playerIndex));
        this.setQimoPlayMode(callback);
    }

    /**
     * Sends 1 when single loop is on and 0 otherwise.
     */
    public void setQimoPlayMode(MQimoService.ResultCallback callback) {
        LogHolder.warn("Qimo.IDlnaPlayBusiness", " #", "Current Play Model is " + PlayerSessionManager.sharedInstance().isSingleLoop2(playerIndex));
        if (qimoService != null) {
            qimoService.setDonglePlayMode(callback, PlayerSessionManager.sharedInstance().isSingleLoop2(playerIndex) ? 1 : 0);
        } else {
            LogHolder.warn("Qimo.IDlnaPlayBusiness", "qimoSetPlayMode #", "mMQimoService is null");
        }

    }

    /**
     * Used for Qimo-type devices: stops playback, goes back, and ends the heartbeat.
     */
    private void stopQimoAndExit() {
        if (qimoService != null) {
            qimoService.stopPlayingForNewTV();
            qimoService.goBack();
            this.heartbeatEnabled = false;
            eventHandler.removeMessages(4098);
        }
    }

    /**
     * Used for other non-DLNA types: goes back and ends the heartbeat; stopPlayback calls it
     * twice.
     */
    private void stopQimoPlay() {
        if (qimoService != null) {
            qimoService.goBack();
            this.heartbeatEnabled = false;
            eventHandler.removeMessages(4098);
        }
    }

    /**
     * The rate is sent as its decimal string, for example 4 as "4".
     */
    private void setQimoDefinition(int rate) {
        if (qimoService != null) {
            qimoService.changeResolution(String.valueOf(rate));
        }

    }

    /**
     * Only non-DLNA devices, or no device, get message 2, which makes the handler pull the current
     * video from the service; DLNA devices are refreshed by their poll.
     */
    public void requestUiRefresh() {
        if (eventHandler != null && (connectedDev == null || !MQimoService.isDlnaType(connectedDev.type))) {
            eventHandler.sendEmptyMessage(2);
        }

    }

    /**
     * Switches a DLNA device to a new rate by fetching a URL for the cached Qimo at that rate and
     * playing it. With no cached Qimo, the new rate is kept and no fetch is made.
     */
    private void switchDefinition(final int rate) {
        if (qimoService != null) {
            // The static definition changes before the new URL is fetched. If the fetch then
            // fails, onError restores it and clears rateSwitching.
            final int previousDefinition = definition;
            definition = rate;
            Qimo qimo = PlayDataCenter.getInstance(playerIndex).getQimo();
            if (qimo != null) {
                String albumId = qimo.album_id;
                String tvId = qimo.tv_id;
                urlFetcher.requestVideoUrl(playerIndex, albumId, tvId, rate, new DlnaVideoUrlRequest.VideoUrlCallback() {
                    @Override
                    public void onSuccess2(Object... os) {
                        String m3u8Url = PlayDataCenter.getInstance(playerIndex).getQimo().getM3u8Url();
                        String videoName = PlayDataCenter.getInstance(playerIndex).getQimo().getVideoName();
                        // Set while the new URL is played, which holds back position queries until
                        // the device answers.
                        isPushing = true;
                        qimoService.playVideoWithListener(m3u8Url, videoName, 1000,
                                new MQimoService.PlayerListener() {
                                    @Override
                                    public void onEvent(int code, Object... objs) {
                                        if (code == 0) {
                                            qimoService
                                                    .removePlayerListener(new MQimoService.PlayerListener() {
                                                        @Override
                                                        public void onEvent(int code2, Object... objs1) {
                                                            isPushing = false;
                                                            if (code2 == 0) {
                                                                LogHolder.warn("Qimo.IDlnaPlayBusiness", "onRateSwitchEvent #", "dlnaPlay Succeed!");
                                                            } else {
                                                                LogHolder.warn("Qimo.IDlnaPlayBusiness", "onRateSwitchEvent #", "dlnaPlay Failed!");
                                                            }

                                                        }
                                                    });
                                            LogHolder.warn("Qimo.IDlnaPlayBusiness", "onRateSwitchEvent #", "dlnaPushUrl Succeed!");
                                        } else {
                                            isPushing = false;
                                            LogHolder.warn("Qimo.IDlnaPlayBusiness", "onRateSwitchEvent #", "dlnaPushUrl Failed!");
                                        }

                                    }
                                }, nullListener);
                    }

                    @Override
                    public void onError(Object... os) {
                        // Puts back the rate held before the switch so the static definition
                        // matches what the device still plays.
                        definition = previousDefinition;
                        rateSwitching = false;
                    }
                });
            }

        }
    }
}
