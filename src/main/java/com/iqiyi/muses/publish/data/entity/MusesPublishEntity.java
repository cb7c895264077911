/*
 * Gson-mapped publish record for a short video, grouped by its own comments into upload results,
 * material details, common parameters, submission info and business extras. Every field except
 * sdkDebugInfo carries a SerializedName key. Several fields start with defaults that stay when the
 * JSON omits them, such as channel_id "34", upload_type "3", video_type 4, area "bj" and
 * app_publish_retry false.
 */
package com.iqiyi.muses.publish.data.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iqiyi.muses.publish.data.entity.debug.SdkDebugInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MusesPublishEntity implements Serializable {

    /**
     * Both directions are turned off only for a Gson built to honour Expose; a default Gson
     * ignores this annotation.
     */
    @Expose(serialize = false, deserialize = false)
    public SdkDebugInfo sdkDebugInfo;

    // 上传有关
    // 短视频id
    @SerializedName("short_video_id")
    public String shortVideoId;
    @SerializedName("file_id")
    public String fileId;
    @SerializedName("object_or_file_id")
    public String objectOrFileId;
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
    @SerializedName("cover_path")
    public String coverPath;
    @SerializedName("origin_cover_path")
    public String originCoverPath;
    /**
     * Initializers like this survive deserialization because Gson uses the implicit no-arg
     * constructor, so a missing cover_from keeps "0".
     */
    @SerializedName("cover_from")
    public String coverFrom = "0";
    // logo地址
    @SerializedName("logo")
    public String logo = "";

    // 素材有关
    // 视频地址
    @SerializedName("video_path")
    public String videoPath;
    @SerializedName("first_frame")
    public String firstFrame;
    @SerializedName("video_size")
    public long videoSize;
    // 地区
    @SerializedName("area")
    public String area = "bj";
    @SerializedName("oss_type")
    public int ossType;
    @SerializedName("oss_video_url")
    public String ossVideoUrl;


    // 公参
    @SerializedName("tvid")
    public String tvid;
    @SerializedName("business_type")
    public int businessType;
    @SerializedName("biz_param")
    public String bizParam;
    @SerializedName("extend")
    public String extend;
    @SerializedName("feed_str")
    public String feedStr;
    @SerializedName("private_policy")
    public String privatePolicy = "0";
    /**
     * Default channel id "34" is sent unless it is overwritten.
     */
    @SerializedName("channel_id")
    public String channelId = "34";
    @SerializedName("upload_type")
    public String uploadType = "3";
    /**
     * Starts as an empty string rather than null, so it is written out even when never set.
     */
    @SerializedName("qy_upload_app_key")
    public String qyUploadAppKey = "";

    // 投稿信息
    @SerializedName("hash_tag")
    public String hashtag;
    // 标签id
    @SerializedName("hash_tag_id")
    public String hashtagId;
    @SerializedName("game_id")
    public String gameId;
    @SerializedName("title")
    public String title;
    // 简介
    @SerializedName("description")
    public String description;
    @SerializedName("from_type")
    public String fromType;
    @SerializedName("is_pgc")
    public boolean isPGC;
    @SerializedName("is_qyuploader")
    public boolean isQYUploader;
    @SerializedName("is_sv_from_local")
    public boolean isSVFromLocal;
    @SerializedName("music_id")
    public String musicId;
    @SerializedName("sticker_id")
    public String stickerId;
    @SerializedName("filter_id")
    public String filterId;
    // 投稿类型
    @SerializedName("source_from_type")
    public String sourceFromType;
    @SerializedName("sha1")
    public String sha1;
    /**
     * Plain int, so an absent upload_mode reads as 0.
     */
    @SerializedName("upload_mode")
    public int uploadMode;
    // 标签
    @SerializedName("tags")
    public List<String> tags;
    /**
     * Boxed Long, so a missing template_id stays null instead of becoming 0. draftId, a primitive
     * long, defaults to 0.
     */
    @SerializedName("template_id")
    public Long templateId;
    @SerializedName("extra_params")
    public Map<String, String> extraParams;
    @SerializedName("biz_extend_params")
    public Map<String, String> bizExtendParams;


    /**
     * Defaults to 4 when video_type is not supplied.
     */
    @SerializedName("video_type")
    public int videoType = 4;


    // 业务有关
    // LBS信息
    @SerializedName("poi_list")
    public String poiList;
    @SerializedName("video_feedback_list")
    public String videoFeedbackList;


    /**
     * The JSON key is custom_content_node while the field is customContentMode; both must stay in
     * step for mapping to work.
     */
    @SerializedName("custom_content_node")
    public int customContentMode;
    @SerializedName("dynamic_cover_image_param")
    public List<DynamicCoverParam> dynamicCoverParam;

    /**
     * Explicitly false, and serialized as app_publish_retry.
     */
    @SerializedName("app_publish_retry")
    public boolean appPublishRetry = false;
    @SerializedName("cover_file_id")
    public String coverFileId;
    @SerializedName("draft_id")
    public long draftId;
}
