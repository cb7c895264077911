/*
 * Builds the request URLs for uploading, downloading, deleting and merging playback records (RC)
 * and parses the JSON replies. getUrl unpacks an eleven-slot argument array, saves the operation
 * code in handleType, and hands off to a builder chosen by login state and operation. Each builder
 * picks a base URL by region and appends the same device query parameters. paras later reads
 * handleType to choose between a record-list parse (download) and a plain code/msg/data parse, so
 * getUrl must run on the same instance before paras. Download parsing turns each array item into
 * an RC through parseRc, which also derives resized image URLs with buildImgUrl.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import com.velreren.video.child.config.CartoonGlobalContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.basecore.utils.DeviceUtil;
import org.velreren.basecore.utils.JsonUtil;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.context.QyContext;
import org.velreren.context.mode.AreaMode.Lang;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.video.module.playrecord.exbean.RC;

/**
 * The only per-request state is handleType, which getUrl writes and paras reads. If two requests
 * interleave on one instance, a reply can be parsed with the other request's operation type.
 */
public class IfaceHandleAllRcTaskNew extends BaseIfaceDataTask {
    public static final String TAG = "IfaceHandleAllRcTaskNew";

    /**
     * Operation codes are passed in objs[1]. When the user is not logged in, only upload (1) and
     * delete (3) produce a URL.
     */
    public static final int HANDLE_RC_UPLOAD = 1;
    public static final int HANDLE_RC_DOWNLOAD = 2;
    public static final int HANDLE_RC_DELETE = 3;
    public static final int HANDLE_RC_MERGE = 4;

    //hosts
    public static final String TEST_HOST = "10.10.140.117";
    public static final String HOST_LOGIN = "l.records.example";
    public static final String HOST_NOT_LOGIN = "nl.records.example";

    /**
     * The builders append the action name straight after these bases, so each must end with "/".
     * The TW variants add a "tw" path segment and are chosen when the region is Lang.TW or
     * Lang.HK.
     */
    public static final String HANDLE_RC_URL_LOGIN = "https://" + HOST_LOGIN + "/apis/mbd/";
    public static final String HANDLE_RC_URL_LOGIN_TW = "https://" + HOST_LOGIN + "/apis/tw/mbd/";
    public static final String HANDLE_RC_URL_NOT_LOGIN = "https://" + HOST_NOT_LOGIN + "/apis/mbd/";
    public static final String HANDLE_RC_URL_NOT_LOGIN_TW = "https://" + HOST_NOT_LOGIN + "/apis/tw/mbd/";

    /**
     * Stays 0 until getUrl runs, and 0 matches no operation, so paras returns null when called
     * before getUrl.
     */
    private int handleType;

    /**
     * Download replies fill code, msg and rcList and leave data null. Upload, delete and merge
     * replies fill data, code and msg and leave rcList null.
     */
    public static class RCResponse {
        public String data;
        public String code;
        public String msg;

        public List<RC> rcList;
    }

    @Override
    protected int getMethod() {
        return 4241;
    }

    @Override
    protected String getUrl(Context context, Object... objs) {
        // The eleven slots below are read only after this check. A slot of the wrong type throws
        // ClassCastException on the cast, and a null in an int slot throws NullPointerException on
        // unboxing.
        if (StringUtils.isEmptyArray(objs, 11)) {
            DebugLog.log(TAG, "getUrl: invalid parameters");
            return null;
        }

        // Slot order is fixed: login flag, type, auth, upload records, dp, only-long, page number,
        // page size, delete records, empty flag, region.
        int loginFlag = (Integer) objs[0];
        int type = (Integer) objs[1];
        String auth = (String) objs[2];
        // The record payloads are encoded once here, so the builders append them as they are. auth
        // is appended without encoding.
        String uploadRecords = StringUtils.encoding((String) objs[3]);
        int dp = (Integer) objs[4];
        int onlyLong = (Integer) objs[5];
        int pageNum = (Integer) objs[6];
        int pageSize = (Integer) objs[7];
        String delRecords = StringUtils.encoding((String) objs[8]);
        int empty = (Integer) objs[9];
        Lang region = (Lang) objs[10];

        // Saved before dispatch, so handleType is set even when the chosen builder returns null.
        handleType = type;

        // 1 = logged in
        if (loginFlag == 1) {
            switch (type) {
                case HANDLE_RC_UPLOAD:
                    return buildUploadUrl(auth, uploadRecords, region);
                case HANDLE_RC_DOWNLOAD:
                    return buildDownloadUrl(auth, dp, onlyLong, pageNum, pageSize, region);
                case HANDLE_RC_DELETE:
                    return buildDeleteUrl(auth, delRecords, empty, region);
                case HANDLE_RC_MERGE:
                    return buildMergeUrl(auth, region);
            }
        } else {
            switch (type) {
                case HANDLE_RC_UPLOAD:
                    return buildUploadUrlNoLogin(uploadRecords, region);
                case HANDLE_RC_DELETE:
                    return buildDeleteUrlNoLogin(delRecords, empty, region);
            }
        }

        // Reached for an unknown type, or for download or merge without login.
        DebugLog.log(TAG, "getUrl: null");
        return null;
    }

