/*
 * Keeps a registry of live player cores of two kinds, big cores and system cores. Each core is
 * held weakly in a map keyed by the decimal string of its hashCode. Mutations are posted to a
 * single main-looper Handler, so registrations, removals, statistic updates and checks run one
 * after another on the main thread. Five seconds after the last registration, the running count is
 * compared against a limit, and a core-count pingback is sent when the limit is exceeded. After
 * render start is reported, two delayed checks count the unmuted playing cores and send a second
 * pingback when more than one is found.
 */
package com.iqiyi.video.qyplayersdk.player.refermonitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.core.PumaPlayerDecorator;
import com.iqiyi.video.qyplayersdk.core.impl.QYSystemCore;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.util.FoldScreenCompat;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.globals.AppContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

import app.player.util.DeviceUtils2;

import logging.Logger2;

import app.pingback5.PingbackFactory;

public class PlayCoreReferenceMonitor {
    public static final String ACTION_CORE_OVERFLOW = "CoreOverflow";
    private static final String TAG = "PlayCoreReferenceMonitor";
    /**
     * Debounced "count exceeded?" check, scheduled 5 s after each registration; msg.obj carries a
     * label that prefixes the warning log.
     */
    private static final int MSG_FOR_CHECK_CORE = 11;
    /**
     * Unmute checks scheduled 1 s and sDelayMs seconds after render start; the handler runs them
     * with types 1 and 5, which are reported as key7.
     */
    private static final int MSG_FOR_CHECK_MUTE_1 = 1;
    private static final int MSG_FOR_CHECK_MUTE_5 = 5;
    private static Handler sHandler;
    /**
     * Threshold for the core-count pingback: starts from the helper value and rises by 3 each time
     * it is crossed, so reports thin out as cores pile up.
     */
    private static int sCurrentMaxCoreCount = 8;
    /**
     * Holds seconds, not milliseconds: recheckUnmuteCount multiplies it by 1000 for the second
     * unmute check.
     */
    private static int sDelayMs = 5;
    //memory play core ref, main thread
    private static Map<String, BigCoreRecord> sBigCoreInstances = new ConcurrentHashMap<>();
    /**
     * Both maps are keyed by String.valueOf(core.hashCode()), and increase and decrease must build
     * the key the same way. Entries stay after their core is garbage-collected; readers skip
     * records whose weak reference is cleared.
     */
    private static Map<String, SysCoreRecord> sSysCoreInstances = new ConcurrentHashMap<>(4);
    /**
     * Counts successful registrations minus successful removals, kept apart from the map sizes; it
     * is the figure compared with sCurrentMaxCoreCount.
     */
    private static AtomicInteger sCoreCount = new AtomicInteger();

