/*
 * Turns the text body of a video-play response into a VPlayResponse that carries raw text, error
 * details, album info and video info. Only parse(String) does real work: it hands the text to
 * parseVPlayResponse and pairs the result with the original string. The content-type string given
 * to the constructor decides which of three sections run: "1" copies ids, "2" reads a light album
 * and video subset, and "3" reads the full album and video blocks plus feed, codec and ad fields.
 * One album builder and one video builder are shared by every section and built only at the end.
 * Section "3" also compares codec timestamps with stored preferences and may start a codec-info
 * request.
 */
package com.iqiyi.video.qyplayersdk.vplay.bigcore;

import android.text.TextUtils;
import android.util.Pair;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.AIGuideInfo;
import com.iqiyi.video.qyplayersdk.model.AiCGuideInfo;
import com.iqiyi.video.qyplayersdk.model.ChatRoomInfoV1;
import com.iqiyi.video.qyplayersdk.model.Interact;
import com.iqiyi.video.qyplayersdk.model.InteractVideoInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.model.RecordInfo;
import com.iqiyi.video.qyplayersdk.model.ShareOperationalInfo;
import com.iqiyi.video.qyplayersdk.model.VideoHotInfo;
import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper;
import com.iqiyi.video.qyplayersdk.vplay.VPlayResponse;
import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.codec.CodecInfoController;

import player.support.StarInfoParser;
import player.support.VideoSeriesInfoParser;

import org.teldetix.video.mode.PlayerDataSizeInfo;
import org.teldetix.video.mode.PlayerDots;
import org.teldetix.video.mode.PlayerSplendidSegmentItem;
import org.teldetix.video.mode.PlayerTopicInfo;
import org.teldetix.video.mode.PreviewImage;
import org.teldetix.video.playernetwork.response.ResponseAdapter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

import passport.util.ExceptionLogger;

/**
 * Response adapter whose result pairs the raw response text with the parsed model. parse(String)
 * is its only entry point that yields a non-null pair.
 */
public class BigCoreVPlayResponse extends ResponseAdapter<Pair<String, VPlayResponse>> {
    /**
     * Log tag. It is also written out literally, braces included, in the topic_info error log
     * further down.
     */
    private static final String TAG = "{BigCoreVPlayResponse}";
    /**
     * Section selector checked with substring tests, so one string can turn on several sections. A
     * null or empty value makes parseVPlayResponse return null, but only after the JSON has been
     * parsed.
     */
    private String mContentType;

    /**
     * Stores the selector as given. It is read on every parse, so one instance applies the same
     * sections to every response it handles.
     */
    public BigCoreVPlayResponse(String contentType) {
        mContentType = contentType;
    }

    /**
     * Byte input is not decoded here and gives null no matter what data or cacheMode hold.
     */
    @Override
    public Pair<String, VPlayResponse> convert(byte[] data, String cacheMode) {
        return null;
    }

    /**
     * An already-parsed JSONObject is not handled and gives null.
     */
    @Override
    public Pair<String, VPlayResponse> parse(JSONObject data) {
        return null;
    }

    /**
     * The pair is always created, but its second element is null when the text is not valid JSON,
     * when code is positive, or when the content type is empty. Callers must check response, not
     * the pair.
     */
    @Override
    public Pair<String, VPlayResponse> parse(String text) {
        VPlayResponse response = parseVPlayResponse(text);
        return new Pair<>(text, response);
    }

    /**
     * Reports every pair as unsuccessful, including ones whose parsed response is non-null.
     */
    @Override
    public boolean isSuccessData(Pair<String, VPlayResponse> data) {
        return false;
    }

    /**
     * Splits a range list such as "0-284,600-900" into the pairs (0,284) and (600,900) and hands a
     * copy to the builder. It is all-or-nothing: one bad piece stops the whole list from being
     * set. Empty input or a null builder returns at once without touching anything.
     */
    private void parseCutSegmentAllowTimeList(String cutSegmentAllowTimeRange, PlayerVideoInfo.Builder videoBuilder) {
        if (StringUtils.isEmpty(cutSegmentAllowTimeRange) || videoBuilder == null) {
            return;
        }
        // String.split drops trailing empty pieces, so "0-284," gives one range. A leading comma
        // gives an empty first piece, which fails number parsing below.
        String[] cutSegmentAllowTimeRangeArray = cutSegmentAllowTimeRange.split(",");
        List<Pair<Integer, Integer>> allowTimePairList = new ArrayList<>();
        Pair<Integer, Integer> pair;
        String[] cutRangeArray;
        try {
        // Each piece must be "start-end". A piece with no '-' fails on index 1 with
        // ArrayIndexOutOfBoundsException. A non-integer side such as "ind" in "600-ind" throws
        // NumberFormatException. An int overflow also throws NumberFormatException. Extra parts
        // after a second '-' are ignored.
        for (int i = 0; !StringUtils.isEmptyArray(cutSegmentAllowTimeRangeArray) && i < cutSegmentAllowTimeRangeArray.length; i++) {
            cutRangeArray = cutSegmentAllowTimeRangeArray[i].split("-");
            int start = Integer.valueOf(cutRangeArray[0]);
            int end = Integer.valueOf(cutRangeArray[1]);
            pair = new Pair<>(start, end);
            allowTimePairList.add(pair);
        }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            // On either failure the method logs and returns before captureVideoTimeList, so ranges
            // already parsed in this call are thrown away and the builder keeps whatever it had
            // before.
            PlayerSdkLog.e(TAG, "cut_allow_time_range", e.getMessage());
            return;
        }
        // The list is copied into a new raw-typed ArrayList, so later changes to the local list
        // would not reach the builder.
        videoBuilder.captureVideoTimeList(new ArrayList<Pair>(allowTimePairList));
    }

