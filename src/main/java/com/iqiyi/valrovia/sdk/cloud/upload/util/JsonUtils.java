package com.iqiyi.valrovia.sdk.cloud.upload.util;

import android.text.TextUtils;

import com.iqiyi.valrovia.sdk.cloud.upload.api.entity.UploadSimpleResult;
import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.AccessTokenResult;
import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.ShareUrlResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json Utils
 */
public class JsonUtils {

    /**
     * success result
     * @param code result code
     * @return result success or not
     */
    public static boolean isSuccess(String code) {
        boolean flag = false;
        // Only the exact code "A00000" counts as success; null and empty are failures.
        if (!TextUtils.isEmpty(code) && code.equals("A00000")) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * simple parsing fileUpload json
     * @param obj file upload json
     * @param result upload simple result
     * @return the flag to check parsing file upload json success or not.
     */
    public static boolean parseFileUploadDataJsonSimple(JSONObject obj, UploadSimpleResult result) {
        // A fresh result here is local only, so the caller never sees the error code or data
        // written to it.
        if (result == null) {
            result = new UploadSimpleResult();
        }

        if (obj == null) {
            // 203 is the general failure code used for every parse or validation failure below.
            result.setErrorCode(203);
            return false;
        }

        try {
            // 解析返回的code
            String code = obj.optString("code", "");
            LogUtils.logd("parseFileUploadDataJson code = " + code);

            String data = obj.optString("data", "");
            LogUtils.logd("parseFileUploadDataJson data = " + data);

            // Codes are checked in this order: A00001 gives 205, expired access gives 206, and any
            // other non-success code gives 203.
            if (TextUtils.equals(code, "A00001")) {
                result.setErrorCode(205);
                // 检查access 是否过期
            } else if (ApplicationUtils.isAccessExpire(code)) {
                result.setErrorCode(206);
                // 检查code 是否成功
            } else if (!isSuccess(code)) {
                result.setErrorCode(203);
            } else if (TextUtils.isEmpty(data)) {
                result.setErrorCode(203);
            } else {
                // 请求成功的数据，parse data
                JSONObject dataObj = new JSONObject(data);
                String shareUrl = dataObj.optString("share_url", "");
                LogUtils.logd("parseFileUploadDataJson shareUrl = " + shareUrl);
                result.setShareUrl(shareUrl);

                String fileId = dataObj.optString("file_id", "");
                LogUtils.logd("parseFileUploadDataJson FileId = " + fileId);
                result.setFileId(fileId);

                // Success needs both share_url and file_id to be non-empty; a partial response is
                // treated as a failure.
                if (!TextUtils.isEmpty(result.getShareUrl()) && !TextUtils.isEmpty(result.getFileId())) {
                    result.setResult(true);
                    return true;
                } else {
                    result.setErrorCode(203);
                }
            }
        } catch (Exception e) {
            // Malformed data JSON ends up here and is reported as 203, not thrown.
            e.printStackTrace();
            result.setErrorCode(203);
        }

        return false;
    }

    /**
     * Parsing PaoPao accessToken token json
     * 
     * @param obj json data obj
     * @param result PaoPao accessToken result
     * 
     * @return the flag for parse accessToken json
     */
    public static boolean parsePaoPaoAccessToken(JSONObject obj, AccessTokenResult result) {
        if (result == null) {
            result = new AccessTokenResult();
        }
        if (obj == null) {
            result.setErrorCode(203);
            return false;
        }

        try {
            // 解析返回的code
            String code = obj.optString("code", "");
            LogUtils.logd("parsePaoPaoAccessToken code = " + code);

            String data = obj.optString("data", "");
            // data carries the access token, so only its length is logged
            LogUtils.logd("parsePaoPaoAccessToken data length = " + data.length());

            // An empty data field fails even when the code is success.
            if (TextUtils.isEmpty(data) || !isSuccess(code)) {
                result.setErrorCode(203);
            } else {
                // 解析token数据
                JSONObject dataObj = new JSONObject(data);
                String accessToken = dataObj.optString("access_token", "");
                LogUtils.logd("parsePaoPaoAccessToken accesstoken empty = " + TextUtils.isEmpty(accessToken));
                result.setAccessToken(accessToken);

                String expireTime = dataObj.optString("expire_time", "");
                LogUtils.logd("parsePaoPaoAccessToken ExpireTime = " + expireTime);
                // expire_time is stored as it arrives; an empty value does not fail the parse.
                result.setExpireTime(expireTime);

                // Only the access token is required for success.
                if (TextUtils.isEmpty(result.getAccessToken())) {
                    result.setErrorCode(203);
                } else {
                    result.setResult(true);
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            result.setErrorCode(203);
        }

        return false;
    }

    /**
     * Parsing PaoPao regisiter file json.
     * @param obj json data obj
     * @return result for parse PaoPao regisiter file json
     */
    public static boolean parsePaoPaoRegisiterFile(JSONObject obj) {
        if (obj == null) {
            return false;
        }

        try {
            // 解析返回的code
            String code = obj.optString("code", "");
            LogUtils.logd("parsePaoPaoRegisiterFile code = " + code);
            return isSuccess(code);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Parsing share url json data. 
     * @param obj json data obj
     * @return share url result.
     */
    public static ShareUrlResult parseShareUrlJson(JSONObject obj) {
        ShareUrlResult result = null;
        if (obj == null) {
            return result;
        }

        try {
            String shareUrl = obj.optString("share_url", "");
            // Returns null both for null input and for a missing or empty share_url.
            if (!TextUtils.isEmpty(shareUrl)) {
                result = new ShareUrlResult();
                result.setShareUrl(shareUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }

    /**
     * get share url post body json data. 
     * @param type share type
     * @param target 分享目标
     * @param url url
     * @param expire 过期时间
     * @return body json, or null on failure
     */
    public static JSONObject getShareUrlBodyJson(String type, String target, String url, long expire) {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(type)) {
                json.put("type", type);
            }

            if (!TextUtils.isEmpty(target)) {
                json.put("target", target);
            }

            if (!TextUtils.isEmpty(url)) {
                json.put("url", url);
            }

            // expire is always sent, even when it is 0, while empty strings are left out of the
            // body.
            json.put("expire", expire);

            LogUtils.logd("getShareUrlBodyJson = " + json.toString());
            
        } catch (JSONException e) {
            e.printStackTrace();
            // Returns null on failure, so callers must check for null before sending.
            json = null;
        }
        return json;
    }
}