    /**
     * Picks the parser from the handleType saved by getUrl. A null or empty reply, or a type
     * outside 1 to 4, yields null.
     */
    @Override
    public Object paras(Context context, Object data) {
        if (data != null) {
            String json = (String) data;
            if (!StringUtils.isEmpty(json)) {
                DebugLog.log(TAG, "json=", json);

                // For example, after getUrl with type 2 the reply is read as a record list; types
                // 1, 3 and 4 give the simple code/msg/data form.
                if (handleType == HANDLE_RC_DOWNLOAD) {
                    return parseRcListResponse(json);
                } else if (handleType == HANDLE_RC_UPLOAD
                        || handleType == HANDLE_RC_DELETE
                        || handleType == HANDLE_RC_MERGE) {
                    return parseResponse(json);
                }
            }
        }

        return null;
    }

    /**
     * 上传记录
     */
    private String buildUploadUrl(String auth, String uploadRecords, Lang region) {
        // A null here makes getUrl return null, and no request URL is produced.
        if (auth == null || uploadRecords == null) {
            return null;
        }

        StringBuilder urlBuilder = new StringBuilder();

        // Hong Kong shares the TW endpoint; every other region, including null, uses the default
        // base.
        if (region == Lang.TW || region == Lang.HK) {
            urlBuilder.append(HANDLE_RC_URL_LOGIN_TW);
        } else {
            urlBuilder.append(HANDLE_RC_URL_LOGIN);
        }

        // Parameters are joined with "&", and the last one has no trailing separator. For example,
        // the URL ends in "...&upload_records=" followed by the encoded payload.
        urlBuilder.append("upload.action").append("?");
        urlBuilder.append("auth").append("=").append(auth).append("&");
        // agent_type and network are appended without encoding. version, ua and os go through
        // StringUtils.encoding because they can hold spaces or symbols.
        urlBuilder.append("agent_type").append("=").append(ApkInfoUtil.getAgentType(CartoonGlobalContext.getAppContext())).append("&");
        urlBuilder.append("version").append("=").append(StringUtils.encoding(QyContext.getClientVersion(CartoonGlobalContext.getAppContext()))).append("&");
        urlBuilder.append("ua").append("=").append(StringUtils.encoding(DeviceUtil.getMobileModel())).append("&");
        urlBuilder.append("network").append("=").append(NetWorkTypeUtils.getNetWorkType(CartoonGlobalContext.getAppContext())).append("&");
        urlBuilder.append("os").append("=").append(StringUtils.encoding(DeviceUtil.getOSVersionInfo())).append("&");
        urlBuilder.append("upload_records").append("=").append(uploadRecords);

        DebugLog.log(TAG, "upload: ", urlBuilder.toString());
        return urlBuilder.toString();
    }

    /**
     * 上传记录
     */
    private String buildUploadUrlNoLogin(String uploadRecords, Lang region) {
        if (uploadRecords == null) {
            return null;
        }

        StringBuilder urlBuilder = new StringBuilder();

        if (region == Lang.TW || region == Lang.HK) {
            urlBuilder.append(HANDLE_RC_URL_NOT_LOGIN_TW);
        } else {
            urlBuilder.append(HANDLE_RC_URL_NOT_LOGIN);
        }

        urlBuilder.append("upload.action").append("?");
        // ckuid takes its value from QyContext.getIMEI with the application context.
        urlBuilder.append("ckuid").append("=").append(QyContext.getIMEI(CartoonGlobalContext.getAppContext())).append("&");
        urlBuilder.append("agent_type").append("=").append(ApkInfoUtil.getAgentType(CartoonGlobalContext.getAppContext())).append("&");
        urlBuilder.append("version").append("=").append(StringUtils.encoding(QyContext.getClientVersion(CartoonGlobalContext.getAppContext()))).append("&");
        urlBuilder.append("ua").append("=").append(StringUtils.encoding(DeviceUtil.getMobileModel())).append("&");
        urlBuilder.append("network").append("=").append(NetWorkTypeUtils.getNetWorkType(CartoonGlobalContext.getAppContext())).append("&");
        urlBuilder.append("os").append("=").append(StringUtils.encoding(DeviceUtil.getOSVersionInfo())).append("&");
        urlBuilder.append("upload_records").append("=").append(uploadRecords);

        DebugLog.log(TAG, "upload: ", urlBuilder.toString());
        return urlBuilder.toString();
    }

