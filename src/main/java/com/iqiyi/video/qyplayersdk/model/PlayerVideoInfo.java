/*
 * Holds the metadata of one playable video as a serializable value object: titles, time strings,
 * rendition lists, danmaku switches, sharing, clipping, cloud-ticket and split-screen settings,
 * and references to other model objects. Callers create instances through the nested Builder. They
 * chain its setters, each of which stores one value and returns the same builder, then call
 * build(), whose private constructor copies every builder field into the new object in a single
 * pass. Builder.copyFrom goes the other way: it loads an existing instance into a builder so that
 * a modified copy can be built. That copy is shallow, so lists, maps, arrays and model objects end
 * up shared between the instances. After construction most state is read-only; customTitle, the
 * two danmaku strings and the public phaseName can still be changed.
 */
package com.iqiyi.video.qyplayersdk.model;

import android.util.Pair;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.teldetix.video.mode.VideoSeriesInfo;
import org.teldetix.video.mode.PlayerDataSizeInfo;
import org.teldetix.video.mode.PlayerDots;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.PlayerTopicInfo;
import org.teldetix.video.mode.PreviewImage;
import org.teldetix.video.mode.StarInfo;
import org.json.JSONObject;

/**
 * Java serialization writes every non-transient field, so any non-null object reachable from these
 * fields must itself be serializable when an instance is written, or the write fails with
 * NotSerializableException. Fields marked transient are null after a serialize and deserialize
 * round trip.
 */
public class PlayerVideoInfo implements Serializable
{
    /**
     * Fixed stream identifier. If it changes, streams written under the old value fail to
     * deserialize with InvalidClassException. Adding fields alone does not require changing it.
     */
    private static final long serialVersionUID = -3265989595146917708L;
    /**
     * Log tag that the constructor and getOrder pass to PlayerSdkLog.d.
     */
    private static final String TAG = "PlayerVideoInfo";
    /**
     * The zero default here never survives: the constructor always assigns builder.order, which
     * starts at -1.
     */
    private int order;
    /**
     * Starts at -1 here and in the builder, so it stays -1 unless Builder.length was called.
     */
    private int length = -1;
    /**
     * 节目的名称
     */
    private String title;
    /**
     * Kept separate from title. The builder defaults it to the empty string rather than null, and
     * setCustomTitle can still replace it after construction.
     */
    private String customTitle;
    /**
     * 节目的描述
     */
    private String description;
    /**
     * 节目时长
     */
    private String duration;
    /**
     * 开播时间
     */
    private String startTime;
    /**
     * 结束时间
     */
    private String endTime;
    /**
     * 节目的唯一ID
     */
    private String id;
    /**
     * No builder default, so it is null unless Builder.url was called; copyFrom carries it over to
     * copies.
     */
    private String url;
    /**
     * 节目的海报封面图片地址
     */
    private String img;
    /**
     * 节目的副标题
     */
    private String subtitle;
    /**
     * The constructor assigns the same builder list to both mp4Res and tsRes, so both getters
     * return one list object, whichever builder method set it last.
     */
    @Deprecated
    private List<FenleNex> mp4Res;
    /**
     * Same reference as mp4Res, so a change made to the list through one getter is visible through
     * the other.
     */
    private List<FenleNex> tsRes;
    /**
     * 节目的web链接地址
     */
    private String webUrl = "";
    /**
     * Set from Builder.videoHt, whose default is also the empty string. It is null only if
     * videoHt(null) was passed.
     */
    private String ht = "";
    /**
     * 节目的直播类型
     */
    private String liveType;
    /**
     * 是否开启弹幕
     */
    private boolean isOpenDanmaku;
    /**
     * The "-1" initializers on this field and the next do not survive construction. The
     * constructor assigns the builder's danmaku strings, which have no default, so both are null
     * unless danmakuPackageCount or danmakuGlobalPublishTime was called on the builder. Both stay
     * settable after build.
     */
    private String danmakuPackageCount = "-1";
    private String danmakuGlobalPublishTime = "-1";
    /**
     * 是否显示弹幕内容
     */
    private boolean isShowDanmakuContent;
    /**
     * 是否显示发送按钮
     */
    private boolean isShowDanmakuSend;
    /**
     * 是否支持弹幕水军
     */
    private boolean isSupportDanmakuFake;
    /**
     * 主播名字
     */
    private String anchorName = "";
    /**
     * 视频维度id
     */
    private int videoCtype = -1;
    /**
     * Empty string by default through the builder's source_id.
     */
    private String sourceId = "";
    /**
     * Stored exactly as passed: neither the builder nor the constructor copies the map, so later
     * changes by whoever holds it show up here and in any copy.
     */
    private Map<String, StarInfo> starInfoMap;
    /**
     * Filled from Builder.playDataSizeInfos and read back through getPlayerDataSizeInfos. Null
     * when never given.
     */
    private List<PlayerDataSizeInfo> playerDataSizeInfos;
    /**
     * 预览图海报属性
     */
    private PreviewImage preImg;
    /**
     * Set by Builder.taSeries. Null when not supplied, and shared by reference with copies.
     */
    private VideoSeriesInfo taSeries;
    /**
     * 截图编辑状态
     */
    private int cutPictureLimitStatus = -1;
    /**
     * 截取MP4视频的分段状态
     */
    private int cutSegmentLimitStatus = -1;
    /**
     * 截取MP4视频的分段，当前视频是否可以进入编辑
     */
    private int cutSegmentLimitDetailStatus = -1;
    /**
     * 截取MP4视频的分段，当前视频可截取的时间
     */
    private transient ArrayList<Pair> cutSegmentAllowTimeList;
    /**
     * gif编辑状态
     */
    private int cutGifStatus;
    /**
     * gif中视频是否可编辑
     */
    private int gifEditStatus;
    /**
     * 是否是片花视频，1:是片花
     */
    private int isSegmetVideo;
    /**
     * 节目影片会员属性
     */
    private int[] vipTypes;
    /**
     * Player H5分享Url
     */
    private String shareH5Url = "";
    /**
     * 微信分享图片的URL
     */
    private String shareWxImage;
    /**
     * 是否需要走微信分享扫码流程
     */
    private String needProduceWxImg = "0";
    /**
     * 仅特定渠道不可分享
     */
    private String notShareChannelIds;
    /**
     * 弹幕角色类型
     */
    private int danmuRoleType;
    /**
     * 影片-云点播
     */
    private int ctt = -1;
    /**
     * Held as a string rather than a numeric flag. Null unless Builder.incompleteFeatureFilm was
     * called.
     */
    private String incompleteFeatureFilm;
    /**
     * 判断是否支持分享
     */
    private int canShare;
    /**
     * 影片音轨类型
     */
    private int audio_mode;
    /**
     * 节目所属专题信息
     */
    private List<PlayerTopicInfo> topicInfos;
    /**
     * Copied from Builder.playMode. The value is 0 when it was not set.
     */
    private int play_mode;
    /**
     * The array is held by reference from Builder.setAISubtitlePos. No step copies it, so objects
     * built from one builder or through copyFrom share the same array.
     */
    private int[] aiSubtitlePos;
    /**
     * 第三方合作方渠道锁定
     */
    private int videoAvailable = 0;
    /**
     * 解锁方式类型
     */
    private int unlockedType = -1;
    /**
     * 会员到期提前告知
     */
    private int vipDeadlineNotify = -1;
    /**
     * 云端试看控制字段
     */
    private int advancedVod = -1;
    /**
     * 视频流的热力图
     */
    private VideoHotInfo videoHotInfo;
    /**
     * 标签/角标
     */
    private int mark_show;
    /**
     * gesturesDraw and gesturesDrawTime are plain ints with a builder default of 0. copyFrom reads
     * them straight from the source's fields instead of through the getters.
     */
    private int gesturesDraw;
    private int gesturesDrawTime;
    /**
     * Two parallel episode-type codes. Each is set by its own builder method (episodeType,
     * episodeTypeV2) and carried separately by copyFrom.
     */
    private int episode_type;
    private int episode_type_V2;
    /**
     * Null unless Builder.bulletNumText was called.
     */
    private String bulletNumText;
    /**
     * 内容类型
     */
    private int content_type;
    /**
     * These four fields and dualScreenContentType are final. They are assigned once in the
     * constructor, have no setters and cannot change after build. They are null, or 0 for the int,
     * when the matching builder method never ran.
     */
    private final String mCldPreivew;
    private final String mCldOfficialStatus;
    private final String mCldOfficialId;
    private final String dualScreenExclude;
    /**
     * 互动视频节目信息
     */
    private InteractVideoInfo interactVideoInfo;
    /**
     * 是否可以录屏的标识
     */
    private int recordScreen;
    /**
     * isCutVideo, cutVideoStartPoint and cutVideoEndPoint describe a clip. The two points are
     * longs that default to 0, and each of the three is stored independently of the others.
     */
    private boolean isCutVideo;
    private long cutVideoStartPoint;
    private long cutVideoEndPoint;
    /**
     * fatherEpisodeId and primaryEntityId are strings with no builder default, so both are null
     * when not supplied.
     */
    private String fatherEpisodeId;
    private String primaryEntityId;
    /**
     * 互动视频的相关信息
     */
    private Interact interact;
    /**
     * Set through Builder.playerDots and passed by reference to copies.
     */
    private PlayerDots mPlayerDots;
    /**
     * Both AI flags are false unless the builder enables them.
     */
    private boolean aiRecognizeEnabled;
    private boolean supportAIFastForward;
    /**
     * Written by Builder.enableForbiddenStatus, which stores the int as given. copyFrom reads the
     * field directly.
     */
    private int forbiddenStatus;
    /**
     * 贴片的分享按钮和二维码按钮下分享的数据
     */
    private ShareOperationalInfo shareOperationalInfo;
    /**
     * IVOS 是否可用
     */
    private boolean ivosEnabled;
    private transient JSONObject deviceInfo;
    /**
     * The builder starts with an empty ArrayList, so this is non-null unless chatRoomInfoV1(null)
     * was called. copyFrom passes the list object on, so copies share it.
     */
    private List<ChatRoomInfoV1> chatRoomInfoV1List;
    /**
     * subType and subKey have no default and stay null until set.
     */
    private String subType;
    private String subKey;
    /**
     * 台网 是否是原链
     */
    private boolean original;
    /**
     * False unless the builder sets it.
     */
    private boolean onlyYouUseNewStyle;
    /**
     * Read through getAiGuideInfo. copyFrom takes it from the field directly.
     */
    private AIGuideInfo aiGuideInfo;
    /**
     * 直播录屏相关信息
     */
    private RecordInfo recordInfo;
    /**
     * Builder.frtImg is also a public field on the builder, so writing that field directly has the
     * same effect as calling the setter.
     */
    private String frtImg;
    /**
     * The builder initialises this to an empty ArrayList, so it is non-null by default.
     */
    private List<AiCGuideInfo> aiCGuideInfos;
    /**
     * 竖版背景图片
     */
    private String portraitBgImg;
    /**
     * 版权标识
     */
    private String sportVipFlag;
    /**
     * Public and mutable: any code holding the instance can overwrite it. copyFrom picks up
     * whatever value it holds at that moment.
     */
    public String phaseName;
    /**
     * 0 here and in the builder.
     */
    private int viewAttitude = 0;
    /**
     * Starts at -1, so isCloudTicketFilm, which tests for 0, is false unless the builder stores 0.
     */
    private int cloudTicketFilm = -1;
    /**
     * Null unless Builder.screenshotTitle was called.
     */
    private String screenshotTitle;
    /**
     * Defaults to -1. isCloudPerformance tests this value for 1, so an unset value reads as false.
     */
    private int mCldTkT = -1;
    /**
     * splitSwitch, splitPosition, splitAbType and isSplitWithTile are stored independently; no
     * code here links their values.
     */
    private boolean splitSwitch;
    private String splitPosition;
    /**
     * Final like the cld strings. It is 0 when the builder method was not called.
     */
    private final int dualScreenContentType;
    /**
     * abtesting result
     */
    private String abResult;
    /**
     * Null unless Builder.splitAbType was called.
     */
    private String splitAbType;
    private boolean isSplitWithTile;
    /**
     * 支付标识
     */
    private int payMark;
    /**
     * payMark and playTime default to 0 and are stored without range checks.
     */
    private int playTime;
    private int platinumCast;
    /**
     * The false initializers on this field and the next are replaced by the builder's
     * nextRecommend and fullScreenRecommend values.
     */
    private boolean showNextRecommend = false;
    private boolean showFullScreenRecommend = false;
    /**
     * 专辑简介最多展示的行数
     */
    private int lines;
    /**
     * recommendPictures, followTipsStatus and detailFloat, like lines above, are ints that default
     * to 0 and are not range-checked.
     */
    private int recommendPictures;
    private int followTipsStatus;
    private int detailFloat;
    /**
     * Set by Builder.sportContent and read back through getSportContent.
     */
    private int mSportContent;
    /**
     * Both display titles default to the empty string through the builder. They are null only when
     * null is passed explicitly.
     */
    private String mDisplayMainTitle = "";
    private String mDisplaySubTitle = "";
    /**
     * -1 here and in the builder.
     */
    private int mAudioLyricDisplay = -1;
    /**
     * Set by Builder.yunBaoChang and read back with isYunBaoChang.
     */
    private boolean mYunBaoChang = false;

