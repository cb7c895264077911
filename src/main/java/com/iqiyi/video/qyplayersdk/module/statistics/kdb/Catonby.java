/*
 * Collects one playback session's stall statistics and renders them as a single tab-separated
 * record. The constructor takes a snapshot of device, client, network and user identifiers and the
 * start time; setters then fill in the key, duration, resolution type, player code and ad flag.
 * onBufferStart opens a stall by stamping wall-clock time, and onBufferFinish or
 * updateAdBufferCount closes it: they append the duration and end time to comma-terminated lists
 * and count the stall. toString joins everything in a fixed column order and trims the trailing
 * comma from each list.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.kdb;

import com.velreren.video.child.utils.StringUtils;
import com.android.iqiyi.sdk.common.toolbox.TimeUtils;

import org.teldetix.video.mode.PlayerGlobalStatus;
import logging.DebugLog;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.android.coreplayer.utils.PlayerPassportUtils;
import org.velreren.basecore.utils.DeviceUtil;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.context.QyContext;

/**
 * Catonby, save the data for KDB module.
 */
class Catonby {
    private static final String TAG = "Catonby";
    protected static final char TAB = '\t';
    protected static final String PLATFORM_GHONE = "GPhone";

    public static final int STATUS_TRUE = 1;
    public static final int STATUS_FALSE = 0;

    private final String mAlbumID;
    private final String mTVID;
    private final String mDeviceID;
    private final String mOSVersion;
    private final String mClientVersion;
    private final String mNetworkType;
    private final String mPlatform;
    private final String mUserAgent;
    /**
     * A single counter for closed stalls of both kinds, since onBufferFinish and
     * updateAdBufferCount both increment it.
     */
    private int mBufferCount;
    private String mPPUid;
    private final String openUDID;
    private final String macAddress;
    private long mPlayDuration;
    private int mResType;
    private String mKey;

    /**
     * Construction time, formatted with milliseconds; it is a separate column from the time at
     * which toString builds the record.
     */
    private String start_time = "";
    private final StringBuffer ad_buf_time;
    /**
     * Player type followed by the normalised codec digit, built by setVideoPlayerType; it stays
     * "0" until that is called.
     */
    private String player = "0";
    /**
     * Only setAd changes this flag, and only to 1.
     */
    private int isVideo1 = 0;
    /**
     * Epoch milliseconds at which the open stall began, or -1 when no stall is open.
     */
    private long kdbStartTime = -1;

    /**
     * Each closed stall appends "value," to these buffers, so the format methods only need to drop
     * the final character.
     */
    private final StringBuffer ad_kdb_buf_duration;
    private final StringBuffer kdb_buf_duration;
    private final StringBuffer mBufferTimes;

    private final String playerCoreType;