    /**
     * 下载记录
     */
    private String buildDownloadUrl(String auth, int dp, int onlyLong, int pageNum, int pageSize, Lang region) {
        if (auth == null) {
            return null;
        }

        StringBuilder urlBuilder = new StringBuilder();

        if (region == Lang.TW || region == Lang.HK) {
            urlBuilder.append(HANDLE_RC_URL_LOGIN_TW);
        } else {
            urlBuilder.append(HANDLE_RC_URL_LOGIN);
        }

        urlBuilder.append("download.action").append("?");
        urlBuilder.append("auth").append("=").append(auth).append("&");
        urlBuilder.append("agent_type").append("=").append(ApkInfoUtil.getAgentType(CartoonGlobalContext.getAppContext())).append("&");
        urlBuilder.append("version").append("=").append(StringUtils.encoding(QyContext.getClientVersion(CartoonGlobalContext.getAppContext()))).append("&");
        urlBuilder.append("ua").append("=").append(StringUtils.encoding(DeviceUtil.getMobileModel())).append("&");
        urlBuilder.append("network").append("=").append(NetWorkTypeUtils.getNetWorkType(CartoonGlobalContext.getAppContext())).append("&");
        urlBuilder.append("os").append("=").append(StringUtils.encoding(DeviceUtil.getOSVersionInfo())).append("&");
        // The integers are appended in decimal, so dp 0, onlyLong 1, pageNum 1 and pageSize 20
        // give "&dp=0&only_long=1&page_num=1&page_size=20".
        urlBuilder.append("dp").append("=").append(dp).append("&");
        urlBuilder.append("only_long").append("=").append(onlyLong).append("&");
        urlBuilder.append("page_num").append("=").append(pageNum).append("&");
        urlBuilder.append("page_size").append("=").append(pageSize);

        DebugLog.log(TAG, "download: ", urlBuilder.toString());
        return urlBuilder.toString();
    }

    /**
     * 删除记录
     */
    private String buildDeleteUrl(String auth, String delRecords, int empty, Lang region) {
        if (auth == null || delRecords == null) {
            return null;
        }

        StringBuilder urlBuilder = new StringBuilder();

        if (region == Lang.TW || region == Lang.HK) {
            urlBuilder.append(HANDLE_RC_URL_LOGIN_TW);
        } else {
            urlBuilder.append(HANDLE_RC_URL_LOGIN);
        }

        urlBuilder.append("delete.action").append("?");
        urlBuilder.append("auth").append("=").append(auth).append("&");
        urlBuilder.append("agent_type").append("=").append(ApkInfoUtil.getAgentType(CartoonGlobalContext.getAppContext())).append("&");
        urlBuilder.append("version").append("=").append(StringUtils.encoding(QyContext.getClientVersion(CartoonGlobalContext.getAppContext()))).append("&");
        urlBuilder.append("ua").append("=").append(StringUtils.encoding(DeviceUtil.getMobileModel())).append("&");
        urlBuilder.append("network").append("=").append(NetWorkTypeUtils.getNetWorkType(CartoonGlobalContext.getAppContext())).append("&");
        urlBuilder.append("os").append("=").append(StringUtils.encoding(DeviceUtil.getOSVersionInfo())).append("&");
        urlBuilder.append("del_records").append("=").append(delRecords).append("&");
        urlBuilder.append("empty").append("=").append(empty);

        DebugLog.log(TAG, "delete: ", urlBuilder.toString());
        return urlBuilder.toString();
    }