    /**
     * Copies every builder field into the new instance by reference. Along the way it maps the
     * builder's own names (desc, provider, bullet_*, res, video_hot and so on) onto this class's
     * fields. Nothing is validated, so nulls and out-of-range codes pass straight through. Field
     * initializers run before this body, so each builder value, including the builder's own null
     * or 0 defaults, replaces them.
     */
    private PlayerVideoInfo(Builder builder)
    {
        // Passes the order to PlayerSdkLog.d. This runs on every build(), including rebuilds after
        // copyFrom.
        PlayerSdkLog.d(TAG, "PlayerVideoInfo builder._od = " + builder.order);
        order = builder.order;
        length = builder.length;
        title = builder.title;
        customTitle = builder.customTitle;
        description = builder.desc;
        duration = builder.duration;
        startTime = builder.startTime;
        endTime = builder.endTime;
        id = builder.id;
        url = builder.url;
        img = builder.img;
        subtitle = builder.subtitle;
        // Both fields take the single builder list; see the note on the mp4Res field.
        mp4Res = builder.res;
        tsRes = builder.res;
        webUrl = builder.web_url;
        // The builder holds the live type under the name provider.
        liveType = builder.provider;
        // The four danmaku switches arrive already as booleans. The builder maps the integer 1 to
        // true and any other value to false.
        isOpenDanmaku = builder.bullet_hell;
        isShowDanmakuContent = builder.bullet_content;
        isShowDanmakuSend = builder.bullet_icon;
        isSupportDanmakuFake = builder.bullet_fack;
        danmakuGlobalPublishTime = builder.danmaku_global_publish_time;
        danmakuPackageCount = builder.danmaku_package_count;
        anchorName = builder.anchorName;
        videoCtype = builder.video_ctype;
        sourceId = builder.source_id;
        preImg = builder.pre_img;
        playerDataSizeInfos = builder.res_infos;
        starInfoMap = builder.starInfoMap;
        taSeries = builder.taSeries;
        cutPictureLimitStatus = builder.cutPictureStatus;
        cutSegmentLimitStatus = builder.cutSegmentLimitStatus;
        cutSegmentLimitDetailStatus = builder.cutSegmentLimitDetailStatus;
        // Goes into a transient field, so it is dropped by Java serialization and
        // getCutSegmentAllowTimeList returns null after deserialization.
        cutSegmentAllowTimeList = builder.cutSegmentAllowTimeList;
        cutGifStatus = builder.cutGifStatus;
        gifEditStatus = builder.gifEditStatus;
        // The raw int is kept here; isSegmentVideo turns it into a boolean.
        isSegmetVideo = builder.isSegment;
        vipTypes = builder.vipTypes;
        shareH5Url = builder.share_h5_url;
        danmuRoleType = builder.danmuType;
        audio_mode = builder.audio_mode;
        shareWxImage = builder.shareWxImage;
        needProduceWxImg = builder.need_produce_wx_img;
        notShareChannelIds = builder.not_share_control_ids;
        videoAvailable = builder.video_available;
        // Non-null by default, because the builder starts with a new VideoHotInfo.
        videoHotInfo = builder.video_hot;
        topicInfos = builder.topic_info;
        play_mode = builder.play_mode;
        canShare = builder.canShare;
        mark_show = builder.mark_show;
        gesturesDraw = builder.gesturesDraw;
        gesturesDrawTime = builder.gesturesDrawTime;
        episode_type = builder.episode_type;
        episode_type_V2 = builder.episode_type_V2;
        content_type = builder.content_type;
        interactVideoInfo = builder.interactVideoInfo;
        incompleteFeatureFilm = builder.incomplete_feature_film;
        isCutVideo = builder.is_cut_video;
        fatherEpisodeId = builder.father_episode_id;
        recordScreen = builder.record_screen;
        cutVideoStartPoint = builder.cut_video_start_point;
        cutVideoEndPoint = builder.cut_video_end_point;
        primaryEntityId = builder.primaryEntityId;
        interact = builder.interact;
        mPlayerDots = builder.mPlayerDots;
        aiRecognizeEnabled = builder.aiRecognizeEnabled;
        supportAIFastForward = builder.supportAIFastForward;
        forbiddenStatus = builder.forbiddenStatus;
        shareOperationalInfo = builder.shareOperationalInfo;
        aiSubtitlePos = builder.aiSubtitlePos;
        ivosEnabled = builder.ivosEnabled;
        // The builder names videoUnlockedType, videoVipDeadlineNotify and videoHt map to
        // unlockedType, vipDeadlineNotify and ht here.
        unlockedType = builder.videoUnlockedType;
        vipDeadlineNotify = builder.videoVipDeadlineNotify;
        advancedVod = builder.advancedVod;
        ht = builder.videoHt;
        // JSONObject does not implement Serializable, so this field is transient and
        // getDeviceInfo() returns null after a serialize and deserialize round trip.
        deviceInfo = builder.deviceInfo;
        chatRoomInfoV1List = builder.chatRoomInfos;
        aiGuideInfo = builder.aiGuideInfo;
        subType = builder.subType;
        subKey = builder.subKey;
        original = builder.original;
        onlyYouUseNewStyle = builder.onlyYouUseNewStyle;
        bulletNumText = builder.bulletNumText;
        recordInfo = builder.recordInfo;
        frtImg = builder.frtImg;
        aiCGuideInfos = builder.aiCGuideInfos;
        portraitBgImg = builder.portraitBgImg;
        ctt = builder.ctt;
        sportVipFlag = builder.sportVipFlag;
        phaseName = builder.phaseName;
        viewAttitude = builder.viewAttitude;
        screenshotTitle = builder.screenshotTitle;
        cloudTicketFilm = builder.cloudTicketFilm;
        mCldTkT = builder.cldTkT;
        // Final fields can be assigned only here, exactly once per instance.
        mCldPreivew = builder.cldPreivew;
        mCldOfficialId = builder.cldOfficialId;
        mCldOfficialStatus = builder.cldOfficialStatus;
        splitSwitch = builder.splitSwitch;
        splitPosition = builder.splitPosition;
        dualScreenContentType = builder.dualScreenContentType;
        abResult = builder.abResult;
        splitAbType = builder.splitAbType;
        isSplitWithTile = builder.isSplitWithTile;
        payMark = builder.payMark;
        playTime = builder.playTime;
        dualScreenExclude = builder.dualScreenExclude;
        platinumCast = builder.platinumCast;
        showNextRecommend = builder.nextRecommend;
        showFullScreenRecommend = builder.fullScreenRecommend;
        lines = builder.lines;
        recommendPictures = builder.recommendPictures;
        followTipsStatus = builder.followTipsStatus;
        detailFloat = builder.detailFloat;
        mSportContent = builder.sportContent;
        mDisplayMainTitle = builder.displayMainTitle;
        mDisplaySubTitle = builder.displaySubTitle;
        mAudioLyricDisplay = builder.audioLyricDisplay;
        mYunBaoChang = builder.yunBaoChang;
    }

