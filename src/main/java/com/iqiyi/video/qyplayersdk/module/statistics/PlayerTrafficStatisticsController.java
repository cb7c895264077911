/*
 * Reports traffic played over mobile networks as an immediate POST pingback. A DeliveryModel is
 * the open record for one mobile segment. It is created when play begins (event 200) or when the
 * network turns mobile, and its ispre is updated by VV event 2200 with key 58. At end of play
 * (event 2300) the model is sent if the last known network is not Wi-Fi. On a switch from mobile
 * to Wi-Fi it is sent using the record's duration and the invoker's player info. Either way the
 * model is then dropped. mCurrentNetworkStatus remembers the previous status, which is what
 * detects that transition.
 */
package com.iqiyi.video.qyplayersdk.module.statistics;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.module.statistics.event.EndPlayVideoStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.IStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.UpdateVVStatisticsEvent;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.ValueParser;

import java.util.HashMap;

import org.velreren.context.QyContext;

import app.pingback5.PingbackFactory;

import app.network5.NetworkUtils2;

/**
 * 播放流量统计上报类
 */

class PlayerTrafficStatisticsController implements IStatisticsEventObserver {

    private static final String TAG = "PlayerTrafficStatisticsController";
    /**
     * Fixed values for the pingback's "t" and "ct" keys.
     */
    private static final String VALUE_T = "11";
    private static final String VALUE_CT = "data_play";
    private final IStatisticsInvoker mStatisticsInvoker;
    private final PlayDurationRecord mDurationRecord;
    private final StatisticsController mStatisticsController;

    /**
     * Null means no segment is open; neither send path fires without it.
     */
    private DeliveryModel mDeliveryModel;
    /**
     * Null until the first onNetWorkStatusChange. Null is not WIFI, so an end of play before any
     * status change still reports.
     */
    private NetworkStatus mCurrentNetworkStatus;

    PlayerTrafficStatisticsController(IStatisticsInvoker statisticsInvoker, PlayDurationRecord durationRecord, StatisticsController statisticsController) {
        mStatisticsInvoker = statisticsInvoker;
        mDurationRecord = durationRecord;
        mStatisticsController = statisticsController;
    }

    /**
     * One field per pingback key. ispre, isvideo2 and tm default to "0", and r, sc1 and sqpid
     * default to empty.
     */
    private static final class DeliveryModel {
        String aid;
        String c1;
        String duration;
        String ht;
        String isdcdu;
        String ispre = "0";
        String isvideo2 = "0";
        String r = "";
        String sc1 = "";
        String sqpid = "";
        String tm = "0";

        @Override
        public String toString() {
            return "DeliveryModel{" +
                    "aid='" + aid + '\'' +
                    ", c1='" + c1 + '\'' +
                    ", duration='" + duration + '\'' +
                    ", ht='" + ht + '\'' +
                    ", isdcdu='" + isdcdu + '\'' +
                    ", ispre='" + ispre + '\'' +
                    ", isvideo2='" + isvideo2 + '\'' +
                    ", r='" + r + '\'' +
                    ", sc1='" + sc1 + '\'' +
                    ", sqpid='" + sqpid + '\'' +
                    ", tm='" + tm + '\'' +
                    '}';
        }
    }

    /**
     * True only for the 2G to 5G mobile values; null, WIFI and any other status give false.
     */
    private boolean isMobileNetWork(NetworkStatus networkStatus) {
        if (networkStatus == null) {
            return false;
        }
        return networkStatus == NetworkStatus.MOBILE_2G || networkStatus == NetworkStatus.MOBILE_3G
                || networkStatus == NetworkStatus.MOBILE_4G || networkStatus == NetworkStatus.MOBILE_5G;
    }

    /**
     * Overwrites every field except ispre, which keeps "0" or the value set by event 2200. sc1
     * copies c1 and sqpid copies r.
     */
    private void sendPingback(DeliveryModel deliveryModel, PlayerInfo playerInfo, long videoDuration, boolean isVideo2, long realPlayDuration) {
        if (deliveryModel == null) {
            return;
        }
        deliveryModel.aid = PlayerInfoUtils.getAlbumId(playerInfo);
        deliveryModel.c1 = String.valueOf(PlayerInfoUtils.getCid(playerInfo));
        deliveryModel.duration = String.valueOf(videoDuration);
        String videoHt = "";
        if (playerInfo != null && playerInfo.getVideoInfo() != null) {
            videoHt = playerInfo.getVideoInfo().getHt();
        }
        deliveryModel.ht = videoHt;
        deliveryModel.isdcdu = NetworkUtils2.getNetworkType(QyContext.getAppContext());
        deliveryModel.isvideo2 = isVideo2 ? "1" : "0";
        deliveryModel.r = PlayerInfoUtils.getTvId(playerInfo);
        deliveryModel.sc1 = deliveryModel.c1;
        deliveryModel.sqpid = deliveryModel.r;
        deliveryModel.tm = String.valueOf(realPlayDuration);
        PlayerSdkLog.d(TAG, " sendPingback deliveryModel = ", deliveryModel);
        HashMap<String, String> map = new HashMap<>();
        map.put("ct", VALUE_CT);
        map.put("aid", deliveryModel.aid);
        map.put("c1", deliveryModel.c1);
        map.put("duration", deliveryModel.duration);
        map.put("ht", deliveryModel.ht);
        map.put("isdcdu", deliveryModel.isdcdu);
        map.put("ispre", deliveryModel.ispre);
        map.put("isvideo2", deliveryModel.isvideo2);
        map.put("r", deliveryModel.r);
        map.put("sc1", deliveryModel.sc1);
        map.put("sqpid", deliveryModel.sqpid);
        map.put("tm", deliveryModel.tm);
        map.put("t", VALUE_T);
        // Sent at once by POST with batching disabled; the result is not checked and the model is
        // not cleared here.
        PingbackFactory.createInstant("http://pingback.example/evt", map, false)
                .usePostMethod()
                .disableBatch()
                .send();
    }

