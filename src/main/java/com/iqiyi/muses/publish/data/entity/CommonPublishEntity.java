/*
 * Deprecated, Gson-mapped record for one short-video submission. It holds upload results such as
 * file id, token and OSS and cover URLs; post text, title and hashtags; editing inputs kept as
 * strings, such as effect, sticker, music and track lists; location data; and template and draft
 * state. Fields with SerializedName use snake_case JSON keys, and the others are keyed by their
 * own field names. Keep stops the shrinker from removing or renaming the fields that
 * reflection-based mapping reads.
 */
package com.iqiyi.muses.publish.data.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Deprecated
@Keep
public class CommonPublishEntity implements Serializable {

    public boolean saveToLocal;

    // 编辑和原视频
    public String albumVideoList;
    public String originVideoList;
    public String finalEffectList;
    public String stickerList;
    public String specialEffectList;
    public String timeSpecialEffect;
    public String musicEffectList;
    public String overlayTrackList;
    public String materialInfo;
    public String musicInfo;
    // 音乐的音量和起始时间
    public String musicVolume;
    public String musicStart;
    // 是否是发布的图集模板视频
    public boolean isAlbumVideo;
    // 是否来自rn
    public boolean isFromRN;
    /**
     * Fields with no SerializedName, such as these, map to JSON keys spelled exactly like the
     * field names.
     */
    public String inputMusicInfo;
    public String inputMusicId;
    public String inputHashtag;


    @SerializedName("video_size")
    public long videoSize;
    @SerializedName("oss_video_url")
    public String ossVideoUrl;
    @SerializedName("oss_type")
    public int ossType;
    @SerializedName("file_id")
    public String fileId;
    @SerializedName("object_or_file_id")
    public String objectOrFileId;
    // 短视频id
    @SerializedName("short_video_id")
    public String shortVideoId;
    @SerializedName("token")
    public String token;
    @SerializedName("cover_inner_url")
    public String coverInnerUrl;
    @SerializedName("cover_outer_url")
    public String coverOuterUrl;
    @SerializedName("cover_swift_url")
    public String coverSwiftUrl;

    @SerializedName("oss_cover_url")
    public String ossCoverUrl;
    @SerializedName("description")
    public String description;
    @SerializedName("hash_tag")
    public String hashtag;
    // 标签id
    @SerializedName("hash_tag_id")
    public String hashtagId;
    public String tagURL;
    @SerializedName("title")
    public String title;

    // 发布短视频标记来自SV面板还是本地
    @SerializedName("is_sv_from_local")
    public boolean isSVFromLocal;
    @SerializedName("tvid")
    public String tvid;
    public String publishId;
    @SerializedName("cover_path")
    public String coverPath;
    /**
     * The class has an implicit no-arg constructor, so Gson runs the field initializers. A JSON
     * object without cover_from keeps "0", and the same applies to area "bj", private_policy "0"
     * and upload_type "3".
     */
    @SerializedName("cover_from")
    public String coverFrom = "0";
    @SerializedName("first_frame")
    public String firstFrame;
    @SerializedName("area")
    public String area = "bj";
    @SerializedName("video_path")
    public String videoPath;
    public String useType;
    @SerializedName("game_id")
    public String gameId;
    @SerializedName("music_id")
    public String musicId;
    @SerializedName("sticker_id")
    public String stickerId;
    @SerializedName("filter_id")
    public String filterId;
    @SerializedName("business_type")
    public int businessType;
    public int volume;
    public int videoDuration;
    public String width;
    public String height;
    public int videoWidth;
    public int videoHeight;
    public String filterIndex;
    public int proportionType;
    @SerializedName("extend")
    public String extend;
    /**
     * Decoded as a string-to-string map; it stays null when extra_params is absent.
     */
    @SerializedName("extra_params")
    public Map<String, String> extraParams;
    public String mcnt;
    public String cityName;
    public String poiName;
    public String longitude;
    public String latitude;
    @SerializedName("poi_list")
    public String poiList;
    /**
     * Keeps "default_location" unless the JSON supplies locationType.
     */
    public String locationType = "default_location";
    @SerializedName("video_feedback_list")
    public String videoFeedbackList;
    public String contentJson;
    @SerializedName("from_type")
    public String fromType;
    public String fromSource;
    @SerializedName("is_qyuploader")
    public boolean isQYUploader;
    @SerializedName("is_pgc")
    public boolean isPGC;
    @SerializedName("private_policy")
    public String privatePolicy = "0";
    @SerializedName("upload_type")
    public String uploadType = "3";
    @SerializedName("biz_param")
    public String bizParam;
    /**
     * The JSON key is custom_content_node, though the field is named customContentMode, so
     * renaming either side breaks the mapping.
     */
    @SerializedName("custom_content_node")
    public int customContentMode;
    /**
     * List of DynamicCoverParam entries read from dynamic_cover_image_param; it stays null when
     * the key is absent.
     */
    @SerializedName("dynamic_cover_image_param")
    public List<DynamicCoverParam> dynamicCoverParam;

    /**
     * Second string map, stored under biz_extend_params and separate from extraParams.
     */
    @SerializedName("biz_extend_params")
    public Map<String, String> bizExtendParams;
    // 投稿类型
    @SerializedName("source_from_type")
    public String sourceFromType;
    public String videoMaterialList;

    public boolean isDraftVideoCombined;

    public long cutStart;
    public long cutEnd;
    /**
     * Raw feed JSON text that getFeedFromFeedStr parses on demand.
     */
    @SerializedName("feed_str")
    public String feedStr;

    // origin cover
    @SerializedName("origin_cover_path")
    public String originCoverPath;
    public String topicInfoJson;
    public String videoVolume;
    public String topicName;
    public boolean isPureCloud;
    public boolean isModifyVideo;
    // 默认是0
    public long coverFramePosition = 0L;

    public boolean coproduceOn;

    public String feedItemId;

    public String needUnInit;
    public String fakeId;

    public boolean isTemplate;

    @SerializedName("template_id")
    public String templateId;

    /**
     * The explicit 0 matches the int default. Gson overwrites it only when template_type is
     * present.
     */
    @SerializedName("template_type")
    public int templateType = 0;
    public String originTitle;
    public String extUpload;
    public String extPublish;
    public boolean isVertical;

    public boolean isIqiyiHao;
    public String errorCode;
    public String toastString;
    public String status;
    public String updateTime;
    public String draftId;
    public boolean isFromDraftBox;

    /**
     * 将 feedStr 解析为 JSONObject
     */
    public JSONObject getFeedFromFeedStr() throws Exception {

        // Parses feedStr again on each call, so edits to the returned object do not change
        // feedStr. Text that is not a valid JSON object makes the constructor throw JSONException,
        // and the throws clause passes it to the caller.
        return new JSONObject(feedStr);
    }
}