    /**
     * Collects values through chained setters. Each setter overwrites one field and returns this
     * same builder, so for any field the last call wins. Nothing is validated or copied. build()
     * can be called more than once, and every result shares the builder's lists, maps, arrays and
     * model objects.
     */
    public static class Builder
    {

        /**
         * The builder defaults differ from the outer class's initializers. Whatever value sits
         * here at build() replaces the initializer.
         */
        private String title;
        /**
         * customTitle, id, web_url, anchorName, source_id, share_h5_url, videoHt and the two
         * display titles all start as empty strings. Their getters return "" rather than null when
         * never set.
         */
        private String customTitle = "";
        private String desc;
        private String duration;
        private String startTime;
        private String endTime;
        private String id = "";
        private String url;
        private String img;
        private String subtitle;
        /**
         * One slot backs both mp4Res and tsRes.
         */
        private List<FenleNex> res;
        private String web_url = "";
        private String provider;
        private boolean bullet_hell;
        /**
         * No default, so the outer class's "-1" strings become null when these are left unset.
         */
        private String danmaku_global_publish_time;
        private String danmaku_package_count;
        private boolean bullet_content;
        private boolean bullet_icon;
        private boolean bullet_fack;
        private String anchorName = "";
        private int video_ctype = -1;
        private String source_id = "";
        private PreviewImage pre_img;
        private List<PlayerDataSizeInfo> res_infos;
        private Map<String, StarInfo> starInfoMap;
        private VideoSeriesInfo taSeries;
        private int cutPictureStatus;
        private int cutSegmentLimitStatus;
        private int cutSegmentLimitDetailStatus;
        private transient ArrayList<Pair> cutSegmentAllowTimeList;
        private int cutGifStatus;
        private int gifEditStatus;
        private int isSegment;
        /**
         * order and length start at -1, so getOrder and getLength return -1 when never set.
         */
        private int order = -1;
        private int length = -1;
        private int _res = -1;
        private int[] vipTypes;
        private String share_h5_url = "";
        private String shareWxImage;
        /**
         * No default: the outer field's "0" is replaced by null unless setNeedProduceWxImg is
         * called.
         */
        private String need_produce_wx_img;
        private int danmuType;
        private int audio_mode;
        private String not_share_control_ids;
        private int video_available = 0;
        /**
         * One fresh VideoHotInfo per builder. Every object built from this builder without a
         * videoHotInfo call shares that one instance.
         */
        private VideoHotInfo video_hot = new VideoHotInfo();
        private List<PlayerTopicInfo> topic_info;
        private int play_mode;
        /**
         * canShare and record_screen start at 1. The other int codes here start at 0 or -1.
         */
        private int canShare = 1;
        private int mark_show;
        private int gesturesDraw;
        private int gesturesDrawTime;
        private int episode_type;
        private int episode_type_V2;
        private int content_type;
        private boolean is_cut_video;
        private long cut_video_start_point;
        private long cut_video_end_point;
        private int record_screen = 1;
        private String father_episode_id;
        private String incomplete_feature_film;
        private InteractVideoInfo interactVideoInfo;
        private String primaryEntityId;
        private Interact interact;
        private PlayerDots mPlayerDots;
        private boolean aiRecognizeEnabled;
        private boolean supportAIFastForward;
        private int forbiddenStatus;
        private ShareOperationalInfo shareOperationalInfo;
        private int[] aiSubtitlePos;
        private boolean ivosEnabled;
        /**
         * The unlock type, deadline notice and advancedVod codes all start at -1.
         */
        private int videoUnlockedType = -1;
        private int videoVipDeadlineNotify = -1;
        private int advancedVod = -1;
        private String videoHt = "";
        private JSONObject deviceInfo;
        /**
         * Starts empty rather than null, which gives the built object a non-null list by default.
         */
        private List<ChatRoomInfoV1> chatRoomInfos = new ArrayList<>();
        private AIGuideInfo aiGuideInfo;
        private String subType;
        private String subKey;
        private boolean original;
        private boolean onlyYouUseNewStyle;
        private String bulletNumText;
        private RecordInfo recordInfo;
        /**
         * frtImg, sportVipFlag, portraitBgImg, phaseName and aiCGuideInfos are public. They can
         * also be written directly on the builder without the setter methods.
         */
        public String frtImg;
        public String sportVipFlag;
        public String portraitBgImg;
        /**
         * ctt, cldTkT and cloudTicketFilm start at -1, which makes isCloudPerformance and
         * isCloudTicketFilm false by default.
         */
        private int ctt = -1;
        public String phaseName;
        private int viewAttitude = 0;
        private int cldTkT = -1;
        private String screenshotTitle;
        private int cloudTicketFilm = -1;
        /**
         * The cld strings and dualScreenExclude have no default and feed final fields of the built
         * object.
         */
        private String cldPreivew;
        private String cldOfficialId;
        private String cldOfficialStatus;
        private boolean splitSwitch;
        private String splitPosition;
        private String dualScreenExclude;
        private int dualScreenContentType;
        private String abResult;
        private String splitAbType;
        private boolean isSplitWithTile;
        private int payMark;
        private int playTime;
        private int platinumCast;
        private boolean nextRecommend;
        private boolean fullScreenRecommend;
        private int lines;
        private int recommendPictures;
        private int followTipsStatus;
        private int detailFloat;
        private int sportContent;
        private String displayMainTitle = "";
        private String displaySubTitle = "";
        private int audioLyricDisplay = -1;
        private boolean yunBaoChang = false;

