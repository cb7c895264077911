package org.teldetix.video.mode;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.cupid.data.CupidPlayData;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayDataUtils;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.velreren.video.child.utils.StringUtils;
import media.util.FloatUtils;
import org.velreren.context.mode.LocaleInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 播放数据，如果需要构造实例，请使用{@link PlayDataBuilder}构建者进行构造。
 */
public final class PlayData implements Serializable {
    /**
     * Fixed stream version for Java serialization; changing it makes previously serialized
     * instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 8489251192361848337L;

    /**
     * Values for mDlCheckPolicy, passed in through PlayDataBuilder.setDlCheckPolicy; the builder
     * starts at DL_ONLY_CACHE, so a policy that was never set reads as 0.
     */
    public static final int DL_ONLY_CACHE = 0;
    public static final int DL_WAIT_DB = 1;

    /**
     * Marker for bitRate and originTargetRate when no rate was given; both the builder and this
     * class start both fields from it.
     */
    public static final int BIT_RATE_UNKNOWN = -1;

    /**
     * Values for ctype; the builder holds CTYPE_UNKNOWN (-1) until its setCtype is called, and
     * copyFrom carries the value over.
     */
    public static final int CTYPE_NORMAL = 0;
    public static final int CTYPE_SUBJECT = 1;
    public static final int CTYPE_AD = 2;
    public static final int CTYPE_LIVE = 3;
    public static final int CTYPE_UNKNOWN = -1;

    /**
     * Values for playType; the builder's default of 0 equals PLAY_TYPE_MANUAL.
     */
    public static final int PLAY_TYPE_MANUAL = 0;
    public static final int PLAY_TYPE_AUTO = 1;

    /**
     * Values for refresh, set with setRefreshType; isRefreshAll tests against REFRESH_ALL, which
     * is also the builder default, so an untouched builder produces an instance that reports true.
     */
    public static final int REFRESH_NO = 0;
    public static final int REFRESH_PART = 1;
    public static final int REFRESH_ALL = 2;

    /**
     * Values for rcCheckPolicy; the builder's setRcCheckPolicy turns any negative input into 0,
     * which is TV_CHECK_RC.
     */
    public static final int TV_CHECK_RC = 0;
    public static final int ALBUM_CHECK_RC = 1;
    public static final int IGNORE_ALL_RC = 2;
    public static final int EPISODE_CHECK_RC = 3;

    /**
     * Values for assignTvidOrVid; the builder default of -1 matches ASSIGN_DEFAULT.
     */
    public static final int ASSIGN_DEFAULT = -1;
    public static final int ASSIGN_TVID = 1;
    public static final int ASSIGN_VID = 2;

    public static final String COMMERCIAL_LIVE = "commercial";

    /**
     * Values for ugType, set through setUgType; a builder that never calls it leaves 0, which
     * matches neither constant.
     */
    public static final int UG_WITH_TRAILER = 1;
    public static final int UG_WITH_FILM = 2;

    /**
     * Computed once when the class loads and used as the builder's default appLang. getSysLang()
     * is read twice: a null result gives "zh_cn", and anything else is lower-cased, so "EN_US"
     * becomes "en_us".
     */
    private static final String SYS_LANG = LocaleInfo.getSysLang() == null ? "zh_cn" : LocaleInfo.getSysLang().toLowerCase();

    /**
     * Every field, final or not, is assigned in the constructor, so the initializers written on
     * the non-final fields below never survive construction and the builder's defaults are the
     * real ones. For example, sessionId ends up null rather than "", and pc ends up 0 rather than
     * -1, unless the builder set them.
     */
    private final String title;
    private final String customTitle;
    private final String albumId;
    private final String tvId;
    private final String preTvid;
    /**
     * Not final, but setCtype on this class has an empty body, so only the builder decides this
     * value.
     */
    private int ctype = CTYPE_UNKNOWN;
    private int cpt_r = -1;
    private final int panoramaType;
    private final int dimensionType;
    private final String loadImage;
    private final String subLoadImage;
    private final int playAddressType;
    private final String playAddress;
    private final int cupidSource;
    /**
     * Stays -1 unless the builder's setPlayTime received a value of at least 1000.
     */
    private final int playTime;
    private final int checkRcFirst;
    private int bitRate = BIT_RATE_UNKNOWN;
    private int originTargetRate = BIT_RATE_UNKNOWN;
    /**
     * Still written by setCurrentSpeed and carried over by copyFrom despite the deprecation; it
     * takes no part in equals or hashCode.
     */
    @Deprecated
    private int mCurrentSpeed = 100;
    private int rcCheckPolicy = TV_CHECK_RC;
    private PlayerStatistics playerStatistics;
    private final String h5Url;
    private int videoType;

    private String sourceId;
    private int audioType = 0;
    private int audioLang = 0;
    private int tkCloudAudioLang;
    private int audioChannelType = 0;
    private boolean isSaveRc = true;
    private int playType = 0;
    private int businessType;
    private int saveRcTime;
    private int br = 100;
    private boolean isUploadVV = true;
    private String extend_info;
    private String k_from;
    private String urlExtend;
    private int subtitleLang;
    private int cid = -1;
    private int logo = 1;
    /**
     * The very map object the builder held, and after copyFrom the same map as the source
     * instance, so changes made through getExtraMap are seen by every instance sharing it; it
     * plays no part in equality or hashing.
     */
    private HashMap<String, String> mExtraMap;
    /**
     * Compared by reference in equalTo, so two instances match here only when they hold the same
     * list object or both hold null.
     */
    private ArrayList<String> logoHiddenList;
    /**
     * The reference is final, but the map is the one handed to the builder, so its entries can
     * still be changed by whoever else holds it; getCmdBeforePrepareMovie returns null when the
     * builder never set it.
     */
    private final HashMap<Integer, String> cmdBeforePrepareMovie;
    private int plt_episode = 0;
    private int adid;
    private String plist_id;
    private String belongCardName;
    private int hdrType = -1;
    private int playScene = -1;
    /**
     * The builder also starts this at "", so it stays non-null for hashCode unless setFv(null) was
     * called.
     */
    private String fv = "";
    private int assignTvidOrVid = ASSIGN_DEFAULT;
    private int content_type;
    private int episode_type;
    private int order;
    private int pc = -1;
    private String sessionId = "";
    private String cupidInitSubType;
    private int supportBubble = 0;
    private int su = 0;
    private String appLang = "";
    private int frameRate = 25;
    private int playMode = 0;
    private int refresh = REFRESH_ALL;
    private boolean isInteractVideo;
    private String vrsParam;
    private int cupidPlayerType = 0;
    private CupidPlayData cupidPlayData;
    private int cupidEpisodeScene;
    /**
     * Never null: the builder starts it at "" and setPremiumVideo turns null or empty input into
     * "". That lets equalTo and hashCode call methods on it directly.
     */
    private String mPremiumVideo = "";
    private String firstFrame = "";
    private String adContentCookie;
    private String cupidInitType;
    private String portraitBgImage = "";
    /**
     * Compared with FloatUtils.floatsEqual instead of ==, and folded into the int hash through a
     * compound assignment that narrows the float sum back to int.
     */
    private float videoRatio;
    /**
     * The builder starts this at -1 when setLastVideoTimeStamp is not called.
     */
    private long lastVideoTimeStamp;
    private int mPageType = -1;
    private int mDlCheckPolicy = DL_ONLY_CACHE;
    private int mTryLockInitTimeOut;
    private int cloudCinema;
    private String cloudCinemaPoster;
    private String cloudCinemaId;
    /**
     * Final and without a setter on this class, unlike cloudCinemaId and cloudCinemaPoster, which
     * can be changed after build.
     */
    private final String mCloudCinemaPreviewId;
    private int vipVideo = 0;
    private String pid;
    private int uvt;
    private int uvtScene;
    private int ugType;
    private boolean notInterceptDoPlay;

    private String tag;
    private String originalSchema;
    private int fastMode;
    private String fastQipuId;
    private String fastCtt;
    private String videoOrder;

