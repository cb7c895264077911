/*
 * Holds string codes for pingback fields, each defined as a "0"/"1" pair, and maps an
 * UploadFileType to a lowercase type name.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.data;

import com.iqiyi.valrovia.sdk.cloud.upload.api.consts.UploadFileType;

public class PingbackParams {

    public static final String FILE_TYPE_SMALL = "0";
    public static final String FILE_TYPE_LARGE = "1";
    public static final String UPLOAD_BY_CORE_POINT = "0";
    public static final String UPLOAD_BY_EDGE_POINT = "1";
    public static final String UPLOAD_TYPE_ASYNC = "0";
    public static final String UPLOAD_TYPE_SYNC = "1";
    public static final String UPLOAD_FAILED = "0";
    public static final String UPLOAD_SUCCESS = "1";
    /**
     * Audio, image and video map to their own names and every other type yields "other". A null
     * type throws NullPointerException at the switch.
     */
    public static String getTypeString(UploadFileType type) {
        String result = "other";
        switch (type) {
            case UPLOAD_FILE_TYPE_AUDIO:
                result = "audio";
                break;
            case UPLOAD_FILE_TYPE_IMAGE:
                result = "image";
                break;
            case UPLOAD_FILE_TYPE_VIDEO:
                result = "video";
                break;
            default:
                break;
        }
        return result;
    }

}