        /**
         * Empty list by default. The aiCGuideInfo method replaces the whole list rather than
         * adding to it.
         */
        public List<AiCGuideInfo> aiCGuideInfos = new ArrayList<>();


        /**
         * 集数
         */
        public Builder order(int order)
        {
            // Any int is accepted; -1 remains when this method is never called.
            this.order = order;
            return this;
        }


        /**
         * Any int is accepted. Without this call the built object reports -1.
         */
        public Builder length(int length)
        {
            this.length = length;
            return this;
        }


        /**
         * 标题
         */
        public Builder title(String title)
        {
            this.title = title;
            return this;
        }

        /**
         * Overwrites the empty-string default. Passing null makes getCustomTitle return null.
         */
        public Builder customTitle(String customTitle)
        {
            this.customTitle = customTitle;
            return this;
        }

        public Builder phaseName(String phaseName)
        {
            // Writes the public phaseName field, so a direct assignment to that field has the same
            // effect.
            this.phaseName = phaseName;
            return this;
        }


        /**
         * 描述
         */
        public Builder description(String desc)
        {
            this.desc = desc;
            return this;
        }


        /**
         * 节目时长
         */
        public Builder duration(String duration)
        {
            this.duration = duration;
            return this;
        }


        /**
         * 节目开始时间
         */
        public Builder startTime(String startTime)
        {
            this.startTime = startTime;
            return this;
        }


        /**
         * 节目结束时间
         */
        public Builder endTime(String endTime)
        {
            this.endTime = endTime;
            return this;
        }


        /**
         * 节目id
         */
        public Builder tvId(String id)
        {
            // Read back on the built object through getId. The builder default is the empty
            // string.
            this.id = id;
            return this;
        }


        public Builder url(String url)
        {
            this.url = url;
            return this;
        }


        /**
         * 图像URL
         */
        public Builder img(String img)
        {
            this.img = img;
            return this;
        }


        /**
         * 副标题
         */
        public Builder subtitle(String subtitle)
        {
            this.subtitle = subtitle;
            return this;
        }


        /**
         * 清晰度列表，与tsRes共用同一字段
         */
        @Deprecated
        public Builder mp4Res(List<FenleNex> res)
        {
            // Writes the same slot as tsRes. After mp4Res(a) followed by tsRes(b), only b
            // survives, and both getters return b.
            this.res = res;
            return this;
        }


        /**
         * 清晰度列表
         */
        public Builder tsRes(List<FenleNex> res)
        {
            // Shares its slot with mp4Res; whichever is called last wins.
            this.res = res;
            return this;
        }


        /**
         * web url
         */
        public Builder webUrl(String web_url)
        {
            this.web_url = web_url;
            return this;
        }


        /**
         * 直播类型
         */
        public Builder liveType(String provider)
        {
            // Stored as provider and returned by getLiveType.
            this.provider = provider;
            return this;
        }


        /**
         * 是否打开弹幕
         */
        public Builder isOpenDanmaku(int isOpenDanmaku)
        {
            // Only exactly 1 turns the switch on: 1 gives true, while 0, 2 or -1 give false.
            this.bullet_hell = (isOpenDanmaku == 1);
            return this;
        }


        /**
         * 是否显示弹幕内容
         */
        public Builder isShowDanmakuContent(int bullet_content)
        {
            // Same mapping: 1 gives true, any other value gives false.
            this.bullet_content = (bullet_content == 1);
            return this;
        }


        /**
         * 是否显示弹幕发送
         */
        public Builder isShowDanmakuSend(int isShowDanmakuSend)
        {
            // Same mapping: only 1 gives true.
            this.bullet_icon = (isShowDanmakuSend == 1);
            return this;
        }


        /**
         * 是否支持弹幕水军
         */
        public Builder isSupportDanmakuFake(int isShowDanmakuFake)
        {
            // Same mapping: only 1 gives true.
            this.bullet_fack = (isShowDanmakuFake == 1);
            return this;
        }


        public Builder danmakuGlobalPublishTime(String danmaku_global_publish_time)
        {
            // Kept as a string; nothing is parsed here.
            this.danmaku_global_publish_time = danmaku_global_publish_time;
            return this;
        }


        public Builder danmakuPackageCount(String danmaku_package_count)
        {
            this.danmaku_package_count = danmaku_package_count;
            return this;
        }


        /**
         * 主播名字
         */
        public Builder anchorName(String anchorName)
        {
            this.anchorName = anchorName;
            return this;
        }


        /**
         * 设置视频维度id
         */
        public Builder videoCtype(int videoCtype)
        {
            // Stored as video_ctype. The value is -1 when never called.
            this.video_ctype = videoCtype;
            return this;
        }


        public Builder sourceId(String sourceId)
        {
            this.source_id = sourceId;
            return this;
        }


        /**
         * 添加预览图海报属性
         */
        public Builder previewImage(PreviewImage pre_img)
        {
            this.pre_img = pre_img;
            return this;
        }


        public Builder playDataSizeInfos(List<PlayerDataSizeInfo> res_infos)
        {
            this.res_infos = res_infos;
            return this;
        }


        public Builder starInfoMap(Map<String, StarInfo> starInfoMap)
        {
            this.starInfoMap = starInfoMap;
            return this;
        }


        public Builder taSeries(VideoSeriesInfo taSeries)
        {
            this.taSeries = taSeries;
            return this;
        }


        /**
         * 截图编辑状态
         */
        public Builder cutPictureStatus(int cutPictureStatus)
        {
            this.cutPictureStatus = cutPictureStatus;
            return this;
        }


        /**
         * 截取MP4视频的分段状态
         */
        public Builder videoCaptureLimitState(int cutSegmentLimitStatus)
        {
            // Feeds cutSegmentLimitStatus, which getCutSegmentLimitStatus returns.
            this.cutSegmentLimitStatus = cutSegmentLimitStatus;
            return this;
        }


        /**
         * 截取MP4视频的分段，当前视频是否可以进入编辑
         */

        public Builder cutSegmentLimitDetalStatus(int cutSegmentLimitDetailStatus)
        {
            // Feeds cutSegmentLimitDetailStatus.
            this.cutSegmentLimitDetailStatus = cutSegmentLimitDetailStatus;
            return this;
        }


        /**
         * 截取MP4视频的分段，当前视频可截取的时间
         */
        public Builder captureVideoTimeList(ArrayList<Pair> cutSegmentAllowTimeList)
        {
            // The list is not copied, and on the built object it lands in a transient field.
            this.cutSegmentAllowTimeList = cutSegmentAllowTimeList;
            return this;
        }


        /**
         * gif编辑状态
         */
        public Builder cutGifStatus(int cutGifStatus)
        {
            this.cutGifStatus = cutGifStatus;
            return this;
        }


        /**
         * 片花字段
         */
        public Builder segment(int isSegment)
        {
            // Any value is stored, but isSegmentVideo on the result is true only for 1. copyFrom
            // maps the value back to 1 or 0, so a source value of 2 comes through as 0.
            this.isSegment = isSegment;
            return this;
        }


        /**
         * 节目影片会员属性
         */
        public Builder vipTypes(int[] vipTypes)
        {
            this.vipTypes = vipTypes;
            return this;
        }


        /**
         * 设置分享H5Url
         */
        public Builder setShareH5Url(String URL)
        {
            this.share_h5_url = URL;
            return this;
        }


        /**
         * 设置弹幕角色类型
         */
        public Builder setDanmuType(int danmuType)
        {
            // Stored as danmuType and read back through getDanmuRoleType.
            this.danmuType = danmuType;
            return this;
        }

        /**
         * 微信分享图片
         */
        public Builder setShareWxImage(String shareWxImage)
        {
            this.shareWxImage = shareWxImage;
            return this;
        }