    /**
     * Copies each builder field one-to-one with no validation. Reference fields such as extraMap,
     * logoHiddenList, cmdBeforePrepareMovie, playerStatistics and cupidPlayData are shared with
     * the builder, so two build() calls on one builder give instances that share those objects.
     */
    private PlayData(PlayDataBuilder builder) {
        this.title = builder.title;
        this.customTitle = builder.customTitle;
        this.albumId = builder.albumId;
        this.audioType = builder.audioType;
        this.audioChannelType = builder.audioChannelType;
        this.audioLang = builder.audioLang;
        this.tkCloudAudioLang = builder.tkCloudAudioLang;
        this.tvId = builder.tvId;
        this.preTvid = builder.preTvid;
        this.ctype = builder.ctype;
        this.panoramaType = builder.panoramaType;
        this.dimensionType = builder.dimensionType;
        this.loadImage = builder.loadImage;
        this.subLoadImage = builder.subLoadImage;
        this.playAddressType = builder.playAddressType;
        this.playAddress = builder.playAddress;
        this.cupidSource = builder.cupidSource;
        this.playTime = builder.playTime;
        this.checkRcFirst = builder.checkRcFirst;
        this.bitRate = builder.bitRate;
        this.originTargetRate = builder.originTargetRate;
        this.playerStatistics = builder.playerStatistics;
        this.h5Url = builder.h5Url;
        this.rcCheckPolicy = builder.rcCheckPolicy;
        this.videoType = builder.videoType;
        this.sourceId = builder.sourceId;
        this.k_from = builder.kFrom;
        this.extend_info = builder.extendInfo;
        this.isSaveRc = builder.saveRc;
        this.playType = builder.playType;
        this.businessType = builder.businessType;
        this.saveRcTime = builder.saveRcTime;
        this.isUploadVV = builder.uploadVV;
        this.urlExtend = builder.urlExtend;
        this.subtitleLang = builder.subtitleLang;
        this.cid = builder.cid;
        this.cpt_r = builder.cptR;
        this.mExtraMap = builder.extraMap;
        this.logo = builder.logo;
        this.cmdBeforePrepareMovie = builder.cmdBeforePrepareMovie;
        this.logoHiddenList = builder.logoHiddenList;
        this.plt_episode = builder.pltEpisode;
        this.adid = builder.adid;
        this.plist_id = builder.plistId;
        this.mCurrentSpeed = builder.currentSpeed;
        this.belongCardName = builder.belongCardName;
        this.hdrType = builder.hdrType;
        this.playScene = builder.playScene;
        this.assignTvidOrVid = builder.assignTvidOrVid;
        this.fv = builder.fv;
        this.content_type = builder.contentType;
        this.episode_type = builder.episodeType;
        this.order = builder.order;
        this.pc = builder.pc;
        this.sessionId = builder.sessionId;
        this.cupidInitSubType = builder.cupidInitSubType;
        this.supportBubble = builder.supportBubble;
        this.su = builder.su;
        this.appLang = builder.appLang;
        this.playMode = builder.playMode;
        this.isInteractVideo = builder.interactVideo;
        this.refresh = builder.refresh;
        this.vrsParam = builder.vrsParam;
        this.cupidPlayerType = builder.cupidPlayerType;
        this.cupidPlayData= builder.cupidPlayData;
        this.cupidEpisodeScene = builder.cupidEpisodeScene;
        this.mPremiumVideo = builder.premiumVideo;
        this.adContentCookie = builder.adContentCookie;
        this.firstFrame = builder.firstFrame;
        this.cupidInitType = builder.cupidInitType;
        this.portraitBgImage = builder.portraitBgImage;
        this.videoRatio = builder.videoRatio;
        this.frameRate = builder.frameRate;
        this.lastVideoTimeStamp = builder.lastVideoTimeStamp;
        this.br = builder.br;
        this.mTryLockInitTimeOut = builder.tryLockInitTimeOut;
        this.mPageType = builder.pageType;
        this.mDlCheckPolicy = builder.dlCheckPolicy;
        this.pid = builder.pid;
        this.cloudCinema = builder.cloudCinema;
        this.cloudCinemaId = builder.cloudCinemaId;
        this.cloudCinemaPoster = builder.cloudCinemaPoster;
        this.mCloudCinemaPreviewId = builder.cloudCinemaPreviewId;
        this.vipVideo = builder.vipVideo;
        this.notInterceptDoPlay = builder.notInterceptDoPlay;
        this.tag = builder.tag;
        this.originalSchema = builder.originalSchema;
        this.uvt = builder.uvt;
        this.uvtScene = builder.uvtScene;
        this.ugType = builder.ugType;
        this.videoOrder = builder.videoOrder;
        this.fastMode = builder.fastMode;
        this.fastQipuId = builder.fastQipuId;
        this.fastCtt = builder.fastCtt;
    }

    /**
     * 与传入的对象进行相等性判断
     *
     * @param that 传入的对象实例
     * @return 若内容相等，则返回true, 否则返回false
     */
    private boolean equalTo(PlayData that) {
        // Compares field by field and stops at the first difference. Strings compared with
        // TextUtils.equals treat two nulls as equal, but tvId, playerStatistics and mPremiumVideo
        // have methods called on them directly, so this instance must hold non-null values there.
        // sourceId and audioType are read on the other side through getters that return the same
        // fields. Fields not listed here, such as customTitle, h5Url, k_from, tag, mExtraMap and
        // cupidPlayData, do not affect equality.
        return TextUtils.equals(title, that.title)
                && TextUtils.equals(albumId, that.albumId)
                && tvId.equals(that.tvId)
                && TextUtils.equals(preTvid, that.preTvid)
                && ctype == that.ctype
                && panoramaType == that.panoramaType
                && dimensionType == that.dimensionType
                && TextUtils.equals(loadImage, that.loadImage)
                && TextUtils.equals(subLoadImage, that.subLoadImage)
                && TextUtils.equals(playAddress, that.playAddress)
                && playAddressType == that.playAddressType
                && cupidSource == that.cupidSource
                && playTime == that.playTime
                && checkRcFirst == that.checkRcFirst
                && br == that.br
                && businessType == that.businessType
                && bitRate == that.bitRate
                && originTargetRate == that.originTargetRate
                && frameRate == that.frameRate
                && rcCheckPolicy == that.rcCheckPolicy
                && videoType == that.videoType
                && TextUtils.equals(sourceId, that.getSourceId())
                && audioType == that.getAudioType()
                && playerStatistics.equals(that.playerStatistics)
                && isSaveRc == that.isSaveRc
                && playType == that.playType
                && logo == that.logo
                && logoHiddenList == that.logoHiddenList
                && audioLang == that.audioLang
                && tkCloudAudioLang == that.tkCloudAudioLang
                && audioChannelType == that.audioChannelType
                && hdrType == that.hdrType
                && cpt_r == that.cpt_r
                && su == that.su
                && playScene == that.playScene
                && assignTvidOrVid == that.assignTvidOrVid
                && StringUtils.equals(fv, that.fv)
                && content_type == that.content_type
                && episode_type == that.episode_type
                && order == that.order
                && pc == that.pc
                && StringUtils.equals(sessionId, that.sessionId)
                && StringUtils.equals(cupidInitSubType, that.cupidInitSubType)
                && StringUtils.equals(cupidInitType, that.cupidInitType)
                && subtitleLang == that.subtitleLang
                && supportBubble == that.supportBubble
                && StringUtils.equals(appLang, that.appLang)
                && StringUtils.equals(vrsParam, that.vrsParam)
                && playMode == that.playMode
                && mPageType == that.mPageType
                && cupidPlayerType == that.cupidPlayerType
                && isInteractVideo == that.isInteractVideo
                && mPremiumVideo.equals(that.mPremiumVideo)
                && lastVideoTimeStamp == that.lastVideoTimeStamp
                && cupidEpisodeScene == that.cupidEpisodeScene
                && StringUtils.equals(adContentCookie, that.adContentCookie)
                && StringUtils.equals(firstFrame, that.firstFrame)
                && StringUtils.equals(portraitBgImage, that.portraitBgImage)
                && FloatUtils.floatsEqual(videoRatio, that.videoRatio)
                && mTryLockInitTimeOut == that.mTryLockInitTimeOut
                && StringUtils.equals(pid, that.pid)
                && mDlCheckPolicy == that.mDlCheckPolicy
                && cloudCinema == that.cloudCinema
                && StringUtils.equals(cloudCinemaPoster, that.cloudCinemaPoster)
                && StringUtils.equals(cloudCinemaId, that.cloudCinemaId)
                && vipVideo == that.vipVideo
                && ugType == that.ugType
                && fastMode == that.fastMode
                && StringUtils.equals(fastQipuId, that.fastQipuId)
                && StringUtils.equals(fastCtt, that.fastCtt)
                && StringUtils.equals(videoOrder, that.videoOrder)
                && notInterceptDoPlay == that.notInterceptDoPlay;
    }