    public Catonby(String aid, String tvid) {
        mAlbumID = aid;
        mTVID = tvid;
        mDeviceID = StringUtils.encoding(QyContext.getQiyiId(PlayerGlobalStatus.playerGlobalContext));
        mOSVersion = DeviceUtil.getOSVersionInfo();
        mClientVersion = QyContext.getClientVersion(PlayerGlobalStatus.playerGlobalContext);
        mNetworkType = NetWorkTypeUtils.getNetWorkType(PlayerGlobalStatus.playerGlobalContext);
        mPlatform = PLATFORM_GHONE;
        mUserAgent = DeviceUtil.getMobileModel();
        mBufferCount = 0;
        mBufferTimes = new StringBuffer();
        mPPUid = getPPUid();
        openUDID = QyContext.getOpenUDID(PlayerGlobalStatus.playerGlobalContext);
        macAddress = QyContext.getEncodedMacAddress(PlayerGlobalStatus.playerGlobalContext);
        start_time = TimeUtils.getCurrentTimeInString(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", java.util.Locale.getDefault()));
        ad_buf_time = new StringBuffer();
        ad_kdb_buf_duration = new StringBuffer();
        kdb_buf_duration = new StringBuffer();
        // Read once at construction; the field is final, so this record keeps the core type in
        // effect when it was created.
        playerCoreType = DLController.getInstance().getPlayCoreStatus().mCurrentKernelType;
    }

    public void setMkey(String key) {
        mKey = key;
    }

    public void setPlayDuration(long duration) {
        mPlayDuration = duration;
    }

    public int getBufferCount() {
        return mBufferCount;
    }

    /**
     * 在广告播放时发生caton，一次caton两个字段加一次<br>
     * ad_kdb_buf_duration<br>
     * ad_buf_time
     */
    public void updateAdBufferCount() {
        // Acts only on a stall opened by onBufferStart; a finish without a start neither counts
        // nor records. For example, a start at 10,000 ms and a finish at 10,350 ms append "350,"
        // and "10350,".
        if (kdbStartTime > 0) {
            long curTime = System.currentTimeMillis();
            long du = curTime - kdbStartTime;
            ad_kdb_buf_duration.append(du).append(',');
            ad_buf_time.append(curTime).append(',');

            // Resetting to -1 lets the next onBufferStart open a new stall.
            kdbStartTime = -1;
            mBufferCount++;
        }
    }

    private String formatBufferTimes() {
        String str = mBufferTimes.toString();
        if (StringUtils.isEmpty(str)) {
            return "";
        } else {
            // Drops the trailing comma; for example, "350,1200," becomes "350,1200".
            return str.substring(0, str.length() - 1);
        }
    }

    private String formatAdBufferTimes() {

        String ad_str = ad_buf_time.toString();
        if (StringUtils.isEmpty(ad_str)) {
            return "";
        } else {
            return ad_str.substring(0, ad_str.length() - 1);
        }
    }

    public String formatBufferDuration() {
        String kdb_buf_due = kdb_buf_duration.toString();
        if (StringUtils.isEmpty(kdb_buf_due)) {
            return "";
        } else {
            return kdb_buf_due.substring(0, kdb_buf_due.length() - 1);
        }
    }

    private String formatAdBufferDuration() {
        String ad_kdb_buf_due = ad_kdb_buf_duration.toString();
        if (StringUtils.isEmpty(ad_kdb_buf_due)) {
            return "";
        } else {
            return ad_kdb_buf_due.substring(0, ad_kdb_buf_due.length() - 1);
        }
    }

    public void setPPUid(String uid) {
        mPPUid = uid;
    }

    private String getPPUid() {
        String ppuid = PlayerPassportUtils.getUserId();
        // A null user id becomes an empty string, so the column is blank rather than the text
        // "null" that append would write.
        if (null == ppuid) {
            return "";
        } else {
            return ppuid;
        }
    }

    public void setAd() {
        isVideo1 = 1;
    }

    public void setVideoPlayerType(int player_type, int codecType) {

        // 根据设置以及真实播放状态
        boolean isSimplifiedBigCore = DLController.getInstance().checkIsBigCore()
                || DLController.getInstance().checkIsSimplifiedBigCore();

        // If neither big-core check passes, or the codec is 0, the digit is 2; otherwise codec 3
        // or 4 maps to 1 and any other value to 2. For example, player_type 1 with codec 3 on a
        // big core gives "11".
        if (!isSimplifiedBigCore || codecType == 0) {
            codecType = 2;
        } else {
            switch (codecType) {
                case 3:
                case 4:
                    codecType = 1;
                    break;
                default:
                    codecType = 2;
                    break;
            }
        }

        // String.valueOf forces string concatenation, so player_type 5 and codec digit 2 give
        // "52", not 7.
        player = player_type + String.valueOf(codecType);
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer(128);
        // The first column is the time of this call, so every call stamps a fresh time.
        String currentDateStr = TimeUtils.getCurrentTimeInString(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", java.util.Locale.getDefault()));
        // The append order defines the record layout; adding or moving an append shifts every
        // later column. mac address and openUDID fall back to empty strings.
        buf.append(currentDateStr).append(TAB).append(mDeviceID)
                .append(TAB).append(mPlatform).append(TAB).append(mOSVersion)
                .append(TAB).append(mUserAgent).append(TAB).append(mNetworkType)
                .append(TAB).append(mPPUid).append(TAB).append(mClientVersion)
                .append(TAB).append(mAlbumID).append(TAB).append(mTVID)
                .append(TAB).append(mPlayDuration)
                .append(TAB).append(mResType)
                .append(TAB).append(mBufferCount)
                .append(TAB).append(formatBufferTimes())
                .append(TAB).append(mKey).append(TAB)
                .append(StringUtils.toStr(macAddress, ""))
                .append(TAB)
                .append(StringUtils.toStr(openUDID, ""))
                .append(TAB).append(start_time)
                .append(TAB).append(formatAdBufferTimes())
                .append(TAB).append(player)
                .append(TAB).append(isVideo1)
                .append(TAB).append(formatAdBufferDuration())
                .append(TAB).append(formatBufferDuration())
                .append(TAB).append(playerCoreType);

        // show all fields for some debug
        DebugLog.printObjFileds(this);

        return buf.toString();
    }

    /**
     * 播放卡顿开始
     */
    public void onBufferStart() {
        // A start while a stall is already open is ignored, so the earliest start is kept.
        if (kdbStartTime == -1) {
            kdbStartTime = System.currentTimeMillis();
            DebugLog.v("PLAY_SDK_ST", TAG, "on BufferStart.");
        }
    }

    /**
     * 播放卡顿结束
     */
    public void onBufferFinish() {
        // Closes a video stall with the same arithmetic as updateAdBufferCount, but writes into
        // the non-ad duration and time lists.
        if (kdbStartTime > 0) {
            long curTime = System.currentTimeMillis();
            long du = curTime - kdbStartTime;
            kdb_buf_duration.append(du).append(',');
            mBufferTimes.append(curTime).append(',');

            kdbStartTime = -1;
            mBufferCount++;

            DebugLog.v("PLAY_SDK_ST", TAG, " onBuffferFinish.");
        }
    }

    public void setResType(int t) {
        mResType = t;
    }
}