        /**
         * 设置音轨模式
         */
        public Builder setAudioMode(int audio_mode)
        {
            this.audio_mode = audio_mode;
            return this;
        }

        /**
         * 是否需要走微信分享扫码流程
         */
        public Builder setNeedProduceWxImg(String need_produce_wx_img)
        {
            this.need_produce_wx_img = need_produce_wx_img;
            return this;
        }


        /**
         * 不可分享渠道id
         */
        public Builder setNotShareControlIds(String not_share_control_ids)
        {
            // Stored as not_share_control_ids and read back through getNotShareChannelIds.
            this.not_share_control_ids = not_share_control_ids;
            return this;
        }

        /**
         * 第三方合作方渠道锁定
         */
        public Builder videoAvailable(int video_available)
        {
            // The value is 0 when this is not called.
            this.video_available = video_available;
            return this;
        }


        public Builder videoUnlockedType(int videoUnlockedType)
        {
            this.videoUnlockedType = videoUnlockedType;
            return this;
        }


        /**
         * 会员到期提前告知
         */
        public Builder videoVipDeadlineNotify(int videoVipDeadlineNotify)
        {
            this.videoVipDeadlineNotify = videoVipDeadlineNotify;
            return this;
        }


        /**
         * 云端试看控制字段
         */
        public Builder advancedVod(int advancedVod)
        {
            this.advancedVod = advancedVod;
            return this;
        }


        public Builder videoHt(String videoHt)
        {
            this.videoHt = videoHt;
            return this;
        }

        /**
         * 视频流的热力图
         */
        public Builder videoHotInfo(VideoHotInfo video_hot)
        {
            // Replaces the default VideoHotInfo. Passing null makes getVideoHotInfo return null.
            this.video_hot = video_hot;
            return this;
        }


        /**
         * 专题信息
         */
        public Builder playerTopicInfos(List<PlayerTopicInfo> playerTopicInfos)
        {
            topic_info = playerTopicInfos;
            return this;
        }


        public Builder playMode(int play_mode)
        {
            this.play_mode = play_mode;
            return this;
        }


        /**
         * 是否可以分享
         */
        public Builder canShare(int canShare)
        {
            // Overwrites the default of 1. A built object reports 1 unless this is called.
            this.canShare = canShare;
            return this;
        }


        /**
         * 标签/角标
         */
        public Builder markShow(int mark_show)
        {
            this.mark_show = mark_show;
            return this;
        }


        public Builder gesturesDraw(int gesturesDraw)
        {
            this.gesturesDraw = gesturesDraw;
            return this;
        }


        public Builder gesturesDrawTime(int gesturesDrawTime)
        {
            this.gesturesDrawTime = gesturesDrawTime;
            return this;
        }


        public Builder episodeType(int episode_type)
        {
            this.episode_type = episode_type;
            return this;
        }


        public Builder episodeTypeV2(int episode_type_V2)
        {
            this.episode_type_V2 = episode_type_V2;
            return this;
        }


        /**
         * 视频内容类型
         */
        public Builder contentType(int content_type)
        {
            this.content_type = content_type;
            return this;
        }


        /**
         * 互动视频节目信息
         */
        public Builder interactVideoInfo(InteractVideoInfo interactVideoInfo)
        {
            this.interactVideoInfo = interactVideoInfo;
            return this;
        }


        /**
         * 是否不完整正片
         */
        public Builder incompleteFeatureFilm(String incomplete_feature_film)
        {
            this.incomplete_feature_film = incomplete_feature_film;
            return this;
        }


        /**
         * 是否裁剪视频
         */
        public Builder isCutVideo(boolean is_cut_video)
        {
            this.is_cut_video = is_cut_video;
            return this;
        }


        /**
         * 原始剧集视频ID
         */
        public Builder fatherEpisodeId(String father_episode_id)
        {
            this.father_episode_id = father_episode_id;
            return this;
        }


        /**
         * 控制录屏
         */
        public Builder recordScreen(int record_screen)
        {
            // Overwrites the default of 1.
            this.record_screen = record_screen;
            return this;
        }


        public Builder cutVideoStartPoint(long cut_video_start_point)
        {
            // Stored independently of cut_video_end_point; the two points are not compared
            // anywhere here.
            this.cut_video_start_point = cut_video_start_point;
            return this;
        }


        public Builder cutVideoEndPoint(long cut_video_end_point)
        {
            this.cut_video_end_point = cut_video_end_point;
            return this;
        }


        /**
         * 不完整正片的正片ID
         */
        public Builder primaryEntityId(String primaryEntityId)
        {
            this.primaryEntityId = primaryEntityId;
            return this;
        }


        /**
         * 互动视频的信息
         */
        public Builder interact(Interact interact)
        {
            this.interact = interact;
            return this;
        }


        public Builder playerDots(PlayerDots playerDots)
        {
            this.mPlayerDots = playerDots;
            return this;
        }


        /**
         * AI智能识别 上报字段
         */
        public Builder enableOrDisableAIRecognize(boolean aiRecognizeEnabled)
        {
            this.aiRecognizeEnabled = aiRecognizeEnabled;
            return this;
        }


        public Builder supportAIFastForward(boolean supportAIFastForward)
        {
            this.supportAIFastForward = supportAIFastForward;
            return this;
        }


        public Builder enableForbiddenStatus(int forbiddenStatus)
        {
            // The int is stored as given, whatever its value.
            this.forbiddenStatus = forbiddenStatus;
            return this;
        }


        /**
         * 贴片的分享按钮和二维码分享数据
         */
        public Builder shareOperationalInfo(ShareOperationalInfo shareOperationalInfo)
        {
            this.shareOperationalInfo = shareOperationalInfo;
            return this;
        }


        public Builder setAISubtitlePos(int[] aiPos)
        {
            // The array is kept by reference.
            aiSubtitlePos = aiPos;
            return this;
        }


        /**
         * IVOS 是否可用
         */
        public Builder enableOrDisableIVOS(boolean iVOSEnabled)
        {
            ivosEnabled = iVOSEnabled;
            return this;
        }


        public Builder deviceInfo(JSONObject json)
        {
            // Kept by reference. On the built object the field is transient.
            deviceInfo = json;
            return this;
        }


        public Builder chatRoomInfoV1(List<ChatRoomInfoV1> chatInfoList)
        {
            // Replaces the whole default list. null is accepted.
            chatRoomInfos = chatInfoList;
            return this;
        }


        public Builder aiGuideInfo(AIGuideInfo aiGuideInfo)
        {
            this.aiGuideInfo = aiGuideInfo;
            return this;
        }


        public Builder subType(String subType)
        {
            this.subType = subType;
            return this;
        }


        public Builder subKey(String subKey)
        {
            this.subKey = subKey;
            return this;
        }


        /**
         * 台网 是否是原链
         */
        public Builder original(boolean original)
        {
            this.original = original;
            return this;
        }


        public Builder onlyYouUseNewStyle(boolean onlyYouUseNewStyle)
        {
            this.onlyYouUseNewStyle = onlyYouUseNewStyle;
            return this;
        }


        public Builder bulletNumText(String bulletNumText)
        {
            this.bulletNumText = bulletNumText;
            return this;
        }


        /**
         * 直播录屏相关信息
         */
        public Builder recordInfo(RecordInfo recordInfo)
        {
            this.recordInfo = recordInfo;
            return this;
        }


        public Builder frtImg(String frtImg)
        {
            this.frtImg = frtImg;
            return this;
        }


        /**
         * 版权标识
         */
        public Builder sportVipFlag(String sportVipFlag)
        {
            this.sportVipFlag = sportVipFlag;
            return this;
        }


        public Builder viewAttitude(int viewAttitude)
        {
            this.viewAttitude = viewAttitude;
            return this;
        }


        public Builder aiCGuideInfo(List<AiCGuideInfo> aiCGuideInfos)
        {
            // Replaces the default empty list with the given one.
            this.aiCGuideInfos = aiCGuideInfos;
            return this;
        }


        /**
         * 竖版背景图片
         */
        public Builder portraitBgImg(String portraitBgImg)
        {
            this.portraitBgImg = portraitBgImg;
            return this;
        }


        public Builder ctt(int ctt)
        {
            // Read back on the built object through getCloudTicketType.
            this.ctt = ctt;
            return this;
        }


        public Builder screenshotTitle(String screenshotTitle)
        {
            this.screenshotTitle = screenshotTitle;
            return this;
        }