    /**
     * 删除记录
     */
    private String buildDeleteUrlNoLogin(String delRecords, int empty, Lang region) {
        if (delRecords == null) {
            return null;
        }

        StringBuilder urlBuilder = new StringBuilder();

        if (region == Lang.TW || region == Lang.HK) {
            urlBuilder.append(HANDLE_RC_URL_NOT_LOGIN_TW);
        } else {
            urlBuilder.append(HANDLE_RC_URL_NOT_LOGIN);
        }

        urlBuilder.append("delete.action").append("?");
        urlBuilder.append("ckuid").append("=").append(QyContext.getIMEI(CartoonGlobalContext.getAppContext())).append("&");
        urlBuilder.append("agent_type").append("=").append(ApkInfoUtil.getAgentType(CartoonGlobalContext.getAppContext())).append("&");
        urlBuilder.append("version").append("=").append(StringUtils.encoding(QyContext.getClientVersion(CartoonGlobalContext.getAppContext()))).append("&");
        urlBuilder.append("ua").append("=").append(StringUtils.encoding(DeviceUtil.getMobileModel())).append("&");
        urlBuilder.append("network").append("=").append(NetWorkTypeUtils.getNetWorkType(CartoonGlobalContext.getAppContext())).append("&");
        urlBuilder.append("os").append("=").append(StringUtils.encoding(DeviceUtil.getOSVersionInfo())).append("&");
        urlBuilder.append("del_records").append("=").append(delRecords).append("&");
        urlBuilder.append("empty").append("=").append(empty);

        DebugLog.log(TAG, "delete: ", urlBuilder.toString());
        return urlBuilder.toString();
    }