    /**
     * 获取内容的哈希值
     *
     * @return 内容的哈希值
     */
    @Override
    public int hashCode() {
        // Starts from 177573 and adds title's hash. Each later step h += (h << 5) + x adds 32*h
        // plus x to h, giving h = 33*h + x, and int overflow wraps silently. Example: with title
        // and albumId both "" (hash 0), h goes from 177573 to 177573*33 = 5859909. Every field
        // mixed in here is also compared in equalTo, which keeps equal instances hashing alike, so
        // any field added here must be added there too.
        int h = 177573;
        // title and the other String fields below, plus playerStatistics, are dereferenced
        // directly, so a null in any of them throws NullPointerException. The builder leaves
        // several of them null unless set, including title, loadImage, sourceId, vrsParam, pid and
        // fastQipuId.
        h += title.hashCode();
        h += (h << 5) + albumId.hashCode();
        h += (h << 5) + tvId.hashCode();
        h += (h << 5) + ctype;
        h += (h << 5) + panoramaType;
        h += (h << 5) + dimensionType;
        h += (h << 5) + loadImage.hashCode();
        h += (h << 5) + subLoadImage.hashCode();
        h += (h << 5) + playAddress.hashCode();
        h += (h << 5) + playAddressType;
        h += (h << 5) + cupidSource;
        h += (h << 5) + playTime;
        h += (h << 5) + businessType;
        h += (h << 5) + bitRate;
        h += (h << 5) + originTargetRate;
        h += (h << 5) + rcCheckPolicy;
        h += (h << 5) + content_type;
        h += (h << 5) + episode_type;
        h += (h << 5) + order;
        h += (h << 5) + pc;
        h += (h << 5) + videoType;
        h += (h << 5) + mTryLockInitTimeOut;
        h += (h << 5) + sourceId.hashCode();
        h += (h << 5) + audioType;
        h += (h << 5) + playerStatistics.hashCode();
        h += (h << 5) + audioLang;
        h += (h << 5) + tkCloudAudioLang;
        h += (h << 5) + audioChannelType;
        h += (h << 5) + hdrType;
        h += (h << 5) + playScene;
        h += (h << 5) + fv.hashCode();
        h += (h << 5) + assignTvidOrVid;
        h += (h << 5) + subtitleLang;
        h += (h << 5) + appLang.hashCode();
        h += (h << 5) + su;
        h += (h << 5) + vrsParam.hashCode();
        h += (h << 5) + mPremiumVideo.hashCode();
        h += (h << 5) + supportBubble;
        // Here the right-hand side is computed as a float and narrowed to int by the compound
        // assignment, which drops the fraction: h = 10 with ratio 1.5 gives 10 + 320 + 1.5 =
        // 331.5, stored as 331.
        h += (h << 5) + videoRatio;
        h += (h << 5) + mPageType;
        h += (h << 5) + ugType;
        h += (h << 5) + fastMode;
        h += (h << 5) + fastQipuId.hashCode();
        h += (h << 5) + fastCtt.hashCode();
        h += (h << 5) + videoOrder.hashCode();
        h += (h << 5) + mDlCheckPolicy;
        h += (h << 5) + pid.hashCode();
        return h;
    }

    /**
     * 判断内容是否相等
     *
     * @param obj 比较的对象
     * @return 若相等返回true, 否则返回false
     */
    @Override
    public boolean equals(Object obj) {
        // Same reference returns at once; otherwise only another PlayData is compared field by
        // field, and instanceof also turns a null argument into false.
        if (this == obj) {
            return true;
        }
        return (obj instanceof PlayData)
                && equalTo((PlayData) obj);
    }

    /**
     * Looks up "ps2" first in the VV2 biz-new map and then in the VV2 map, returning from the
     * first map that contains the key. With no statistics, or when neither map has the key, it
     * returns "". A key present with a null value returns null, because containsKey decides the
     * match, not the value.
     */
    public String getPS2() {
        if (playerStatistics != null) {
            Map<String, String> ps2Map = playerStatistics.getVV2BizNewMap();
            if (ps2Map != null && ps2Map.containsKey("ps2")) {
                return ps2Map.get("ps2");
            }
            ps2Map = playerStatistics.getVV2Map();
            if (ps2Map != null && ps2Map.containsKey("ps2")) {
                return ps2Map.get("ps2");
            }
        }
        return "";
    }

    /**
     * Same two-map lookup as getPS2, for the key "ps3".
     */
    public String getPS3() {
        if (playerStatistics != null) {
            Map<String, String> ps3Map = playerStatistics.getVV2BizNewMap();
            if (ps3Map != null && ps3Map.containsKey("ps3")) {
                return ps3Map.get("ps3");
            }
            ps3Map = playerStatistics.getVV2Map();
            if (ps3Map != null && ps3Map.containsKey("ps3")) {
                return ps3Map.get("ps3");
            }
        }
        return "";
    }

    /**
     * Same two-map lookup as getPS2, for the key "ps4".
     */
    public String getPS4() {
        if (playerStatistics != null) {
            Map<String, String> ps4Map = playerStatistics.getVV2BizNewMap();
            if (ps4Map != null && ps4Map.containsKey("ps4")) {
                return ps4Map.get("ps4");
            }
            ps4Map = playerStatistics.getVV2Map();
            if (ps4Map != null && ps4Map.containsKey("ps4")) {
                return ps4Map.get("ps4");
            }
        }
        return "";
    }

    /**
     * Same two-map lookup as getPS2 for "s2", then falls back to the first comma-separated entry
     * of the card info, so "a,b,c" yields "a".
     */
    public String getS2() {
        if (playerStatistics != null) {
            Map<String, String> s2Map = playerStatistics.getVV2BizNewMap();
            if (s2Map != null && s2Map.containsKey("s2")) {
                return s2Map.get("s2");
            }
            s2Map = playerStatistics.getVV2Map();
            if (s2Map != null && s2Map.containsKey("s2")) {
                return s2Map.get("s2");
            }
            // String.split drops trailing empty entries but keeps leading ones, so a card info of
            // ",b" splits to ["", "b"] and the empty first entry makes the result "".
            if (!TextUtils.isEmpty(playerStatistics.getCardInfo())) {
                String[] sources = playerStatistics.getCardInfo().split(",");
                if (sources != null && sources.length > 0) {
                    String s2 = sources[0];
                    return !TextUtils.isEmpty(s2) ? s2 : "";
                }
            }
        }
        return "";
    }

    public String getS3() {
        if (playerStatistics != null) {
            Map<String, String> s3Map = playerStatistics.getVV2BizNewMap();
            if (s3Map != null && s3Map.containsKey("s3")) {
                return s3Map.get("s3");
            }
            s3Map = playerStatistics.getVV2Map();
            if (s3Map != null && s3Map.containsKey("s3")) {
                return s3Map.get("s3");
            }
            // Needs at least two entries after the split: "a,b,c" gives "b", while "a" or "a,"
            // (the trailing empty entry is dropped, leaving length 1) falls through to the final
            // "".
            if (!TextUtils.isEmpty(playerStatistics.getCardInfo())) {
                String[] sources = playerStatistics.getCardInfo().split(",");
                if (sources != null && sources.length >= 2) {
                    String s3 = sources[1];
                    return !TextUtils.isEmpty(s3) ? s3 : "";
                }
            }
        }
        return "";
    }

