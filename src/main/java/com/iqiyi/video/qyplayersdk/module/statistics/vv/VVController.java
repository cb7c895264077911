/*
 * Collects the statistics of one play into a single VV record and sends them as pingbacks at play
 * start, countdown, stall end and play end. initVVDataOnBeginPlayVideo creates the record held in
 * mVVData. Player callbacks such as onPrepared, onFetchVPlayDetailSuccess, onMovieStart,
 * onAdStateChange, onBuffer and onRecordPlayDuration then write numbered fields, VV2 fields and
 * QoS fields into it, and updates made while no record exists are dropped.
 * uploadVVDataOnEndPlayVideo detaches the record and sends it, while pause snapshots are saved
 * through VVSPRepository under the record's ids and deleted once the matching send has run. For
 * LazyCat plays the record is kept in VVMemoryRepository under its tvid, later plays of that tvid
 * add their duration to it, and uploadLazyCatVVLog sends it once.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.vv;

import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.iqiyi.video.qyplayersdk.adapter.IDeviceInfoAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerExtraInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.model.contants.PlayerCoreType;
import com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsInvoker;
import com.iqiyi.video.qyplayersdk.module.statistics.PlayDurationRecord;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnPlayRecordDurationEvent;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.MovieJsonEntity;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayDataUtils;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.data.utils.FenleNexUtils;
import com.iqiyi.video.qyplayersdk.util.AudioTrackUtils;
import com.iqiyi.video.qyplayersdk.util.VVDataUtils;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import playerhelper.TraceHelper;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.context.QyContext;

import app.pingback5.PingbackFactory;

import pingback.events.PlayerPingback;

import logging.DebugLog;

import app.utils.SharedPrefs;

public final class VVController implements IVV {
    /**
     * Preview time taken from PlayerStatistics when the play begins. uploadCountDownVV writes it
     * to preview_tm once and then resets it to 0, so later countdown uploads of the same play take
     * the other branch.
     */
    private long mPreTime;//预览时间
    /**
     * The constructor replaces this with a prefix holding the instance id. The field is static, so
     * the value is shared by every instance and reflects the most recently constructed one.
     */
    private static String TAG = "{VVController}";
    /**
     * The record of the current play. It is null before the first initVVDataOnBeginPlayVideo and
     * again after uploadVVDataOnEndPlayVideo, and most methods check for null and do nothing in
     * that case.
     */
    private VV mVVData;// VV数据
    /**
     * Set by onBuffer. onSeek reads it so that a seek starting during an ongoing stall does not
     * mark that stall as user caused, and the play-end upload writes "16" to key 24 when a stall
     * is still open.
     */
    private boolean mIsBuffering = false;// 标志是否在缓冲
    /**
     * Set by a seek start made while not buffering, and cleared by the next buffering end or by a
     * seek end outside buffering. onBuffer uses it to time the stall under key 54 rather than 55,
     * and to leave key 27 uncounted.
     */
    private boolean isBufferCauseByUser = false;// 缓冲是否是用户操作引起的
    /**
     * Start times in milliseconds of open stalls, keyed by 54 for seek-caused and 55 for natural
     * ones. An entry exists only between recordBufferBegin and recordBufferEnd, and release clears
     * them all.
     */
    private SparseArray<Long> mVVRecord = new SparseArray<>(5);
    /**
     * Request start times set by onBeginRequestVPlayDetail and onBeginRequestPlayAddress. While
     * they hold -1 the matching success handler writes no elapsed time.
     */
    private long mBeginRequestVPlayDetailTime = -1;
    private long mBeginRequestPlayAddressTime = -1;
    private String mInstanceId;
    /**
     * Event type codes passed to PingbackFactory.createPlayerEvent for the play start, countdown
     * and begin-play uploads.
     */
    private static final String TYPE_MOVIE_START = "1";
    private static final String TYPE_COUNT_DOWN = "2";
    private static final String TYPE_BEGIN_PLAY = "15";
    //lazycat视频VV日志
    private ConcurrentHashMap<String, String> mLazyCatSentVvMap = new ConcurrentHashMap<>();
    private IStatisticsInvoker mInvokerQYMediaPlayer;
    /**
     * Switch names looked up through PlayerSwitchHelper. The audio track pingback and the ve
     * difference pingback are produced only when the switch value is 1.
     */
    private static final String PLAY_AUDIO_TRACK_PINGBACK = "play_audio_track_ping";
    private static final String PLAY_VV_DIFF_VE_SP = "play_vv_diff_sp";

    /**
     * Keeps the invoker and the instance id. No record exists until initVVDataOnBeginPlayVideo
     * runs.
     */
    public VVController(IStatisticsInvoker invokerMediaPlayer, String instanceId) {
        mInvokerQYMediaPlayer = invokerMediaPlayer;
        this.mInstanceId = instanceId;
        TAG = "{Id:" + mInstanceId + "} {VVController}";
    }

    @Override
    public String getVVId() {
        // Returns the string "0" when no play record exists, for example after the end-of-play
        // upload has detached it.
        if (mVVData != null) {
            return mVVData.getVVId();
        }
        return "0";
    }

    @Override
    public void initVVDataOnBeginPlayVideo(boolean hasSuccesster,
                                           IDeviceInfoAdapter adapter,
                                           IPassportAdapter passport,
                                           PlayData playData,
                                           PlayerInfo playerInfo,
                                           int currentCoreType,
                                           int decodeType,
                                           boolean skipTitle,
                                           PlayVVSource playVvSource,
                                           String oriStartTime,
                                           String oriEndTime,
                                           boolean switchLoop) {
        // A new record replaces any previous one. That previous record is not uploaded here, so
        // its data is sent only if the end-of-play upload ran before this call.
        mVVData = new VV();
        //初始化vvid
        VVMemoryRepository.addVVId(mVVData.getVVId());
        // Each id is registered here and unregistered by the path that later sends or merges its
        // data. uploadVVLog and the LazyCat paths handle the VV id, uploadVV2log the VV2 id, and
        // uploadPlayErrorVV the QoS id.
        VVMemoryRepository.addVVId(mVVData.getVV2Id());
        VVMemoryRepository.addVVId(mVVData.getQosId());
        mVVData.initCommonValue(PlayerGlobals.appContext, adapter, passport, oriStartTime,
                oriEndTime, playData);
        // When the caller already has play details, key 32 gets the same "200" that
        // onFetchVPlayDetailSuccess writes after a detail request.
        if (hasSuccesster) {
            updateVVData(32, "200");
        }
        updateLoopPlayValue(switchLoop);
        // Writes the first digit of skipoe. updateSkipTailValue appends the tail digit at play
        // end, so this call has to come first.
        updateSkipTitleValue(skipTitle);
        // Fills tvid, father id, statistics, ctype and decode fields from playData or playerInfo.
        // See updateVVonBeginPlayVideo for which of the two sources is used.
        updateVVonBeginPlayVideo(hasSuccesster, playData, playerInfo,
                currentCoreType, decodeType, playVvSource);
    }

    @Override
    public void uploadBeginPlayVV(QYPlayerStatisticsConfig statisticsConfig) {
        // A null config counts as permission to upload. Only a config that explicitly says no VV
        // is needed stops the send.
        if (statisticsConfig != null && !statisticsConfig.isNeedUploadVV()) {
            return;
        }
        if (mVVData == null) return;
        // The map is built now, on the calling thread; only the send itself may be deferred to a
        // job.
        final ConcurrentHashMap<String, String> map = mVVData.generateVVNewMap("upload_begin_play_vv");
        //数据是否正常
        if (map != null && !map.isEmpty()) {
            PlayerSdkLog.d("PLAY_SDK_VV", TAG, " begin to post start play log " + "(t=" + TYPE_BEGIN_PLAY + ")");
            // With the storage-first switch on, the event is sent from the calling thread with
            // that flag set. Otherwise the send is posted as a JobScheduler2 job.
            if (PlayerSwitchHelper.preferStorageThenSend()) {
                PingbackFactory.createPlayerEvent(TYPE_BEGIN_PLAY, map).preferStorageThenSend(true).send();
            } else {
                JobScheduler2.post(new Runnable() {
                    @Override
                    public void run() {
                        PingbackFactory.createPlayerEvent(TYPE_BEGIN_PLAY, map).send();
                    }
                }, "upload-start-video-log");
            }
        }
        // Runs even when the begin map is null or empty. It compares the ve value of the VV2 map
        // against the new map; see sendPlayVVDiffVePingback for the null cases.
        sendPlayVVDiffVePingback("begin", mVVData.getVV2Map(), map);
    }

    @Override
    public void sendNotYetUploadStatisticsIfNecessary() {
        // Delegates to VVSPRepository; none of this controller's state is read.
        VVSPRepository.uploadMemoryUnsaveVVIfNeeded();
    }

    /**
     * Each of these single-field setters forwards to the matching VV method and ignores the call
     * when no record exists.
     */
    @Override
    public void updateBizVV2Data(String key, String value) {
        if (mVVData != null) {
            mVVData.updateBizVV2Data(key, value);
        }
    }

    @Override
    public void updateVV2BizNewData(String key, String value) {
        if (mVVData != null) {
            mVVData.updateVV2BizNewData(key, value);
        }
    }

    @Override
    public void updateQosData(String key, String value) {
        if (mVVData != null) {
            mVVData.updateQosData(key, value);
        }
    }

    @Override
    public void updateVV2Data(String key, String value) {
        if (mVVData != null) {
            mVVData.update2Data(key, value);
        }
    }

    @Override
    public void updateVV2NewData(String key, String value) {
        if (mVVData != null) {
            mVVData.updateVV2NewData(key, value);
        }
    }

    /**
     * Returns an empty string when no record exists; the lookup is also logged at verbose level.
     */
    @Override
    public String retrieve2(String key) {
        String value = "";
        if (mVVData != null) {
            value = mVVData.retrieve2(key);
            PlayerSdkLog.v("PLAY_SDK_VV", TAG, "; retrieve vv2 data, key=", key, ", value=", value);
        }
        return value;
    }

    @Override
    public String retrieve2New(String key) {
        String value = "";
        if (mVVData != null) {
            value = mVVData.retrieve2New(key);
        }
        return value;
    }

    /**
     * Forwards each entry to the single-field VV setter. A null map or a missing record makes the
     * call a no-op, and the map itself is only read.
     */
    @Override
    public void updateBizVV2Data(HashMap<String, String> hashMap) {
        if (hashMap == null) return;
        if (mVVData == null) return;
        Iterator<Map.Entry<String, String>> iterator = hashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            mVVData.updateBizVV2Data(key, value);
        }
    }

    @Override
    public void updateBizVV2NewData(HashMap<String, String> hashMap) {
        if (hashMap == null) return;
        if (mVVData == null) return;
        Iterator<Map.Entry<String, String>> iterator = hashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            mVVData.updateVV2BizNewData(key, value);
        }
    }

    @Override
    public String retrieveBiz2(String key) {
        String value = "";
        if (mVVData != null) {
            value = mVVData.retrieveBiz2(key);
            PlayerSdkLog.v("PLAY_SDK_VV", TAG, "; retrieve vv2 biz data, key=", key, ", value=", value);
        }
        return value;
    }

    @Override
    public String retrieve2BizNew(String key) {
        String value = "";
        if (mVVData != null) {
            value = mVVData.retrieve2BizNew(key);
        }
        return value;
    }


    /**
     * Key 23 lookups are logged at debug level and all other keys at verbose level. An empty
     * string comes back when no record exists.
     */
    @Override
    public String retrieve(int key) {
        String value = "";
        if (mVVData != null) {
            value = mVVData.retrieve(key);
            if (key == 23) {
                PlayerSdkLog.d("PLAY_SDK_VV", TAG, "; retrieve vv data, key=", key, ", value=", value);
            } else {
                PlayerSdkLog.v("PLAY_SDK_VV", TAG, "; retrieve vv data, key=", key, ", value=", value);
            }
        }
        return value;
    }

    /**
     * Finishes the record and sends it. It fills the duration, stall, subtitle, stat-ext,
     * init-time, key 49 and skip fields, then detaches mVVData. It then either stores the record
     * as a LazyCat record or sends the VV, VV2 and QoS uploads, and finally sends the monitor URL
     * if there is one.
     */
    @Override
    public void uploadVVDataOnEndPlayVideo(boolean haveNoDuration,
                                           final PlayerInfo playerInfo,
                                           long playDuration,
                                           long totalPlayDuration,
                                           final QYPlayerStatisticsConfig statisticsConfig,
                                           boolean dumpDoubleInfo,
                                           boolean skipEndTail,
                                           long playBgTm) {
        // A zero or negative play duration leaves key 25 as written earlier, either by
        // onMovieStart's total duration or by a pause save.
        if (playDuration > 0) {
            updateVVData(25, playDuration + "");
        }
        // When the caller reports no duration, key 43 keeps whatever the type 900 record event or
        // a pause save last stored.
        if (!haveNoDuration) {
            updateVVData(43, totalPlayDuration + "");
        }

        updateVV2Data("bgtm", "" + playBgTm);

        // A stall still open at play end overwrites key 24. Otherwise key 24 holds the ad or movie
        // value from updateKeyIsVideo3WhenAdStateChanged or onMovieStart.
        if (mIsBuffering) {
            updateVVData(24, "16");
        }
        // Forces subtitle to "0" in both VV2 maps, replacing the type written by onMovieStart or
        // onSubtiteChange.
        if (dumpDoubleInfo) {
            updateVV2Data("subtitle", "0");
            updateVV2NewData("subtitle", "0");
        }

        // Adds grpid, abtest and r_switch into the key 83 JSON before it is sent. This step is
        // skipped when key 83 is empty.
        updateStatExt();

        //获取计算初始化到收集到结束播放时间
        long totalDurationOfSdkInit = StringUtils.toLong(retrieve(23), 0L);
        // Example: a record created at 1000 ms, with the current time at 4500 ms and no key 23
        // yet, stores "3500". A positive key 23 set earlier is kept.
        if (totalDurationOfSdkInit <= 0 && mVVData != null) {//之前没有赋值的时候
            if (mVVData.getCreateTime() > 0) {
                long costTime = System.currentTimeMillis() - mVVData.getCreateTime();
                updateVVData(23, costTime + "");
            }
        }
        // Writes the marker when key 22 parses to 0 and key 49 is empty or "0"; a missing or
        // non-numeric key 22 also counts as 0. Any other key 49 value is kept.
        if (StringUtils.toInt(retrieve(22), 0) == 0 &&
                (TextUtils.isEmpty(retrieve(49))
                        || "0".equals(retrieve(49)))) {
            updateVVData(49, "-101-1-");
        }

        // Must stay before the detach below. It reads skipoe through retrieve2, which returns ""
        // without a record, and its writes would be dropped after the detach.
        updateSkipTailValue(skipEndTail);

        PlayerSdkLog.d("AppLaunchPingback", " >>VV uploadVVDataOnEndPlayVideo:" + totalPlayDuration);
        // The record is taken out of mVVData before any check. A second end call therefore finds
        // null, logs and returns, and the opt-out return below also discards the record without
        // sending it.
        VV oldVvData = mVVData;
        mVVData = null;
        if (oldVvData == null) {
            PlayerSdkLog.e("PLAY_SDK_VV", TAG, "vvData had been upload.");
            return;
        }
        if (statisticsConfig != null && !statisticsConfig.isNeedUploadVV()) {
            PlayerSdkLog.w("PLAY_SDK_VV", TAG, "sdk user doesn't need upload vvData.");
            return;
        }

        // LazyCat plays are not sent here. Their record is stored or merged in VVMemoryRepository
        // and goes out later through uploadLazyCatVVLog, called from activity stop or from
        // uploadLazyCatVideoVVLog.
        if (isLazyCatVideo(statisticsConfig)) {
            processLazyCatVideoVVLog(playerInfo, oldVvData);
        } else {
            // Each upload gets the detached record. uploadVVLog and uploadVV2log apply their own
            // old-VV or new-VV opt-outs, while uploadPlayErrorVV runs without a further check.
            uploadVVLog(oldVvData, statisticsConfig);
            uploadVV2log(oldVvData, statisticsConfig);
            uploadPlayErrorVV(oldVvData);
        }

        // Sent for LazyCat and regular plays alike whenever PlayerInfoUtils yields a non-empty
        // monitor URL, using the LIULIANGBAO URL type.
        String uploadYunPlayUrlString = PlayerInfoUtils.getMonitorUrl(playerInfo);
        if ((statisticsConfig == null || statisticsConfig.isNeedUploadVV()) && !TextUtils.isEmpty(uploadYunPlayUrlString)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("url", uploadYunPlayUrlString);
            org.teldetix.video.statistics.PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LIULIANGBAO, map);
        }
    }

    /**
     * Stores or merges a finished LazyCat play. If the tvid already maps to a stored record of an
     * earlier play, this play's ids are dropped and its key 43 duration is added to that record.
     * If the tvid is unknown and not yet sent, this play's own data becomes the stored record
     * under its VV id. A known tvid whose record is missing leaves the memory store as it is.
     */
    private void processLazyCatVideoVVLog(PlayerInfo playerInfo, VV oldVvData) {
        if (playerInfo == null || playerInfo.getVideoInfo() == null) return;
        String vvLogTvId = playerInfo.getVideoInfo().getId();
        if (VVMemoryRepository.containsLazyCatTvId(vvLogTvId)) {//如果之前的视频还在
            String vvId = VVMemoryRepository.getLazyCatVvId(vvLogTvId);
            // A record stored at pause for this same play is its own map and already holds its
            // duration, so it is not merged into itself.
            if (VVMemoryRepository.containsLazyCatVVId(vvId) && !vvId.equals(oldVvData.getVVId())) {
                // This play's VV and VV2 ids are unregistered because its duration now lives in
                // the stored record, which is sent later under the stored ids.
                VVMemoryRepository.removeVVId(oldVvData.getVVId());
                VVMemoryRepository.removeVVId(oldVvData.getVV2Id());
                //替换
                ConcurrentHashMap<Integer, String> oldLazyCatVideoVv = VVMemoryRepository.getLazyCatVideoVV(vvId);
                ConcurrentHashMap<Integer, String> mergeVvData = mergeAndSaveVvData(oldLazyCatVideoVv, oldVvData.getVVDatas());
                //替换更新item数据
                VVMemoryRepository.saveLazyCatVideoVV(vvId, mergeVvData);
            }
        } else {//如果之前的视频不存在了
            // A tvid whose record was already sent by uploadLazyCatVVLog is not stored again.
            if (mLazyCatSentVvMap.containsKey(vvLogTvId)) return;
            // Three entries are kept: tvid to VV id, tvid to VV2 id, and VV id to the field map.
            // uploadLazyCatVVLog and uploadLazyCatVV2log look them up through this chain.
            VVMemoryRepository.saveLazyCatVvId(vvLogTvId, oldVvData.getVVId());
            VVMemoryRepository.saveLazyCatVv2Id(vvLogTvId, oldVvData.getVV2Id());
            VVMemoryRepository.saveLazyCatVideoVV(oldVvData.getVVId(), oldVvData.getVVDatas());
        }
    }

    //把新数据的播放时长(key 43)累加到旧数据中
    private ConcurrentHashMap<Integer, String> mergeAndSaveVvData(ConcurrentHashMap<Integer, String> oldVvData,
                                                                  ConcurrentHashMap<Integer, String> newVvData) {
        String latestTm = newVvData.get(43);
        String formerTm = oldVvData.get(43);
        try {
            // Each parse throws NumberFormatException on a null or non-numeric value; the catch
            // then keeps the old key 43 value, or takes the new one when the old is missing.
            // Example: new "30000" plus old "45000" stores "75000".
            long mergeTm = Long.parseLong(latestTm) + Long.parseLong(formerTm);
            formerTm = String.valueOf(mergeTm);
        } catch (NumberFormatException e) {
            if (formerTm == null) {
                formerTm = latestTm;
            }
        }
        // formerTm is null only when both maps lack key 43. Key 43 is then left absent instead of
        // being stored as null, which a ConcurrentHashMap rejects.
        if (formerTm != null) {
            oldVvData.put(43, formerTm);
        }

        // Returns the same map that was passed as oldVvData, now changed. Callers that must keep
        // the stored record unchanged pass a copy.
        return oldVvData;
    }

    @Override
    public void uploadCountDownVV(final PlayerInfo playerInfo, final long pt, long duration,
                                  final QYPlayerStatisticsConfig qiyiVideoParams,
                                  boolean isAutoSend,
                                  boolean isMiniplayer,
                                  long enterTimesAd) {
        Boolean isVVDataNull = mVVData == null;

        PlayerSdkLog.d("PLAY_SDK_VV", TAG, " uploadCountDownVV begin to post start play log " + "(t=" + TYPE_COUNT_DOWN + "), mVVData is null == ", isVVDataNull);
        //播放时长
        if (mVVData != null) {
            // Example: with the switch on, a duration of 300000 ms is reported as tm "120000". A
            // duration of 200000 ms, or any duration with the switch off, is reported unchanged.
            if (duration > 4 * 60 * 1000 &&
                    PlayerSwitchHelper.isSupportCorrectVV()) {//播放超过四分钟时时长按120000上报
                mVVData.updateVV2NewData("tm", 120000 + "");
            } else {
                mVVData.updateVV2NewData("tm", duration + "");
            }
            mVVData.updateVV2NewData("kd_tm", enterTimesAd + "");
            String preTmCacheKey = "preview_tm";
            // The preview time goes out with the first countdown upload only, because the field is
            // reset to 0 afterwards. Later uploads call updateVV2NewPreTimeData with an empty
            // value instead.
            if (mPreTime > 0) {
                mVVData.updateVV2NewData(preTmCacheKey, mPreTime + "");
                mPreTime = 0;
            } else {
                mVVData.updateVV2NewPreTimeData("preview_tm", "");
            }
            // pt is added to the biz map only when positive, so a zero position leaves any earlier
            // pt in place.
            if (pt > 0) {
                mVVData.updateVV2BizNewData("pt", pt + "");
            }
        }

        // Built after the fields above so that the t=2 event carries them. The record stays in
        // place, so this method can run several times in one play.
        if (mVVData != null) {
            final ConcurrentHashMap<String, String> map = mVVData.generateVVNewMap("upload_count_down_vv");
            //数据是否正常
            if (map != null && !map.isEmpty()) {
                PlayerSdkLog.d("PLAY_SDK_VV", TAG, " begin to post start play log " + "(t=" + TYPE_COUNT_DOWN + ")");
                if (PlayerSwitchHelper.preferStorageThenSend()) {
                    PingbackFactory.createPlayerEvent(TYPE_COUNT_DOWN, map).preferStorageThenSend(true).send();
                } else {
                    JobScheduler2.post(new Runnable() {
                        @Override
                        public void run() {
                            PingbackFactory.createPlayerEvent(TYPE_COUNT_DOWN, map).send();
                        }
                    }, "upload-count-down-video-log");
                }
            }
        }
    }

    /**
     * Builds the map from the record, adds pt when positive and tm from kdTime, and sends a
     * guaranteed event from the calling thread. Nothing is sent when no record exists.
     */
    @Override
    public void uploadYunBaoChangVV(long pt, long kdTime,
                                    long direction, long fastEdgePlayCount,
                                    long slowEdgePlayCount) {
        Boolean isVVDataNull = mVVData == null;

        PlayerSdkLog.d("PLAY_SDK_VV", TAG, " uploadYunBaoChangVV begin to post vipyunbaochang_play log, mVVData is null == ", isVVDataNull);
        //播放时长
        if (mVVData != null) {
            final ConcurrentHashMap<String, String> map = mVVData.generateYunBaoChangMap("upload_yun_bao_chang_vv");
            if (pt > 0) {
                map.put("pt", pt + "");
            }
            map.put("tm", kdTime + "");

            mVVData.printNewPingbackParam("print yunBaoChang param, source= ", "upload_yun_bao_chang_vv", map);
            PingbackFactory.createEvent("11", "vipyunbaochang_play", map).setGuaranteed(true).send();
        }
    }

    /**
     * Acts only for LazyCat plays, sending the stored record for the play's tvid. For other plays
     * the call does nothing.
     */
    @Override
    public void saveVVDataOnActivityStop(PlayerInfo playerInfo, long playDuration,
                                         long totalPlayDuration, QYPlayerStatisticsConfig statisticsConfig) {
        if (isLazyCatVideo(statisticsConfig)) {
            uploadLazyCatVVLog(playerInfo);
        }
    }

    @Override
    public void saveVVDataOnActivityPause(PlayerInfo playerInfo,
                                          long playDuration,
                                          long totalPlayDuration,
                                          QYPlayerStatisticsConfig statisticsConfig) {
        // Unlike the upload paths, a null config here means no save. The flag also guarantees that
        // mVVData is non-null for every dereference below.
        boolean isNeedUploadVV2 = mVVData != null && statisticsConfig != null && statisticsConfig.isNeedUploadVV();
        if (isNeedUploadVV2) {
            if (playDuration > 0) {
                updateVVData(25, playDuration + "");
            }
            // Key 43 is written even when totalPlayDuration is 0, unlike key 25, which needs a
            // positive duration.
            updateVVData(43, totalPlayDuration + "");
            PlayerSdkLog.v("AppLaunchPingback", ">>VV saveVVDataOnActivityPause:" + totalPlayDuration);
        }

        // The LazyCat snapshot path needs the flag too. Without the flag, the regular path runs
        // and only logs that nothing was saved.
        if (isNeedUploadVV2 && isLazyCatVideo(statisticsConfig)) {
            saveLazyCatVVLogOnPause(playerInfo, isNeedUploadVV2, statisticsConfig);
        } else {
            saveVvAndVv2DataOnActivityPause(isNeedUploadVV2, statisticsConfig);
        }
    }

    /**
     * Saves up to three JSON snapshots under the record's VV2, audio track and QoS ids.
     * uploadVV2log, sendAudioTrackPingback and uploadPlayErrorVV delete them by the same ids after
     * sending, so a snapshot remains only until its matching send has run.
     */
    private void saveVvAndVv2DataOnActivityPause(boolean isNeedUploadVV2,
                                                 QYPlayerStatisticsConfig statisticsConfig) {
        // The record stays live after the snapshot. A later pause therefore saves again under the
        // same ids, and the end upload still sends the full record.
        if (isNeedUploadVV2 && (statisticsConfig == null || statisticsConfig.isNeedUploadNewVV())) {
            ConcurrentHashMap<String, String> vvV2Data = mVVData.generateVV2Map("ActivityPause");
            final String vvId = mVVData.getVV2Id();
            JSONObject pauseVvObj = new JSONObject(vvV2Data);
            Boolean res = VVSPRepository.savePauseVV2SP(vvId, pauseVvObj.toString());
            String vvString = pauseVvObj.toString();
            PlayerSdkLog.d("PLAY_SDK_VV", TAG, "; save pauseVV2 onActivityPause, success=", res, ", vvId=", vvId, ", vvInfo=", vvString);

            // The audio track snapshot combines the VV2 durations with the record's audio track
            // flags; see generateAudioTrackMap.
            int playAudioTrackSwitch = PlayerSwitchHelper.getValueForMQiyiAndroidTechAsInt(PLAY_AUDIO_TRACK_PINGBACK);
            if (playAudioTrackSwitch == 1) {
                final String audioTrackPingbackId = mVVData.getAudioTrackId();
                ConcurrentHashMap<String, String> map = generateAudioTrackMap(vvV2Data, mVVData.getAudioTrackMap());
                JSONObject audioTrackVVObj = new JSONObject(map);
                Boolean audioTrackVvResult = VVSPRepository.savePauseVV2SP(audioTrackPingbackId, audioTrackVVObj.toString());
                String vvData = audioTrackVVObj.toString();
                PlayerSdkLog.d("PLAY_SDK_VV", TAG, "; save pauseAudioTrackVV onActivityPause, success=", audioTrackVvResult, ", qosId=", audioTrackPingbackId, ", vvInfo=", vvData);
            }

            // The QoS snapshot is saved whether or not the audio track switch is on.
            ConcurrentHashMap<String, String> errorVvData = mVVData.generatePlayErrorMap("ActivityPause");
            final String qosId = mVVData.getQosId();
            JSONObject pauseQosObj = new JSONObject(errorVvData);
            Boolean resQos = VVSPRepository.savePauseVV2SP(qosId, pauseQosObj.toString());
            String qosVvString = pauseQosObj.toString();
            PlayerSdkLog.d("PLAY_SDK_VV", TAG, "; save pauseQosVV onActivityPause, success=", resQos, ", qosId=", qosId, ", vvInfo=", qosVvString);
        } else {
            PlayerSdkLog.d("PLAY_SDK_VV", TAG, " doesn't save pauseVV2 onActivityPause, reason = {isNeedUploadVV2=", Boolean.FALSE, ", mVVData=", mVVData, "}.");
            PlayerSdkLog.d("PLAY_SDK_VV", TAG, " doesn't save pauseQosVV onActivityPause, reason = {isNeedUploadVV2=", Boolean.FALSE, ", mVVData=", mVVData, "}.");
        }
    }

    /**
     * Saves a LazyCat pause snapshot. If the tvid maps to a stored record, the snapshot holds that
     * record merged with this play's duration, under the stored VV2 id. If the tvid maps to an id
     * with no stored record, the regular snapshot is saved. If the tvid is unknown and not yet
     * sent, this play's data becomes the stored record and no snapshot is written.
     */
    private void saveLazyCatVVLogOnPause(PlayerInfo playerInfo,
                                         boolean isNeedUploadVV2,
                                         QYPlayerStatisticsConfig statisticsConfig) {
        String vvLogTvId = playerInfo.getVideoInfo().getId();
        if (VVMemoryRepository.containsLazyCatTvId(vvLogTvId)) {//如果之前的视频还在
            String vvId = VVMemoryRepository.getLazyCatVvId(vvLogTvId);
            if (VVMemoryRepository.containsLazyCatVVId(vvId)) {
                ConcurrentHashMap<Integer, String> oldLazyCatVideoVv = VVMemoryRepository.getLazyCatVideoVV(vvId);
                // mergeAndSaveVvData changes the map in place, so the pause-time merge works on a
                // copy and leaves the in-memory LazyCat record for the merge at end of play. A
                // record stored at an earlier pause of this same play is this play's own map.
                ConcurrentHashMap<Integer, String> mergeVvData = vvId.equals(mVVData.getVVId()) ? oldLazyCatVideoVv
                        : mergeAndSaveVvData(new ConcurrentHashMap<>(oldLazyCatVideoVv), mVVData.getVVDatas());
                // LazyCatVideoVvUtils builds the VV2 map from the numbered field map, since the
                // stored record is held only as an Integer-keyed map.
                ConcurrentHashMap<String, String> vv2Map = LazyCatVideoVvUtils.generateVV2Map("ActivityPause", mergeVvData);
                JSONObject pauseVvObj = new JSONObject(vv2Map);
                // The snapshot goes under the stored VV2 id, which uploadLazyCatVV2log deletes
                // after its send.
                String lazyCatVv2Id = VVMemoryRepository.getLazyCatVv2Id(vvLogTvId);
                Boolean res = VVSPRepository.savePauseVV2SP(lazyCatVv2Id, pauseVvObj.toString());
                String vvString = pauseVvObj.toString();
                PlayerSdkLog.d("PLAY_SDK_VV", TAG, "; save saveLazyCatVVLogOnPause onActivityPause, success=", res, ", vv2Id=", lazyCatVv2Id, ", vvInfo=", vvString);
            } else {//如果老vv已不在内存中
                saveVvAndVv2DataOnActivityPause(isNeedUploadVV2, statisticsConfig);
            }
        } else {//如果之前的视频不存在了
            // Already-sent tvids are skipped here, as at play end.
            if (mLazyCatSentVvMap.containsKey(vvLogTvId)) return;
            VVMemoryRepository.saveLazyCatVvId(vvLogTvId, mVVData.getVVId());
            VVMemoryRepository.saveLazyCatVv2Id(vvLogTvId, mVVData.getVV2Id());
            VVMemoryRepository.saveLazyCatVideoVV(mVVData.getVVId(), mVVData.getVVDatas());
        }
    }

    /**
     * Public entry that sends the stored LazyCat record for the play's tvid. It does nothing for
     * other plays.
     */
    @Override
    public void uploadLazyCatVideoVVLog(final PlayerInfo playerInfo,
                                        long playDuration,
                                        long totalPlayDuration,
                                        QYPlayerStatisticsConfig qyVideoConfig) {
        if (isLazyCatVideo(qyVideoConfig)) {
            uploadLazyCatVVLog(playerInfo);
        }
    }

    /**
     * A play counts as LazyCat only when the config's video type is 0 and its branch type is 1. A
     * null config counts as a regular play.
     */
    private boolean isLazyCatVideo(QYPlayerStatisticsConfig qyVideoConfig) {
        if (qyVideoConfig == null) return false;
        final int videoType = qyVideoConfig.getLazyCatVideoType();
        final int branchType = qyVideoConfig.getLazyCatBranchType();
        return videoType == 0 && branchType == 1;
    }

    /**
     * Sends the stored LazyCat record of the tvid, if one exists. The memory entries are removed
     * and the tvid is marked as sent before the send is scheduled, so a later end or pause for the
     * same tvid finds it marked and stores nothing.
     */
    private void uploadLazyCatVVLog(PlayerInfo playerInfo) {
        if (playerInfo == null || playerInfo.getVideoInfo() == null) return;
        final String vvLogTvId = playerInfo.getVideoInfo().getId();
        if (VVMemoryRepository.containsLazyCatTvId(vvLogTvId)) {//如果之前的视频还在
            final String vvId = VVMemoryRepository.getLazyCatVvId(vvLogTvId);
            if (VVMemoryRepository.containsLazyCatVVId(vvId)) {
                ConcurrentHashMap<Integer, String> vvMap = VVMemoryRepository.getLazyCatVideoVV(vvId);

                //清除并记录
                VVMemoryRepository.removeVVId(vvId);
                VVMemoryRepository.removeLazyCatVvId(vvLogTvId);
                VVMemoryRepository.removeLazyCatVV(vvId);
                mLazyCatSentVvMap.put(vvLogTvId, vvId);
                // The tvid-to-VV2-id entry is still present at this point. uploadLazyCatVV2log
                // reads it on the calling thread and removes it only inside its background job.
                uploadLazyCatVV2log(vvMap, vvLogTvId);
            }
        }
    }

    /**
     * The VV2 map and id are resolved on the calling thread. The job then sends a type 13 event
     * and afterwards unregisters the id, deletes its pause snapshot and drops the tvid-to-VV2-id
     * entry.
     */
    private void uploadLazyCatVV2log(ConcurrentHashMap<Integer, String> oldLazyCatVideoVv, final String vvLogTvId) {
        final ConcurrentHashMap<String, String> vv2Map = LazyCatVideoVvUtils.generateVV2Map("uploadLazyCatVV2", oldLazyCatVideoVv);
        final String vv2Id = VVMemoryRepository.getLazyCatVv2Id(vvLogTvId);

        PlayerSdkLog.d("PLAY_SDK_VV", TAG, " begin to post lazycat vv2 request, vvString");
        JobScheduler2.submit(new Runnable() {
            @Override
            public void run() {
                PlayerPingback playerPingback = PlayerPingback.obtain();
                for (Map.Entry<String, String> entry : vv2Map.entrySet()) {
                    playerPingback.addParam(entry.getKey(), entry.getValue());
                }
                playerPingback.setType("13");
                playerPingback.send();
                //发送后去掉保存在磁盘上的数据
                VVMemoryRepository.removeVVId(vv2Id);
                VVSPRepository.deletePauseVV(vv2Id);

                VVMemoryRepository.removeLazyCatVV2Id(vvLogTvId);
            }
        }, "LazyCat VV2LogPingback");

    }

    //上报播放结束的qos信息
    private void uploadPlayErrorVV(VV oldVvData) {
        // Sent from the calling thread with t set to "0". The QoS id and its pause snapshot are
        // cleared right after the send call.
        PingbackFactory.createQos11("",
                oldVvData.generatePlayErrorMap("uploadPlayErrorVV"), 0L).addParam("t", "0").setGuaranteed(true).send();
        final String qosId = oldVvData.getQosId();
        VVMemoryRepository.removeVVId(qosId);
        VVSPRepository.deletePauseVV(qosId);
    }

    /**
     * Unregisters the record's VV id, unless the config opts out of old VV.
     */
    private void uploadVVLog(VV oldVvData, QYPlayerStatisticsConfig statisticsConfig) {
        if (statisticsConfig != null && !statisticsConfig.isNeedUploadOldVV()) {
            PlayerSdkLog.w("PLAY_SDK_VV", TAG, "sdk user doesn't need upload old vv.");
            return;
        }
        //清除并记录
        VVMemoryRepository.removeVVId(oldVvData.getVVId());
    }

    private void uploadVV2log(final VV vvData, final QYPlayerStatisticsConfig statisticsConfig) {
        // The VV2 map is built before the opt-out check. It is shared by the send job, the audio
        // track pingback and the ve comparison.
        final ConcurrentHashMap<String, String> vv2Map = vvData.generateVV2Map("uploadVV2");
        if (statisticsConfig == null || statisticsConfig.isNeedUploadNewVV()) {
            final String vv2Id = vvData.getVV2Id();

            String logMsg = " send vv tvid:" + vv2Map.get("r") + " begin to post vv2 request, vvString, t=13";

            PlayerSdkLog.d("PLAY_SDK_VV", TAG, logMsg);
            // The send and the cleanup run in one job, so the VV2 id and its pause snapshot are
            // removed only after the type 13 event has been handed to send.
            JobScheduler2.submit(new Runnable() {
                @Override
                public void run() {
                    PlayerPingback playerPingback = PlayerPingback.obtain();
                    for (Map.Entry<String, String> entry : vv2Map.entrySet()) {
                        playerPingback.addParam(entry.getKey(), entry.getValue());
                        // ps2 and ps3 are echoed to the log only when debug logging is enabled.
                        if (DebugLog.isDebugEnabled()) {
                            if (TextUtils.equals(entry.getKey(), "ps2")) {
                                DebugLog.info(TAG, " uploadVV2log ps2 = ", entry.getValue());
                            }
                            if (TextUtils.equals(entry.getKey(), "ps3")) {
                                DebugLog.info(TAG, " uploadVV2log ps3 = ", entry.getValue());
                            }
                        }
                    }
                    playerPingback.setType("13");
                    playerPingback.send();
                    //发送后去掉保存在磁盘上的数据
                    VVMemoryRepository.removeVVId(vv2Id);
                    VVSPRepository.deletePauseVV(vv2Id);
                }
            }, "VV2LogPingback");

            sendAudioTrackPingback(vvData, vv2Map);
            // Compares the VV2 map's ve against the record's new VV2 map, tagged "end".
            sendPlayVVDiffVePingback("end", vv2Map, vvData.getVV2NewMap());
        } else {
            PlayerSdkLog.w("PLAY_SDK_VV", TAG, "sdk user doesn't need upload new VV.");
        }
    }

    @Override
    public void onBeginRequestPlayAddress() {
        // These timestamps feed the elapsed times written when the matching success callback
        // arrives.
        mBeginRequestPlayAddressTime = System.currentTimeMillis();
    }

    @Override
    public void onBeginRequestVPlayDetail() {
        mBeginRequestVPlayDetailTime = System.currentTimeMillis();
    }

    @Override
    public void onFetchRealAddressSuccess(String realAddress) {
        // Example: a request started at 10000 ms that succeeds at 10450 ms writes "450" to key 30.
        if (mBeginRequestPlayAddressTime > 0) {//记录获取播放地址的耗时
            updateVVData(30, (System.currentTimeMillis() - mBeginRequestPlayAddressTime) + "");
        }
        updateVideoFileType(realAddress);
        updatePlayType(realAddress);
    }

    private void updatePlayType(String playAddress) {
        //根据播放地址判断离线包使用情况
        if (!TextUtils.isEmpty(playAddress) && playAddress.indexOf("127.0.0.1") > -1) {
            updateVVData(44, "1");
        }
    }


    /**
     * The m3u8 and php checks come first, so "x.php?f=a.mp4" gives "m3u8". Matching ignores case
     * through toLowerCase, and a null or empty address writes "" to key 36. Whichever of this
     * method and updateFenleNex runs last decides key 36.
     */
    private void updateVideoFileType(String realAddress) {
        String videoType = "";
        if (!TextUtils.isEmpty(realAddress)) {
            if (realAddress.toLowerCase().indexOf(".m3u8") > -1 || realAddress.toLowerCase().indexOf(".php") > -1) {
                videoType = "m3u8";
            } else {
                if (realAddress.toLowerCase().indexOf(".mp4") > -1) {
                    videoType = "mp4";
                } else if (realAddress.toLowerCase().indexOf(".pfv") > -1) {
                    videoType = "pfv";
                } else {
                    videoType = "other";
                }
            }
        }
        updateVVData(36, videoType);
    }

    @Override
    public void onFetchVPlayDetailSuccess(PlayerInfo playerInfo) {
        // The elapsed detail-request time goes to key 29, computed the same way as key 30 for the
        // address request.
        if (mBeginRequestVPlayDetailTime > 0) {//记录获取播放详情的耗时
            updateVVData(29, (System.currentTimeMillis() - mBeginRequestVPlayDetailTime) + "");
        }
        updateVVData(32, "200");
        // A negative cid is written as "0" in both key 17 and c1; any other cid is written as it
        // is.
        updateVVData(17, PlayerInfoUtils.getCid(playerInfo) < 0 ? "0" : PlayerInfoUtils.getCid(playerInfo) + "");
        updateVV2NewData("c1", PlayerInfoUtils.getCid(playerInfo) >= 0 ? PlayerInfoUtils.getCid(playerInfo) + "" : "0");
        updateVV2NewData("r", PlayerInfoUtils.getTvId(playerInfo));
        updateIsFeeVideo(playerInfo);
    }

    private void updateIsFeeVideo(PlayerInfo playerInfo) {
        // A video counts as charged when the album's pc value is above 0. ht falls back to "" when
        // there is no video info, and it is written to both VV2 maps.
        boolean isCharge = playerInfo != null && playerInfo.getAlbumInfo() != null && playerInfo.getAlbumInfo().getPc() > 0;
        updateVVData(42, isCharge ? "1" : "0");
        String ht = playerInfo != null && playerInfo.getVideoInfo() != null ? playerInfo.getVideoInfo().getHt() : "";
        updateVV2Data("ht", ht);
        updateVV2NewData("ht", ht);
    }

    @Override
    public void onAdStateChange(CupidAdState adStateInfo) {
        // Key 19 is set to "1" on the first ad state 1. This class has no write of its own that
        // resets it later in the play.
        if (adStateInfo.getAdState() == 1) {
            updateVVData(19, "1");
        }
        updateKeyIsVideo3WhenAdStateChanged(adStateInfo);
    }

    private void updateKeyIsVideo3WhenAdStateChanged(CupidAdState adStateInfo) {
        // Maps the ad state and type to key 24. State 1 with type 0 gives "2" and adtype pread,
        // type 2 gives "3" and midad, and type 4 gives "4" with an empty adtype. Other types give
        // "" for both. State 0 gives "1", and any other state writes "".
        int adState = adStateInfo.getAdState();
        int cupidPlayType = adStateInfo.getAdType();//使用广告类型作为是否是播放片头，中插等广告的判断依据
        String videoType = "";
        if (adState == 1) {
            String adType = "";
            if (cupidPlayType == 0) {
                videoType = "2";
                adType = "pread";
            } else if (cupidPlayType == 2) {
                videoType = "3";
                adType = "midad";
            } else if (cupidPlayType == 4) {
                videoType = "4";
            }
            updateVV2NewData("adtype", adType);
        } else if (adState == 0) {
            videoType = "1";
        }
        updateVVData(24, videoType);
    }

    @Override
    public void updateVVData(int key, String value) {
        if (!checkIsNeedUpdate(key)) return;
        if (mVVData != null) {
            // Keys 83 and 61 hold JSON strings, so their values are merged into the existing JSON
            // through mergeJsonStr instead of replacing it.
            if (key == 83 || key == 61) {//持有一个json对象
                mVVData.mergeJsonStr(key, value);
            } else {
                mVVData.update(key, value);
            }
            // The formatted message is built only when debug logging is on.
            if (PlayerSdkLog.isDebug()) {
                PlayerSdkLog.v("PLAY_SDK_VV", String.format("%s key = %d, value = %s", TAG, key, value));
            }
        }
    }

    private boolean checkIsNeedUpdate(int key) {
        return true;
    }

    /**
     * Fills the record when the movie starts: bitrate, cid, key 24 set to "1", audio, resolution,
     * subtitle, durations, fee, decode type and stat-ext. It then sends the t=1 start log carrying
     * those fields. The audio track map is refreshed only after the start log map has been built.
     */
    @Override
    public void onMovieStart(PlayerInfo playerInfo, BitRateInfo bitRateInfo, AudioTrackInfo audioTrackInfo,
                             Subtitle subtitle, MovieJsonEntity movieJsonEntity,
                             int currentCoreType, long playDuration, long totalDuration,
                             int decodeType, Pair<Integer, Integer> resolution,
                             QYPlayerStatisticsConfig statisticsConfig,
                             IDeviceInfoAdapter deviceAdapter) {
        if (bitRateInfo != null) {
            FenleNex currentBitRate = bitRateInfo.getCurrentBitRate();
            if (currentBitRate != null) {
                updateFenleNex(currentBitRate);
            }
        }

        updateVVData(17, PlayerInfoUtils.getCid(playerInfo) < 0 ? "0" : PlayerInfoUtils.getCid(playerInfo) + "");
        updateVVData(24, "1");
        if (audioTrackInfo != null) {
            AudioTrack curTrack = audioTrackInfo.getCurrentAudioTrack();
            if (curTrack != null) {
                updateVV2Data("audio", curTrack.getLanguage() + "");
                updateVV2NewData("audio", curTrack.getLanguage() + "");
                // Audio type 1 sets duby; other types leave any earlier duby value untouched.
                if (curTrack.getType() == 1) {
                    updateVV2Data("duby", "1");
                    updateVV2NewData("duby", "1");
                }

                // Audio mode 1 sets key 79 to "1"; other modes leave it unchanged.
                int audioMode = AudioTrackUtils.parseAudioMode(curTrack);
                if (audioMode == 1) {
                    updateVVData(79, "1");
                }
                updateQosData("v_audiotrack_type", "" + curTrack.getType());
                updateQosData("v_audiotrack_channel", "" + curTrack.getSoundChannel());
            }
        }
        // Example: resolution (1920, 1080) forms "1920*1080". VVDataUtils.constructResolution
        // combines that with the device resolution string before it goes to key 8, and the device
        // adapter is used only when a resolution is given.
        if (resolution != null) {
            String orientation = deviceAdapter.getResolution(QyContext.getAppContext());
            String oParms = String.valueOf(resolution.first) + "*" + String.valueOf(resolution.second);
            String resolutionParams = VVDataUtils.constructResolution(orientation, oParms);
            updateVVData(8, resolutionParams);
        }

        if (subtitle != null) {
            updateVV2Data("subtitle", subtitle.getType() + "");
            updateVV2NewData("subtitle", subtitle.getType() + "");
        }
        // The total duration goes to both key 25 and key 88. A later pause or the end upload
        // replaces key 25 with a positive play duration.
        updateVVData(25, String.valueOf(totalDuration));
        updateVVData(88, String.valueOf(totalDuration));
        updateIsFeeVideo(playerInfo);

        updateVideoDecodeType(playerInfo, currentCoreType, decodeType);

        updateStatExt(movieJsonEntity);

        updateBitStreamState(bitRateInfo, audioTrackInfo, playerInfo);
        // The start log needs a record and a config that does not opt out of new VV; a null config
        // counts as allowed.
        if (mVVData != null &&
                (statisticsConfig == null || statisticsConfig.isNeedUploadNewVV())) {
            uploadPlayStartLog(mVVData, playDuration);
        }

        //更新音轨数据报统计数据
        updateAudioTrackMap();
    }

    /**
     * Builds the hqss string of eight 0/1 flags separated by commas. For each rate, Dolby Vision
     * wins over HDR, which wins over EDR, so one rate sets at most one of indexes 2 to 4. Example:
     * a 2048 rate plus a 60 fps HDR rate, neither counting as a zqyh rate and with no Dolby audio,
     * give "1,1,0,1,0,0,0,0".
     */
    private void updateBitStreamState(BitRateInfo bitRateInfo, AudioTrackInfo audioTrackInfo, PlayerInfo playerInfo) {
        int[] support = {0, 0, 0, 0, 0, 0, 0, 0};
        if (bitRateInfo != null) {
            List<FenleNex> bitRates = bitRateInfo.getAllBitRates();
            if (bitRates != null) {
                for (FenleNex rate : bitRates) {
                    if (rate.getRate() == 2048) { //4K
                        support[0] = 1;
                    }
                    if (rate.getFrameRate() == 60) { //高帧率
                        support[1] = 1;
                    }
                    if (rate.isSupportDolbyVision()) { //杜比视界
                        support[4] = 1;
                    } else if (rate.isSupportHdr()) { //HDR
                        support[3] = 1;
                    } else if (rate.isSupportEdr()) { //EDR
                        support[2] = 1;
                    }
                    if (FenleNexUtils.isZqyhRate(rate)) {
                        support[6] = 1;
                        support[7] = 1;
                    }
                }
            }
        }
        if (AudioTrackUtils.getSupportDolbyStatus(audioTrackInfo, playerInfo) == 1) {
            support[5] = 1;
        }
        StringBuilder hqss = new StringBuilder();
        // The loop stops one short of the end and the last flag is appended on its own, so the
        // string has no trailing comma.
        for (int i = 0; i < (support.length - 1); i++) {
            hqss.append(support[i]).append(",");
        }
        hqss.append(support[7]);
        updateVV2Data("hqss", hqss.toString());
        updateVV2NewData("hqss", hqss.toString());
    }

    private void uploadPlayStartLog(final VV vvData, final long position) {
        // The map is built on the calling thread. pt carries the position passed in, and the ve
        // comparison is tagged "start".
        final ConcurrentHashMap<String, String> map = vvData.generateVVNewMap("upload_play_start_vv(t=1)");
        PlayerSdkLog.d("PLAY_SDK_VV", TAG, " begin to post play start log(t=1)");
        if (PlayerSwitchHelper.preferStorageThenSend()) {
            PingbackFactory.createPlayerEvent(TYPE_MOVIE_START, map).addParam("pt", String.valueOf(position)).preferStorageThenSend(true).send();
        } else {
            JobScheduler2.submit(new Runnable() {
                @Override
                public void run() {
                    PingbackFactory.createPlayerEvent(TYPE_MOVIE_START, map).addParam("pt", String.valueOf(position)).send();
                }
            }, "playstart");
        }
        sendPlayVVDiffVePingback("start", vvData.getVV2Map(), map);
    }

    /**
     * Adds grpid when it is missing or empty, abtest only when the key is absent, and r_switch "1"
     * when the switch is on. It then writes the whole JSON back with update rather than
     * mergeJsonStr. JSON that does not parse leaves key 83 unchanged.
     */
    private void updateStatExt() {
        if (mVVData == null) return;
        String ori = mVVData.retrieve(83);
        if (TextUtils.isEmpty(ori)) return;
        try {
            JSONObject mJsonObject = new JSONObject(ori);
            if (TextUtils.isEmpty(mJsonObject.optString("grpid"))) {
                mJsonObject.put("grpid", PlayerCommonParameterHelper.getGrpId());
            }
            if (mJsonObject.optString("abtest", null) == null) {
                mJsonObject.put("abtest", PlayerCommonParameterHelper.getAbtest());
            }
            if (QyContext.isRSwitchOn()) {
                mJsonObject.put("r_switch", "1");
            }
            mVVData.update(83, mJsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts prtype into the key 83 JSON, using "" when the entity has none. If the existing value
     * does not parse, it is replaced by a new object holding only prtype.
     */
    private void updateStatExt(MovieJsonEntity movieJsonEntity) {
        if (mVVData == null || movieJsonEntity == null) return;
        final String extendStr = movieJsonEntity.getPrType();
        final String extendType = !TextUtils.isEmpty(extendStr) ? extendStr : "";
        String ori = mVVData.retrieve(83);
        JSONObject mJsonObject = new JSONObject();
        if (!TextUtils.isEmpty(ori)) {
            try {
                mJsonObject = new JSONObject(ori);
            } catch (JSONException ignored) {
                PlayerSdkLog.d(TAG, "PLAY_SDK_VV", "JsonObject init error");
            }
        }
        try {
            mJsonObject.put("prtype", extendType);
        } catch (JSONException ignored) {
            PlayerSdkLog.d(TAG, "PLAY_SDK_VV", "JsonObject put error");
        }

        mVVData.update(83, mJsonObject.toString());
    }

    private void updateVideoDecodeType(PlayerInfo playerInfo,
                                       int currentCoreType, int selectedDecodeType) {
        //内核类型4且已记录为46时不再更新
        if (currentCoreType == 4 &&
                retrieve(35).equals("46")) return;

        // A null playerInfo passes codec type 0. The result of
        // PlayerCoreType.getCoreCodecPlayerValue is written to key 35 as a decimal string.
        int companyDecodeType = PlayerCoreType.getCoreCodecPlayerValue(currentCoreType,
                playerInfo == null ? 0 : playerInfo.getCodecType(), selectedDecodeType);
        PlayerSdkLog.d(TAG, "PLAY_SDK_VV", " updateVideoDecodeType result = ", companyDecodeType);
        updateVVData(35, "" + companyDecodeType);
    }

    @Override
    public void onAudioTrackChange(AudioTrack audioTack) {
        // Only the VV2 map gets the new audio language here; the new VV2 map keeps the language
        // written by onMovieStart.
        if (audioTack != null) {
            updateVV2Data("audio", audioTack.getLanguage() + "");
        }
    }

    /**
     * Writes the bitrate to key 26 and the ra field to both VV2 maps. For rate 512 the frame rate
     * picks ra: 120 gives "526", 90 gives "524", 60 gives "522", and any other frame rate gives
     * "512". Any other rate is written as its own number. HDR type 2 writes "hdr" and type 1
     * writes "dolbyvision" to key 36, with type 1 also setting dolbyh; other HDR types leave key
     * 36 as it was.
     */
    private void updateFenleNex(final FenleNex fenleNex) {
        updateVVData(26, fenleNex.getRate() + "");
        //vv2.0
        if (!TextUtils.isEmpty(fenleNex.getMakeVersion())) {
            updateVV2Data("make_version", fenleNex.getMakeVersion());
            updateVV2NewData("make_version", fenleNex.getMakeVersion());
        }

        if (fenleNex.getRate() == 512) {
            //120帧率
            if (fenleNex.getFrameRate() == 120) {
                updateVV2Data("ra", "526");
                updateVV2NewData("ra", "526");
                // 90帧率
            } else if (fenleNex.getFrameRate() == 90) {
                updateVV2Data("ra", "524");
                updateVV2NewData("ra", "524");
                //60帧率
            } else if (fenleNex.getFrameRate() == 60) {
                updateVV2Data("ra", "522");
                updateVV2NewData("ra", "522");
            } else {
                updateVV2Data("ra", fenleNex.getRate() + "");
                updateVV2NewData("ra", fenleNex.getRate() + "");
            }
        } else {
            updateVV2Data("ra", fenleNex.getRate() + "");
            updateVV2NewData("ra", fenleNex.getRate() + "");
        }

        if (fenleNex.getHdrType() == 2) {
            updateVVData(36, "hdr");
        } else if (fenleNex.getHdrType() == 1) {
            updateVVData(36, "dolbyvision");
            updateVV2Data("dolbyh", "1");
            updateVV2NewData("dolbyh", "1");
        }
    }

    @Override
    public void onPrepared(PlayerInfo playerInfo, int currentCoreType,
                           int decodeType, String originUrl, long startTime, IStatisticsInvoker invoker) {
        if (invoker != null) {
            invoker.getBitRateInfo();
        }

        // These overwrite the tvid and father id written at begin, now taken from playerInfo.
        updateVV2NewData("r", PlayerInfoUtils.getTvId(playerInfo));

        updateVVData(14, PlayerInfoUtils.getTvId(playerInfo));
        updateVVData(33, PlayerInfoUtils.getFatherId(playerInfo));

        updatePlayerStatistics(PlayerInfoUtils.getPlayerStatistics(playerInfo));

        updateCType(PlayerInfoUtils.getCtype(playerInfo), PlayerInfoUtils.isOnlineVideo(playerInfo));

        updateVideoDecodeType(playerInfo, currentCoreType, decodeType);

        // The local video report needs playerInfo. The updates above handle a null playerInfo
        // through PlayerInfoUtils and the null checks in the helpers.
        if (playerInfo != null) {
            uploadLocalVideoStatus(playerInfo, originUrl, startTime);
        }
    }

    /**
     * Sends a guaranteed QoS report for a local file that is not a download, when the switch
     * allows it. The suffix is the text after the last dot, so "/sdcard/movie.mp4" gives "mp4" and
     * an address without a dot gives "".
     */
    private void uploadLocalVideoStatus(PlayerInfo playerInfo, String originUrl, long startTime) {
        if (!PlayerSwitchHelper.uploadLocalVideoStatus()) return;
        int cType = PlayerInfoUtils.getCtype(playerInfo);
        boolean isOnlineVideo = PlayerInfoUtils.isOnlineVideo(playerInfo);
        //只上报非下载的本地视频
        if (cType == 3 || isOnlineVideo || PlayerInfoUtils.retrieveDownloadData(playerInfo) != null) return;
        PlayerExtraInfo extraInfo = playerInfo.getExtraInfo();
        if (extraInfo == null) return;
        String playAddress = extraInfo.getPlayAddress();
        String fileSuffix = "";
        if (!TextUtils.isEmpty(playAddress)) {
            String[] parts = playAddress.split("\\.");
            if (parts != null && parts.length >= 2) {
                fileSuffix = parts[parts.length - 1];
            }
        }
        HashMap<String, String> map = new HashMap<>(3);
        map.put("biztype", "115");
        map.put("key1", "1");
        map.put("key2", originUrl);
        map.put("key3", "" + fileSuffix);
        map.put("key4", "" + startTime);
        PingbackFactory.createQos11("plycomm", map, 0L).setGuaranteed(true).send();
        DebugLog.info(TAG, "sendQosPingBack ", "key1 = 1 , key2 = ", originUrl + ", key3 = " + fileSuffix, ", key4 = " + startTime);
    }

    @Override
    public void updateVVData(SparseArray<String> hashMap) {
        // Entries are processed in ascending key order, as SparseArray keeps them. Key 61 is
        // merged directly, and every other key, including 83, goes through the single-key
        // updateVVData, which merges 83 as well.
        if (hashMap == null) return;
        int size = hashMap.size();
        int key;
        String value;
        for (int i = 0; i < size; i++) {
            key = hashMap.keyAt(i);
            value = hashMap.valueAt(i);
            if (key == 61) {
                if (mVVData != null) {
                    mVVData.mergeJsonStr(key, value);
                }
            } else {
                updateVVData(key, value);
            }
        }
    }

    @Override
    public void updateAudioTrackPingback(int audioTrack) {
        if (mVVData != null) {
            mVVData.updateAudioTrackMap(audioTrack);
        }
    }

    /**
     * Reads the saved audio track preference, defaulting to 0, and hands it to the record. It does
     * nothing without a record.
     */
    public void updateAudioTrackMap() {
        if (mVVData != null) {
            int audioTrack = SharedPrefs.getDefaultInt(QyContext.getAppContext(), "player_bitstream_saved_audio_track", 0);
            mVVData.updateAudioTrackMap(audioTrack);
        }
    }

    @Override
    public void onSubtiteChange(Subtitle subtitle) {
        if (subtitle != null) {
            updateVV2Data("subtitle", subtitle.getType() + "");
            updateVV2NewData("subtitle", subtitle.getType() + "");
        }
    }

    private void updatePlayerStatistics(PlayerStatistics playerStatistics) {
        // Writes the from-type, sub-type, leaf category, ys data, card info, category and isfan
        // keys, merges album ext info into key 61 and stat ext into key 83, and sets bstp. The
        // trace section opens only after the null check, so each begin has its matching end.
        if (mVVData == null || playerStatistics == null) return;
        TraceHelper.beginSection(TAG + ".updatePlayerStatistics");
        updateVVData(15, playerStatistics.getFromType() + "");
        updateVVData(16, playerStatistics.getFromSubType() + "");
        updateVVData(18, playerStatistics.getLeafCategoryId());

        updateVVData(47, playerStatistics.getYsData());

        String cardInfo = playerStatistics.getCardInfo();
        updateVVData(53, cardInfo);
        updateVVData(60, playerStatistics.getFromCategoryId());

        mVVData.mergeJsonStr(61, playerStatistics.getAlbumExtInfo());
        mVVData.mergeJsonStr(83, playerStatistics.getStatExt());

        updateVVData(70, playerStatistics.getIsfan());
        mVVData.setBstp(playerStatistics.getBstp());
        TraceHelper.endSection();
    }

    private void updateCupidPlaySource(PlayData playData) {
        if (playData != null) {
            updateVV2Data("ad_free_param", playData.getCupidSource() + "");
            updateVV2NewData("ad_free_param", playData.getCupidSource() + "");
        }
    }

    private void updateLoopPlayValue(boolean switchLoop) {
        updateVV2Data("isloop", switchLoop ? "1" : "0");
        updateVV2NewData("isloop", switchLoop ? "1" : "0");
    }

    private void updateSkipTitleValue(boolean skipTitle) {
        updateVV2Data("skipoe", skipTitle ? "1" : "0");
        updateVV2NewData("skipoe", skipTitle ? "1" : "0");
    }

    //在已记录的跳过片头值后追加跳过片尾值
    private void updateSkipTailValue(boolean skipEndTail) {
        // Example: skipTitle true at begin and skipEndTail false at end give skipoe "10". The
        // prefix is read from the VV2 map and the result is written to both maps.
        String skipTitleValue = retrieve2("skipoe");
        updateVV2Data("skipoe", skipTitleValue + (skipEndTail ? "1" : "0"));
        updateVV2NewData("skipoe", skipTitleValue + (skipEndTail ? "1" : "0"));
    }

    private void updatePsData(PlayVVSource vvSource) {
        // Each ps value is written to both VV2 maps only when non-empty, so an empty value keeps
        // whatever was stored before.
        if (vvSource != null) {
            String ps2 = vvSource.getPs2();
            if (!TextUtils.isEmpty(ps2)) {
                updateVV2Data("ps2", ps2);
                updateVV2NewData("ps2", ps2);
            }
            String ps3 = vvSource.getPs3();
            if (!TextUtils.isEmpty(ps3)) {
                updateVV2Data("ps3", ps3);
                updateVV2NewData("ps3", ps3);
            }
            String ps4 = vvSource.getPs4();
            if (!TextUtils.isEmpty(ps4)) {
                updateVV2Data("ps4", ps4);
                updateVV2NewData("ps4", ps4);
            }
        }
    }

    /**
     * Fills the begin-time fields. They come from playData when it exists and the caller has no
     * play details yet, and otherwise from playerInfo. With neither source, tvid and the ids stay
     * unset and updateCType gets -1 and false, which writes ctype "1"; the playData-based fields
     * at the end are skipped.
     */
    private void updateVVonBeginPlayVideo(boolean hasSuccess, PlayData playData,
                                          PlayerInfo playerInfo, int currentCoreType,
                                          int decodeType, PlayVVSource vvSource) {
        if (mVVData == null) {
            return;
        }

        String tvid = null, aid = null;
        int cType = -1;
        PlayerStatistics playerStatistics = null;
        boolean isOnlineVideo = false;
        String fatherId = null;
        if (playData != null && !hasSuccess) {
            tvid = playData.getTvId();
            aid = playData.getAlbumId();
            playerStatistics = playData.getPlayerStatistics();
            cType = playData.getCtype();
            isOnlineVideo = PlayDataUtils.isOnlineVideo(playData);
            fatherId = playData.getPlist_id();
        } else if (playerInfo != null) {
            tvid = PlayerInfoUtils.getTvId(playerInfo);
            aid = PlayerInfoUtils.getAlbumId(playerInfo);
            playerStatistics = PlayerInfoUtils.getPlayerStatistics(playerInfo);
            cType = PlayerInfoUtils.getCtype(playerInfo);
            isOnlineVideo = PlayerInfoUtils.isOnlineVideo(playerInfo);
            fatherId = PlayerInfoUtils.getFatherId(playerInfo);
        }
        if (!StringUtils.isEmpty(tvid)) {
            updateVVData(14, tvid);
            updateVV2NewData("r", tvid);
        }

        //当前专辑ID
        if (!StringUtils.isEmpty(fatherId)) {
            updateVVData(33, fatherId);
            updateVV2NewData("fatherid", fatherId);
        } else if (!StringUtils.isEmpty(aid)) {
            updateVVData(33, aid);
            updateVV2NewData("fatherid", aid);
        }

        updatePsData(vvSource);

        if (playerStatistics != null) {
            updatePlayerStatistics(playerStatistics);
            updateVV2PlayerStatistics(playerStatistics);
            // Remembered for uploadCountDownVV, which sends it as the new preview_tm. The VV2 map
            // gets it here when it is positive.
            mPreTime = playerStatistics.getPreTime();
            if (mPreTime > 0) {
                updateVV2Data("preview_tm", mPreTime + "");
            }
        }
        updateCType(cType, isOnlineVideo);
        updateVideoDecodeType(playerInfo, currentCoreType, decodeType);
        //更新premduby和isHis字段
        if (playData != null) {
            // ishis is set when a playback position exists, and premduby when the audio type is 1.
            // Neither is reset to "0" anywhere in this class.
            if (playData.getPlayTime() > 0) {
                mVVData.update2Data("ishis", "1");
                mVVData.updateVV2NewData("ishis", "1");
            }
            if (playData.getAudioType() == 1) {
                mVVData.update2Data("premduby", String.valueOf(1));
                mVVData.updateVV2NewData("premduby", String.valueOf(1));
            }
            updateQosData("v_audiotrack_type", playData.getAudioType() + "");
            updateQosData("v_audiotrack_channel", playData.getAudioChannelType() + "");
        }
        updateCupidPlaySource(playData);
    }

    /**
     * Maps to key 3. cType 3 gives "3". An online video gives "0" unless cType is -1, in which
     * case nothing is written. Any other offline case, -1 included, gives "1".
     */
    private void updateCType(int cType, boolean isOnlineVideo) {
        String ctValue = null;
        if (cType == 3) {
            ctValue = "3";
        } else if (isOnlineVideo) {
            if (cType != -1) {
                ctValue = "0";
            }
        } else {
            ctValue = "1";
        }
        if (!StringUtils.isEmpty(ctValue)) {
            updateVVData(3, ctValue);
        }
    }

    private void updateVV2PlayerStatistics(PlayerStatistics playerStatistics) {
        if (playerStatistics == null) return;
        HashMap<String, String> statistics_vv2_map = playerStatistics.getVV2Map();
        if (statistics_vv2_map != null) {
            Iterator<String> iterator = statistics_vv2_map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // A null value becomes the string "null" through String.valueOf; entries with
                // empty keys are skipped.
                String value = String.valueOf(statistics_vv2_map.get(key));
                if (!TextUtils.isEmpty(key)) {
                    updateBizVV2Data(key, value);
                }
            }
        }

        // add vv2_other_map
        HashMap<String, String> statistics_other_map = playerStatistics.getVV2BizNewMap();
        if (statistics_other_map != null) {
            Iterator<String> iterator = statistics_other_map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = String.valueOf(statistics_other_map.get(key));
                if (!TextUtils.isEmpty(key)) {
                    updateVV2BizNewData(key, value);
                }
            }
        }

    }

    /**
     * Clears only the open stall start times; the record and the other fields stay as they are.
     */
    @Override
    public void release() {
        mVVRecord.clear();
    }

    @Override
    public void onBuffer(boolean isBuffering) {
        // Only natural stalls are counted in key 27; a stall that follows a seek adds no count.
        if (isBuffering && !isBufferCauseByUser && mVVData != null) {
            mVVData.append(27, 1l);
        }

        // The cause flag decides which key the start and the end are timed under. onSeek leaves
        // the flag alone while buffering, so the start and end of one stall land on the same key.
        if (isBufferCauseByUser) {
            if (isBuffering) {
                recordBufferBegin(54, "seekCause");
            } else {
                recordBufferEnd(54, "seekCause");
            }
        } else {
            if (isBuffering) {
                recordBufferBegin(55, "natureCause");
            } else {
                recordBufferEnd(55, "natureCause");
            }
        }
        // Ending a stall clears the user-cause flag, so the next stall counts as natural unless
        // another seek starts first.
        mIsBuffering = isBuffering;
        if (!mIsBuffering) {
            PlayerSdkLog.v("PLAY_SDK_VV", TAG, " onBuffer, set BufferCauseByUser is false.");
            isBufferCauseByUser = false;
        }

    }

    private void recordBufferBegin(int key, String from) {
        // A second begin for a key that is already open keeps the first start time.
        Long keybuffer = mVVRecord.get(key);
        if (keybuffer == null) {
            mVVRecord.put(key, System.currentTimeMillis());
            if (PlayerSdkLog.isDebug()) {
                PlayerSdkLog.v("PLAY_SDK_VV", TAG, " record buffer begin; source = ", from);
            }
        }
    }

    private void recordBufferEnd(int key, String from) {
        // An end without a matching begin is ignored. Example: a begin at 5000 ms and an end at
        // 5800 ms append "800," to the key, send a stall pingback with start 5000 and duration
        // 800, and then remove the entry.
        Long keybuffer = mVVRecord.get(key);
        if (keybuffer == null)
            return;
        long currentTime = System.currentTimeMillis();
        long bufferTime = currentTime - keybuffer;
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.v("PLAY_SDK_VV", TAG, " record buffer end; buffer time = ", bufferTime, ", source = ", from);
        }
        if (mVVData != null) {
            mVVData.append(key, bufferTime + ",");
        }
        //将缓冲事件及时上报
        sendPlayerStuck(keybuffer, bufferTime);

        mVVRecord.delete(key);
    }

    @Override
    public void onSeek(boolean start) {
        // A seek start marks the next stall as user caused only when no stall is already in
        // progress.
        if (start) {
            if (!mIsBuffering) {
                isBufferCauseByUser = true;
            }
        } else {
            // 合并seek的时候，seek_end的时候不一定已经进入缓冲了，
            // 导致缓冲本来网络引起的缓冲被定义为seek引起的缓冲了
            if (!mIsBuffering) {
                PlayerSdkLog.v("PLAY_SDK_VV", TAG, " onSeek, set BufferCauseByUser is false.");
                isBufferCauseByUser = false;
            }
        }
    }

    private void sendPlayerStuck(Long time, long duration) {
        if (mVVData == null) {
            return;
        }
        // The stall map is built from the record on the calling thread, and the type 8 event is
        // sent in a background job. Nothing is sent without a record.
        final ConcurrentHashMap<String, String> playerStuckMap = mVVData.updatePlayerStuckMap("player stuck", time, duration);
        PlayerSdkLog.d("PLAY_SDK_VV", "begin to post player stuck request string");

        JobScheduler2.submit(new Runnable() {
            @Override
            public void run() {
                PlayerPingback playerPingback = PlayerPingback.obtain();
                for (Map.Entry<String, String> entry : playerStuckMap.entrySet()) {
                    playerPingback.addParam(entry.getKey(), entry.getValue());
                }
                playerPingback.setType("8");
                playerPingback.send();
            }
        }, "PlayerStuckPingback");
    }

    @Override
    public void onRecordPlayDuration(OnPlayRecordDurationEvent playRecordDurationEvent) {
        // Dispatches on the record type code; unknown codes and events without a
        // PlayDurationRecord are ignored. Type 900 copies the accumulated durations into the VV2
        // fields and key 43.
        if (playRecordDurationEvent == null) return;
        if (playRecordDurationEvent.getRecordType() == 100) {
            PlayDurationRecord playDurationRecord;
            if ((playDurationRecord = playRecordDurationEvent.getPlayDurationRecord()) != null) {
                playDurationRecord.resetDuration();
            }
        } else if (playRecordDurationEvent.getRecordType() == 200) {
            PlayDurationRecord playDurationRecord;
            if ((playDurationRecord = playRecordDurationEvent.getPlayDurationRecord()) != null) {
                playDurationRecord.recordOnPlayingV3(playRecordDurationEvent.getPlaying(),
                        playRecordDurationEvent.getCurrentRate(),
                        playRecordDurationEvent.isSupportAutoRate(),
                        playRecordDurationEvent.getRenderAndPanoramaInfo(),
                        playRecordDurationEvent.getAudioTrack(),
                        playRecordDurationEvent.isPlayBackground(),
                        playRecordDurationEvent.getStatisticsConfig(),
                        playRecordDurationEvent.getControlConfig());
            }
        } else if (playRecordDurationEvent.getRecordType() == 300) {
            PlayDurationRecord playDurationRecord;
            if ((playDurationRecord = playRecordDurationEvent.getPlayDurationRecord()) != null) {
                onHDRMaxRateChangeV3(playRecordDurationEvent.getStreamJson(), playDurationRecord);
            }
        } else if (playRecordDurationEvent.getRecordType() == 400) {
            PlayDurationRecord playDurationRecord;
            if ((playDurationRecord = playRecordDurationEvent.getPlayDurationRecord()) != null) {
                playDurationRecord.recordOnAdStateChange(playRecordDurationEvent.getAdState());
            }
        } else if (playRecordDurationEvent.getRecordType() == 500) {
            PlayDurationRecord playDurationRecord;
            if ((playDurationRecord = playRecordDurationEvent.getPlayDurationRecord()) != null) {
                playDurationRecord.recordNewRollAdStart();
            }
        } else if (playRecordDurationEvent.getRecordType() == 600) {
            PlayDurationRecord playDurationRecord;
            if ((playDurationRecord = playRecordDurationEvent.getPlayDurationRecord()) != null) {
                playDurationRecord.recordOnMovieStartV3(playRecordDurationEvent.getCurrentRate(),
                        playRecordDurationEvent.isSupportAutoRate(),
                        playRecordDurationEvent.getRenderAndPanoramaInfo(),
                        playRecordDurationEvent.getAudioTrack(),
                        playRecordDurationEvent.isPlayBackground(),
                        playRecordDurationEvent.getStatisticsConfig(),
                        playRecordDurationEvent.getControlConfig());
            }
        } else if (playRecordDurationEvent.getRecordType() == 700) {
            PlayDurationRecord playDurationRecord;
            if ((playDurationRecord = playRecordDurationEvent.getPlayDurationRecord()) != null) {
                playDurationRecord.recordOnPaused(playRecordDurationEvent.getPause());
            }
        } else if (playRecordDurationEvent.getRecordType() == 800) {
            PlayDurationRecord playDurationRecord;
            if ((playDurationRecord = playRecordDurationEvent.getPlayDurationRecord()) != null) {
                playDurationRecord.recordOnStopped(playRecordDurationEvent.getStopped());
            }
        } else if (playRecordDurationEvent.getRecordType() == 900) {
            PlayDurationRecord playDurationRecord;
            if ((playDurationRecord = playRecordDurationEvent.getPlayDurationRecord()) != null) {
                updateRateAndAudioDuration(playDurationRecord);
            }
        } else if (playRecordDurationEvent.getRecordType() == 1000) {
            PlayDurationRecord playDurationRecord;
            if ((playDurationRecord = playRecordDurationEvent.getPlayDurationRecord()) != null) {
                playDurationRecord.onToggleVRFunction(playRecordDurationEvent.isOpen());
            }
        } else if (playRecordDurationEvent.getRecordType() == 1100) {
            PlayDurationRecord playDurationRecord;
            if ((playDurationRecord = playRecordDurationEvent.getPlayDurationRecord()) != null) {
                onFenleNexChanged(playDurationRecord, playRecordDurationEvent.getCurrentRate(),
                                    playRecordDurationEvent.isSupportAutoRate());
            }
        } else if (playRecordDurationEvent.getRecordType() == 1200) {
            PlayDurationRecord playDurationRecord;
            if ((playDurationRecord = playRecordDurationEvent.getPlayDurationRecord()) != null) {
                onAudioTrackChanged(playDurationRecord, playRecordDurationEvent.getAudioTrack());
            }
        } else if (playRecordDurationEvent.getRecordType() == 1300) {
            PlayDurationRecord playDurationRecord;
            if ((playDurationRecord = playRecordDurationEvent.getPlayDurationRecord()) != null) {
                if (playRecordDurationEvent.isOpen()) {
                    playDurationRecord.onToggleIQHimeroAudioFunction(true);
                } else {
                    playDurationRecord.onToggleIQHimeroAudioFunction(false);
                }
            }
        } else if (playRecordDurationEvent.getRecordType() == 1400) {
            PlayDurationRecord playDurationRecord;
            if ((playDurationRecord = playRecordDurationEvent.getPlayDurationRecord()) != null) {
                if (playRecordDurationEvent.isOpen()) {
                    playDurationRecord.onTogglePlayBackgroundFunction(true);
                } else {
                    playDurationRecord.onTogglePlayBackgroundFunction(false);
                }
            }
        } else if (playRecordDurationEvent.getRecordType() == 1500) {
            PlayDurationRecord playDurationRecord;
            if ((playDurationRecord = playRecordDurationEvent.getPlayDurationRecord()) != null) {
                playDurationRecord.recordOnSurfaceCreate();
            }
        } else if (playRecordDurationEvent.getRecordType() == 1600) {
            PlayDurationRecord playDurationRecord;
            if ((playDurationRecord = playRecordDurationEvent.getPlayDurationRecord()) != null) {
                playDurationRecord.recordOnSurfaceDestroy();
            }
        } else if (playRecordDurationEvent.getRecordType() == 1700) {
            PlayDurationRecord playDurationRecord;
            if ((playDurationRecord = playRecordDurationEvent.getPlayDurationRecord()) != null) {
                playDurationRecord.recordOnAudioModeChange(playRecordDurationEvent.isOpen());
            }
        }

    }

    /**
     * Type 1 turns Dolby audio on, and with sound channel 4 turns Dolby Atmos on too; a type 1
     * track on another channel leaves Atmos as it was. Every other type turns both off. Hi-Res
     * follows type 4, Audio Vivid follows type 6, and iQHimero is on for a track matching
     * isPlayIQHimeroAudio or isYueyin51AudioTrack.
     */
    private void onAudioTrackChanged(PlayDurationRecord playDurationRecord, AudioTrack audioTrack) {
        if (audioTrack == null) return;
        if (audioTrack.getType() == 1) {
            playDurationRecord.onToggleDolbyAudioFunction(true);
            if (audioTrack.getSoundChannel() == 4) {
                playDurationRecord.onToggleDolbyAtmosFunction(true);
            }
        } else {
            playDurationRecord.onToggleDolbyAudioFunction(false);
            playDurationRecord.onToggleDolbyAtmosFunction(false);
        }

        if (audioTrack.getType() == 4) {
            playDurationRecord.onToggleHiResAudioFunction(true);
        } else {
            playDurationRecord.onToggleHiResAudioFunction(false);
        }

        if (audioTrack.getType() == 6) {
            playDurationRecord.onToggleAudioVividFunction(true);
        } else {
            playDurationRecord.onToggleAudioVividFunction(false);
        }

        if (AudioTrackUtils.isPlayIQHimeroAudio(audioTrack) || AudioTrackUtils.isYueyin51AudioTrack(audioTrack)) {
            playDurationRecord.onToggleIQHimeroAudioFunction(true);
        } else {
            playDurationRecord.onToggleIQHimeroAudioFunction(false);
        }
    }

    /**
     * After the rate record is closed and reopened, each feature toggle is set from its
     * FenleNexUtils predicate on the new rate. A feature the new rate lacks is switched off.
     */
    private void onFenleNexChanged(PlayDurationRecord playDurationRecord,
                                     FenleNex currentRate,
                                     boolean isSupportAutoRate) {
        //当码流改变时，需要进行前一个码流的统计
        if (playDurationRecord != null) {
            playDurationRecord.recordRateEnd("rateChanged");
            playDurationRecord.recordRateBeginV3("rateChanged", currentRate, isSupportAutoRate);
        }

        if (FenleNexUtils.isDolbyVisionRate(currentRate)) {
            playDurationRecord.onToggleDolbyVisionFunction(true);
        } else {
            playDurationRecord.onToggleDolbyVisionFunction(false);
        }

        if (FenleNexUtils.isLocalZqyhBasicRate(currentRate)) {
            playDurationRecord.onToggleOpenLocalZqyhFunction(true);
        } else {
            playDurationRecord.onToggleOpenLocalZqyhFunction(false);
        }

        if (FenleNexUtils.isZqyhHighFpsRate(currentRate)) {
            playDurationRecord.onToggleZqyhHighFpsFunction(true);
        } else {
            playDurationRecord.onToggleZqyhHighFpsFunction(false);
        }

        if (FenleNexUtils.is4K50fpsRate(currentRate)) {
            playDurationRecord.onToggle4K50FpsFunction(true);
        } else {
            playDurationRecord.onToggle4K50FpsFunction(false);
        }

        if (FenleNexUtils.isNormal4KRate(currentRate)) {
            playDurationRecord.onToggle4KSDRFunction(true);
        } else {
            playDurationRecord.onToggle4KSDRFunction(false);
        }

        if (FenleNexUtils.isHDRMaxBasicRate(currentRate)) {
            playDurationRecord.onToggleHDRRateFunction(true);
        } else {
            playDurationRecord.onToggleHDRRateFunction(false);
        }

        if (FenleNexUtils.isZqyhBasicRate(currentRate)) {
            playDurationRecord.onToggleZqyhNormalFunction(true);
        } else {
            playDurationRecord.onToggleZqyhNormalFunction(false);
        }
    }

    /**
     * Parses the stream switch JSON and handles only status 1; missing integers read as 0 through
     * optInt. The HDR rate toggle is switched on only for a move from an HDR max plus rate to a
     * basic one, and it is not switched off here. Malformed JSON is printed and ignored.
     */
    private void onHDRMaxRateChangeV3(String streamJson, PlayDurationRecord playDurationRecord) {
        JSONObject streamJsonObject;
        try {
            streamJsonObject = new JSONObject(streamJson);
            if (streamJsonObject.optInt("status") == 1) {
                //码流切换
                FenleNex fr = new FenleNex();
                fr.setRt(streamJsonObject.optInt("fr_bid"));
                fr.setHdrType(streamJsonObject.optInt("fr_hdr_type"));
                fr.setFrameRate(streamJsonObject.optInt("fr_frame_rate"));
                JSONObject frExtendInfoObject = streamJsonObject.optJSONObject("fr_extend_info");
                if (frExtendInfoObject != null) {
                    fr.setBitrateLevel(frExtendInfoObject.optInt("bitrate_level"));
                }

                FenleNex to = new FenleNex();
                to.setRt(streamJsonObject.optInt("to_bid"));
                to.setHdrType(streamJsonObject.optInt("to_hdr_type"));
                to.setFrameRate(streamJsonObject.optInt("to_frame_rate"));
                JSONObject toExtendInfoObject = streamJsonObject.optJSONObject("to_extend_info");
                if (toExtendInfoObject != null) {
                    to.setBitrateLevel(toExtendInfoObject.optInt("bitrate_level"));
                }

                if (FenleNexUtils.isHDRMaxPlusRate(fr) && FenleNexUtils.isHDRMaxBasicRate(to)) {
                    playDurationRecord.onToggleHDRRateFunction(true);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the durations from the PlayDurationRecord into both VV2 maps, except background_tm
     * and audio_tm, which go to the VV2 map only. It ends by writing the total play duration to
     * key 43, which the end upload keeps when the caller has no duration.
     */
    private void updateRateAndAudioDuration(PlayDurationRecord playDurationRecord) {
        long dbhtm = playDurationRecord.retrieveDolbyVisionPlayDuration();
        updateVV2Data("dbhtm", String.valueOf(dbhtm));
        updateVV2NewData("dbhtm", String.valueOf(dbhtm));

        int zqyhBasic = playDurationRecord.retrieveHdrRatePlayDuration();
        updateVV2Data("zqyh_basic_tm", String.valueOf(zqyhBasic));
        updateVV2NewData("zqyh_basic_tm", String.valueOf(zqyhBasic));
        int zqyh = playDurationRecord.retrieveZqyhNormalDuration();
        updateVV2Data("zqyh_normal_tm", String.valueOf(zqyh));
        updateVV2NewData("zqyh_normal_tm", String.valueOf(zqyh));

        int zqyh_basic_manual = playDurationRecord.retrieveZqyhBasicManualDuration();
        updateVV2Data("zqyh_basic_manual_tm", String.valueOf(zqyh_basic_manual));
        updateVV2NewData("zqyh_basic_manual_tm", String.valueOf(zqyh_basic_manual));

        int zqyhHighFps = playDurationRecord.retrieveZqyhHighFpsDuration();
        updateVV2Data("zqyh_60fps_tm", String.valueOf(zqyhHighFps));
        updateVV2NewData("zqyh_60fps_tm", String.valueOf(zqyhHighFps));
        int fps4K50 = playDurationRecord.retrieve4K50fpsSdrDuration();
        updateVV2Data("zqyh_50fps_tm", String.valueOf(fps4K50));
        updateVV2NewData("zqyh_50fps_tm", String.valueOf(fps4K50));
        int k4Sdr = playDurationRecord.retrieve4KSdrDuration();
        updateVV2Data("cgq4ksdr_tm", String.valueOf(k4Sdr));
        updateVV2NewData("cgq4ksdr_tm", String.valueOf(k4Sdr));

        long languang_tm_120 = playDurationRecord.retrieve(15);
        updateVV2Data("languang_tm_120", String.valueOf(languang_tm_120));
        updateVV2NewData("languang_tm_120", String.valueOf(languang_tm_120));

        long languang_tm_90 = playDurationRecord.retrieve(16);
        updateVV2Data("languang_tm_90", String.valueOf(languang_tm_90));
        updateVV2NewData("languang_tm_90", String.valueOf(languang_tm_90));

        long languang_tm_60 = playDurationRecord.retrieve(17);
        updateVV2Data("languang_tm_60", String.valueOf(languang_tm_60));
        updateVV2NewData("languang_tm_60", String.valueOf(languang_tm_60));

        long languang = playDurationRecord.retrieve(18);
        updateVV2Data("languang_tm", String.valueOf(languang));
        updateVV2NewData("languang_tm", String.valueOf(languang));

        long chaoqing = playDurationRecord.retrieve(19);
        updateVV2Data("chaoqing_tm", String.valueOf(chaoqing));
        updateVV2NewData("chaoqing_tm", String.valueOf(chaoqing));

        long gaoqing = playDurationRecord.retrieve(20);
        updateVV2Data("gaoqing_tm", String.valueOf(gaoqing));
        updateVV2NewData("gaoqing_tm", String.valueOf(gaoqing));

        long auto = playDurationRecord.retrieve(21);
        updateVV2Data("auto_tm", String.valueOf(auto));
        updateVV2NewData("auto_tm", String.valueOf(auto));

        long zoomai = playDurationRecord.retrieve(22);
        updateVV2Data("zoomai_tm", String.valueOf(zoomai));
        updateVV2NewData("zoomai_tm", String.valueOf(zoomai));

        long dbtm = playDurationRecord.retrieveDolbyAudioPlayDuration();
        updateVV2Data("dbtm", String.valueOf(dbtm));
        updateVV2NewData("dbtm", String.valueOf(dbtm));

        long dolbyAtmosTm = playDurationRecord.retrieveDolbyAtmosPlayDuration();
        updateVV2Data("dolby_atmos_tm", String.valueOf(dolbyAtmosTm));
        updateVV2NewData("dolby_atmos_tm", String.valueOf(dolbyAtmosTm));

        long iQHimeroTm = playDurationRecord.retrieveIQHimeroAudioDuration();
        updateVV2Data("iqhimero_tm", String.valueOf(iQHimeroTm));
        updateVV2NewData("iqhimero_tm", String.valueOf(iQHimeroTm));

        long iQHimeroSurroundTm = playDurationRecord.retrieveIQHimeroSurroundDuration();
        updateVV2Data("iqhimero_surround_tm", String.valueOf(iQHimeroSurroundTm));
        updateVV2NewData("iqhimero_surround_tm", String.valueOf(iQHimeroSurroundTm));

        long backgroundTm = playDurationRecord.retrievePlayBackgroundDuration();
        updateVV2Data("background_tm", String.valueOf(backgroundTm));

        long hiresTm = playDurationRecord.retrieveHiResPlayDuration();
        updateVV2Data("hires_trm", String.valueOf(hiresTm));
        updateVV2NewData("hires_trm", String.valueOf(hiresTm));
        long audioVividTm = playDurationRecord.retrieveAudioVividDuration();
        updateVV2Data("audiovivid_tm", String.valueOf(audioVividTm));
        updateVV2NewData("audiovivid_tm", String.valueOf(audioVividTm));
        long audioTm = playDurationRecord.retrieveAudioModePlayDuration();
        updateVV2Data("audio_tm", String.valueOf(audioTm));
        updateVVData(43, playDurationRecord.retrievePlayDuration() + "");
    }

    /**
     * Sends a guaranteed QoS report with biztype 124 when the switch is 1. With both maps present,
     * key1 to key3 are added only when their ve values differ; for example, type "end" with ve "3"
     * and "4" gives key1 "end", key2 "3", key3 "4". A missing map is reported as "0". When both
     * maps are present and equal, or both are null, the report holds only biztype.
     */
    public void sendPlayVVDiffVePingback(final String type, ConcurrentHashMap<String, String> originMap,
                                         ConcurrentHashMap<String, String> newMap) {
        int playVVDiffVeSwitchValue = PlayerSwitchHelper.getValueForMQiyiAndroidTechAsInt(PLAY_VV_DIFF_VE_SP);
        if (playVVDiffVeSwitchValue != 1) {
            return;
        }
        final HashMap<String, String> map = new HashMap<>();
        map.put("biztype", "124");

        if (originMap != null && newMap != null) {
            if (!originMap.get("ve").equals(newMap.get("ve"))) {
                map.put("key1", type);
                map.put("key2", originMap.get("ve"));
                map.put("key3", newMap.get("ve"));
            }
        } else if (originMap == null && newMap != null) {
            map.put("key1", type);
            map.put("key2", "0");
            map.put("key3", newMap.get("ve"));
        } else if (originMap != null && newMap == null) {
            map.put("key1", type);
            map.put("key2", originMap.get("ve"));
            map.put("key3", "0");
        }
        // The send runs as a JobScheduler2 job, with 3000L passed to createQos11.
        JobScheduler2.submit(new Runnable() {
            @Override
            public void run() {
                PingbackFactory.createQos11("plycomm",
                        map, 3000L).setGuaranteed(true).send();
            }
        }, "upload-play-vv-diff-ve");
    }

    /**
     * Sends the audio track report built from the VV2 durations and the record's audio track
     * flags. It then clears the report's id and pause snapshot in the same job. Nothing happens
     * when the switch is off or either map is missing.
     */
    private void sendAudioTrackPingback(final VV vvData, final ConcurrentHashMap<String, String> originMap) {
        int playAudioTrackSwitchValue = PlayerSwitchHelper.getValueForMQiyiAndroidTechAsInt(PLAY_AUDIO_TRACK_PINGBACK);
        if (playAudioTrackSwitchValue != 1) {
            return;
        }

        ConcurrentHashMap<String, String> map = generateAudioTrackMap(originMap, vvData.getAudioTrackMap());
        if (map == null) {
            return;
        }

        final String qosId = vvData.getAudioTrackId();
        final ConcurrentHashMap<String, String> audioTrackMap = map;

        JobScheduler2.submit(new Runnable() {
            @Override
            public void run() {
                PingbackFactory.createQos11("plycomm",
                        audioTrackMap, 3000L).setGuaranteed(true).send();
                VVMemoryRepository.removeVVId(qosId);
                VVSPRepository.deletePauseVV(qosId);
            }
        }, "upload-play-audio_track_pingback");

    }

    /**
     * Returns null when either input is missing. Otherwise it pairs each duration with its use
     * flag under biztype 132: dbtm and useDolby as key1 and key2, iqhimero_tm and useIqhimero as
     * key3 and key4, hires_trm and useHiRes as key5 and key6, and iqhimero_surround_tm and
     * useYueyin as key7 and key8. An empty duration becomes "0", so dbtm "" with useDolby "1"
     * gives key1 "0" and key2 "1".
     */
    private ConcurrentHashMap<String, String> generateAudioTrackMap(ConcurrentHashMap<String, String> originMap,
                                                                    ConcurrentHashMap<String, String> audioTrackMap) {
        if (originMap == null || audioTrackMap == null) {
            return null;
        }

        ConcurrentHashMap<String, String> result = new ConcurrentHashMap<>();
        result.put("biztype", "132");
        String dbtm = originMap.get("dbtm");
        String useDolby = audioTrackMap.get("useDolby");
        result.put("key1", TextUtils.isEmpty(dbtm) ? "0" : dbtm);
        result.put("key2", useDolby);

        String iqhimero_tm = originMap.get("iqhimero_tm");
        String useIqhimero = audioTrackMap.get("useIqhimero");
        result.put("key3", TextUtils.isEmpty(iqhimero_tm) ? "0" : iqhimero_tm);
        result.put("key4", useIqhimero);


        String hires_trm = originMap.get("hires_trm");
        String useHiRes = audioTrackMap.get("useHiRes");
        result.put("key5", TextUtils.isEmpty(hires_trm) ? "0" : hires_trm);
        result.put("key6", useHiRes);

        String iqhimero_surround_tm = originMap.get("iqhimero_surround_tm");
        String useYueyin = audioTrackMap.get("useYueyin");
        result.put("key7", TextUtils.isEmpty(iqhimero_surround_tm) ? "0" : iqhimero_surround_tm);
        result.put("key8", useYueyin);

        return result;
    }
}