    /**
     * Gate order is fixed: JSON syntax, then a positive code, then an empty content type. Each
     * returns null. After that a VPlayResponse is always returned, even when no section digit
     * matches, in which case it holds only the raw text, any error info, and album and video info
     * built from empty builders.
     */
    private VPlayResponse parseVPlayResponse(String result) {
        PlayerSdkLog.i("PLAY_SDK_V_PLAY", TAG, "; begin to parse vPlay resonpse, Thread=",
                Thread.currentThread().getName());
        // The full response body is logged only in debug builds, at error level so it stands out.
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.e("PLAY_SDK_V_PLAY", TAG, "result:", result);
        }
        JSONObject jsonObj;
        // Malformed JSON prints the stack trace and yields null. It is the only exception this
        // method catches around the whole body.
        try {
            jsonObj = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        // A missing code reads as 0 and passes. Only values above zero count as failure, so a
        // negative code also goes on to be parsed.
        int code = jsonObj.optInt("code");
        if (code > 0) {
            // fail
            return null;
        }
        // TextUtils.isEmpty is true for both null and "", so neither value can reach the contains
        // calls below.
        if (TextUtils.isEmpty(mContentType)) {
            return null;
        }
        // The raw text is kept on the model before any field is read, so even a response with no
        // matching section keeps its original body.
        VPlayResponse responseInfo = new VPlayResponse();
        responseInfo.setResponseData(result);
        // error_info is optional. When it is present but lacks errmsg_v, the version reads as -1;
        // a missing detail reads as an empty string.
        JSONObject jsonErrorObj = jsonObj.optJSONObject("error_info");
        if (jsonErrorObj != null) {
            long verson = jsonErrorObj.optLong("errmsg_v", -1);
            String erroMsgUrl = jsonErrorObj.optString("detail");
            VPlayResponse.ErrorMsgInfo errorMsgInfo = new VPlayResponse.ErrorMsgInfo();
            errorMsgInfo.errorMsgVerson = verson;
            errorMsgInfo.errorMsgUrl = erroMsgUrl;
            responseInfo.setErrorMsgInfo(errorMsgInfo);
        }
        // Both builders are shared by all three sections and built only once at the end, so
        // setters from a later section act on the same builder as setters from an earlier one.
        PlayerAlbumInfo.Builder albumBuilder = new PlayerAlbumInfo.Builder();
        PlayerVideoInfo.Builder videoBuilder = new PlayerVideoInfo.Builder();
        // These ids are read before any section check because section "3" reuses album_id and tvid
        // for the preview-image key and the drama-jump log, whatever sections are chosen.
        String album_id = jsonObj.optString("play_aid");
        String tvid = jsonObj.optString("play_tvid");
        String playPid = jsonObj.optString("play_pid");
        PlayerSdkLog.d("PLAY_SDK_V_PLAY", TAG, " parseVPlayResponse albumId : ", album_id, "; tvId : ", tvid);
        // contains is a substring test, so "13" runs sections one and three, and "123" runs all
        // three in that order.
        if (mContentType.contains("1")) {
            videoBuilder.tvId(tvid);
            albumBuilder.albumId(album_id);
            albumBuilder.playPid(playPid);
        }
        // Light subset: album pay rule, type and watermark position, live status, and the video
        // fields needed before the full payload.
        if (mContentType.contains("2")) {
            // album部分
            JSONObject jsonAlbumObj = jsonObj.optJSONObject("album");
            // When logo_position is missing, the watermark position defaults to 1, not 0. Section
            // three uses the same default.
            if (jsonAlbumObj != null) {
                int payCheckRule = jsonAlbumObj.optInt("_pc", 0);
                int ctype = jsonAlbumObj.optInt("ctype", 0);
                int waterMarkPosition = jsonAlbumObj.optInt("logo_position", 1);
                albumBuilder._pc(payCheckRule).ctype(ctype).waterMarkPosition(waterMarkPosition);
            }
            // Three-way mapping: "notStart" → 0, "living" → 1. Any other value, including a
            // missing key that reads as "", → 2.
            String live_status = jsonObj.optString("live_status", "");
            if ("notStart".equals(live_status)) {
                albumBuilder.playStatus(0);
            } else if ("living".equals(live_status)) {
                albumBuilder.playStatus(1);
            } else {
                albumBuilder.playStatus(2);
            }
            // The live sub-state is passed through as raw text, so a missing key gives an empty
            // string.
            String live_sub_state = jsonObj.optString("live_sub_state");
            albumBuilder.liveSubState(live_sub_state);
            // Section three reads the same "video" object with the same keys and defaults for
            // segment, cut flags, father episode id, record screen, cut points and viewAttitude,
            // so running both sections sets those fields twice with equal values.
            JSONObject videoObject = jsonObj.optJSONObject("video");
            if (videoObject != null) {
                String provider = videoObject.optString("provider");
                videoBuilder.liveType(provider);
                // is_cut_video is true only for the exact string "1". Any other value or a missing
                // key gives false. record_screen defaults to 1 when absent.
                int segment = videoObject.optInt("cut_video");
                boolean isCutVideo = "1".equals(videoObject.optString("is_cut_video", ""));
                String fatherEpisodeId = videoObject.optString("father_episode_id", "");
                int recordScreen = videoObject.optInt("record_screen", 1);
                long cutVideoStartPoint = videoObject.optLong("start_point", 0L);
                long cutVideoEndPoint = videoObject.optLong("end_point", 0L);
                videoBuilder.segment(segment)
                        .isCutVideo(isCutVideo).fatherEpisodeId(fatherEpisodeId).recordScreen(recordScreen)
                        .cutVideoStartPoint(cutVideoStartPoint).cutVideoEndPoint(cutVideoEndPoint);
                int viewAttitude = videoObject.optInt("viewAttitude", 0);
                videoBuilder.viewAttitude(viewAttitude);
                // res_info maps rate-type keys to size objects. Keys that do not parse as integers
                // get rate type 0, and values that are not objects are skipped. An empty res_info
                // still sets an empty list on the builder.
                JSONObject sizeInfoObject = videoObject.optJSONObject("res_info");
                if (sizeInfoObject != null && sizeInfoObject.keys() != null) {
                    List<PlayerDataSizeInfo> datasizeInfoList = new ArrayList<>();
                    // A raw Iterator is used, so each key needs the String cast on the next line.
                    for (Iterator iterator = sizeInfoObject.keys(); iterator.hasNext(); ) {
                        String type = (String) iterator.next();
                        JSONObject sizeInfoJsonObj = sizeInfoObject.optJSONObject(type);
                        if (sizeInfoJsonObj != null) {
                            PlayerDataSizeInfo dataSizeInfo = new PlayerDataSizeInfo();
                            // Sizes missing from an entry read as 0 through optLong and optInt.
                            // For example, an entry {"len":1000} under key "4" gives rate type 4,
                            // length 1000, and zero for dolby, audio and frame rate.
                            dataSizeInfo.rateType(StringUtils.parseInt(type, 0))
                                    .length(sizeInfoJsonObj.optLong("len"))
                                    .dolbyLength(sizeInfoJsonObj.optLong("dolby_len"))
                                    .audioLength(sizeInfoJsonObj.optLong("audio_aac_len"))
                                    .frameRate(sizeInfoJsonObj.optInt("mx_frame_rate"));
                            datasizeInfoList.add(dataSizeInfo);
                            PlayerSdkLog.i("PLAY_SDK_V_PLAY", TAG, " vplay back video size info = ",
                                    sizeInfoJsonObj, " ; rateType = ", type);
                        }
                    }
                    // Set only when res_info is an object. Without it the builder keeps whatever
                    // size list it already had.
                    videoBuilder.playDataSizeInfos(datasizeInfoList);
                }

                // 话题信息
                JSONArray jsonArray = videoObject.optJSONArray("topic_info");
                // Only a non-empty array produces a topic list. An empty or missing array leaves
                // the builder's topic infos untouched.
                if (jsonArray != null && jsonArray.length() > 0) {
                    PlayerTopicInfo info;
                    List<PlayerTopicInfo> topicList = new ArrayList<>();
                    JSONObject jsonObject;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            // JSONException from get is caught per element, so one bad entry is
                            // logged and skipped while the rest are still collected.
                            jsonObject = (JSONObject) jsonArray.get(i);
                            info = new PlayerTopicInfo();
                            info.setEventId(jsonObject.optString("eventId"));
                            info.setEventType(jsonObject.optString("eventType"));
                            info.setTopicEndText(jsonObject.optString("sayCountText"));
                            info.setTopicIconUrl(jsonObject.optString("eventType"));
                            info.setTopicName(jsonObject.optString("topicName"));
                            info.setStartTime(jsonObject.optLong("startTime", 0L));
                            info.setEndTime(jsonObject.optLong("endTime", 0L));
                            topicList.add(info);
                        } catch (JSONException e) {
                            // The tag and field name are joined into one string here, unlike the
                            // separate-argument style used elsewhere.
                            PlayerSdkLog.e("{BigCoreVPlayResponse}" + "topic_info", e.getMessage());
                        }
                    }
                    // The list may be shorter than the array when entries were skipped.
                    videoBuilder.playerTopicInfos(topicList);
                }

                // audio_mode defaults to 0 when absent.
                int audioMode = videoObject.optInt("audio_mode", 0);
                videoBuilder.setAudioMode(audioMode);

                //净室模式
                int avaliableStatus = videoObject.optInt("available_status", 0);
                // For this video object, available_status defaults to 0. The album block in
                // section three uses a default of 1 for its own field of the same name.
                videoBuilder.videoAvailable(avaliableStatus);

                //电影类高能玩点不完整数据
                String incompleteFeatureFilmJson = videoObject.optString("incomplete_feature_film", "");
                // The incomplete-feature payload is passed on as an unparsed string, and a missing
                // key gives "".
                videoBuilder.incompleteFeatureFilm(incompleteFeatureFilmJson);
            }
        }
        // Full section: it marks the response as full info and then fills most builder fields, the
        // shared-preference codec check, feed id and ad id.
        if (mContentType.contains("3")) {
            responseInfo.setFullInfo(true);
            // album部分
            JSONObject jsonAlbumObj = jsonObj.optJSONObject("album");
            // A missing album object skips every album field below, but the video block, feed id,
            // codec check and adid still run.
            if (jsonAlbumObj != null) {
                // Integer flags that become booleans at the builder call: _blk and solo count as
                // true only when equal to 1.
                int isBlk = jsonAlbumObj.optInt("_blk");
                int solo = jsonAlbumObj.optInt("solo");
                int tvs = jsonAlbumObj.optInt("_tvs");
                String pid = jsonAlbumObj.optString("_pid");
                String year = jsonAlbumObj.optString("year");
                String qiyiYear = jsonAlbumObj.optString("qiyi_year");
                String cnYear = jsonAlbumObj.optString("cn_year");
                String desc = jsonAlbumObj.optString("desc");
                String duration = jsonAlbumObj.optString("_dn");
                //专辑类型
                int tvType = jsonAlbumObj.optInt("_tvct");
                //专辑上下线状态
                int avaliableStatus = jsonAlbumObj.optInt("available_status", 1);
                // Album available_status defaults to 1 here, so a missing value reads as available
                // under this field's encoding.
                int ps = jsonAlbumObj.optInt("p_s");//是否提前请求下个选集
                String v2ImgUrl = jsonAlbumObj.optString("v2_img");//v2接口播放页封面图地址
                String audioModeAlbumImg = jsonAlbumObj.optString("audioMode_album_img");
                String title = jsonAlbumObj.optString("_t");
                String img = jsonAlbumObj.optString("_img");
                String tvfcs = jsonAlbumObj.optString("tvfcs");//专辑视频编码格式。
                int showControl = jsonAlbumObj.optInt("t_pc");
                String source = jsonAlbumObj.optString("clm");
                int categoryId = jsonAlbumObj.optInt("_cid");
                String shortTitle = jsonAlbumObj.optString("sht_t");
                int waterMarkPosition = jsonAlbumObj.optInt("logo_position", 1);
                String albumBackgroundImg = jsonAlbumObj.optString("flow_bg_img");
                String upderid = jsonAlbumObj.optString("upderid");
                int isGift = jsonAlbumObj.optInt("is_gift");
                int danmuCtrl = jsonAlbumObj.optInt("danmu_ctrl", 0);//1为禁用，0为不禁用
                String tag = jsonAlbumObj.optString("tag");
                // full_mark defaults to 1, so a missing key gives true. Any value other than 1
                // gives false.
                boolean fullMark = jsonAlbumObj.optInt("full_mark", 1) == 1;
                //本季评分显示相关数据
                String seriesScoreFloatControl = jsonAlbumObj.optString("series_score_float_control", "");
                String seriesScoreFloatFlag = jsonAlbumObj.optString("series_score_float_flag", "");
                String desktop_img = jsonAlbumObj.optString("desktop_img");
                int language = jsonAlbumObj.optInt("language");
                // co_album_id defaults to the string "0", not "", when absent.
                String coAlbumId = jsonAlbumObj.optString("co_album_id", "0");
                //是否能从服务器获取片头片尾时间
                int autoSkip = jsonAlbumObj.optInt("auto_skip", 0);
                //专辑点播卡片广告合并
                int adExchangeResult = jsonAlbumObj.optInt("album_ad_exchange", 0);
                int pcid = jsonAlbumObj.optInt("p_cid");
                // Album builder chain. waterMarkPosition is set again with the same key and
                // default as section two, so running both sections gives the same value.
                albumBuilder.isBlk(isBlk == 1).totalTvs(tvs).isSolo(solo == 1).pidStr(pid)
                        .year(year).qyYear(qiyiYear).cnYear(cnYear).desc(desc).duration(duration)
                        .tvType(tvType).availableStatus(avaliableStatus).ps(ps).v2Img(v2ImgUrl)
                        .audioModeAlbumImg(audioModeAlbumImg).title(title).img(img).tvfcs(tvfcs)
                        .tPc(showControl).sourceText(source).cId(categoryId).shortTitle(shortTitle)
                        .waterMarkPosition(waterMarkPosition).flowBgImg(albumBackgroundImg).upderid(upderid)
                        .gift(isGift).setDanmuType(danmuCtrl).tag(tag).fullMark(fullMark)
                        .scoreFloatControl(seriesScoreFloatControl).scoreFloatFlag(seriesScoreFloatFlag)
                        .desktopImg(desktop_img).language(language).coAlbumId(coAlbumId)
                        .autoSkip(autoSkip).albumAdExchange(adExchangeResult).pCid(pcid);
            }

            // video部分
            JSONObject jsonVideoObj = jsonObj.optJSONObject("video");
            // Video block. Most keys use optXxx defaults, so missing fields become 0, "" or the
            // stated fallback rather than failing the parse.
            if (jsonVideoObj != null) {
                // 有时返回集合是cld_official_id=0, 过滤
                String cldOfficialId = jsonVideoObj.optString("cld_official_id");
                // A literal "0" is turned into "" so downstream code sees an empty id instead of
                // zero. Any other value, including an empty string, passes through unchanged.
                cldOfficialId = TextUtils.equals("0", cldOfficialId) ? "" : cldOfficialId;
                //剧场竖屏推荐位开关解析
                boolean fullScreenRecommendFlag = jsonVideoObj.has("full_screen_recommend")
                        && jsonVideoObj.optInt("full_screen_recommend", 0) == 1;
                //两个字段都不存在时默认开启
                boolean fullScreenRecommend = jsonVideoObj.has("full_screen_recommend")
                        || jsonVideoObj.has("jiedang_recommend")
                        ? fullScreenRecommendFlag : true;
                // Decision table for fullScreenRecommend: neither full_screen_recommend nor
                // jiedang_recommend present → true; full_screen_recommend=1 → true; only
                // jiedang_recommend present, e.g. 1 → false, while nextRecommend below becomes
                // true.
                String duration = jsonVideoObj.optString("_dn");
                String title = jsonVideoObj.optString("_n");
                int videoOrder = jsonVideoObj.optInt("_od");
                String img = jsonVideoObj.optString("_img");
                String subTitle = jsonVideoObj.optString("subtitle");
                String description = jsonVideoObj.optString("desc");
                String webUrl = jsonVideoObj.optString("web_url");
                int videoCtype = jsonVideoObj.optInt("video_ctype");
                // unlocked_type, vip_tvod and advance_vod default to -1 when missing, a value
                // apart from the 0 that optInt gives for other fields.
                int videoUnlockedType = jsonVideoObj.optInt("unlocked_type", -1);//视频单点标识, -1,0维持原站逻辑，1表示单点付费，2表示单点不付费
                int videoVipDeadlineNotify = jsonVideoObj.optInt("vip_tvod", -1);//vip失效后单点标识, -1,0维持原站逻辑，1表示vip失效弹单点, 2表示vip失效后走观影券
                int advancedVod = jsonVideoObj.optInt("advance_vod", -1);//vip预支

                // ctt defaults to -1. sport_vip_flag is given an explicit "" default.
                int ctt = jsonVideoObj.optInt("ctt", -1);
                String ht = jsonVideoObj.optString("ht");
                String sportVipFlag = jsonVideoObj.optString("sport_vip_flag", "");
                String sourceId = jsonVideoObj.optString("source_id");

                //start_time & end_time
                String startTime = jsonVideoObj.optString("s_t");
                // The end time defaults to "0" while the start time defaults to "", so a missing
                // pair gives start "" and end "0".
                String endTime = jsonVideoObj.optString("e_t", "0");

                int isOpenDmk = jsonVideoObj.optInt("bullet_hell");//是否开启弹幕弹窗
                int isShowContent = jsonVideoObj.optInt("bullet_content");//是否打开弹幕弹窗"关于本片弹幕"模块的内容信息
                int isShowSend = jsonVideoObj.optInt("bullet_icon");//是否打开弹幕弹窗"我要提问、我要吐槽"入口
                int fake = jsonVideoObj.optInt("bullet_fack");//是否支持后台假弹幕和长时点播
                String anchorName = jsonVideoObj.optString("nick_name");
                int segment = jsonVideoObj.optInt("cut_video");
                // As in section two, only the string "1" gives true. This block repeats the same
                // cut-video reads so they are set even when section two does not run.
                boolean isCutVideo = "1".equals(jsonVideoObj.optString("is_cut_video", ""));
                String fatherEpisodeId = jsonVideoObj.optString("father_episode_id", "");
                int recordScreen = jsonVideoObj.optInt("record_screen", 1);
                long cutVideoStartPoint = jsonVideoObj.optLong("start_point", 0L);
                long cutVideoEndPoint = jsonVideoObj.optLong("end_point", 0L);
                String shareTitleHeader = jsonVideoObj.optString("h5_share_url");//h5分享地址
                int danmuCtrl = jsonVideoObj.optInt("danmu_ctrl", 0);//1为禁用，0为不禁用
                int playMode = jsonVideoObj.optInt("play_mode");//是否支持快进 支持快进之后 此处给下载推用
                int canShare = jsonVideoObj.optInt("can_share", 1);//是否可以分享
                int markShow = jsonVideoObj.optInt("mark_show");//剧场合集广告标记
                int contentType = jsonVideoObj.optInt("content_type");
                //0-正片  1-花絮  2-预告 (新言情播放页使用)
                int episodeType = jsonVideoObj.optInt("episode_type");
                //标准剧 0  剧院 2（抽查/付费剧）
                int episodeTypeV2 = jsonVideoObj.optInt("episode_t_v2");
                String shareWxImage = jsonVideoObj.optString("share_wx_img");
                String produceWxImg = jsonVideoObj.optString("need_produce_wx_img");
                String notShareControlIds = jsonVideoObj.optString("sport_share_control");
                String primaryEntityId = jsonVideoObj.optString("primary_entity_id");
                String danmakuGlobalPublishTime = jsonVideoObj.optString("glb_year");
                // bullet_num is kept as a string with "-1" when missing, not parsed to a number.
                String danmakuPackageCount = jsonVideoObj.optString("bullet_num", "-1");
                // Both AI switches are true only when the value is exactly 1. A missing key reads
                // as 0 and gives false.
                boolean enableOrDisableAIRecognize = jsonVideoObj.optInt("has_ai_recognition", 0) == 1;
                boolean enableOrDisableAIFastForward = jsonVideoObj.optInt("support_ai_fast_forward", 0) == 1;
                int enableForbiddenStatus = jsonVideoObj.optInt("watch_control", 0);
                JSONObject deviceInfo = jsonVideoObj.optJSONObject("deviceInfo");
                JSONObject aiGuideJson = jsonVideoObj.optJSONObject("ai_guide");
                //0为原创，-1为非原创
                boolean isOriginalVideo = jsonVideoObj.optInt("original_check_result", -1) == 0 ? true : false;
                //0默认，1展示新Style
                boolean onlyUseNewStyle = jsonVideoObj.optInt("ta_ctrl_ui", -1) == 1 ? true : false;
                // original_check_result 0 gives true; -1, a missing key or any other value gives
                // false. ta_ctrl_ui is true only when it is 1.
                String subType = jsonVideoObj.optString("sub_type");
                String subKey = jsonVideoObj.optString("sub_key");
                String phaseName = jsonVideoObj.optString("phase_name");
                String bulletNumText = jsonVideoObj.optString("bullet_num_text");
                int viewAttitude = jsonVideoObj.optInt("viewAttitude", 0);
                String screenshotTitle = jsonVideoObj.optString("screenshotTitle");
                String cldPreivew = jsonVideoObj.optString("cld_preivew");
                String cldOfficialStatus = jsonVideoObj.optString("cld_official_status");
                //是否为二屏视频页禁止播放内容
                String dualScreenExclude = jsonVideoObj.optString("dual_screen_exclude");
                //短剧代演员表页面开关
                int platinumCast = jsonVideoObj.optInt("platinum_cast");
                //视频是否有字幕
                int lines = jsonVideoObj.optInt("lines");
                //端内外是否推荐
                int recommendPictures = jsonVideoObj.optInt("recommend_pictures");
                int followTipsStatus = jsonVideoObj.optInt("follow_tips_status");
                int detailFloat = jsonVideoObj.optInt("detail_float");
                //是否为赛事内容，1为是赛事内容，0为否
                int sportContent = jsonVideoObj.optInt("sports");
                //歌词模式开关状态位   -1为不开启， 0为竖屏歌词模式开启，1为歌词+mv模式开启
                int audioLyricDisplay = jsonVideoObj.optInt("audio_lyric_display", -1);
                //判断是否为云暴唱
                boolean isYunBaoChang = jsonVideoObj.optInt("vipyunbaochang", -1) == 1;
                // Large video builder chain. nextRecommend reads jiedang_recommend directly, so it
                // is true only at value 1 and is independent of the fullScreenRecommend rule
                // above. aiGuideInfo is built from a possibly null ai_guide object.
                videoBuilder.duration(duration).videoCtype(videoCtype)
                        .videoUnlockedType(videoUnlockedType)
                        .videoVipDeadlineNotify(videoVipDeadlineNotify)
                        .advancedVod(advancedVod).fullScreenRecommend(fullScreenRecommend)
                        .nextRecommend(jsonVideoObj.optInt("jiedang_recommend", 0) == 1).videoHt(ht)
                        .ctt(ctt).sportVipFlag(sportVipFlag)
                        .sourceId(sourceId).startTime(startTime)
                        .endTime(endTime).title(title)
                        .order(videoOrder).img(img)
                        .subtitle(subTitle).description(description)
                        .webUrl(webUrl).isOpenDanmaku(isOpenDmk)
                        .isShowDanmakuContent(isShowContent)
                        .isShowDanmakuSend(isShowSend)
                        .isSupportDanmakuFake(fake).anchorName(anchorName)
                        .segment(segment)
                        .isCutVideo(isCutVideo)
                        .fatherEpisodeId(fatherEpisodeId)
                        .recordScreen(recordScreen)
                        .cutVideoStartPoint(cutVideoStartPoint)
                        .cutVideoEndPoint(cutVideoEndPoint)
                        .setShareH5Url(shareTitleHeader).setDanmuType(danmuCtrl)
                        .playMode(playMode).canShare(canShare)
                        .markShow(markShow).contentType(contentType)
                        .episodeType(episodeType).episodeTypeV2(episodeTypeV2)
                        .setShareWxImage(shareWxImage)
                        .setNeedProduceWxImg(produceWxImg)
                        .setNotShareControlIds(notShareControlIds)
                        .primaryEntityId(primaryEntityId)
                        .danmakuGlobalPublishTime(danmakuGlobalPublishTime)
                        .danmakuPackageCount(danmakuPackageCount)
                        .enableOrDisableAIRecognize(enableOrDisableAIRecognize)
                        .supportAIFastForward(enableOrDisableAIFastForward)
                        .enableForbiddenStatus(enableForbiddenStatus)
                        .deviceInfo(deviceInfo)
                        .aiGuideInfo(AIGuideInfo.parse(aiGuideJson))
                        .subType(subType).subKey(subKey)
                        .original(isOriginalVideo)
                        .onlyYouUseNewStyle(onlyUseNewStyle)
                        .phaseName(phaseName).bulletNumText(bulletNumText)
                        .viewAttitude(viewAttitude)
                        .screenshotTitle(screenshotTitle)
                        .cldPreivew(cldPreivew).cldOfficialId(cldOfficialId)
                        .cldOfficialStatus(cldOfficialStatus)
                        .dualScreenExclude(dualScreenExclude)
                        .platinumCast(platinumCast).lines(lines)
                        .recommendPictures(recommendPictures)
                        .followTipsStatus(followTipsStatus)
                        .detailFloat(detailFloat).sportContent(sportContent)
                        .audioLyricDisplay(audioLyricDisplay)
                        .yunBaoChang(isYunBaoChang);
                // vipyunbaochang is read again here only for the log. The builder already got the
                // boolean, true when the value is 1.
                PlayerSdkLog.d(TAG, " parseVPlayResponse yunbaochang = " + jsonVideoObj.optInt("vipyunbaochang", -1));
                // Both display titles are set only when displayTitle is an object. Otherwise the
                // builder keeps its current values.
                JSONObject displayTitleObject = jsonVideoObj.optJSONObject("displayTitle");
                if (displayTitleObject != null) {
                    videoBuilder.displayMainTitle(displayTitleObject.optString("main_title"));
                    videoBuilder.displaySubTitle(displayTitleObject.optString("sub_title"));
                }
                // cld_tk_t defaults to -1 when missing and is passed on as read.
                int cldTkT = jsonVideoObj.optInt("cld_tk_t", -1);
                int cloudTicketFilm = 0;
                // cloudTicketFilm stays 0 if either cld_tk_t or official_cld_tk_t is 0, and
                // becomes -1 only when both are non-zero or missing. Examples: cld_tk_t=0 gives 0;
                // cld_tk_t=1 with no official value gives -1.
                if (cldTkT != 0 && jsonVideoObj.optInt("official_cld_tk_t", -1) != 0) {
                    cloudTicketFilm = -1;
                }
                videoBuilder.cldTkT(cldTkT);
                videoBuilder.cloudTicketFilm(cloudTicketFilm);
                // Gesture drawing values are set only when gestures is an object, and missing
                // inner keys read as 0.
                JSONObject gestJson = jsonVideoObj.optJSONObject("gestures");
                if (gestJson != null) {
                    videoBuilder.gesturesDraw(gestJson.optInt("gestures_draw"));
                    videoBuilder.gesturesDrawTime(gestJson.optInt("gestures_draw_t"));
                }
                // A share object is built only when share_m exists. Its five strings default to ""
                // individually.
                JSONObject jsonShareObj = jsonVideoObj.optJSONObject("share_m");
                if (jsonShareObj != null) {
                    ShareOperationalInfo shareOperationalInfo = new ShareOperationalInfo();
                    shareOperationalInfo.setShareTitle(jsonShareObj.optString("share_title"));
                    shareOperationalInfo.setShareContent(jsonShareObj.optString("share_content"));
                    shareOperationalInfo.setShareSwanImage(jsonShareObj.optString("share_swan_img"));
                    shareOperationalInfo.setShareH5Image(jsonShareObj.optString("share_h5_img"));
                    shareOperationalInfo.setShareLink(jsonShareObj.optString("share_link"));
                    videoBuilder.shareOperationalInfo(shareOperationalInfo);
                }
                // Element values that are not numbers become 0 through optInt, so the int array
                // always has the same length as the JSON array.
                JSONArray aiSubtitlePosJsonArray = jsonVideoObj.optJSONArray("ai_subtitle_pos");
                if (aiSubtitlePosJsonArray != null) {
                    PlayerSdkLog.d(TAG, " ai_subtitle_pos = ", aiSubtitlePosJsonArray.toString());
                    int[] aiSubtitlePosArray = new int[aiSubtitlePosJsonArray.length()];
                    for (int i = 0; i < aiSubtitlePosJsonArray.length(); i++) {
                        aiSubtitlePosArray[i] = aiSubtitlePosJsonArray.optInt(i);
                    }
                    videoBuilder.setAISubtitlePos(aiSubtitlePosArray);
                }
                // vip_type uses the same conversion: one int per element, 0 for non-numeric
                // entries, and an empty array gives an empty int array.
                JSONArray jsonArray = jsonVideoObj.optJSONArray("vip_type");
                if (jsonArray != null) {
                    int[] vipTypes = new int[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        vipTypes[i] = jsonArray.optInt(i);
                    }
                    videoBuilder.vipTypes(vipTypes);
                }

                //高能点信息
                JSONObject dottingObj = jsonVideoObj.optJSONObject("dotting");
                // PlayerDots is set whenever dotting exists. Its segment list is set only when the
                // dots array exists, so a dotting object without dots gives dots with no list set.
                if (dottingObj != null) {
                    PlayerDots playerDots = new PlayerDots();
                    playerDots.setIsShowSplendidCutWindow(dottingObj.optString("isShowSplendidCutWindow"));
                    JSONArray jsonArrayDots = dottingObj.optJSONArray("dots");
                    if (jsonArrayDots != null) {
                        List<PlayerSplendidSegmentItem> playerSplendidSegmentItems = new ArrayList<>();
                        for (int j = 0; j < jsonArrayDots.length(); j++) {
                            try {
                                // getJSONObject throws for a non-object element. That entry is
                                // logged and skipped, and the loop continues.
                                JSONObject jsonObjectDots = jsonArrayDots.getJSONObject(j);
                                String id = jsonObjectDots.optString("id");
                                String img1 = jsonObjectDots.optString("img");
                                String title1 = jsonObjectDots.optString("title");
                                String share_url1 = jsonObjectDots.optString("share_url");
                                String share_title1 = jsonObjectDots.optString("share_title");
                                String share_img1 = jsonObjectDots.optString("share_img");
                                String start_time1 = jsonObjectDots.optString("start_time");
                                String end_time1 = jsonObjectDots.optString("end_time");
                                String duration1 = jsonObjectDots.optString("duration");
                                String share_desc1 = jsonObjectDots.optString("share_desc");
                                PlayerSplendidSegmentItem splendidSegmentItem = new PlayerSplendidSegmentItem();
                                splendidSegmentItem.setId(id);
                                splendidSegmentItem.setImg(img1);
                                splendidSegmentItem.setTitle(title1);
                                splendidSegmentItem.setShare_url(share_url1);
                                splendidSegmentItem.setShare_title(share_title1);
                                splendidSegmentItem.setShare_img(share_img1);
                                splendidSegmentItem.setStart_time(start_time1);
                                splendidSegmentItem.setEnd_time(end_time1);
                                splendidSegmentItem.setDuration(duration1);
                                splendidSegmentItem.setShare_desc(share_desc1);
                                playerSplendidSegmentItems.add(splendidSegmentItem);
                            } catch (JSONException exception) {
                                ExceptionLogger.log(exception);
                            }
                        }
                        // The list may be empty when every element failed or the array was empty,
                        // and it is still set.
                        playerDots.setSegmentItemList(playerSplendidSegmentItems);
                    }
                    videoBuilder.playerDots(playerDots);
                }

                //满屏流图片索引信息
                JSONObject jsonObjImg = jsonVideoObj.optJSONObject("pre_img");
                // The missing case is only logged. The next check does the actual work.
                if (jsonObjImg == null) {
                    PlayerSdkLog.d(TAG, " parseVPlayResponse preImg = null!");
                }
                if (jsonObjImg != null) {
                    PlayerSdkLog.d(TAG, " parseVPlayResponse preImg = ", jsonObjImg.toString());
                    // The preview key joins the top-level play_aid and play_tvid with '_', e.g.
                    // "100_200". Empty ids still give a key such as "_".
                    PreviewImage previewImage = PreviewImage.parse(album_id + "_" + tvid, jsonObjImg);
                    // duration here is the video's _dn. It is applied, and the two init calls made
                    // after it, only when _dn is non-empty. A non-numeric _dn becomes 0 and the
                    // init calls still run.
                    if (!TextUtils.isEmpty(duration)) {
                        int diduration = StringUtils.toInt(duration, 0);
                        previewImage.duration(diduration);
                        previewImage.initIndexSize();
                        previewImage.initItemCount();
                    }
                    videoBuilder.previewImage(previewImage);
                }

                // The "ta" object is handed whole to the shared star-info parser singleton.
                JSONObject jsonObjInfos = jsonVideoObj.optJSONObject("ta");
                if (jsonObjInfos != null) {
                    videoBuilder.starInfoMap(StarInfoParser.getInstance().parseStarInfos(jsonObjInfos));
                }

                // 系列内图标信息
                JSONObject jsonObjSeries = jsonVideoObj.optJSONObject("ta_series_icon");
                // The series-icon object is parsed by the static series parser only when present.
                if (jsonObjSeries != null) {
                    videoBuilder.taSeries(VideoSeriesInfoParser.parseVideoSeriesInfo(jsonObjSeries));
                }

                //0-不限宽 1-不限时 2-卡宽 3-卡宽卡时 4-不限时
                int photoCutStatus = jsonVideoObj.optInt("photo_cut_status", -1);
                // photo_cut_status defaults to -1, unlike the builder's other status fields, which
                // default to 0.
                videoBuilder.cutPictureStatus(photoCutStatus);

                //截取片段限制条件 1-允许 2-禁止
                int cutLimitStatus = jsonVideoObj.optInt("cut_limit_status", -1);
                //截取片段限制条件(详细状态)
                //- 1-允许
                //- 2-时长限制
                //- 3-无付费内容
                //- 4-黑钻限制
                //- 5-会员限制
                //- 6-单点限制
                //- 7-禁止
                int cutLimitDetailStatus = jsonVideoObj.optInt("cut_limit_status_detail", -1);
                // Both cut-limit values default to -1 when missing. They are set as read, without
                // any cross-check between the summary and detail states.
                videoBuilder.videoCaptureLimitState(cutLimitStatus);
                videoBuilder.cutSegmentLimitDetalStatus(cutLimitDetailStatus);
                // The range string is read with an empty default, which makes the helper return
                // without setting a range list.
                String cutSegmentAllowTimeRange = jsonVideoObj.optString("cut_allow_time_range"); // 0-284,600-ind
                // Runs after the limit states are set. A malformed range string leaves the ranges
                // unset without affecting the other capture fields.
                parseCutSegmentAllowTimeList(cutSegmentAllowTimeRange, videoBuilder);
                // gif_cut_status defaults to -1 while gif_second_edit defaults to 0.
                int cutGifStatus = jsonVideoObj.optInt("gif_cut_status", -1);
                videoBuilder.cutGifStatus(cutGifStatus);
                int gifEditStatus = jsonVideoObj.optInt("gif_second_edit");
                videoBuilder.gifEditStatus(gifEditStatus);
                PlayerSdkLog.d("PLAY_SDK_V_PLAY", TAG, " pic=", photoCutStatus, ", seg=", cutLimitStatus, ", seg detail=",
                        cutLimitDetailStatus, ", gif=", cutGifStatus);

                // Hot-curve data: switch, URLs, hot points, drama-jump points and highlight
                // segments, all gathered into one VideoHotInfo set only when video_hot exists.
                JSONObject jsonObjHot = jsonVideoObj.optJSONObject("video_hot");
                if (jsonObjHot != null) {
                    VideoHotInfo videoHotInfo = new VideoHotInfo();
                    //1开 0关
                    boolean enableHotCurve = jsonObjHot.optInt("hot_switch") == 1;
                    String hotCdnUrl = jsonObjHot.optString("cdn_url");
                    String fixedUrl = jsonObjHot.optString("fixed_cdn_url");
                    String commitTalveTraUrl = jsonObjHot.optString("green_mirror_url");
                    boolean ai = jsonObjHot.optInt("ai") == 1;
                    // The CDN URL prefers fixed_cdn_url when it is non-empty and otherwise falls
                    // back to cdn_url. For example, fixed "" with cdn "x" gives "x".
                    videoHotInfo.setEnableHotCurve(enableHotCurve)
                            .setHotCdnUrl(StringUtils.isNotEmpty(fixedUrl) ? fixedUrl : hotCdnUrl)
                            .setCommitTalveTraUrl(commitTalveTraUrl)
                            .setAi(ai);
                    // The hot list is created only for a non-empty points array. Otherwise
                    // setVideoHots is never called.
                    JSONArray jsonArray1 = jsonObjHot.optJSONArray("points");
                    if (jsonArray1 != null && jsonArray1.length() > 0) {
                        List<VideoHotInfo.VideoHot> videoHotList = new ArrayList<VideoHotInfo.VideoHot>();
                        int size1 = jsonArray1.length();
                        for (int i = 0; i < size1; i++) {
                            // Unlike the highlight loop below, there is no null check on this
                            // element before its fields are read.
                            JSONObject jsonObj1 = jsonArray1.optJSONObject(i);
                            VideoHotInfo.VideoHot hot = new VideoHotInfo.VideoHot();
                            hot.shareId = jsonObj1.optString("share_id");
                            hot.point = jsonObj1.optInt("start_point");
                            hot.endPoint = jsonObj1.optInt("end_point");
                            hot.shareDn = jsonObj1.optInt("share_dn");
                            hot.desc = jsonObj1.optString("desc");
                            // Points parsed from this response always get fromSource 0.
                            hot.fromSource = 0;
                            hot.coverImg = jsonObj1.optString("cover_img");
                            hot.shareImg = jsonObj1.optString("share_img");
                            hot.shareTitle = jsonObj1.optString("share_title");

                            hot.wxShareImg = jsonObj1.optString("wx_share_img");
                            hot.wxShareTitle = jsonObj1.optString("wx_share_title");
                            hot.h5ShareUrl = jsonObj1.optString("h5_share_url");
                            hot.h5ShareDesc = jsonObj1.optString("h5_share_desc");
                            hot.dubUrl = jsonObj1.optString("dub_url");
                            hot.themeId = jsonObj1.optString("theme_id");

                            videoHotList.add(hot);
                        }
                        videoHotInfo.setVideoHots(videoHotList);
                    }
                    // has_drama_jump defaults to 0 and is set whether or not jump points exist.
                    videoHotInfo.setHasDramaJump(jsonObjHot.optInt("has_drama_jump", 0));
                    // The drama-jump A/B value is read only for the log below and is not stored on
                    // the model.
                    String dramaJumpAb = jsonObjHot.optString("drama_jump_ab");
                    // Jump points are set only for a non-empty array, so the validity check in the
                    // log reports false when none arrive.
                    JSONArray dramaJumpPoints = jsonObjHot.optJSONArray("drama_jump_points");
                    if (dramaJumpPoints != null && dramaJumpPoints.length() > 0) {
                        List<VideoHotInfo.DramaJumpPoint> dramaJumpPointList = new ArrayList<VideoHotInfo.DramaJumpPoint>();
                        int jumpSize = dramaJumpPoints.length();
                        for (int i = 0; i < jumpSize; i++) {
                            JSONObject jumpPointObj = dramaJumpPoints.optJSONObject(i);
                            VideoHotInfo.DramaJumpPoint jumpPoint = new VideoHotInfo.DramaJumpPoint();
                            jumpPoint.startPoint = jumpPointObj.optInt("start_point");
                            jumpPoint.endPoint = jumpPointObj.optInt("end_point");
                            jumpPoint.desc = jumpPointObj.optString("desc");
                            jumpPoint.coverUrl = jumpPointObj.optString("cover_url");
                            jumpPoint.startScreenShotUrl = jumpPointObj.optString("start_screenshot_url");
                            dramaJumpPointList.add(jumpPoint);
                        }
                        videoHotInfo.setVplayDramaJumpPoints(dramaJumpPointList);
                    }
                    // The log checks the list just set, so it shows whether this response supplied
                    // usable jump points for the current tvid.
                    PlayerSdkLog.d("PLAY_SDK_V_PLAY", TAG,
                            " [DramaJump] has_drama_jump:", videoHotInfo.hasDramaJump(),
                            " dramaJumpAb:", dramaJumpAb,
                            " vplayDefaultJumpPoints valid:", CollectionUtils2.isValid(videoHotInfo.getVplayDramaJumpPoints()),
                            " tvId:", tvid);
                    // Highlights sit under high_light_data.result. Either level missing or an
                    // empty result leaves the highlight list unset.
                    JSONObject jsonObjHl = jsonObjHot.optJSONObject("high_light_data");
                    if (null != jsonObjHl) {
                        JSONArray jsonArrayHl = jsonObjHl.optJSONArray("result");
                        // Times are read as doubles in seconds, so fractional values are kept, and
                        // missing ones become NaN through optDouble.
                        if (jsonArrayHl != null && jsonArrayHl.length() > 0) {
                            List<VideoHotInfo.HighLightData> highLightDataList = new ArrayList<VideoHotInfo.HighLightData>();
                            int size2 = jsonArrayHl.length();
                            for (int i = 0; i < size2; i++) {
                                JSONObject jsonObj2 = jsonArrayHl.optJSONObject(i);
                                // Non-object entries are skipped here, so the highlight list can
                                // be shorter than the result array.
                                if (null != jsonObj2) {
                                    VideoHotInfo.HighLightData data = new VideoHotInfo.HighLightData();
                                    data.startTimeSeconds = jsonObj2.optDouble("startTime");
                                    data.endTimeSeconds = jsonObj2.optDouble("endTime");
                                    data.highLightPoint = jsonObj2.optString("highLightPoint");
                                    JSONArray jsonArr1 = jsonObj2.optJSONArray("reason");
                                    if (null != jsonArr1 && jsonArr1.length() > 0) {
                                        ArrayList<VideoHotInfo.HighLightData.Reason> reasonArrayList = new ArrayList<VideoHotInfo.HighLightData.Reason>();
                                        for (int j = 0; j < jsonArr1.length(); j++) {
                                            JSONObject jsonObj3 = jsonArr1.optJSONObject(j);
                                            if (null != jsonObj3) {
                                                VideoHotInfo.HighLightData.Reason reason = new VideoHotInfo.HighLightData.Reason();
                                                reason.startTimeSeconds = jsonObj3.optDouble("startTime");
                                                reason.endTimeSeconds = jsonObj3.optDouble("endTime");
                                                reason.title = jsonObj3.optString("title");
                                                reasonArrayList.add(reason);
                                            }
                                        }
                                        data.reasonList = reasonArrayList;
                                    }
                                    highLightDataList.add(data);
                                }
                            }
                            videoHotInfo.setHighLightDataList(highLightDataList);
                        }
                    }
                    videoBuilder.videoHotInfo(videoHotInfo);
                }


                //暂停推荐及推荐角标图
                String interImg = jsonVideoObj.optString("inter_img", "");
                // inter_img is read outside this check but used only inside it, so it is dropped
                // when operationVideoInfo is absent.
                JSONObject jsonVideoOperation = jsonVideoObj.optJSONObject("operationVideoInfo");
                if (jsonVideoOperation != null) {
                    InteractVideoInfo interactVideoInfo = new InteractVideoInfo();
                    interactVideoInfo.setInteraction_script_url(jsonVideoOperation.optString("interactionScriptUrl"));
                    interactVideoInfo.setInterImg(interImg);
                    // interactionType defaults to -1. Interaction is enabled only when
                    // enabledInteraction is exactly 1.
                    interactVideoInfo.setInteraction_type(jsonVideoOperation.optInt("interactionType", -1));//插入交互稿类型，1,画中推稿件，2画中有稿件，3暂停物料，
                    interactVideoInfo.setIs_enabled_interaction(jsonVideoOperation.optInt("enabledInteraction", 0) == 1);//是否开启互动
                    videoBuilder.interactVideoInfo(interactVideoInfo);
                }
                //暂停物料
                JSONObject interactObj = jsonVideoObj.optJSONObject("interact");
                // Pause material is set whenever interact exists, even when its resource and md5
                // strings are empty.
                if (interactObj != null) {
                    Interact interact = new Interact();
                    interact.setInteractRes(interactObj.optString("interact_res"));
                    interact.setInteractResMd5(interactObj.optString("interact_res_md5"));
                    videoBuilder.interact(interact);
                }
                //智能海马
                JSONObject ivosObj = jsonVideoObj.optJSONObject("ivos");
                // The IVOS flag is set only when ivos exists, and is true only when ivos_res_st
                // equals 1.
                if (ivosObj != null) {
                    videoBuilder.enableOrDisableIVOS(ivosObj.optInt("ivos_res_st", 0) == 1);
                }
                // Each room entry gets the top-level sys_time. When it is missing, the device
                // clock at that moment in milliseconds is passed instead.
                JSONArray roomInfoV1JsonArray = jsonVideoObj.optJSONArray("roomInfoV1");
                if (roomInfoV1JsonArray != null) {
                    List<ChatRoomInfoV1> chatRoomInfoV1List = new ArrayList<ChatRoomInfoV1>();
                    for (int i = 0; i < roomInfoV1JsonArray.length(); i++) {
                        try {
                            // A non-object element throws JSONException, and it is skipped with a
                            // stack trace printed only in debug builds.
                            chatRoomInfoV1List.add(ChatRoomInfoV1.parse(jsonObj.optLong("sys_time", System.currentTimeMillis()), roomInfoV1JsonArray.getJSONObject(i)));
                        } catch (JSONException e) {
                            if (PlayerSdkLog.isDebug()) e.printStackTrace();
                        }
                    }
                    videoBuilder.chatRoomInfoV1(chatRoomInfoV1List);
                }
                //ai 多句引导
                JSONArray aiCJsonArray = jsonVideoObj.optJSONArray("ai_c_guide");
                // Multi-line AI guides are parsed one by one. Failing entries are dropped, and the
                // rest are still set as a list.
                if (aiCJsonArray != null) {
                    List<AiCGuideInfo> aiCGuideInfoList = new ArrayList<AiCGuideInfo>();
                    for (int i = 0; i < aiCJsonArray.length(); i++) {
                        try {
                            aiCGuideInfoList.add(AiCGuideInfo.parse(aiCJsonArray.getJSONObject(i)));
                        } catch (JSONException e) {
                            if (PlayerSdkLog.isDebug()) e.printStackTrace();
                        }
                    }
                    videoBuilder.aiCGuideInfo(aiCGuideInfoList);
                }
                // All three record values are read, but the record is created only when r_number
                // is non-empty, so time points alone are not enough.
                JSONObject recordInfoObj = jsonVideoObj.optJSONObject("record_info");
                if (null != recordInfoObj) {
                    String recordNumText = recordInfoObj.optString("r_number");
                    int timeStartPoint = recordInfoObj.optInt("time_startp");
                    int timeEndPoint = recordInfoObj.optInt("time_endp");
                    // Missing time points read as 0 on a record that is created.
                    if (!TextUtils.isEmpty(recordNumText)) {
                        RecordInfo recordInfo = new RecordInfo();
                        recordInfo.recordNumText = recordNumText;
                        recordInfo.startTimePoint = timeStartPoint;
                        recordInfo.endTimePoint = timeEndPoint;
                        videoBuilder.recordInfo(recordInfo);
                    }
                }
                // pay_mark defaults to 0 and is set on every pass through this video block.
                videoBuilder.payMark(jsonVideoObj.optInt("pay_mark", 0));

                // Split-screen settings are read only when dual_screen is an object. Several of
                // its strings default to "0".
                JSONObject jsonDualScreenObj = jsonVideoObj.optJSONObject("dual_screen");
                if (null != jsonDualScreenObj) {
                    // 分屏开关及时间戳
                    videoBuilder.splitSwitch(TextUtils.equals("1", jsonDualScreenObj.optString("dual_screen", "0")));
                    // The split position stays a string, "0" when absent. The tail-split flag
                    // below is true only for the exact string "-1".
                    videoBuilder.splitPosition(jsonDualScreenObj.optString("vip_layer_timepoint", "0"));
                    // 是否为片尾分屏
                    videoBuilder.isSplitWithTile(TextUtils.equals("-1", jsonDualScreenObj.optString("vip_layer_timepoint_pianwei", "0")));
                    // The A/B type defaults to "0", the content type to 0 and abResult to "".
                    videoBuilder.splitAbType(jsonDualScreenObj.optString("ab", "0"));
                    videoBuilder.dualScreenContentType(jsonDualScreenObj.optInt("ds_content_type"));
                    // 实验结果内容
                    videoBuilder.abResult(jsonDualScreenObj.optString("abResult"));
                }
            }
            // Feed id is read from the top level inside section three, so it is set even when the
            // album or video objects are missing.
            responseInfo.setFeedId(jsonObj.optString("feed_id", ""));
            // Codec refresh check: a request starts when either stored timestamp differs from the
            // one in this response. Both sides default to "-1", so a response without the keys
            // matches a store that never saved them.
            boolean refresh = false;
            String uaTime = jsonObj.optString("ua_time", "-1");
            String cpuTime = jsonObj.optString("cpu_time", "-1");
            // Compared before the new values are stored. Storing first would make the comparison
            // always equal, and the codec request would never fire.
            if (!PlayerSPHelper.get(QyContext.getAppContext(), "vcodec_ua_time", "-1").equals(uaTime) || !PlayerSPHelper.get(QyContext.getAppContext(), "vcodec_cpu_time", "-1").equals(cpuTime)) {
                refresh = true;
            }
            // A new controller is made for each request, and the request starts here on the
            // parsing thread's path.
            if (refresh) {
                CodecInfoController controller = new CodecInfoController();
                controller.requestCodecInfo();
            }
            // Both timestamps are written on every section-three parse, including "-1" when
            // absent, so the next response is compared against this one.
            PlayerSPHelper.set(QyContext.getAppContext(), "vcodec_ua_time", uaTime);
            PlayerSPHelper.set(QyContext.getAppContext(), "vcodec_cpu_time", cpuTime);
            // adid defaults to 0 when absent.
            responseInfo.setAdid(jsonObj.optInt("adid", 0));
        }

        // Built after every chosen section has run, so the builders hold all fields gathered from
        // the sections that matched.
        PlayerAlbumInfo albumInfo = albumBuilder.build();
        PlayerVideoInfo videoInfo = videoBuilder.build();
        responseInfo.setPlayerAlbumInfo(albumInfo);
        responseInfo.setPlayerVideoInfo(videoInfo);
        // Reached only after the three null gates passed, so the returned model always carries the
        // raw text and both built infos.
        return responseInfo;
    }

}