    public String getS4() {
        if (playerStatistics != null) {
            Map<String, String> s4Map = playerStatistics.getVV2BizNewMap();
            if (s4Map != null && s4Map.containsKey("s4")) {
                return s4Map.get("s4");
            }
            s4Map = playerStatistics.getVV2Map();
            if (s4Map != null && s4Map.containsKey("s4")) {
                return s4Map.get("s4");
            }
            // Needs at least three entries: "a,b,c" gives "c", while "a,b," splits to length 2 and
            // falls through to the final "".
            if (!TextUtils.isEmpty(playerStatistics.getCardInfo())) {
                String[] sources = playerStatistics.getCardInfo().split(",");
                if (sources != null && sources.length >= 3) {
                    String s4 = sources[2];
                    return !TextUtils.isEmpty(s4) ? s4 : "";
                }
            }
        }
        return "";
    }

    /**
     * Alias of getPlayAddress; both return the same field.
     */
    public String getPlayAddr() {
        return playAddress;
    }

    public String getPlayAddress() {
        return playAddress;
    }

    public String getTitle() {
        return title;
    }

    public String getAlbumId() {
        return albumId;
    }

    public int getAudioLang() {
        return audioLang;
    }

    public int getTkCloudAudioLang() {
        return tkCloudAudioLang;
    }

    public String getTvId() {
        return tvId;
    }

    /**
     * Kept only as an alias that delegates to getTvId.
     */
    @Deprecated
    public String getTv_id() {
        return getTvId();
    }

    public String getPreTvid() {
        return preTvid;
    }

    public int getCtype() {
        return ctype;
    }

    public int getPanoramaType() {
        return panoramaType;
    }

    public int getDimensionType() {
        return dimensionType;
    }

    public String getLoadImage() {
        return loadImage;
    }

    public String getSubLoadImage() {
        return subLoadImage;
    }

    public int getPlayAddressType() {
        return playAddressType;
    }

    public int getUvt() {
        return uvt;
    }

    public String getFastQipuId() {
        return fastQipuId;
    }

    public String getFastCtt() {
        return fastCtt;
    }

    public int getUgType() {
        return ugType;
    }

    public int getCupidSource() {
        return cupidSource;
    }

    public int getPlayTime() {
        return playTime;
    }