        public Builder cloudTicketFilm(int cloudTicketFilm)
        {
            // isCloudTicketFilm treats 0 as true.
            this.cloudTicketFilm = cloudTicketFilm;
            return this;
        }


        public Builder cldTkT(int cldTkT)
        {
            // isCloudPerformance treats 1 as true.
            this.cldTkT = cldTkT;
            return this;
        }


        public Builder cldPreivew(String cldPreivew)
        {
            // Feeds the final field mCldPreivew.
            this.cldPreivew = cldPreivew;
            return this;
        }


        public Builder cldOfficialId(String cldOfficialId)
        {
            this.cldOfficialId = cldOfficialId;
            return this;
        }


        public Builder cldOfficialStatus(String cldOfficialStatus)
        {
            this.cldOfficialStatus = cldOfficialStatus;
            return this;
        }


        public Builder splitSwitch(boolean splitSwitch)
        {
            this.splitSwitch = splitSwitch;
            return this;
        }


        public Builder splitPosition(String splitPosition)
        {
            this.splitPosition = splitPosition;
            return this;
        }


        public Builder dualScreenContentType(int dualScreenContentType)
        {
            // Feeds a final field of the built object.
            this.dualScreenContentType = dualScreenContentType;
            return this;
        }


        public Builder dualScreenExclude(String dualScreenExclude)
        {
            this.dualScreenExclude = dualScreenExclude;
            return this;
        }


        public Builder abResult(String abResult)
        {
            this.abResult = abResult;
            return this;
        }


        public Builder splitAbType(String splitAbType)
        {
            this.splitAbType = splitAbType;
            return this;
        }


        public Builder isSplitWithTile(boolean splitWithTile)
        {
            this.isSplitWithTile = splitWithTile;
            return this;
        }


        public Builder payMark(int payMark)
        {
            this.payMark = payMark;
            return this;
        }


        public Builder playTime(int playTime)
        {
            this.playTime = playTime;
            return this;
        }


        public Builder nextRecommend(boolean nextRecommend)
        {
            // Read back through getShowNextRecommend.
            this.nextRecommend = nextRecommend;
            return this;
        }


        public Builder fullScreenRecommend(boolean fullScreenRecommend)
        {
            // Read back through getShowFullScreenRecommend.
            this.fullScreenRecommend = fullScreenRecommend;
            return this;
        }


        public Builder platinumCast(int platinumCast)
        {
            this.platinumCast = platinumCast;
            return this;
        }


        public Builder lines(int lines)
        {
            this.lines = lines;
            return this;
        }


        public Builder recommendPictures(int recommendPictures)
        {
            this.recommendPictures = recommendPictures;
            return this;
        }


        public Builder followTipsStatus(int followTipsStatus)
        {
            this.followTipsStatus = followTipsStatus;
            return this;
        }


        public Builder gifEditStatus(int gifEditStatus)
        {
            this.gifEditStatus = gifEditStatus;
            return this;
        }


        public Builder detailFloat(int detailFloat)
        {
            this.detailFloat = detailFloat;
            return this;
        }


        public Builder sportContent(int sportContent)
        {
            this.sportContent = sportContent;
            return this;
        }


        public Builder displayMainTitle(String displayMainTitle)
        {
            this.displayMainTitle = displayMainTitle;
            return this;
        }


        public Builder displaySubTitle(String displaySubTitle)
        {
            this.displaySubTitle = displaySubTitle;
            return this;
        }


        public Builder audioLyricDisplay(int audioLyricDisplay)
        {
            // The value is -1 when never called.
            this.audioLyricDisplay = audioLyricDisplay;
            return this;
        }


        public Builder yunBaoChang(boolean yunBaoChang)
        {
            // The value is false when never called.
            this.yunBaoChang = yunBaoChang;
            return this;
        }


        /**
         * @return PlayerVideoInfo
         * <p>
         * 创建最终的PlayerVideoInfo对象
         */
        public PlayerVideoInfo build() { return new PlayerVideoInfo(this); }


        /**
         * Copies src field by field into this builder, then returns it for further overrides
         * before build(). The copy is shallow: collections, arrays, JSONObject and model objects
         * end up shared with src. length and url are copied as well.
         */
        public Builder copyFrom(PlayerVideoInfo src)
        {
            // getOrder passes the value to PlayerSdkLog.d, so this copy produces one such call
            // here and another in the constructor at build().
            order(src.getOrder());
            title(src.getTitle());
            customTitle(src.getCustomTitle());
            description(src.getDescription());
            duration(src.getDuration());
            startTime(src.getStartTime());
            endTime(src.getEndTime());
            tvId(src.getId());
            url(src.getUrl());
            length(src.getLength());
            img(src.getImg());
            subtitle(src.getSubtitle());
            // Both calls write the one builder slot. src.getMp4Res and src.getTsRes return the
            // same list, so their order does not change the result.
            mp4Res(src.getMp4Res());
            tsRes(src.getTsRes());
            webUrl(src.getWebUrl());
            liveType(src.getLiveType());
            // The booleans go back to the 1/0 form these setters expect, and the setters turn 1
            // into true again, so the four flags round-trip exactly.
            isOpenDanmaku(src.isOpenDanmaku() ? 1 : 0);
            isShowDanmakuContent(src.isShowDanmakuContent() ? 1 : 0);
            isShowDanmakuSend(src.isShowDanmakuSend() ? 1 : 0);
            isSupportDanmakuFake(src.isSupportDanmakuFake() ? 1 : 0);
            anchorName(src.getAnchorName());
            videoCtype(src.getVideoCtype());
            sourceId(src.getSourceId());
            videoUnlockedType(src.getUnlockedType());
            videoVipDeadlineNotify(src.getVipDeadlineNotify());
            advancedVod(src.getAdvancedVod());
            fullScreenRecommend(src.getShowFullScreenRecommend());
            nextRecommend(src.getShowNextRecommend());
            videoHt(src.getHt());
            previewImage(src.getPreViewImg());
            playDataSizeInfos(src.getPlayerDataSizeInfos());
            starInfoMap(src.getStarInfoMap());
            taSeries(src.getTaSeries());
            cutPictureStatus(src.getCutPictureLimitStatus());
            videoCaptureLimitState(src.getCutSegmentLimitStatus());
            cutSegmentLimitDetalStatus(src.getCutSegmentLimitDetailStatus());
            captureVideoTimeList(src.getCutSegmentAllowTimeList());
            cutGifStatus(src.getCutGifStatus());
            gifEditStatus(src.getGifEditStatus());
            // isSegmentVideo has already collapsed the code to a boolean, so only 1 survives; any
            // other source value becomes 0.
            segment(src.isSegmentVideo() ? 1 : 0);
            vipTypes(src.getVipTypes());
            setShareH5Url(src.getShareH5Url());
            setDanmuType(src.getDanmuRoleType());
            setAudioMode(src.getAudioMode());
            setShareWxImage(src.getShareWxImage());
            setNeedProduceWxImg(src.getNeedProduceWxImg());
            setNotShareControlIds(src.getNotShareChannelIds());
            videoAvailable(src.getVideoAvailable());
            videoHotInfo(src.getVideoHotInfo());
            recordInfo(src.getRecordInfo());
            playerTopicInfos(src.getTopicInfos());
            playMode(src.getPlayMode());
            canShare(src.getCanShare());
            markShow(src.getMarkShow());
            // A nested class can read its outer class's private fields, so some fields are taken
            // directly here where no getter is used.
            gesturesDraw(src.gesturesDraw);
            gesturesDrawTime(src.gesturesDrawTime);
            episodeType(src.getEpisodeType());
            episodeTypeV2(src.getEpisodeTypeV2());
            contentType(src.getContentType());
            interactVideoInfo(src.getInteractVideoInfo());
            incompleteFeatureFilm(src.getIncompleteFeatureFilm());
            isCutVideo(src.isCutVideo());
            fatherEpisodeId(src.getFatherEpisodeId());
            recordScreen(src.getRecordScreen());
            cutVideoStartPoint(src.getCutVideoStartPoint());
            cutVideoEndPoint(src.getCutVideoEndPoint());
            primaryEntityId(src.getPrimaryEntityId());
            danmakuPackageCount(src.getDanmakuPackageCount());
            danmakuGlobalPublishTime(src.getDanmakuGlobalPublishTime());
            playerDots(src.getPlayerDots());
            interact(src.getInteract());
            enableOrDisableAIRecognize(src.isAIRecognizeEnabled());
            supportAIFastForward(src.isSupportAIFastForward());
            enableForbiddenStatus(src.forbiddenStatus);
            shareOperationalInfo(src.getShareOperationalInfo());
            setAISubtitlePos(src.aiSubtitlePos);
            enableOrDisableIVOS(src.isIVOSEnabled());
            // Read from the field. On a deserialized source this is null, so the copy gets null
            // too.
            deviceInfo(src.deviceInfo);
            // The list objects are passed on, not copied, so the source and the copy share them.
            chatRoomInfoV1(src.chatRoomInfoV1List);
            aiGuideInfo(src.aiGuideInfo);
            aiCGuideInfo(src.aiCGuideInfos);
            subType(src.getSubType());
            subKey(src.getSubKey());
            original(src.IsOriginal());
            onlyYouUseNewStyle(src.isOnlyYouUseNewStyle());
            bulletNumText(src.getBulletNumText());
            frtImg(src.getFrtImg());
            portraitBgImg(src.getPortraitBgImg());
            // getCloudTicketType returns ctt, so ctt round-trips unchanged.
            ctt(src.getCloudTicketType());
            sportVipFlag(src.getSportVipFlag());
            phaseName(src.getPhaseName());
            viewAttitude(src.getViewAttitude());
            screenshotTitle(src.getScreenshotTitle());
            cloudTicketFilm(src.getCloudTicketFilm());
            cldTkT(src.getCldTkT());
            cldPreivew(src.getCldPreivew());
            cldOfficialId(src.getCldOfficialId());
            dualScreenExclude(src.getDualScreenExclude());
            cldOfficialStatus(src.getCldOfficialStatus());
            splitSwitch(src.isSplitSwitch());
            splitPosition(src.getSplitPosition());
            dualScreenContentType(src.getDualScreenContentType());
            abResult(src.getAbResult());
            splitAbType(src.getSplitAbType());
            isSplitWithTile(src.isSplitWithTile());
            payMark(src.getPayMark());
            playTime(src.getPlayTime());
            platinumCast(src.getPlatinumCast());
            lines(src.getLines());
            recommendPictures(src.getRecommendPictures());
            followTipsStatus(src.getFollowTipsStatus());
            detailFloat(src.getDetailFloat());
            sportContent(src.getSportContent());
            displayMainTitle(src.getDisplayMainTitle());
            displaySubTitle(src.getDisplaySubTitle());
            audioLyricDisplay(src.getAudioLyricDisplay());
            yunBaoChang(src.isYunBaoChang());
            // Every value that build() passes on has now been overwritten from src. Setters called
            // before copyFrom are lost, and only calls made after it take effect.
            return this;
        }
    }

