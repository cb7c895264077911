/*
 * Routes a request type to its response parser, sending each routed type to
 * CalvilinResponseParser. Any unrouted type and the binary overload produce null, so callers must
 * allow for a null model.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.http.parser;

import com.iqiyi.valrovia.sdk.cloud.upload.http.consts.DataRequestType;
import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.JsonBaseModel;

import org.json.JSONException;

public class JsonParseFactory {

    /**
     * A JSONException from malformed json in CalvilinResponseParser propagates to the caller.
     */
    public static JsonBaseModel parser(DataRequestType mDataRequestType, String json) throws JSONException {
        JsonBaseModel mJsonBaseModel = null;
        // Only the listed types reach CalvilinResponseParser; any other type, including upload
        // cancel, returns null here.
        switch (mDataRequestType) {
            case DATA_REQUEST_TYPE_CHECK_CALVILIN_TOKEN:
            case DATA_REQUEST_TYPE_GET_CALVILIN_TOKEN:
            case DATA_REQUEST_TYPE_POST_META_INFO:
            case DATA_REQUEST_TYPE_POST_FILE_PIECES:
            case DATA_REQUEST_TYPE_UPLOAD_PIC:
            case DATA_REQUEST_TYPE_DELETE_FILE_ID:
            case DATA_REQUEST_TYPE_UPLOAD_FILE_ID:
            case DATA_REQUEST_TYPE_UPLOAD_FINISH:
            case DATA_REQUEST_TYPE_NOTIFY_PAOPAO:
                mJsonBaseModel = CalvilinResponseParser.parser(mDataRequestType, json);
                break;
        }
        return mJsonBaseModel;
    }

    /**
     * Ignores all three arguments and always returns null.
     */
    public static JsonBaseModel parser(DataRequestType mDataRequestType, String json, byte[] binaryData) {
        return null;
    }

}