    public int getCheckRcFirst() {
        return checkRcFirst;
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getOriginTargetRate() {
        return originTargetRate;
    }

    /**
     * Reads the speed given to the builder or changed later through setCurrentSpeed; the builder
     * default is 100.
     */
    @Deprecated
    public int getCurrentSpeed() {
        return mCurrentSpeed;
    }

    public PlayerStatistics getPlayerStatistics() {
        return playerStatistics;
    }

    /**
     * Returns the live map rather than a copy; any change made through it reaches every instance
     * and builder that share it.
     */
    public HashMap<String, String> getExtraMap() {
        return mExtraMap;
    }

    public String getFv() {
        return fv;
    }

    public String getH5Url() {
        return h5Url;
    }

    public int getRCCheckPolicy() {
        return rcCheckPolicy;
    }

    public int getVideoType() {
        return videoType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getAudioType() {
        return audioType;
    }

    public boolean isSaveRc() {
        return isSaveRc;
    }

    public String getK_from() {
        return k_from;
    }

    public String getExtend_info() {
        return extend_info;
    }

    public int getPlayType() {
        return playType;
    }

    public int getBusinessType() {
        return businessType;
    }

    public int getSaveRcTime() {
        return saveRcTime;
    }

    public boolean isUploadVV() {
        return isUploadVV;
    }

    public String getUrlExtend() {
        return urlExtend;
    }

    public int getSubtitleLang() {
        return subtitleLang;
    }

    public int getCid() {
        return cid;
    }

    public int getLogo() {
        return logo;
    }

    /**
     * Null when the builder never received a map, since the builder field has no initializer.
     */
    public HashMap<Integer, String> getCmdBeforePrepareMovie() {
        return cmdBeforePrepareMovie;
    }

    /**
     * May be null; the list is shared with the builder and with whatever was passed to
     * setLogoHiddenList.
     */
    public ArrayList<String> getLogoHiddenList() {
        return logoHiddenList;
    }

    public int getPlt_episode() {
        return plt_episode;
    }

    public int getAdid() {
        return adid;
    }

    public String getPlist_id() {
        return plist_id;
    }

    public String getBelongCardName() {
        return belongCardName;
    }

    /**
     * Returns portraitBgImage, which the builder sets through setPortraitImage and leaves null by
     * default.
     */
    public String getPortraitImage() {
        return portraitBgImage;
    }

    public int getHdrType() {
        return hdrType;
    }

    public int getPlayScene() {
        return playScene;
    }

    public int getCpt_r() {
        return cpt_r;
    }

    public int getAudioChannelType() {
        return audioChannelType;
    }

    public int getPc() {
        return pc;
    }

    public int getAssignTvidOrVid() {
        return assignTvidOrVid;
    }

    public int getContentType() {
        return content_type;
    }

    public int getEpisodeType() {
        return episode_type;
    }

    public int getOrder() {
        return order;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getCupidInitSubType() {
        return cupidInitSubType;
    }

    public int getSupportBubble() {
        return supportBubble;
    }

    public int getSu() {
        return su;
    }

    public String getAppLang() {
        return appLang;
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getRefreshType() {
        return refresh;
    }

    public boolean isInteractVideo() {
        return isInteractVideo;
    }

    public String getVrsParam() {
        return vrsParam;
    }

    public int getCupidPlayerType() {
        return cupidPlayerType;
    }

    public CupidPlayData getCupidPlayData() {
        return cupidPlayData;
    }

    public int getCupidEpisodeScene() {
        return cupidEpisodeScene;
    }

    public String getPremiumVideo() {
        return mPremiumVideo;
    }

    public String getFirstFrame() {
        return firstFrame;
    }

    public String getAdContentCookie() {
        return adContentCookie;
    }

    public String getCupidInitType() {
        return cupidInitType;
    }

    public float getVideoRatio() {
        return videoRatio;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public long getLastVideoTimeStamp() {
        return lastVideoTimeStamp;
    }

    /**
     * Alias that returns playAddressType.
     */
    @Deprecated
    public int getMediaType() {
        return playAddressType;
    }

    public int getBr() {
        return br;
    }

    public int getPageType() {
        return mPageType;
    }

    public int getDlCheckPolicy() {
        return mDlCheckPolicy;
    }

    public int getTryLockInitTimeOut() {
        return mTryLockInitTimeOut;
    }

    public int getCloudCinema() {
        return cloudCinema;
    }

    public String getCloudCinemaId() {
        return cloudCinemaId;
    }

    public String getCloudCinemaPreviewId() {
        return mCloudCinemaPreviewId;
    }

    public String getCloudCinemaPoster() {
        return cloudCinemaPoster;
    }

    public int getVipVideo() {
        return vipVideo;
    }

    public String getPid() {
        return pid;
    }

    public boolean isNotInterceptDoPlay() {

        return notInterceptDoPlay;
    }

    public String getTag() {
        return tag;
    }

    public String getOriginalSchema() {
        return originalSchema;
    }

    public int getUvtScene() {
        return uvtScene;
    }

    public String getVideoOrder() {
        return videoOrder;
    }

    public int getFastMode() {
        return fastMode;
    }

    /**
     * True only when refresh holds REFRESH_ALL (2); REFRESH_NO, REFRESH_PART and any other stored
     * int give false.
     */
    public boolean isRefreshAll() {
        return refresh == REFRESH_ALL;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    /**
     * Empty body: title is final and only the builder's setTitle sets it, so calls leave the
     * instance unchanged.
     */
    @Deprecated
    public void setTitle(String title) {
    }

    /**
     * Empty body even though ctype is not final; the value chosen at build time stays.
     */
    @Deprecated
    public void setCtype(int ctype) {
    }

    /**
     * Writes mCurrentSpeed, which is in neither equalTo nor hashCode, so equality and hash are
     * unaffected.
     */
    @Deprecated
    public void setCurrentSpeed(int currentSpeed) {
        this.mCurrentSpeed = currentSpeed;
    }

    /**
     * cpt_r is compared in equalTo but not hashed, so this can change equality while the hash
     * stays the same.
     */
    public void setCpt_r(int cpt_r) {
        this.cpt_r = cpt_r;
    }

    /**
     * logo is compared in equalTo but not hashed, so equality can change while the hash stays the
     * same.
     */
    public void setLogo(int logoInfo) {
        this.logo = logoInfo;
    }

    /**
     * Stores the reference itself; since equalTo compares the list by identity, a different list
     * object with the same entries still makes instances unequal.
     */
    public void setLogoHiddenList(ArrayList<String> list) {
        logoHiddenList = list;
    }

    /**
     * plist_id takes no part in equalTo or hashCode.
     */
    public void setPlist_id(String plist_id) {
        this.plist_id = plist_id;
    }

    /**
     * belongCardName takes no part in equalTo or hashCode.
     */
    public void setBelongCardName(String belongCardName) {
        this.belongCardName = belongCardName;
    }

    /**
     * cloudCinema is compared in equalTo but not hashed.
     */
    public void setCloudCinema(int cloudCinema) {
        this.cloudCinema = cloudCinema;
    }

    /**
     * cloudCinemaId is compared in equalTo but not hashed.
     */
    public void setCloudCinemaId(String cloudCinemaId) {
        this.cloudCinemaId = cloudCinemaId;
    }

    /**
     * cloudCinemaPoster is compared in equalTo but not hashed.
     */
    public void setCloudCinemaPoster(String cloudCinemaPoster) {
        this.cloudCinemaPoster = cloudCinemaPoster;
    }

    /**
     * k_from takes no part in equalTo or hashCode.
     */
    @Deprecated
    public void setK_from(String kFrom) {
        this.k_from = kFrom;
    }

    /**
     * Replaces playerStatistics with whatever PlayDataUtils.getPlayerStatistics builds from the
     * argument. That field is hashed, so doing this while the instance is a HashMap key or a
     * HashSet member leaves it stored under its old hash.
     */
    @Deprecated
    public void setStatistics(PlayerStatsSource statisticsInfo) {
        this.playerStatistics = PlayDataUtils.getPlayerStatistics(statisticsInfo);
    }

    /**
     * videoType is hashed, so changing it while the instance sits in a hash-based collection
     * leaves it under its old bucket.
     */
    @Deprecated
    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    /**
     * Empty body; playAddressType, which getMediaType returns, is final and fixed by the builder.
     */
    @Deprecated
    public void setMediaType(int mediaType) {
    }

    /**
     * Empty body; playAddress is final and only the builder's setPlayAddress sets it.
     */
    @Deprecated
    public void setPlayAddr(String playAddr) {
    }

    /**
     * Empty body; loadImage is final and only the builder's setLoadImage sets it.
     */
    @Deprecated
    public void setLoad_image(String load_image) {
    }

    /**
     * audioLang is hashed, so this changes the hash; the builder's setAudioLang sets the initial
     * value and copyFrom carries the updated one.
     */
    public void updateAudioLang(int lang) {
        this.audioLang = lang;
    }

    @Override
    public String toString() {
        // Builds a debug string. The statistics part calls getS2 through getPS4, repeating their
        // map lookups, then appends playerStatistics' own toString. For playerStatistics and
        // cupidPlayData only selected parts are printed first, and "" is printed when either is
        // null.
        String result = "PlayData{" +
                "title='" + title + '\'' +
                ", albumId='" + albumId + '\'' +
                ", tvId='" + tvId +
                ", preTvId='" + preTvid + '\'' +
                ", h5Url='" + h5Url + '\'' +
                ", ctype=" + ctype +
                ", vrsParam=" + vrsParam +
                ", panoramaType=" + panoramaType +
                ", dimensionType=" + dimensionType +
                ", loadImage='" + loadImage + '\'' +
                ", subLoadImage='" + subLoadImage + '\'' +
                ", playAddressType=" + playAddressType +
                ", videoType=" + videoType +
                ", cupidSource=" + cupidSource +
                ", playTime=" + playTime +
                ", audioLang=" + audioLang +
                ", tkCloudAudioLang =" + tkCloudAudioLang +
                ", checkRcFirst=" + checkRcFirst +
                ", bitRate=" + bitRate +
                ", originTargetRate=" + originTargetRate +
                ", frameRate=" + frameRate +
                ", playerStatistics=" + ((playerStatistics == null) ? "" :
                (playerStatistics.getFromType() + ", " + playerStatistics.getFromSubType()))+
                ", s2=" + getS2() + ", s3=" + getS3() + ", s4=" + getS4() +
                ", ps2=" + getPS2() + ", ps3=" + getPS3() + ", ps4=" + getPS4() +
                ((playerStatistics == null) ? "" : playerStatistics) +
                ", cupidPlayData=" + ((cupidPlayData == null) ? "" :
                (cupidPlayData.getCodeForAd() + ", " + cupidPlayData.getSportType() +
                        ", " + cupidPlayData.getPayType()))+
                ", mPageType=" + mPageType +
                ", rcCheckPolicy=" + rcCheckPolicy +
                ", playAddress='" + playAddress + '\'' +
                ", sourceId='" + sourceId + '\'' +
                ", audioType=" + audioType +
                ", isSaveRc=" + isSaveRc +
                ", playType=" + playType +
                ", businessType=" + businessType +
                ", saveRcTime=" + saveRcTime +
                ", isNeedUploadVV=" + isUploadVV +
                ", urlExtend=" + urlExtend +
                ", cpt_r=" + cpt_r +
                ", logo=" + logo +
                ", fv=" + fv +
                ", content_type=" + content_type +
                ", episode_type=" + episode_type +
                ", order=" + order +
                ", pc=" + pc +
                ", hdrType=" + hdrType +
                ", assignTvidOrVid=" + assignTvidOrVid +
                ", sessionId=" + sessionId +
                ", cupidInitSubType=" + cupidInitSubType +
                ", supportBubble=" + supportBubble +
                ", cupidPlayerType=" + cupidPlayerType +
                ", videoRatio=" + videoRatio +
                ", tryLockInitTimeOut=" + mTryLockInitTimeOut +
                ", cloudCinema=" + cloudCinema +
                ", vipVideo=" + vipVideo +
                ", ugType=" + ugType +
                ", videoOrder=" + videoOrder +
                ", fastQipuId=" + fastQipuId +
                ", fastCtt=" + fastCtt +
                ", fastMode=" + fastMode +
                '}';
        return result;
    }

    /**
     * Has no members; it exists only as the argument type of setStatistics, which passes it on to
     * PlayDataUtils.
     */
    @Deprecated
    public static class PlayerStatsSource {

    }

    /** The statistics a caller hands over with a play: source type, sub type and the vv extras (json). */
    public static class QYStatistics implements Serializable {
        public int fromType;
        public int fromSubType;
        public String mVVStatistics;
    }

    /**
     * Holds the effective defaults for every PlayData field; each setter stores its argument and
     * returns this for chaining. build() can be called more than once, and each call produces a
     * new PlayData that shares the builder's current references.
     */
    public static final class PlayDataBuilder {
        /**
         * Null until setTitle or copyFrom sets it; hashCode on the built instance needs it
         * non-null.
         */
        private String title;
        /**
         * Starts at "" rather than null; customTitle takes no part in equality or hashing.
         */
        private String customTitle = "";
        private String albumId;
        private int audioType;
        private int tkCloudAudioLang;
        private int audioChannelType;
        private int audioLang;
        private String tvId;
        private String preTvid;
        private int ctype = CTYPE_UNKNOWN;
        /**
         * -1 means no start time; setPlayTime only replaces it with values of 1000 or more, and
         * resetPlayTime restores -1.
         */
        private int playTime = -1;
        private int checkRcFirst = 0;
        private int bitRate = BIT_RATE_UNKNOWN;
        private int originTargetRate = BIT_RATE_UNKNOWN;
        /**
         * Default frame rate of 25 when setFrameRate is not called; frameRate is compared in
         * equalTo.
         */
        private int frameRate = 25;
        private int panoramaType;
        private int dimensionType;
        private String loadImage;
        private String subLoadImage;
        private int playAddressType;
        private String playAddress;
        private int cupidSource;
        /**
         * Starts at 0, which is TV_CHECK_RC; setRcCheckPolicy never stores a negative value.
         */
        private int rcCheckPolicy = 0;
        private PlayerStatistics playerStatistics;
        private String h5Url;
        private int videoType;
        private String sessionId;
        private String sourceId;
        private String kFrom;
        private String extendInfo;
        private int businessType;
        private boolean saveRc = true;
        private int playType = 0;
        private int saveRcTime;
        private boolean uploadVV = true;
        private String urlExtend;
        private int subtitleLang;
        private int cid = -1;
        private int logo = 1;
        private int su = 0;
        private long lastVideoTimeStamp = -1;
        private int cptR = -1;
        /**
         * Each builder starts with its own empty map, but setExtraMap replaces the reference, so
         * after copyFrom the builder shares the source instance's map, and null is accepted.
         */
        private HashMap<String, String> extraMap = new HashMap<>();
        /**
         * Starts at "", unlike most other String fields here, which start null.
         */
        private String plistId = "";
        /**
         * No initializer, so it stays null unless setCmdBeforePrepareMovie or copyFrom supplies a
         * map.
         */
        private HashMap<Integer, String> cmdBeforePrepareMovie;
        private ArrayList<String> logoHiddenList;
        private int pltEpisode = 0;
        private int adid;
        private boolean unusedFlag = false;
        private int currentSpeed = 100;
        private String belongCardName = "";
        /**
         * Defaults to the lower-cased system language captured at class load; setAppLang or
         * copyFrom overrides it.
         */
        private String appLang = SYS_LANG;
        // hdr type
        private int hdrType = -1;
        /**
         * -1 until setPlayScene is called; playScene is both compared and hashed.
         */
        private int playScene = -1;

        private int assignTvidOrVid = -1;
        private int playMode = 0;
        private int refresh = REFRESH_ALL;
        private boolean interactVideo;
        private int br = 100;
        private String portraitBgImage;
        private String vrsParam;
        private String premiumVideo = "";
        private String firstFrame;
        private String adContentCookie;
        private int contentType;
        private int episodeType;
        private int order;
        /**
         * Starts at 0, so a built instance reports 0 here rather than the -1 written on the
         * PlayData field.
         */
        private int pc;
        private String cupidInitType;
        private String cupidInitSubType;
        private int supportBubble = 0;
        private String fv = "";
        private int cupidPlayerType = 0;
        private CupidPlayData cupidPlayData;
        private int cupidEpisodeScene;
        /**
         * -1 until setPageType is called; the value becomes mPageType, which is compared and
         * hashed.
         */
        private int pageType = -1;
        private int dlCheckPolicy = DL_ONLY_CACHE;
        private float videoRatio;
        private int tryLockInitTimeOut;
        private String pid;
        private int cloudCinema;
        private String cloudCinemaId;
        private String cloudCinemaPreviewId;
        private String cloudCinemaPoster;
        private int vipVideo;
        private boolean notInterceptDoPlay;
        private String tag;
        private String originalSchema;
        private int uvt;
        private int uvtScene;
        private String videoOrder;
        private int fastMode;
        private String fastQipuId;
        private String fastCtt;
        private int ugType;

        /**
         * Leaves every field at its default, including null albumId and tvId; tvId must be set
         * before the built instance is compared or hashed.
         */
        public PlayDataBuilder() {
        }

        /**
         * Sets only the two ids; every other field keeps its default.
         */
        public PlayDataBuilder(String albumId, String tvId) {
            this.albumId = albumId;
            this.tvId = tvId;
        }

        /**
         * Stores the reference, not a copy, so the built PlayData and anyone else holding the map
         * all see the same entries.
         */
        public PlayDataBuilder setExtraMap(HashMap<String, String> extraMap) {
            this.extraMap = extraMap;
            return this;
        }

        public PlayDataBuilder setUgType(int ugType) {
            this.ugType = ugType;
            return this;
        }

        public PlayDataBuilder setFastCtt(String fastCtt) {
            this.fastCtt = fastCtt;
            return this;
        }

        public PlayDataBuilder setUvt(int uvt) {
            this.uvt = uvt;
            return this;
        }

        public PlayDataBuilder setFastMode(int fastMode) {
            this.fastMode = fastMode;
            return this;
        }

        public PlayDataBuilder setUvtScene(int uvtScene) {
            this.uvtScene = uvtScene;
            return this;
        }

        public PlayDataBuilder setFastQipuId(String fastQipuId) {
            this.fastQipuId = fastQipuId;
            return this;
        }

        public PlayDataBuilder setVideoOrder(String videoOrder) {
            this.videoOrder = videoOrder;
            return this;
        }

        public PlayDataBuilder setFirstFrame(String firstFrame) {
            this.firstFrame = firstFrame;
            return this;
        }

        public PlayDataBuilder setVideoRatio(float videoRatio) {
            this.videoRatio = videoRatio;
            return this;
        }

        public PlayDataBuilder setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public PlayDataBuilder setVideoType(int videoType) {
            this.videoType = videoType;
            return this;
        }

        /**
         * Starts at "" so the built instance can be hashed; passing null here replaces that.
         */
        public PlayDataBuilder setFv(String fv) {
            this.fv = fv;
            return this;
        }

        public PlayDataBuilder setVipVideo(int vipVideo) {
            this.vipVideo = vipVideo;
            return this;
        }

        public final PlayDataBuilder setH5Url(String h5Url) {
            this.h5Url = h5Url;
            return this;
        }

        public PlayDataBuilder setVrsParam(String vrsParam) {
            this.vrsParam = vrsParam;
            return this;
        }

        public final PlayDataBuilder setHdrType(int hdrType) {
            this.hdrType = hdrType;
            return this;
        }

        public PlayDataBuilder setOriginalSchema(String originalSchema) {
            this.originalSchema = originalSchema;
            return this;
        }

        public PlayDataBuilder setInteractVideo(boolean interactVideo) {
            this.interactVideo = interactVideo;
            return this;
        }

        /**
         * 设置是否保存rc 串，默认保存。
         *
         * @param saveRc 是否保存rc。
         * @return PlayDataBuilder
         */

        @Deprecated
        public PlayDataBuilder setSaveRc(boolean saveRc) {
            // Still called by copyFrom, so an instance's saveRc value carries over even though
            // direct use is deprecated.
            this.saveRc = saveRc;
            return this;
        }

        /**
         * 设置是否上传vv 信息。
         *
         * @param uploadVV 是否需要上传vv 信息.
         * @return PlayDataBuilder
         */
        public PlayDataBuilder setUploadVV(boolean uploadVV) {
            this.uploadVV = uploadVV;
            return this;
        }

        public PlayDataBuilder setKFrom(String kFrom) {
            this.kFrom = kFrom;
            return this;
        }

        /**
         * Without this call the built instance gets -1.
         */
        public final PlayDataBuilder setLastVideoTimeStamp(long lastVideoTime) {
            this.lastVideoTimeStamp = lastVideoTime;
            return this;
        }

        public final PlayDataBuilder setLoadImage(String loadImage) {
            this.loadImage = loadImage;
            return this;
        }

        public PlayDataBuilder setLogo(int logoInfo) {
            logo = logoInfo;
            return this;
        }

        public PlayDataBuilder setAdContentCookie(String adContentCookie) {
            this.adContentCookie = adContentCookie;
            return this;
        }

        public PlayDataBuilder setLogoHiddenList(ArrayList<String> list) {
            logoHiddenList = list;
            return this;
        }

        public PlayDataBuilder setAdid(int adid) {
            this.adid = adid;
            return this;
        }

        public PlayDataBuilder setNotInterceptDoPlay(boolean notInterceptDoPlay) {
            this.notInterceptDoPlay = notInterceptDoPlay;
            return this;
        }

        public PlayDataBuilder setAlbumId(String albumId) {
            this.albumId = albumId;
            return this;
        }

        public PlayDataBuilder setOrder(int order) {
            this.order = order;
            return this;
        }

        /**
         * Overrides the SYS_LANG default; appLang is hashed, so a null here would fail in
         * hashCode.
         */
        public PlayDataBuilder setAppLang(String appLang) {
            this.appLang = appLang;
            return this;
        }

        public PlayDataBuilder setAssignTvidOrVid(int assignTvidOrVid) {
            this.assignTvidOrVid = assignTvidOrVid;
            return this;
        }

        public PlayDataBuilder setPageType(int pageType) {
            this.pageType = pageType;
            return this;
        }

        public PlayDataBuilder setAudioChannelType(int audioChannelType) {
            this.audioChannelType = audioChannelType;
            return this;
        }

        public PlayDataBuilder setPanoramaType(int panoramaType) {
            this.panoramaType = panoramaType;
            return this;
        }

        public PlayDataBuilder setAudioLang(int audioLang) {
            this.audioLang = audioLang;
            return this;
        }

        public PlayDataBuilder setPc(int pc) {
            this.pc = pc;
            return this;
        }

        public PlayDataBuilder setAudioType(int audioType) {
            this.audioType = audioType;
            return this;
        }

        public PlayDataBuilder setPid(String pid) {
            this.pid = pid;
            return this;
        }

        public PlayDataBuilder setBelongCardName(String belongCardName) {
            this.belongCardName = belongCardName;
            return this;
        }

        public PlayDataBuilder setPlayAddress(String playAddress) {
            this.playAddress = playAddress;
            return this;
        }

        public PlayDataBuilder setBitRate(int bitRate) {
            this.bitRate = bitRate;
            return this;
        }

        public PlayDataBuilder setPlayAddressType(int playAddressType) {
            this.playAddressType = playAddressType;
            return this;
        }

        public PlayDataBuilder setBr(int br) {
            this.br = br;
            return this;
        }

        public PlayDataBuilder setPlayMode(int playMode) {
            this.playMode = playMode;
            return this;
        }

        /**
         * Hands this builder to the private constructor without checking any field, so nulls left
         * here reach the instance and surface later in equalTo or hashCode.
         */
        public PlayData build() {
            return new PlayData(this);
        }

        public PlayDataBuilder setPlayScene(int playScene) {
            this.playScene = playScene;
            return this;
        }

        public PlayDataBuilder setBusinessType(int businessType) {
            this.businessType = businessType;
            return this;
        }

        public PlayDataBuilder setCupidSource(int cupidSource) {
            this.cupidSource = cupidSource;
            return this;
        }

        public final PlayDataBuilder setCheckRcFirst(int checkRcFirst) {
            this.checkRcFirst = checkRcFirst;
            return this;
        }

        public PlayDataBuilder setPlayTime(int playTime) {
            // Values under 1000 are ignored and the previous value is kept: on a fresh builder,
            // setPlayTime(500) leaves -1 while setPlayTime(90000) stores 90000. Passing -1 changes
            // nothing, which is why resetPlayTime exists.
            if (playTime >= 1000) {
                this.playTime = playTime;
            }
            return this;
        }

        public final PlayDataBuilder setCid(int cid) {
            this.cid = cid;
            return this;
        }

        public PlayDataBuilder setPlayType(int playType) {
            this.playType = playType;
            return this;
        }

        public PlayDataBuilder setCloudCinema(int cloudCinema) {
            this.cloudCinema = cloudCinema;
            return this;
        }

        public final PlayDataBuilder setPlayerStatistics(PlayerStatistics playerStatistics) {
            this.playerStatistics = playerStatistics;
            return this;
        }

        /** The play's source type, kept in its player statistics (a copy with the new value). */
        public PlayDataBuilder setFromType(int fromType) {
            // Builds a new PlayerStatistics from a copy of the current one with fromType replaced,
            // so the object given earlier to setPlayerStatistics is not modified. A later
            // setPlayerStatistics call discards this change, so call order matters.
            this.playerStatistics = new PlayerStatistics.Builder().copyFrom(this.playerStatistics)
                    .fromType(fromType).build();
            return this;
        }

        /** The play's source sub type, kept in its player statistics (a copy with the new value). */
        public PlayDataBuilder setFromSubType(int fromSubType) {
            // Same copy-and-replace as setFromType but for fromSubType; calling both builds two
            // fresh objects, and the second is copied from the first.
            this.playerStatistics = new PlayerStatistics.Builder().copyFrom(this.playerStatistics)
                    .fromSubType(fromSubType).build();
            return this;
        }

        public PlayDataBuilder setCloudCinemaId(String cloudCinemaId) {
            this.cloudCinemaId = cloudCinemaId;
            return this;
        }

        public PlayDataBuilder setPlistId(String listId) {
            this.plistId = listId;
            return this;
        }

        public PlayDataBuilder setCloudCinemaPoster(String poster) {
            this.cloudCinemaPoster = poster;
            return this;
        }

        public PlayDataBuilder setPltEpisode(int pltEpisode) {
            this.pltEpisode = pltEpisode;
            return this;
        }

        public PlayDataBuilder setCloudCinemaPreviewId(String cloudCinemaPreviewId) {
            this.cloudCinemaPreviewId = cloudCinemaPreviewId;
            return this;
        }

        public PlayDataBuilder setPortraitImage(String portraitImage) {
            this.portraitBgImage = portraitImage;
            return this;
        }

        public PlayDataBuilder setCmdBeforePrepareMovie(HashMap<Integer, String> cmdBeforePrepareMovie) {
            this.cmdBeforePrepareMovie = cmdBeforePrepareMovie;
            return this;
        }

        public PlayDataBuilder setPreTvid(String preTvid) {
            this.preTvid = preTvid;
            return this;
        }

        public PlayDataBuilder setContentType(int content_type) {
            this.contentType = content_type;
            return this;
        }

        public PlayDataBuilder setPremiumVideo(String premiumVideo) {
            // Null and empty input both store "", keeping premiumVideo non-null for the direct
            // equals call in equalTo and the hashCode call.
            if (TextUtils.isEmpty(premiumVideo)) {
                //Premium视频ID为空字符串,不用设置
                this.premiumVideo = "";
            } else {
                this.premiumVideo = premiumVideo;
            }
            return this;
        }

        public final PlayDataBuilder copyFrom(PlayData original) {
            // Rejects a null source through PreconditionUtils before reading any field.
            PreconditionUtils.requireNonNull(original, "instance");
            // Feeds each getter result through the matching setter, so setter rules still apply: a
            // source playTime under 1000, such as the default -1, leaves this builder's playTime
            // unchanged, and premiumVideo is normalized again. playerStatistics, extraMap,
            // logoHiddenList, cmdBeforePrepareMovie and cupidPlayData are passed by reference and
            // end up shared. Fields not set here, such as originTargetRate and videoOrder, keep
            // whatever this builder already holds.
            return setTitle(original.getTitle())
                    .setAlbumId(original.getAlbumId())
                    .setTvId(original.getTvId())
                    .setCid(original.getCid())
                    .setCtype(original.getCtype())
                    .setPanoramaType(original.getPanoramaType())
                    .setDimensionType(original.getDimensionType())
                    .setLoadImage(original.getLoadImage())
                    .setSubLoadImage(original.getSubLoadImage())
                    .setPlayAddress(original.getPlayAddress())
                    .setPlayAddressType(original.getPlayAddressType())
                    .setCupidSource(original.getCupidSource())
                    .setPlayTime(original.getPlayTime())
                    .setCheckRcFirst(original.getCheckRcFirst())
                    .setBitRate(original.getBitRate())
                    .setPlayerStatistics(original.getPlayerStatistics())
                    .setH5Url(original.getH5Url())
                    .setRcCheckPolicy(original.getRCCheckPolicy())
                    .setVideoType(original.getVideoType())
                    .setSourceId(original.getSourceId())
                    .setAudioType(original.getAudioType())
                    .setKFrom(original.getK_from())
                    .setExtendInfo(original.getExtend_info())
                    .setSaveRc(original.isSaveRc())
                    .setPlayType(original.getPlayType())
                    .setBusinessType(original.getBusinessType())
                    .setSaveRcTime(original.getSaveRcTime())
                    .setUploadVV(original.isUploadVV())
                    .setUrlExtend(original.getUrlExtend())
                    .setLogo(original.getLogo())
                    .setLogoHiddenList(original.getLogoHiddenList())
                    .setCptR(original.getCpt_r())
                    .setPltEpisode(original.getPlt_episode())
                    .setAdid(original.getAdid())
                    .setPlistId(original.getPlist_id())
                    .setCurrentSpeed(original.getCurrentSpeed())
                    .setAudioLang(original.getAudioLang())
                    .setTkCloudAudioLang(original.getTkCloudAudioLang())
                    .setAudioChannelType(original.getAudioChannelType())
                    .setBelongCardName(original.getBelongCardName())
                    .setHdrType(original.getHdrType())
                    .setPlayScene(original.getPlayScene())
                    .setFv(original.getFv())
                    .setExtraMap(original.mExtraMap)
                    .setEpisodeType(original.getEpisodeType())
                    .setLastVideoTimeStamp(original.lastVideoTimeStamp)
                    .setContentType(original.getContentType())
                    .setOrder(original.getOrder())
                    .setPremiumVideo(original.getPremiumVideo())
                    .setTryLockInitTimeOut(original.mTryLockInitTimeOut)
                    .setCupidInitType(original.getCupidInitType())
                    .setPc(original.getPc())
                    .setAssignTvidOrVid(original.getAssignTvidOrVid())
                    .setSessionId(original.getSessionId())
                    .setCupidInitSubType(original.getCupidInitSubType())
                    .setSu(original.getSu())
                    .setSubtitleLang(original.getSubtitleLang())
                    .setVrsParam(original.getVrsParam())
                    .setAppLang(original.getAppLang())
                    .setSupportBubble(original.getSupportBubble())
                    .setPlayMode(original.getPlayMode())
                    .setRefreshType(original.getRefreshType())
                    .setCupidPlayerType(original.cupidPlayerType)
                    .setInteractVideo(original.isInteractVideo())
                    .setCupidPlayData(original.getCupidPlayData())
                    .setCupidEpisodeScene(original.cupidEpisodeScene)
                    .setFirstFrame(original.firstFrame)
                    .setPortraitImage(original.portraitBgImage)
                    .setAdContentCookie(original.adContentCookie)
                    .setFrameRate(original.getFrameRate())
                    .setBr(original.br)
                    .setPid(original.getPid())
                    .setPreTvid(original.preTvid)
                    .setVideoRatio(original.videoRatio)
                    .setPageType(original.mPageType)
                    .setDlCheckPolicy(original.getDlCheckPolicy())
                    .setCustomTitle(original.getCustomTitle())
                    .setCloudCinema(original.getCloudCinema())
                    .setCloudCinemaId(original.getCloudCinemaId())
                    .setCloudCinemaPoster(original.getCloudCinemaPoster())
                    .setCloudCinemaPreviewId(original.getCloudCinemaPreviewId())
                    .setVipVideo(original.getVipVideo())
                    .setNotInterceptDoPlay(original.isNotInterceptDoPlay())
                    .setTag(original.getTag())
                    .setOriginalSchema(original.getOriginalSchema())
                    .setUvt(original.getUvt())
                    .setUgType(original.getUgType())
                    .setUvtScene(original.getUvtScene())
                    .setCmdBeforePrepareMovie(original.getCmdBeforePrepareMovie())
                    .setFastMode(original.getFastMode())
                    .setFastQipuId(original.getFastQipuId())
                    .setFastCtt(original.getFastCtt());
        }

        public final PlayDataBuilder setRcCheckPolicy(int rcCheckPolicy) {
            // Negative input is stored as 0 (TV_CHECK_RC): -5 stores 0 and 2 stores 2. There is no
            // upper bound, so 7 is stored as given.
            if (rcCheckPolicy >= 0) {
                this.rcCheckPolicy = rcCheckPolicy;
            } else {
                this.rcCheckPolicy = 0;
            }
            return this;
        }

        public PlayDataBuilder setCptR(int cpt_r) {
            this.cptR = cpt_r;
            return this;
        }

        public PlayDataBuilder setRefreshType(int refreshType) {
            this.refresh = refreshType;
            return this;
        }

        public final PlayDataBuilder setCtype(int ctype) {
            this.ctype = ctype;
            return this;
        }

        /**
         * The only way back to -1, because setPlayTime ignores any value below 1000.
         */
        public PlayDataBuilder resetPlayTime() {
            this.playTime = -1;
            return this;
        }

        public PlayDataBuilder setCupidEpisodeScene(int cupidEpisodeScene) {
            this.cupidEpisodeScene = cupidEpisodeScene;
            return this;
        }

        public PlayDataBuilder setSaveRcTime(int saveRcTime) {
            this.saveRcTime = saveRcTime;
            return this;
        }

        public PlayDataBuilder setCupidInitSubType(String cupidInitSubType) {
            this.cupidInitSubType = cupidInitSubType;
            return this;
        }

        public PlayDataBuilder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public PlayDataBuilder setCupidInitType(String cupidInitType) {
            this.cupidInitType = cupidInitType;
            return this;
        }

        public PlayDataBuilder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        /**
         * Stores the reference; cupidPlayData is not compared or hashed, only partly printed by
         * toString.
         */
        public PlayDataBuilder setCupidPlayData(CupidPlayData cupidPlayData) {
            this.cupidPlayData = cupidPlayData;
            return this;
        }

        public PlayDataBuilder setSu(int su) {
            this.su = su;
            return this;
        }

        public PlayDataBuilder setCupidPlayerType(int cupidPlayerType) {
            this.cupidPlayerType = cupidPlayerType;
            return this;
        }

        public final PlayDataBuilder setSubLoadImage(String subLoadImage) {
            this.subLoadImage = subLoadImage;
            return this;
        }

        /**
         * Sets mCurrentSpeed for the built instance; the default of 100 applies when this is not
         * called.
         */
        public PlayDataBuilder setCurrentSpeed(int currentSpeed) {
            this.currentSpeed = currentSpeed;
            return this;
        }

        public final PlayDataBuilder setSubtitleLang(int subtitleLang) {
            this.subtitleLang = subtitleLang;
            return this;
        }

        /**
         * Fills customTitle, which getCustomTitle returns; title itself is set only through
         * setTitle.
         */
        public PlayDataBuilder setCustomTitle(String title) {
            this.customTitle = title;
            return this;
        }

        public PlayDataBuilder setSupportBubble(int supportBubble) {
            this.supportBubble = supportBubble;
            return this;
        }

        public final PlayDataBuilder setDimensionType(int dimensionType) {
            this.dimensionType = dimensionType;
            return this;
        }

        public PlayDataBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Stored without any range check, unlike setRcCheckPolicy.
         */
        public PlayDataBuilder setDlCheckPolicy(int dlCheckPolicy) {
            this.dlCheckPolicy = dlCheckPolicy;
            return this;
        }

        /**
         * The only way to give a PlayData its title, since PlayData.setTitle has an empty body.
         */
        public final PlayDataBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public PlayDataBuilder setEpisodeType(int episodeType) {
            this.episodeType = episodeType;
            return this;
        }

        public final PlayDataBuilder setTkCloudAudioLang(int tkCloudAudioLang) {
            this.tkCloudAudioLang = tkCloudAudioLang;
            return this;
        }

        public PlayDataBuilder setUrlExtend(String urlExtend) {
            this.urlExtend = urlExtend;
            return this;
        }

        public PlayDataBuilder setTryLockInitTimeOut(int tryLockInitTimeOut) {
            this.tryLockInitTimeOut = tryLockInitTimeOut;
            return this;
        }

        public PlayDataBuilder setExtendInfo(String extendInfo) {
            this.extendInfo = extendInfo;
            return this;
        }

        /**
         * Also set by the two-argument constructor; equalTo and hashCode on the built instance
         * call methods on tvId directly, so it needs a non-null value.
         */
        public final PlayDataBuilder setTvId(String tvId) {
            this.tvId = tvId;
            return this;
        }
    }
}