    /**
     * 获取集数
     */
    public int getOrder()
    {
        // Passes the value to PlayerSdkLog.d on every call, including calls from copyFrom.
        PlayerSdkLog.d(TAG, "PlayerVideoInfo order = " + order);
        return order;
    }


    public int getLength()
    {
        // -1 when the builder's length was never called.
        return length;
    }


    /**
     * 获取标题
     */
    public String getTitle()
    {
        return title;
    }

    public String getCustomTitle()
    {
        // Empty string by default; null only if null was passed.
        return customTitle;
    }

    public void setCustomTitle(String customTitle)
    {
        // Changes this instance after construction. copyFrom reads the current value, so the
        // change carries into copies made afterwards.
        this.customTitle = customTitle;
    }


    /**
     * 获取视频描述
     */
    public String getDescription()
    {
        return description;
    }


    /**
     * 获取视频时长
     */
    public String getDuration()
    {
        return duration;
    }


    /**
     * 获取开始时间
     */
    public String getStartTime()
    {
        return startTime;
    }


    /**
     * 获取结束时间
     */
    public String getEndTime()
    {
        return endTime;
    }


    /**
     * 获取id
     */
    public String getId()
    {
        // Empty string, not null, when tvId was never called.
        return id;
    }


    /**
     * 获取url
     */
    public String getUrl()
    {
        return url;
    }


    /**
     * 获取图像URL
     */
    public String getImg()
    {
        return img;
    }


    /**
     * 获取子标题
     */
    public String getSubtitle()
    {
        return subtitle;
    }


    /**
     * 获取清晰度列表
     */
    @Deprecated
    public List<FenleNex> getMp4Res()
    {
        // Returns the same list object as getTsRes.
        return mp4Res;
    }


    /**
     * 获取清晰度列表
     */
    public List<FenleNex> getTsRes()
    {
        return tsRes;
    }


    /**
     * 获取web url
     */
    public String getWebUrl()
    {
        return webUrl;
    }


    /**
     * 获取直播类型
     */
    public String getLiveType()
    {
        return liveType;
    }


    /**
     * 是否打开弹幕
     */
    public boolean isOpenDanmaku()
    {
        // True only when the builder received exactly 1.
        return isOpenDanmaku;
    }


    /**
     * 是否显示弹幕内容
     */
    public boolean isShowDanmakuContent()
    {
        return isShowDanmakuContent;
    }


    /**
     * 是否显示弹幕发送
     */
    public boolean isShowDanmakuSend()
    {
        return isShowDanmakuSend;
    }


    /**
     * 是否支持弹幕水军
     */
    public boolean isSupportDanmakuFake()
    {
        return isSupportDanmakuFake;
    }


    /**
     * 获取主播名字
     */
    public String getAnchorName()
    {
        return anchorName;
    }


    /**
     * 视频维度id
     */
    public int getVideoCtype()
    {
        // -1 when unset.
        return videoCtype;
    }


    public String getSourceId()
    {
        return sourceId;
    }


    /**
     * 获取starInfoMap
     */
    public Map<String, StarInfo> getStarInfoMap()
    {
        return starInfoMap;
    }

    public List<PlayerDataSizeInfo> getPlayerDataSizeInfos()
    {
        return playerDataSizeInfos;
    }


    /**
     * 获取预览图海报属性
     */
    public PreviewImage getPreViewImg()
    {
        return preImg;
    }


    public VideoSeriesInfo getTaSeries()
    {
        return taSeries;
    }


    /**
     * 获取截图编辑状态
     */
    public int getCutPictureLimitStatus()
    {
        return cutPictureLimitStatus;
    }


    /**
     * 获取截取Mp4视频的分段状态
     */
    public int getCutSegmentLimitStatus()
    {
        return cutSegmentLimitStatus;
    }


    public int getCutSegmentLimitDetailStatus()
    {
        return cutSegmentLimitDetailStatus;
    }


    public ArrayList<Pair> getCutSegmentAllowTimeList()
    {
        // Null after Java deserialization, because the field is transient.
        return cutSegmentAllowTimeList;
    }


    /**
     * gif编辑状态
     */
    public int getCutGifStatus()
    {
        return cutGifStatus;
    }

    public int getGifEditStatus()
    {
        return gifEditStatus;
    }


    /**
     * 片花视频
     */
    public boolean isSegmentVideo()
    {
        // 1 gives true; 0, 2 or any other code gives false. Example: a builder given segment(2)
        // builds an object whose isSegmentVideo is false.
        return isSegmetVideo == 1 ? true : false;
    }


    /**
     * 节目影片会员属性
     */
    public int[] getVipTypes()
    {
        // Returns the stored array itself. Writes to its elements change this object and any copy
        // sharing it.
        return this.vipTypes;
    }


    /**
     * 获取H5分享Url
     */
    public String getShareH5Url()
    {
        return this.shareH5Url;
    }


    /**
     * 微信分享图片
     */
    public String getShareWxImage()
    {
        return this.shareWxImage;
    }


    /**
     * 获取弹幕角色类型
     */
    public int getDanmuRoleType()
    {
        return this.danmuRoleType;
    }


    /**
     * 获取音轨模式
     */
    public int getAudioMode()
    {
        return this.audio_mode;
    }


    /**
     * 是否需要走微信分享扫码流程
     */
    public String getNeedProduceWxImg()
    {
        // Null by default rather than the field initializer's "0", because the builder value
        // replaces it.
        return this.needProduceWxImg;
    }


    /**
     * 仅特定渠道不可分享
     */
    public String getNotShareChannelIds()
    {
        return this.notShareChannelIds;
    }


    /**
     * 是否支持分享
     */
    public int getCanShare()
    {
        // 1 when the builder's canShare was never called.
        return this.canShare;
    }


