/*
 * Serializable record of one video upload: source path and file ids, storage URLs, cover data, and
 * metadata such as title, channel and privacy, each mapped to a wire name by @FieldName. Fields
 * are public and mutable, and several have preset values that stay in place unless a caller
 * overwrites them.
 */
package app.upload3;

import java.util.Map;

import app.serialization.FieldName;

public class VideoUploadInfo {
    @FieldName("video_path")
    public String videoPath;
    @FieldName("file_id")
    public String fileId;
    @FieldName("object_or_file_id")
    public String objectOrFileId;
    @FieldName("video_type")
    @Deprecated
    public int videoType = 4;
    @FieldName("extra_params")
    public Map<String, String> extraParams;
    @FieldName("is_qyuploader")
    public boolean isQyuploader;
    @FieldName("oss_video_url")
    public String ossVideoUrl;
    @FieldName("oss_cover_url")
    public String ossCoverUrl;
    /**
     * Settings that hold numbers, such as cover_from, private_policy, channel_id and upload_type,
     * are stored as strings.
     */
    @FieldName("cover_from")
    public String coverFrom = "0";
    @FieldName("oss_type")
    public int ossType;

    @FieldName("title")
    public String title;
    @FieldName("area")
    public String area = "bj";
    @FieldName("video_size")
    public long videoSize;
    @FieldName("logo")
    public String logo = "";
    @FieldName("qy_upload_app_key")
    public String qyUploadAppKey = "";
    @FieldName("private_policy")
    public String privatePolicy = "0";
    @FieldName("channel_id")
    public String channelId = "34";

    @FieldName("upload_type")
    public String uploadType = "3";

    @FieldName("cover_path")
    public String coverPath;

    @FieldName("upload_mode")
    public int uploadMode; // 上传方式

    @FieldName("cover_file_id")
    public String coverFileId;

    /**
     * Primitive fields left unset keep 0 or false.
     */
    @FieldName("draft_id")
    public long draftId;

    @FieldName("business_type")
    public int businessType;
    @FieldName("is_pre_combine")
    public boolean isPreCombine;
    @FieldName("biz_param")
    public String bizParam;

    //cover
    @FieldName("cover_inner_url")
    public String coverInnerUrl;
    @FieldName("cover_outer_url")
    public String coverOuterUrl;
    @FieldName("cover_swift_url")
    public String coverSwiftUrl;
}