    /**
     * 合并记录
     */
    private String buildMergeUrl(String auth, Lang region) {
        if (auth == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder();

        if (region == Lang.TW || region == Lang.HK) {
            builder.append(HANDLE_RC_URL_LOGIN_TW);
        } else {
            builder.append(HANDLE_RC_URL_LOGIN);
        }

        builder.append("merge.action").append("?");
        builder.append("auth").append("=").append(auth).append("&");
        // Merge is the only builder that sends both auth and ckuid.
        builder.append("ckuid").append("=").append(QyContext.getIMEI(CartoonGlobalContext.getAppContext())).append("&");
        builder.append("agent_type").append("=").append(ApkInfoUtil.getAgentType(CartoonGlobalContext.getAppContext())).append("&");
        builder.append("version").append("=").append(StringUtils.encoding(QyContext.getClientVersion(CartoonGlobalContext.getAppContext()))).append("&");
        builder.append("ua").append("=").append(StringUtils.encoding(DeviceUtil.getMobileModel())).append("&");
        builder.append("network").append("=").append(NetWorkTypeUtils.getNetWorkType(CartoonGlobalContext.getAppContext())).append("&");
        // os is the last parameter here, so it has no trailing "&".
        builder.append("os").append("=").append(StringUtils.encoding(DeviceUtil.getOSVersionInfo()));

        DebugLog.log(TAG, "merge: ", builder.toString());
        return builder.toString();
    }

    /**
     * Returns null when the text is not a JSON object. Otherwise each field holds whatever
     * JsonUtil.readString yields for its key.
     */
    private RCResponse parseResponse(String json) {
        RCResponse response = null;

        try {
            JSONObject object = new JSONObject(json);

            response = new RCResponse();
            response.data = JsonUtil.readString(object, "data");
            response.code = JsonUtil.readString(object, "code");
            response.msg = JsonUtil.readString(object, "msg");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * 解析多个rc
     */
    private RCResponse parseRcListResponse(String rcListJson) {
        RCResponse response = null;

        try {
            JSONObject jsonObject = new JSONObject(rcListJson);

            response = new RCResponse();
            response.code = JsonUtil.readString(jsonObject, "code");
            response.msg = JsonUtil.readString(jsonObject, "msg");
            // The list is created before the code check, so a non-success reply still carries an
            // empty list rather than null.
            response.rcList = new ArrayList<>();

            // Records are read only when code is "A00000". Any other code returns the response
            // with code, msg and an empty list.
            if (response.code.equals("A00000")) {
                JSONObject dataObj = JsonUtil.readObj(jsonObject, "data");
                if (dataObj == null) {
                    // A success reply with no data object is returned as it is, with an empty
                    // list.
                    return response;
                }

                JSONArray rcListArr = JsonUtil.readArray(dataObj, "data");
                if (rcListArr != null) {
                    for (int i = 0; i < rcListArr.length(); i++) {
                        // getJSONObject throws JSONException when an element is not an object,
                        // which discards the whole response through the catch below.
                        RC rc = parseRc(rcListArr.getJSONObject(i));
                        if (rc != null) {
                            response.rcList.add(rc);
                            DebugLog.log(TAG, i, " # tvId=", rc.tvId, ", videoName=", rc.videoName);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Drops any records already parsed, so callers see null rather than a partial list.
            response = null;
        }

        return response;
    }

    /**
     * Copies one record's JSON fields into a new RC. Missing keys take whatever default JsonUtil
     * applies unless one is passed explicitly.
     */
    private RC parseRc(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        RC rc = new RC();
        rc.tvId = JsonUtil.readString(jsonObject, "tvId");
        rc.videoId = JsonUtil.readString(jsonObject, "videoId");
        rc.videoName = JsonUtil.readString(jsonObject, "videoName");
        rc.videoPlayTime = JsonUtil.readLong(jsonObject, "videoPlayTime");
        rc.videoDuration = JsonUtil.readLong(jsonObject, "videoDuration");
        rc.albumId = JsonUtil.readString(jsonObject, "albumId");
        rc.albumName = JsonUtil.readString(jsonObject, "albumName");
        rc.addtime = JsonUtil.readLong(jsonObject, "addtime");
        // Explicit defaults are used here: nextVideoUrl falls back to "" and terminalId to 11.
        rc.nextVideoUrl = JsonUtil.readString(jsonObject, "nextVideoUrl", "");
        rc.allSet = JsonUtil.readInt(jsonObject, "allSet");
        rc.nextTvid = JsonUtil.readString(jsonObject, "nextTvid");
        rc.terminalId = JsonUtil.readInt(jsonObject, "terminalId", 11);
        rc.channelId = JsonUtil.readInt(jsonObject, "channelId");
        rc.userId = JsonUtil.readString(jsonObject, "userId");

        // keyType is derived, not read: channelId 9 or 11 gives 1, and every other channel,
        // including a missing one, gives 0.
        if (rc.channelId == 9 || rc.channelId == 11) {
            rc.keyType = 1;
        } else {
            rc.keyType = 0;
        }

        rc.tvYear = JsonUtil.readString(jsonObject, "tvYear");

        rc.sourceName = JsonUtil.readString(jsonObject, "sourceName");

        // 专辑中的排序
        rc.videoOrder = JsonUtil.readString(jsonObject, "videoOrder");
        // 当前视频需要的可播状态
        rc.pc = JsonUtil.readInt(jsonObject, "bossStatus");
        // tPc is read from the "purchase_type" key.
        rc.tPc = JsonUtil.readInt(jsonObject, "purchase_type");
        // 下一集的可播状态
        rc._pc_next = JsonUtil.readInt(jsonObject, "nextBossStatus");
        rc.com = JsonUtil.readInt(jsonObject, "com");

        // pps_url is filled from the "videoUrl" key.
        rc.pps_url = JsonUtil.readString(jsonObject, "videoUrl");
        rc.videoImageUrl = JsonUtil.readString(jsonObject, "videoImageUrl");
        String original_img_url = JsonUtil.readString(jsonObject, "albumImageUrl");
        // The album image is preferred and the video image is the fallback. If both are empty,
        // buildImgUrl returns "" for both sizes.
        if (!StringUtils.isEmpty(original_img_url)) {
            rc.img220124 = buildImgUrl(original_img_url, "220", "124");
            rc.img180236 = buildImgUrl(original_img_url, "180", "236");
        } else {
            rc.img220124 = buildImgUrl(rc.videoImageUrl, "220", "124");
            rc.img180236 = buildImgUrl(rc.videoImageUrl, "180", "236");
        }
        // The integer ctype is turned into a string through StringUtils.toStr, with "0" passed as
        // the fallback.
        rc.ctype = StringUtils.toStr(JsonUtil.readInt(jsonObject, "ctype"), "0");
        rc.isSeries = JsonUtil.readInt(jsonObject, "isSeries");
        rc.is3D = JsonUtil.readInt(jsonObject, "is3D");

        return rc;
    }

    // _480_480
    public static String buildImgUrl(String url, String x, String y) {
        // An empty url, x or y gives "", and so does a URL with no dot at all.
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(x)
                || StringUtils.isEmpty(y))
            return "";
        // lastIndexOf finds the final dot anywhere in the string, and everything from that dot on
        // is kept as the suffix.
        int last = url.lastIndexOf(".");
        if (last < 0)
            return "";
        StringBuilder builder = new StringBuilder();
        builder.append(url.substring(0, last)).append("_").append(x)
                .append("_").append(y).append(url.substring(last));
        return builder.toString();
    }
}