    @Override
    public void notifyStatisticsEvent(IStatisticsEvent statisticsEvent) {
        // Event types other than 200, 2300 and 2200 are ignored.
        int eventType = statisticsEvent.getStatisticsEventType();
        switch (eventType) {
            case 200:
                onBeginPlayVideo();
                break;
            case 2300:
                // The 2300 event must be an EndPlayVideoStatisticsEvent, or this cast throws.
                onEndPlayVideo((EndPlayVideoStatisticsEvent) statisticsEvent);
                break;
            case 2200: {
                UpdateVVStatisticsEvent updateVVStatisticsEvent = (UpdateVVStatisticsEvent) statisticsEvent;
                // Key 58 only changes ispre while a model is open; otherwise the value is dropped.
                if (updateVVStatisticsEvent.getKey() == 58) {
                    if (mDeliveryModel != null) {
                        String value = updateVVStatisticsEvent.getValue();
                        mDeliveryModel.ispre = value;
                        PlayerSdkLog.d(TAG, " update ispre = ", value);
                    }
                }

                break;
            }
        }
    }

    void onBeginPlayVideo() {
        PlayerSdkLog.d(TAG, " onBeginPlayVideo ");
        // A new model replaces any unsent one, so ispre resets to "0" for each play.
        mDeliveryModel = new DeliveryModel();
    }

    void onEndPlayVideo(EndPlayVideoStatisticsEvent endPlayVideoStatisticsEvent) {
        PlayerSdkLog.d(TAG, " onEndPlayVideo mCurrentNetworkStatus = ", mCurrentNetworkStatus);
        // Any status other than WIFI, including null, counts as mobile here.
        boolean isPlayMobile = (mCurrentNetworkStatus != NetworkStatus.WIFI);
        if (mDeliveryModel != null && isPlayMobile && endPlayVideoStatisticsEvent != null) {
            PlayerInfo playerInfo = endPlayVideoStatisticsEvent.getPlayerInfo();
            if (playerInfo != null) {
                PlayerVideoInfo playerVideoInfo = playerInfo.getVideoInfo();
                if (playerVideoInfo != null) {
                    // The duration string is parsed with 0L as the default and scaled by 1000, so
                    // "120" becomes 120000.
                    long videoDuration = ValueParser.toLong2(playerVideoInfo.getDuration(), 0L) * 1000L;
                    boolean isVideo2 = endPlayVideoStatisticsEvent.isMovieStarted();
                    long realPlayDuration = endPlayVideoStatisticsEvent.getRealPlayDuration();
                    sendPingback(mDeliveryModel, playerInfo, videoDuration, isVideo2, realPlayDuration);
                }
            }
        }
        // Cleared whether or not a pingback went out, so a later switch to Wi-Fi cannot send this
        // segment again.
        mDeliveryModel = null;
    }

    public void onNetWorkStatusChange(NetworkStatus networkStatus) {
        PlayerSdkLog.d(TAG, " onNetWorkStatusChange networkStatus = ", networkStatus);
        boolean currentIsMobile = isMobileNetWork(networkStatus);
        boolean currentIsWifi = (networkStatus == NetworkStatus.WIFI);
        boolean preIsMobile = isMobileNetWork(mCurrentNetworkStatus);
        if (currentIsMobile) {
            // Any mobile status opens a fresh model, even from mobile to mobile, which resets
            // ispre to "0".
            mDeliveryModel = new DeliveryModel();
        } else if (currentIsWifi) {
            // Sends only when leaving mobile for Wi-Fi with a model open. isvideo2 is true when
            // statistics type 22 reads "1", and the video duration comes from the invoker.
            if (mDeliveryModel != null && preIsMobile) {
                String isVideo2String = mStatisticsController.retrieveStatistics(22);
                boolean isVideo2 = StringUtils.equals(isVideo2String, "1");
                long realPlayDuration = mDurationRecord.retrievePlayDuration();
                sendPingback(mDeliveryModel, mStatisticsInvoker.getPlayerInfo(), mStatisticsInvoker.getDuration(), isVideo2, realPlayDuration);
            }
            // Wi-Fi always closes the model. A status that is neither mobile nor Wi-Fi leaves it
            // untouched.
            mDeliveryModel = null;
        }
        // Stored after the checks, so preIsMobile above reflects the previous status, not this
        // one.
        mCurrentNetworkStatus = networkStatus;
    }
}