    /**
     * 第三方合作方渠道锁定
     */
    public int getVideoAvailable()
    {
        // 0 when unset.
        return this.videoAvailable;
    }


    public int getUnlockedType()
    {
        // -1 when unset.
        return unlockedType;
    }


    /**
     * 会员到期提前告知
     */
    public int getVipDeadlineNotify()
    {
        return vipDeadlineNotify;
    }


    /**
     * 云端试看控制字段
     */
    public int getAdvancedVod()
    {
        return advancedVod;
    }


    public String getHt()
    {
        // Empty string by default.
        return ht;
    }


    public boolean getShowFullScreenRecommend()
    {
        return showFullScreenRecommend;
    }


    public boolean getShowNextRecommend()
    {
        return showNextRecommend;
    }


    /**
     * 视频流热力图
     */
    public VideoHotInfo getVideoHotInfo()
    {
        // Non-null by default because of the builder's own VideoHotInfo.
        return this.videoHotInfo;
    }


    /**
     * 获取节目所属专题信息
     */
    public List<PlayerTopicInfo> getTopicInfos()
    {
        return this.topicInfos;
    }


    /**
     * 直播录屏相关信息
     */

    public RecordInfo getRecordInfo()
    {
        return this.recordInfo;
    }


    public int getPlayMode()
    {
        return play_mode;
    }


    /**
     * 标签/角标
     */
    public int getMarkShow()
    {
        return mark_show;
    }


    public int getGesturesDraw()
    {
        return gesturesDraw;
    }


    public int getGesturesDrawTime()
    {
        return gesturesDrawTime;
    }


    public int getEpisodeType()
    {
        return this.episode_type;
    }


    public int getEpisodeTypeV2()
    {
        return this.episode_type_V2;
    }


    /**
     * 视频内容类型
     */
    public int getContentType()
    {
        return content_type;
    }


    /**
     * 获取互动视频节目信息
     */

    public InteractVideoInfo getInteractVideoInfo()
    {
        return interactVideoInfo;
    }


    /**
     * 是否不完整的正片
     */
    public String getIncompleteFeatureFilm()
    {
        return incompleteFeatureFilm;
    }


    public boolean isCutVideo()
    {
        return isCutVideo;
    }


    /**
     * 原始剧集视频ID
     */
    public String getFatherEpisodeId()
    {
        return fatherEpisodeId;
    }


    /**
     * 是否可录屏
     */
    public int getRecordScreen()
    {
        // 1 when never set on the builder.
        return recordScreen;
    }


    public long getCutVideoStartPoint()
    {
        // 0 when unset. Start and end are separate values here.
        return cutVideoStartPoint;
    }


    public long getCutVideoEndPoint()
    {
        return cutVideoEndPoint;
    }


    /**
     * 正片的id
     */
    public String getPrimaryEntityId()
    {
        return primaryEntityId;
    }


    public String getDanmakuPackageCount()
    {
        // Null unless set on the builder or through the setter below, despite the "-1"
        // initializer.
        return danmakuPackageCount;
    }

    public void setDanmakuPackageCount(String danmakuPackageCount)
    {
        // Mutates this instance after build. Copies made later with copyFrom take the new value.
        this.danmakuPackageCount = danmakuPackageCount;
    }


    public String getDanmakuGlobalPublishTime()
    {
        return danmakuGlobalPublishTime;
    }

    public void setDanmakuGlobalPublishTime(String danmakuGlobalPublishTime)
    {
        // Mutates this instance after build. copyFrom copies whatever value is current at that
        // time.
        this.danmakuGlobalPublishTime = danmakuGlobalPublishTime;
    }


    /**
     * 互动视频的信息
     */
    public Interact getInteract()
    {
        return this.interact;
    }


    public PlayerDots getPlayerDots()
    {
        return mPlayerDots;
    }


    /**
     * AI智能识别 上报字段
     */
    public boolean isAIRecognizeEnabled()
    {
        return this.aiRecognizeEnabled;
    }


    public boolean isSupportAIFastForward()
    {
        return this.supportAIFastForward;
    }


    public int getForbiddenStatus()
    {
        return this.forbiddenStatus;
    }


    /**
     * 贴片的分享按钮和二维码按钮下的分享数据
     */
    public ShareOperationalInfo getShareOperationalInfo()
    {
        return this.shareOperationalInfo;
    }

    public int[] getAiSubtitlePos()
    {
        // Returns the shared array itself.
        return this.aiSubtitlePos;
    }


    /**
     * IVOS 是否可用
     */
    public boolean isIVOSEnabled()
    {
        return this.ivosEnabled;
    }

    public JSONObject getDeviceInfo()
    {
        // Null after deserialization; see the constructor.
        return deviceInfo;
    }

    public List<ChatRoomInfoV1> getChatRoomInfoV1List()
    {
        // Empty list by default; null only if null was passed to the builder.
        return chatRoomInfoV1List;
    }

    public AIGuideInfo getAiGuideInfo()
    {
        return this.aiGuideInfo;
    }

    public String getSubType()
    {
        return subType;
    }

    public String getSubKey()
    {
        return subKey;
    }

    public boolean isCloudPerformance()
    {
        // Example: cldTkT(1) gives true, while the default -1, or 0, gives false.
        return mCldTkT == 1;
    }


    /**
     * 台网 是否是原链
     */
    public boolean IsOriginal()
    {
        return original;
    }


    public boolean isOnlyYouUseNewStyle()
    {
        return onlyYouUseNewStyle;
    }

    public String getBulletNumText()
    {
        return bulletNumText;
    }


    public String getFrtImg()
    {
        return frtImg;
    }


    /**
     * 版权标识
     */
    public String getSportVipFlag()
    {
        return sportVipFlag;
    }


    public List<AiCGuideInfo> getAiCGuideInfos()
    {
        return aiCGuideInfos;
    }


    public String getPortraitBgImg()
    {
        return portraitBgImg;
    }


    public int getCloudTicketType()
    {
        // Returns ctt, which Builder.ctt sets.
        return ctt;
    }


    public String getPhaseName()
    {
        // Same value as the public phaseName field.
        return phaseName;
    }


    public int getViewAttitude()
    {
        return viewAttitude;
    }


    public boolean isCloudTicketFilm()
    {
        // Tests for 0, not 1. The default -1 gives false, cloudTicketFilm(0) gives true and
        // cloudTicketFilm(1) gives false.
        return this.cloudTicketFilm == 0;
    }


    public String getScreenshotTitle()
    {
        return screenshotTitle;
    }

    public int getCloudTicketFilm()
    {
        // Raw code behind isCloudTicketFilm.
        return cloudTicketFilm;
    }

    public int getCldTkT()
    {
        // Raw code behind isCloudPerformance.
        return mCldTkT;
    }


    public String getCldPreivew()
    {
        // Final field, fixed once the object is built.
        return mCldPreivew;
    }


    public String getCldOfficialId()
    {
        return mCldOfficialId;
    }


    public String getCldOfficialStatus()
    {
        return mCldOfficialStatus;
    }


    public boolean isSplitSwitch()
    {
        return splitSwitch;
    }


    public String getSplitPosition()
    {
        return splitPosition;
    }


    public String getDualScreenExclude()
    {
        // Final; null when unset.
        return dualScreenExclude;
    }


    public int getDualScreenContentType()
    {
        // Final; 0 when unset.
        return dualScreenContentType;
    }


    public String getAbResult()
    {
        return abResult;
    }


    public String getSplitAbType()
    {
        return splitAbType;
    }


    public boolean isSplitWithTile()
    {
        return isSplitWithTile;
    }

    public int getPayMark()
    {
        return payMark;
    }


    public int getPlayTime()
    {
        return playTime;
    }


    public int getPlatinumCast()
    {
        return platinumCast;
    }


    public int getLines()
    {
        return lines;
    }


    public int getRecommendPictures()
    {
        return recommendPictures;
    }


    public int getFollowTipsStatus()
    {
        return followTipsStatus;
    }


    public int getDetailFloat()
    {
        return detailFloat;
    }


    public int getSportContent()
    {
        return mSportContent;
    }


    public String getDisplayMainTitle()
    {
        return mDisplayMainTitle;
    }


    public String getDisplaySubTitle()
    {
        return mDisplaySubTitle;
    }


    public int getAudioLyricDisplay()
    {
        // -1 when unset.
        return mAudioLyricDisplay;
    }


    public boolean isYunBaoChang()
    {
        // False unless the builder set it.
        return mYunBaoChang;
    }
}
