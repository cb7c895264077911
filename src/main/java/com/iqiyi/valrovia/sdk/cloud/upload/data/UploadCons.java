/*
 * Shared constants for the upload code. They cover the step count per upload kind and string keys
 * naming task fields such as user, device, paths, file lengths, file ids, tokens and wall id. They
 * also hold a temporary file name and keys for progress, completion, timing and media metadata.
 * All members are public static final with literal values, so they are compile-time constants:
 * code reading them inlines the value, and changing one needs those readers recompiled to see it.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.data;

public class UploadCons {
    /**
     * An audio or image upload counts as one step in total, and a video upload as four.
     */
    public static final int TOTAL_STEP_UPLOAD_AUDIO_IMAGE = 1;
    public static final int TOTAL_STEP_UPLOAD_VIDEO = 4;

    /**
     * Several Java names differ from their values in wording, such as KEY_TITLE, whose value is
     * "videoDescription". Code matching on the string sees only the value, never the constant's
     * name.
     */
    public static final String OPEN_STATUS                  = "openStatus";
    public static final String KEY_USER_ID                  = "userId";
    public static final String BUSINESS_VERSION             = "busiV";
    public static final String IMEI_ID                      = "imeiId";
    public static final String KEY_TITLE                    = "videoDescription";
    public static final String KEY_SOURCE_TYPE              = "sourceType";
    public static final String KEY_VIDEO_PATH               = "videoPath";
    public static final String KEY_VIDEO_FIlE_LENGTH        = "videoFileLength";
    public static final String KEY_PIC_PATH                 = "picPath";
    public static final String KEY_PIC_FILE_LENGTH          = "picFileLength";
    public static final String KEY_QCUPLOADURL              = "qcurl";
    public static final String KEY_STATUS                   = "status";
    public static final String KEY_PIC_SHARE_URL            = "picShareUrl";
    public static final String KEY_FILE_ID                  = "fileId";
    public static final String KEY_PIC_FILE_ID              = "picFileId";
    public static final String KEY_PIC_UPLOAD_URL           = "picUploadUrl";
    public static final String KEY_NEED_EDGE_UPLOAD         = "needEdgeUpload";
    public static final String KEY_OBSERVER                 = "observerKey";
    public static final String KEY_START_POSITION           = "startPos";
    public static final String KEY_OPTOkEN                  = "optoken";
    public static final String KEY_TOKEN                    = "token";
    public static final String KEY_WALL_ID                  = "wallId";
    public static final String KEY_DEVICEId                 = "mDeviceId";
    public static final String USER_TYPE_FALLBACK           = "1";
    public static final String QIYI_CLIENT_DEVICEID         = "qiyiClientDeviceId";
    public static final String DEFAULT_YUNPAN_AUTHCOOKIE = "YOUR_AUTH_COOKIE";
    public static final String ANDROID_AGENT_TYPE = "115";

    /**
     * One constant file name ending in .jpg, the same on every use, so all uses point at the same
     * temporary file name.
     */
    public static final String TEMP_COVET_FILE_NAME         = "sdktmpvideocover.jpg";


    /**
     * Keys from here down name progress, per-stage completion, timing, duration and width/height
     * fields.
     */
    public static final String KEY_TOTAL_PERCENT                = "totalPercent";
    public static final String KEY_FINIISH_VIDEO_FILED_ID       = "finishedVideoFileId";
    public static final String KEY_FINISH_META_DATA             = "finishedMetaData";
    public static final String KEY_FINISH_UPLOAD_PIC            = "finishedUploadPicture";
    public static final String KEY_FINISH_BLOCK_MODEL           = "finishedBlockModel";
    public static final String KEY_FINISH_NOTIFY_COMPLETE       = "finishNotifyPaopao";
    public static final String KEY_FINISH_UPLOAD_COMPLETE        = "finishUploadCompleted";
    public static final String KEY_TASK_FINISH_TIME              = "taskFinishedTime";
    public static final String KEY_UPLOAD_TOTAL_TIM              = "uploadTotalTime";
    public static final String TRANS_VIDEO_PATH                 = "transVideoPath";
    public static final String KEY_DURATION                     = "duration";
    public static final String KEY_WIDTH                        = "width";
    public static final String KEY_HEIGHT                       = "height";
    public static final String KEY_TASK_TIME                    = "taskTime";

}