    static
    {
        sCurrentMaxCoreCount = PlayerSwitchHelper.getCurrentMaxCoreLimit();
        int delay = PlayerSwitchHelper.reportPlayCoreCount();
        // Clamps the configured value into 1..60 seconds, with non-positive values falling back to
        // 5. For example, 0 gives 5, 1 gives 1, 30 gives 30 and 90 gives 60. The same helper value
        // of 0 also disables tracking in the public entry points.
        if (delay <= 0)
        {
            sDelayMs = 5;
        }
        else if (delay <= 1)
        {
            sDelayMs = 1;
        }
        else if (delay > 60)
        {
            sDelayMs = 60;
        }
        else
        {
            sDelayMs = delay;
        }

        // Bound to the main looper, so every posted Runnable and delayed message is serialized on
        // the UI thread.
        sHandler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what)
                {
                    case MSG_FOR_CHECK_CORE:
                        triggerWarning((String)msg.obj);
                        break;
                    case MSG_FOR_CHECK_MUTE_1:
                        new CheckMuteCountTask(1).run();
                        break;
                    case MSG_FOR_CHECK_MUTE_5:
                        new CheckMuteCountTask(5).run();
                        break;
                }
            }
        };
    }

    /**
     * Registers a big core when tracking is enabled. The record is built on the caller's thread,
     * but the map insert, count bump and check scheduling happen later on the main thread.
     */
    public static void increaseBigCoreInstance(final PumaPlayerDecorator instance, final Context context) {
        if (PlayerSwitchHelper.reportPlayCoreCount() == 0 || instance == null) {
            return;
        }
        final BigCoreRecord newRecord = new BigCoreRecord(instance.hashCode() + "");
        newRecord.mCore = new WeakReference<>(instance);
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null context drops the registration entirely, so neither the map nor
                // sCoreCount changes.
                if (instance == null || context == null) {
                    return;
                }
                // Registering the same instance again replaces its record but still increments
                // sCoreCount, whereas one removal decrements only once.
                sBigCoreInstances.put(instance.hashCode() + "", newRecord);
                printCoreInfo();
                sCoreCount.incrementAndGet();
                // Cancelling the pending check before re-posting makes a burst of registrations
                // yield a single check, 5 s after the last one.
                sHandler.removeMessages(MSG_FOR_CHECK_CORE);
                Message message =  sHandler.obtainMessage(MSG_FOR_CHECK_CORE, "incrementBigCoreInstance");
                sHandler.sendMessageDelayed(message, 5 * 1000);
            }
        });
    }

    public static void increaseSysCoreInstance(final QYSystemCore instance, final Context context) {
        if (PlayerSwitchHelper.reportPlayCoreCount() == 0 || instance == null) {
            return;
        }
        final SysCoreRecord newRecord = new SysCoreRecord(instance.hashCode() + "");
        newRecord.mCore = new WeakReference<>(instance);
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (instance == null || context == null) {
                    return;
                }
                sSysCoreInstances.put(instance.hashCode() + "", newRecord);
                printCoreInfo();
                sCoreCount.incrementAndGet();
                sHandler.removeMessages(MSG_FOR_CHECK_CORE);
                Message message =  sHandler.obtainMessage(MSG_FOR_CHECK_CORE, "incrementSysCoreInstance");
                sHandler.sendMessageDelayed(message, 5 * 1000);
            }
        });
    }

    /**
     * Unregisters either or both cores on the main thread. Either argument may be null. The count
     * drops only when a matching record was actually present, so repeated or unknown removals
     * leave sCoreCount unchanged. No count check is scheduled here.
     */
    public static void decreaseInstance(final PumaPlayerDecorator bigcore, final QYSystemCore systemCore) {
        if (PlayerSwitchHelper.reportPlayCoreCount() == 0 || (bigcore == null && systemCore == null)) {
            return;
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bigcore != null) {
                    Logger2.log(TAG, "try to decrement BigCoreInstance：" + bigcore.getInstanceId());
                    printCoreInfo();

                    Logger2.log(TAG, "do remove action");
                    BigCoreRecord record = sBigCoreInstances.remove(bigcore.hashCode() + "");
                    if (record != null) {
                        Logger2.log(TAG, "decrement BigCoreInstances sCoreCount："
                                + sCoreCount.decrementAndGet()
                                + ", BigCore Count: " + sBigCoreInstances.size()
                                + ", SysCore Count: " + sSysCoreInstances.size());
                    }
                }

                if (systemCore != null) {
                    Logger2.log(TAG, "try to decrement SysCoreInstance：" + systemCore.getInstanceId());
                    SysCoreRecord record = sSysCoreInstances.remove(systemCore.hashCode() + "");
                    if (record != null) {
                        Logger2.log(TAG, "decrement SysCoreInstances sCoreCount："
                                + sCoreCount.decrementAndGet()
                                + ", BigCore Count: " + sBigCoreInstances.size()
                                + ", SysCore Count: " + sSysCoreInstances.size());
                    }
                }
                printCoreInfo();
            }
        });
    }

    /**
     * Runs 5 s after the latest registration. When count exceeds the limit, the limit is raised by
     * 3 before uploading. For example, with limit 8 and count 9 a pingback is sent and the limit
     * becomes 11, so the next one needs 12 cores. A JSON failure is only printed.
     */
    private static void triggerWarning(String tag) {
        int count = sCoreCount.get();
        Logger2.warn(TAG, tag + count);
        if (count > sCurrentMaxCoreCount) {
            sCurrentMaxCoreCount += 3;
            try {
                uploadCoreNumPingback();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logging-only dump of every record; it returns at once when the logger is disabled. Records
     * whose core was collected are still printed, just without the live-state suffix.
     */
    private static void printCoreInfo() {
        if (!Logger2.isEnabled()) {
            return;
        }
        long time = System.currentTimeMillis();
        Logger2.log(TAG, "printCoreInfo begin: " + time);
        for (Map.Entry<String, BigCoreRecord> entry : sBigCoreInstances.entrySet()) {
            BigCoreRecord record = entry.getValue();
            if (record == null) {
                continue;
            }
            String info = record.toJSONObj().toString();
            if (record.mCore != null && record.mCore.get() != null) {
                PumaPlayerDecorator core = record.mCore.get();
                int state = core.GetState();
                // GetState packs two values: the low 16 bits are the business state, and bits
                // 16–30 are the core state. Masking with 0x7FFF0000 drops the sign bit, so the
                // shift yields a non-negative value. For example, 0x00010005 gives bizState 5 and
                // coreState 1.
                int bizState = 0xFFFF & state;
                int coreState = 0x7FFF0000 & state;
                coreState = coreState >> 16;
                info = info + " bizState: " + bizState
                        + ", coreState: " + coreState
                        + ", mIsMute: " + core.mIsMute
                        + ", mIsPooled: " + core.mIsPooled
                        + ", mIsPlaying: " + core.mIsPlaying;
            }
            Logger2.log(TAG, info);
        }
        for (Map.Entry<String, SysCoreRecord> entry : sSysCoreInstances.entrySet()) {
            SysCoreRecord record = entry.getValue();
            if (record == null) {
                continue;
            }
            Logger2.log(TAG, record.toJSONObj().toString());
        }
        Logger2.log(TAG, "printCoreInfo end: " + time);
    }

    /**
     * Restarts both unmute checks from now: one at 1 s, one at sDelayMs seconds. Removing first
     * prevents duplicate checks when render start is reported repeatedly. This entry point is not
     * gated by the tracking switch.
     */
    public static void recheckUnmuteCount() {
        sHandler.removeMessages(MSG_FOR_CHECK_MUTE_1);
        sHandler.sendEmptyMessageDelayed(MSG_FOR_CHECK_MUTE_1, 1000);
        sHandler.removeMessages(MSG_FOR_CHECK_MUTE_5);
        sHandler.sendEmptyMessageDelayed(MSG_FOR_CHECK_MUTE_5, sDelayMs * 1000);
    }

    /**
     * Matches records by getInstanceId rather than by the hashCode key, so every live core
     * reporting that id is updated. checkUnMute 3 marks render start and schedules the unmute
     * checks. Value 1 clears the mark and cancels pending checks. Any other value only refreshes
     * the statistic.
     */
    public static void updateCoreStatisticInfo(final String instanceId, final PlayCoreRecord statistic, final int checkUnMute) {
        if (PlayerSwitchHelper.reportPlayCoreCount() == 0 || TextUtils.isEmpty(instanceId) || statistic == null) {
            return;
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(instanceId) || statistic == null) {
                    return;
                }
                for (Map.Entry<String, BigCoreRecord> entry : sBigCoreInstances.entrySet()) {
                    BigCoreRecord record = entry.getValue();
                    if (record == null || record.mCore == null) {
                        continue;
                    }
                    PumaPlayerDecorator core = record.mCore.get();
                    if (core != null && TextUtils.equals(core.getInstanceId(), instanceId)) {
                        // The record's statistic is replaced unless isSame holds. isSame is false
                        // whenever the incoming record lacks tvid, s2, s3 or ve, so such an update
                        // always replaces the stored one.
                        if (!statistic.isSame(record.mStatistic)) {
                            record.mStatistic = statistic;
                        }
                        if (checkUnMute == 3) {
                            Logger2.log(TAG, "updateCoreStatisticInfo mHasRenderStart instanceId: " + instanceId);
                            record.mHasRenderStart = true;
                        } else if (checkUnMute == 1) {
                            record.mHasRenderStart = false;
                        }
                    }
                }
                for (Map.Entry<String, SysCoreRecord> entry : sSysCoreInstances.entrySet()) {
                    SysCoreRecord record = entry.getValue();
                    if (record == null || record.mCore == null) {
                        continue;
                    }
                    QYSystemCore core = record.mCore.get();
                    if (core != null && TextUtils.equals(core.getInstanceId(), instanceId)) {
                        if (!statistic.isSame(record.mStatistic)) {
                            record.mStatistic = statistic;
                        }
                    }
                }
                // Handled once after both loops, so scheduling or cancelling happens even when no
                // record matched the id.
                if (checkUnMute == 3) {
                    recheckUnmuteCount();
                } else if (checkUnMute == 1) {
                    sHandler.removeMessages(MSG_FOR_CHECK_MUTE_1);
                    sHandler.removeMessages(MSG_FOR_CHECK_MUTE_5);
                }
            }
        });
    }

    /**
     * Builds the core-count pingback. key1 and key2 are the live big and system core counts, key4
     * holds one JSON entry per live core, and key5 is the playing count. key3 is "1" on debug
     * builds. Cleared weak references are neither counted nor reported.
     */
    private static void uploadCoreNumPingback() throws JSONException {
        Map<String, String> map = new HashMap<>();
        map.put("biztype", "118");
        map.put("key3", Logger2.isDebug() ? "1" : "0");
        JSONObject json = new JSONObject();

        int bigCoreCount = 0;
        int sysCoreCount = 0;
        int playingCount = 0;
        for (Map.Entry<String, BigCoreRecord> entry : sBigCoreInstances.entrySet()) {
            BigCoreRecord record = entry.getValue();
            if (record == null || record.mCore == null) {
                continue;
            }
            PumaPlayerDecorator core = record.mCore.get();
            if (core == null) {
                continue;
            }
            int state = core.GetState();
            int bizState = 0xFFFF & state;
            int coreState = 0x7FFF0000 & state;
            coreState = coreState >> 16;
            // A big core counts as playing only when its flag is set, render start was reported,
            // and the unpacked core state is 1.
            if(core.mIsPlaying && record.mHasRenderStart && coreState == 1) {
                playingCount ++;
            }
            // Stored state has the form bizState|coreState|pooledFlag, where the last field is 0
            // for pooled cores and 1 otherwise. For example, "5|1|0".
            record.mState = bizState + "|" + coreState + "|" + (core.mIsPooled ? 0 : 1);
            bigCoreCount ++;
            json.put("k" + bigCoreCount, record.toJSONObj());
        }
        for (Map.Entry<String, SysCoreRecord> entry : sSysCoreInstances.entrySet()) {
            SysCoreRecord record = entry.getValue();
            if (record == null || record.mCore == null) {
                continue;
            }
            QYSystemCore core = record.mCore.get();
            if (core == null) {
                continue;
            }
            if(core.isPlaying()) {
                playingCount ++;
            }
            sysCoreCount ++;
            // The index is formed by string concatenation, not addition. With 2 big cores, the
            // first system core is stored under "k21".
            json.put("k" + bigCoreCount + sysCoreCount, record.toJSONObj());
        }
        printCoreInfo();
        map.put("key1", bigCoreCount + "");//bigCoreCount
        map.put("key2", sysCoreCount + "");//sysCoreCount
        map.put("key4", json.toString());//json
        map.put("key5", playingCount + "");//playingCount
        // The pingback is created with 3000 and marked guaranteed, and it is sent from the main
        // thread inside the handler callback.
        PingbackFactory.createQos11("plycomm", map, 3000).setGuaranteed(true).send();
    }

    /**
     * Per-instance bookkeeping for a big core. The weak reference lets the core be collected while
     * the record stays in the map. mHasRenderStart is set and cleared only through
     * updateCoreStatisticInfo.
     */
    private static class BigCoreRecord {
        String mHashcode;
        String mState;
        PlayCoreRecord mStatistic;
        WeakReference<PumaPlayerDecorator> mCore;
        boolean mHasRenderStart;

        BigCoreRecord(String hashcode) {
            mHashcode = hashcode;
        }

        /**
         * mState is null until an upload or getCoreInfo fills it, and org.json drops a key put
         * with a null value, so "s" is absent before then. The fold and multi-window flags are
         * read from the application context at serialization time, not at registration.
         */
        JSONObject toJSONObj() {
            JSONObject jo = new JSONObject();
            try {
                jo.put("ct", "bc");
                jo.put("hc", mHashcode);
                jo.put("s", mState);
                jo.put("fold", FoldScreenCompat.isFoldScreen(QyContext.getAppContext()));
                jo.put("magic", DeviceUtils2.isMultiWindowMode(QyContext.getAppContext()));
                if (mStatistic != null) {
                    mStatistic.addJsonPara(jo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jo;
        }
    }

    private static class SysCoreRecord {
        String mHashcode;
        String mState;
        PlayCoreRecord mStatistic;
        WeakReference<QYSystemCore> mCore;

        SysCoreRecord(String hashcode) {
            mHashcode = hashcode;
        }

        JSONObject toJSONObj() {
            JSONObject jo = new JSONObject();
            try {
                jo.put("ct", "mp");
                jo.put("hc", mHashcode);
                jo.put("s", mState);
                if (mStatistic != null) {
                    mStatistic.addJsonPara(jo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jo;
        }
    }

    /**
     * Caller-filled play statistics attached to a core record. Null fields are omitted from the
     * JSON, because org.json removes keys put with null.
     */
    public static class PlayCoreRecord {
        public String tvid;
        public String ve;
        public String fromType;
        public String fromSubType;
        public String s2;
        public String s3;
        public String timestamp;

        void addJsonPara(JSONObject jo) throws JSONException {
            jo.put("tvid", tvid);
            jo.put("ve", ve);
            jo.put("ft", fromType);
            jo.put("fst", fromSubType);
            jo.put("s2", s2);
            jo.put("s3", s3);
            jo.put("ts", timestamp);
        }

        /**
         * Equality uses only tvid, s2, s3 and ve. Any of these being empty on this side makes the
         * result false, even against an identical record.
         */
        boolean isSame(PlayCoreRecord record) {
            if (record == null) {
                return false;
            }
            if (!TextUtils.isEmpty(tvid) && !TextUtils.isEmpty(s2) && !TextUtils.isEmpty(s3) && !TextUtils.isEmpty(ve)) {
                return TextUtils.equals(tvid, record.tvid)
                        && TextUtils.equals(s2, record.s2) && TextUtils.equals(s3, record.s3) && TextUtils.equals(ve, record.ve);
            }
            return false;
        }
    }

    /**
     * Counts unmuted playing cores when a delayed unmute message fires. The task is run
     * synchronously inside handleMessage, so it reads the maps on the main thread. mType is only
     * forwarded to the pingback.
     */
    private static class CheckMuteCountTask implements Runnable {
        int mType;

        CheckMuteCountTask(int type) {
            mType = type;
        }

        @Override
        public void run() {
            int unMuteCount = 0;
            for (Map.Entry<String, BigCoreRecord> entry : sBigCoreInstances.entrySet()) {
                BigCoreRecord record = entry.getValue();
                if (record == null || record.mCore == null) {
                    continue;
                }
                PumaPlayerDecorator core = record.mCore.get();
                if (core == null) {
                    continue;
                }
                int state = core.GetState();
                int coreState = 0x7FFF0000 & state;
                coreState = coreState >> 16;
                // Big cores use the same playing test as the core-count pingback, while system
                // cores below rely only on isPlaying.
                if (core.mIsPlaying && record.mHasRenderStart && coreState == 1) {
                    if (!core.mIsMute) {
                        unMuteCount ++;
                    }
                }
            }
            for (Map.Entry<String, SysCoreRecord> entry : sSysCoreInstances.entrySet()) {
                SysCoreRecord record = entry.getValue();
                if (record == null || record.mCore == null) {
                    continue;
                }
                QYSystemCore core = record.mCore.get();
                if (core == null) {
                    continue;
                }
                if (core.isPlaying() && !core.mIsMute) {
                    unMuteCount ++;
                }
            }
            //unmute count less than 2, do nothing
            if (unMuteCount > 1) {
                Logger2.log(TAG, "upload unMuteCount Pingback unMuteCount: " + unMuteCount);
                try {
                    uploadUnMutePingback(mType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Map size, so it includes records whose core has already been garbage-collected.
     */
    public static int getBigCoreNum() {
        return sBigCoreInstances.size();
    }

    /**
     * Concatenates each record's JSON with no separator between entries. It also overwrites mState
     * on live big cores with a four-field form that appends mIsPlaying, and later uploads replace
     * that value.
     */
    public static String getCoreInfo(){
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, BigCoreRecord> entry : sBigCoreInstances.entrySet()) {
            BigCoreRecord record = entry.getValue();
            if (record == null) {
                continue;
            }
            if (record.mCore != null && record.mCore.get() != null) {
                PumaPlayerDecorator core = record.mCore.get();
                int state = core.GetState();
                int bizState = 0xFFFF & state;
                int coreState = 0x7FFF0000 & state;
                coreState = coreState >> 16;
                // For example, "5|1|0|true" for a pooled core that is playing.
                record.mState = bizState + "|" + coreState + "|" + (core.mIsPooled ? 0 : 1) + "|" + core.mIsPlaying;
            }
            stringBuilder.append(record.toJSONObj());
        }
        for (Map.Entry<String, SysCoreRecord> entry : sSysCoreInstances.entrySet()) {
            SysCoreRecord record = entry.getValue();
            if (record == null) {
                continue;
            }
            String info = record.toJSONObj().toString();
            stringBuilder.append(record.toJSONObj());
        }
        return stringBuilder.toString();
    }

    /**
     * Builds the unmute pingback: key5 is the playing count, key6 the unmuted playing count, and
     * key7 the check type (1 or 5). The unmute count here can differ from the one that triggered
     * the upload, because big cores tagged with s2 "ppc_play" are skipped.
     */
    private static void uploadUnMutePingback(int type) throws JSONException {
        Map<String, String> map = new HashMap<>();
        map.put("biztype", "125");
        map.put("key3", Logger2.isDebug() ? "1" : "0");
        JSONObject json = new JSONObject();
        int bigCoreCount = 0;
        int sysCoreCount = 0;
        int playingCount = 0;
        int unmuteCount = 0;
        for (Map.Entry<String, BigCoreRecord> entry : sBigCoreInstances.entrySet()) {
            BigCoreRecord record = entry.getValue();
            // Big cores whose statistic s2 equals "ppc_play" are excluded from every count and
            // from the JSON.
            if (record == null || record.mCore == null || (record.mStatistic != null && TextUtils.equals(record.mStatistic.s2, "ppc_play"))) {
                continue;
            }
            PumaPlayerDecorator core = record.mCore.get();
            if (core == null) {
                continue;
            }
            int state = core.GetState();
            int bizState = 0xFFFF & state;
            int coreState = 0x7FFF0000 & state;
            coreState = coreState >> 16;
            if (core.mIsPlaying && record.mHasRenderStart && coreState == 1) {
                playingCount++;
                if (!core.mIsMute) {
                    //unmute
                    unmuteCount ++;
                    // JSON entries for big cores are written only for unmuted playing ones,
                    // indexed by the running unmute count: "k1", "k2" and so on.
                    record.mState = bizState + "|" + coreState + "|" + (core.mIsMute ? 0 : 1);
                    json.put("k" + unmuteCount, record.toJSONObj());
                }
            }
            // key1 counts every non-excluded live big core, whether or not it is playing.
            bigCoreCount++;
        }
        for (Map.Entry<String, SysCoreRecord> entry : sSysCoreInstances.entrySet()) {
            SysCoreRecord record = entry.getValue();
            if (record == null || record.mCore == null) {
                continue;
            }
            QYSystemCore core = record.mCore.get();
            if (core == null) {
                continue;
            }
            if (core.isPlaying()) {
                playingCount++;
                if (!core.mIsMute) {
                    unmuteCount ++;
                }
            }
            sysCoreCount++;
            // Every live system core is serialized, under the running unmute count at that point.
            // For example, it uses "k2" when two unmuted cores have been seen so far.
            json.put("k" + unmuteCount, record.toJSONObj());
        }
        printCoreInfo();
        PlayerSdkLog.d(TAG, "uploadUnMutePingback key6: ", unmuteCount, ", key4: ", json.toString());
        map.put("key1", bigCoreCount + "");//bigCoreCount
        map.put("key2", sysCoreCount + "");//sysCoreCount
        map.put("key4", json.toString());//json
        map.put("key5", playingCount + "");//playingCount
        map.put("key6", unmuteCount + "");//unmuteCount
        map.put("key7", type + "");//type
        PingbackFactory.createQos11("plycomm", map, 3000).setGuaranteed(true).send();
    }
}
