/*
 * Turns a JSON response string into a JsonBaseModel whose data field depends on the request type.
 * The parser method reads the top-level code and msg, then picks either the non-empty "data"
 * object or the whole top-level object. It hands that object to parseDataByType, which calls one
 * extractor per request type. Each extractor returns null when its required keys are missing
 * rather than throwing, while malformed JSON from the JSONObject constructor propagates as
 * JSONException.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.http.parser;

import com.iqiyi.valrovia.sdk.cloud.upload.http.consts.DataRequestType;
import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.FileIdResponse;
import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.FilePieceResponse;
import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.JsonBaseModel;
import com.iqiyi.valrovia.sdk.cloud.upload.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CalvilinResponseParser {
    private static final String TAG = "CalvilinResponseParser";

    /**
     * Returns the access_token value, or null when the key is absent.
     */
    private static String parseTokenResponse(JSONObject json) throws JSONException {
        String token = null;
        if (json.has("access_token")) {
            token = json.getString("access_token");
        }
        return token;
    }

    private static String parseFeedIdResponse(JSONObject json) throws JSONException {
        String feedId = null;
        if (json.has("feedId")) {
            feedId = json.getString("feedId");
        }
        return feedId;
    }

    /**
     * A FilePieceResponse is built only when range_md5, file_range_accepted and file_id are all
     * present, so a partly filled response is never returned; a non-numeric file_range_accepted
     * makes getInt throw JSONException.
     */
    private static FilePieceResponse parseFilePieceResponse(JSONObject json) throws JSONException {
        FilePieceResponse response = null;
        if (json != null && json.has("range_md5") && json.has("file_range_accepted") && json.has("file_id")) {
            response = new FilePieceResponse();
            response.setRangeMd5(json.getString("range_md5"));
            response.setFileRangeAccept(json.getInt("file_range_accepted"));
            response.setFileId(json.getString("file_id"));
        }
        return response;
    }

    /**
     * The code counts only when it equals A00000 ignoring case: "a00000" is returned as given,
     * "E00001" is logged and turned into null, and a missing key also yields null.
     */
    private static String parseResultCode(JSONObject jsonObj) throws JSONException {
        LogUtils.logi("--------parseCodeModel(),jsonObj=" + jsonObj);
        String serverResponseCode = null;
        if (jsonObj.has("code")) {
            serverResponseCode = jsonObj.getString("code");
            if (!serverResponseCode.equalsIgnoreCase("A00000")) {
                LogUtils.loge(TAG, "请求失败！ serverResponseCode = " + serverResponseCode);
                return null;
            }
        }
        return serverResponseCode;
    }

    private static String parseCodeResponse(JSONObject json) throws JSONException {
        String code = null;
        if (json.has("code")) {
            code = json.getString("code");
        }
        return code;
    }

    /**
     * All three keys are required, and cover_file_id is stored as the picture file id.
     */
    private static FileIdResponse parseFileIdResponse(JSONObject json) throws JSONException {
        FileIdResponse response = null;
        if (json != null && json.has("file_id")
                && json.has("upload_url")
                && json.has("cover_file_id")) {
            response = new FileIdResponse();
            response.setFileId(json.getString("file_id"));
            response.setUploadUrl(json.getString("upload_url"));
            response.setPicFileId(json.getString("cover_file_id"));
        }
        return response;
    }

    /**
     * httpOuterUrl and httpInnerUrl must be present, but only file_path (index 0) and share_url
     * (index 1) are returned.
     */
    private static String[] parseUploadPicResponse(JSONObject json) throws JSONException {
        String[] urlPair = null;
        if (json.has("httpOuterUrl")
                && json.has("httpInnerUrl")
                && json.has("file_path")
                && json.has("share_url")) {
            urlPair = new String[]{json.getString("file_path"), json.getString("share_url")};
        }
        return urlPair;
    }

    /**
     * serverResponseCode is not read by any branch, and a request type without a case leaves data
     * null.
     */
    private static Object parseDataByType(DataRequestType dataType, JSONObject dataObject, String serverResponseCode) throws JSONException {
        Object data = null;
        switch (dataType) {
            case DATA_REQUEST_TYPE_CHECK_CALVILIN_TOKEN:
                data = parseResultCode(dataObject);
                break;
            case DATA_REQUEST_TYPE_GET_CALVILIN_TOKEN:
                data = parseTokenResponse(dataObject);
                break;
            case DATA_REQUEST_TYPE_POST_META_INFO:
                data = parseCodeResponse(dataObject);
                break;
            case DATA_REQUEST_TYPE_POST_FILE_PIECES:
                data = parseFilePieceResponse(dataObject);
                break;
            case DATA_REQUEST_TYPE_UPLOAD_FILE_ID:
                data = parseFileIdResponse(dataObject);
                break;
            case DATA_REQUEST_TYPE_UPLOAD_PIC:
                data = parseUploadPicResponse(dataObject);
                break;
            case DATA_REQUEST_TYPE_UPLOAD_FINISH:
            case DATA_REQUEST_TYPE_POST_UPLOAD_CANCEL:
            case DATA_REQUEST_TYPE_DELETE_FILE_ID:
                data = parseCodeResponse(dataObject);
                break;
            case DATA_REQUEST_TYPE_NOTIFY_PAOPAO:
                data = parseFeedIdResponse(dataObject);
                break;
        }
        return data;
    }

    public static JsonBaseModel parser(DataRequestType dataType, String jsonString) throws JSONException {
        JsonBaseModel baseModel = new JsonBaseModel();
        JSONObject json = new JSONObject(jsonString);
        // An absent code defaults to "A00000", so a body carrying only fields such as access_token
        // is treated as success.
        if (json.has("code")) {
            baseModel.setCode(json.getString("code"));
        } else {
            baseModel.setCode("A00000");
        }
        if (json.has("msg")) {
            baseModel.setMessage(json.getString("msg"));
        }
        // optJSONObject gives null when data is missing or not an object, and an empty object also
        // falls back, so {"code":"A00000","data":{}} is parsed from the top level.
        JSONObject dataObject = json.optJSONObject("data");
        if (dataObject != null && dataObject.length() != 0) {
            Object data = parseDataByType(dataType, dataObject, baseModel.getCode());
            baseModel.setData(data);
        } else {
            Object data = parseDataByType(dataType, json, baseModel.getCode());
            baseModel.setData(data);
        }
        return baseModel;
    }
}
