/*
 * String constants for upload and service endpoints, request field values, a content type and
 * service result codes.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.http.consts;

public class HttpConst {

    public static final String COMMON_SMALL_FILE_UPLOAD_URL="http://secure-upload.example/common_upload?";

    /**
     * Result codes are kept as strings, so comparisons must use string equality, not numbers.
     */
    public static final String PASSPORT_FAILED_CODE = "A00005";
    public static final String RESULT_OK_CODE = "A00000";
    public static final String NET_SUCCESS_CODE = "200";
    public static final String UPLOAD_LIMIT = "A00001";
    public static final String UPLOAD_LIMIT_OLD = "A00018";

    public static final String UPLOAD_PAOPAO_HOST_ADDRES = "http://upload.example";
    public static final String SERVER_GET_ACCESS_TOKEN = "http://social.example/apis/e/user/authorize.action";
    public static final String SERVER_REGISTER_PAOPAO_FILE = "http://social.example/apis/e/social/video/notice.action";
    public static final String PAOPAO_SERVER = "http://social.example";

    /**for edge host address*/
    public static final String EDGE_UPLOAD_PAOPAO_HOST_ADDRES = "http://edge-upload.example";
    /**
     * Concatenates the edge host with the same path that SERVER_UPLOAD_SMALL_FILE_SIMPLE appends
     * to the regular host, so the two differ only in host.
     */
    public static final String SERVER_EDGE_UPLOAD_SMALL_FILE_SIMPLE = EDGE_UPLOAD_PAOPAO_HOST_ADDRES + "/media_upload";

    /**
     * Like every constant here, this is a compile-time constant inlined into callers, so changing
     * a value means recompiling the code that uses it.
     */
    public static final String SERVER_UPLOAD_SMALL_FILE_SIMPLE = UPLOAD_PAOPAO_HOST_ADDRES + "/media_upload";
    public static final String REQUEST_ROLE = "yunpan";
    public static final String REQUEST_FILE_TYPE_DEFAULT = "jpg";
    public static final String REQUEST_BUSSINESSTYPE_VIDEO = "video";
    public static final String REQUEST_BUSSINESSTYPE_AUDIO = "audio";
    public static final String REQUEST_BUSSINESSTYPE_PHOTO = "image";
    /**
     * A MIME type string for raw binary bodies.
     */
    public static final String OCTET_CONTENT_TYPE = "binary/octet-stream";

    public static final String AUTHORIZATION_FAILED_CODE = "Q00401";

    public static final String ACCESS_DENIED = "A21330";
    public static final String INVALID_GRANT = "A21325";
    public static final String EXPIRED_TOKEN = "A21327";
    public static final String INVALID_TOKEN = "A21332";
}
