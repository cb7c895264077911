/*
 * String keys grouped by subject: file path and id, token and expiry, share settings, video
 * metadata, and the code and data fields of a result. SHARE_EXPIRE_KEY and EXPIRE_TIME_KEY are
 * separate keys with different values.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.http.consts;

public class JsonConst {

    public static final String FILE_PATH_KEY = "file_path";

    public static final String FILE_ID_KEY = "file_id";

    public static final String EXPIRE_TIME_KEY = "expire_time";

    public static final String ACCESS_TOKEN_KEY = "access_token";


    public static final String SHARE_EXPIRE_KEY = "expire";

    public static final String SHARE_URL_KEY = "url";

    public static final String SHARE_URL_RESULT_KEY = "share_url";

    public static final String SHARE_TYPE_KEY = "type";

    public static final String SHARE_TARGET_KEY = "target";

    public static final String VIDEO_META_DURATION_KEY = "duration";

    public static final String VIDEO_META_INFO_KEY = "info";

    public static final String RESULT_DATA = "data";

    public static final String RESULT_CODE = "code";

}
