/*
 * Defines the contract for a statistics object, together with the keys and status codes used to
 * fill it. Entries addressed by the integer KEY_ constants are written through updateVVData, one
 * at a time or as a SparseArray batch, and read back through retrieve. String-keyed reads and
 * writes use the retrieve2 and updateVV2Data families and their Biz and New variants. The
 * remaining methods are callbacks that take player objects, timings and configuration, plus
 * upload, save and release calls. Every constant here is implicitly public, static and final, so
 * its value is inlined into code compiled against it, and changing a value means recompiling those
 * callers.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.vv;

import android.util.Pair;
import android.util.SparseArray;

import com.iqiyi.video.qyplayersdk.adapter.IDeviceInfoAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsInvoker;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnPlayRecordDurationEvent;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.MovieJsonEntity;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;

import java.util.HashMap;

import org.teldetix.video.mode.PlayData;

public interface IVV {
    String PLFTYPE = "plftype";
    String PLFSTYPE = "plfstype";
    String WIDEVINE = "widevine";
    String DV = "dolbyvision";
    String HDR = "hdr";

    /**
     * Numeric keys for the int-addressed entries, running from 3 to 92 with 31 unassigned. Each
     * number must stay distinct, because two constants sharing one number would read and write the
     * same SparseArray slot.
     */
    int KEY_TYPE = 3;
    int KEY_CREATE_TIME = 4;
    int KEY_DEVICE_ID = 5;
    int KEY_PLATFORM = 6;
    int KEY_OS_VERSION = 7;
    int KEY_RESOLUTION = 8;
    int KEY_UA = 9;
    int KEY_NETWORK = 10;
    int KEY_PASSPORTID = 11;
    int KEY_MKEY = 12;
    int KEY_VERSION = 13;
    int KEY_TVID = 14;
    int KEY_FROM_TYPE = 15;
    int KEY_FROM_SUB_TYPE = 16;
    int KEY_CATEGORY_ID = 17;
    int KEY_LEAF_CATEGORY_ID = 18;
    int KEY_ISVIDEO1 = 19;
    int KEY_AD_REQ_TIME = 20;
    int KEY_ISVV2 = 21;
    int KEY_ISVIDEO2 = 22;
    int KEY_LOAD_TIME = 23;
    int KEY_ISVIDEO3 = 24;
    int KEY_PLAY_DURATION = 25;
    int KEY_RES_TYPE = 26;
    int KEY_BUFFER_CNT = 27;
    int KEY_ISVV1 = 28;
    int KEY_API_LOAD_TIME = 29;
    int KEY_ADDR_LOAD_TIME = 30;
    int KEY_API_RESPONSE_CODE = 32;
    int KEY_ALBUM_ID = 33;
    int KEY_PAY_TYPE = 34;
    int KEY_PLAYER = 35;
    int KEY_CODEC_TYPE = 36;
    int KEY_UNIQID = 37;
    int KEY_OPENUDID = 38;
    int KEY_PHONE_NUMBER = 39;
    int KEY_ISVIP = 40;
    int KEY_USER_TYPE = 41;
    int KEY_ISFEE = 42;
    int KEY_RPT = 43;
    int KEY_PLAY_TYPE = 44;
    int KEY_CLIENT_TYPE = 45;
    int KEY_IDFV = 46;
    int KEY_YS = 47;
    int KEY_DIY = 48;
    int KEY_ERRCODE = 49;
    int KEY_IDFA = 50;
    int KEY_JYB = 51;
    int KEY_MACADDRESS = 52;
    int KEY_CARD_INFO = 53;
    int KEY_SEEK_LOAD_TIMES = 54;
    int KEY_NATURE_LOAD_TIMES = 55;
    int KEY_TVID_TYPE = 56;
    int KEY_SWITCH = 57;
    int KEY_ISPRE = 58;
    int KEY_ISDOLBY = 59;
    int KEY_FROM_CATEGORY_ID = 60;
    int KEY_ALBUM_EXT_INFO = 61;
    int KEY_GRAYV = 62;
    int KEY_SID = 63;
    int KEY_IRV = 64;
    int KEY_MOD = 65;
    int KEY_AQYID = 66;
    int KEY_QYIDV2 = 67;
    int KEY_HALF_PLY_PPST = 68;
    int KEY_FLOAT_TM = 69;
    int KEY_ISFAN = 70;
    int KEY_UPLOADERID = 71;
    int KEY_DFP = 72;
    int KEY_ISEARPHONE = 73;
    int KEY_ISVR = 74;
    int KEY_ISRS = 75;
    int KEY_VR_TM = 76;
    int KEY_SPEED = 77;
    int KEY_ISONLYTA = 78;
    int KEY_ISAM = 79;
    int KEY_AM_TM = 80;
    int KEY_ISDCDU = 81;
    int KEY_ISSTAUTO = 82;
    int KEY_STAT_EXT = 83;
    int KEY_ADPLT = 84;
    int KEY_ADCRID = 85;
    int KEY_IQID = 86;
    int KEY_BIQID = 87;
    int KEY_VIDEO_DURATION = 88;
    int KEY_FAST_MODE = 89;
    int KEY_FAST_QIPU_ID = 90;
    int KEY_FAST_LIVE_ID = 91;
    int KEY_FAST_CTT = 92;

    String DEFAULT_PLYER_TYPE_VALUE = "-1";

    /**
     * 1表示成功
     */
    String STATUS_VPLAY_SUCCESS = "1";

    /**
     * 0失败
     */
    String STATUS_VPLAY_FAILURE = "0";

    /**
     * addr返回的地址非法（空）
     */
    String STATUS_VPLAY_PLAYADDRISNULL = "3";

    /**
     * addr返回的地址内容解析失败
     */
    String STATUS_VPLAY_PLAYADDRFORMATERROR = "4";

    /**
     * 是
     */
    String STATUS_TRUE = "1";

    /**
     * 否
     */
    String STATUS_FALSE = "0";
    /**
     * 线上点播类型
     */
    String TYPE_ONLINE = "0";
    /**
     * 缓存点播类型
     */
    String TYPE_OFFLINE = "1";
    /**
     * Continues the play-type codes after TYPE_ONLINE "0" and TYPE_OFFLINE "1". The codes are
     * strings, so a value that arrives from elsewhere must be compared with equals rather than ==.
     */
    String TYPE_OUTSIDE = "2";
    String TYPE_LIVING = "3";
    String PLAYERTYPE = "playerType";

    String getVVId();

    /**
     * Takes one of the integer KEY_ constants above; the retrieve2 family takes String keys
     * instead.
     */
    String retrieve(int key);

    String retrieve2(String key);

    String retrieve2BizNew(String key);

    String retrieveBiz2(String key);

    String retrieve2New(String key);

    void updateBizVV2Data(String key, String value);

    void updateBizVV2NewData(HashMap<String, String> vvData);

    void updateBizVV2Data(HashMap<String, String> vvData);

    void updateAudioTrackPingback(int plyertp);

    void updateVV2Data(String key, String value);

    void updateVV2NewData(String key, String vlue);

    void updateQosData(String key, String vlue);

    /**
     * Single-entry form of the SparseArray overload below. Both take the integer KEY_ constants.
     */
    void updateVVData(int key, String value);

    void updateVV2BizNewData(String key, String vlue);

    /**
     * Batch form: each key in the SparseArray is an integer KEY_ constant, mapped to the value to
     * store under it.
     */
    void updateVVData(SparseArray<String> vvSets);

    void sendNotYetUploadStatisticsIfNecessary();

    /**
     * Receives the player, bit-rate, audio-track, subtitle and movie data together with the
     * configuration and device adapter in one call, so an implementation can fill entries from all
     * of them at once.
     */
    void onMovieStart(PlayerInfo playerInfo, BitRateInfo bitRateInfo, AudioTrackInfo audioTrackInfo, Subtitle subtitle, MovieJsonEntity movieJsonEntity, int watch_Allalbum_Video_Type, long jumpMovieStart, long jumpSolveViaTime, int orientation, Pair<Integer, Integer> videoSize, QYPlayerStatisticsConfig playerCfg, IDeviceInfoAdapter deviceInfoAdapter);

    void onAudioTrackChange(AudioTrack audioTrack);

    void onSubtiteChange(Subtitle subtitle);

    void onBuffer(boolean buffering);

    void onSeek(boolean seeking);

    void onPrepared(PlayerInfo playerInfo, int narrowVideoSize, int normalVideoSize, String onVVCutaddrLoadTime, long cutAddrTime, IStatisticsInvoker runnable);

    void onAdStateChange(CupidAdState adState);

    void onFetchVPlayDetailSuccess(PlayerInfo playerInfo);

    void onFetchRealAddressSuccess(String realAddrLoadTime);

    void onBeginRequestVPlayDetail();

    void onBeginRequestPlayAddress();

    void uploadBeginPlayVV(QYPlayerStatisticsConfig playerCfg);

    /**
     * The final modifiers bind only inside an implementing method body. An implementation may drop
     * them, because a parameter's final modifier is not part of the method signature.
     */
    void uploadVVDataOnEndPlayVideo(final boolean isCountTimeHasChang, final PlayerInfo playerInfo, final long mCurPlayPageUseTime, final long realPlayTime,
                                    QYPlayerStatisticsConfig mPlayerConfig, final boolean isOnlineViedo, final boolean isUploadForDown, final long playStartTime);

    void onRecordPlayDuration(OnPlayRecordDurationEvent event);

    void saveVVDataOnActivityStop(final PlayerInfo playerInfo, final long mCurPlayPageUseTime, final long realPlayTime, QYPlayerStatisticsConfig mPlayerConfig);

    void saveVVDataOnActivityPause(final PlayerInfo playerInfo, final long mCurPlayPageUseTime, final long realPlayTime, QYPlayerStatisticsConfig mPlayerConfig);

    /**
     * The unnamed boolean b gives no hint of its meaning, so callers must match it by position,
     * between ver and playSource.
     */
    void initVVDataOnBeginPlayVideo(boolean playMovieStart, IDeviceInfoAdapter deviceInfoAdapter, IPassportAdapter passportAdapter, PlayData data, PlayerInfo playerInfo, int loginStateTimeout, int ver, boolean b, PlayVVSource playSource, String vv_Pb_Rpage, String vv_Pb_Block, boolean isAutoForeverSkipMemoryHead);

    void uploadYunBaoChangVV(long playerCreateTime, long openUrlStartTime, long prepareTime, long playStartTime, long preparePageLoadStartTime);

    void uploadCountDownVV(final PlayerInfo playerInfo, final long mCurPlayPageUseTime, final long realPlayTime, QYPlayerStatisticsConfig mPlayerConfig, final boolean isOnlineViedo, final boolean isUploadForDown, final long playStartTime);

    void uploadLazyCatVideoVVLog(PlayerInfo mMovieInfo, long mCurPlayPageUseTime, long realPlayTime, QYPlayerStatisticsConfig mPlayerConfig);

    void release();
}
