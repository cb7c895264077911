/*
 * Carries an action's outcome as an integer code from ErrorCode plus a result string, both fixed
 * at construction; isSuccessful counts only code 0 (ErrorCode.SUCCESS) as success, and toString
 * renders both fields as one JSON object.
 */
package com.iqiyi.android.dlna.sdk.stddmrcontroller.data;

import com.iqiyi.android.dlna.sdk.stddmrcontroller.enums.ErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionResult {

    protected final int     mErrorCode;
    protected final String  mResultStr;

    public ActionResult(int errorCode, String resultStr) {
        mResultStr = resultStr;
        mErrorCode = errorCode;
    }

    /**
     * 错误代码，具体参见ErrorCode.java
     *
     * @return
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * 结果字符串
     *
     * @return
     */
    public String getResultString() {
        return mResultStr;
    }

    /**
     * 是否成功
     *
     * @return
     */
    public boolean isSuccessful() {
        return mErrorCode == ErrorCode.SUCCESS;
    };

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("mErrorCode", mErrorCode);
            // Android's JSONObject drops a key whose value is null, so a null result string leaves
            // only mErrorCode in the output.
            json.put("mResultStr", mResultStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
