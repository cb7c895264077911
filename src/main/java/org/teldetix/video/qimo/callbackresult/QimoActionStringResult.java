/*
 * Carries a result string, usually the text of a JSON object, next to the error code. It is
 * Parcelable through the base class and appends the string after the code.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;
import android.os.Parcelable;

import keep.KeepAnnotation;

import org.json.JSONException;
import org.json.JSONObject;

@KeepAnnotation
public class QimoActionStringResult extends QimoActionBaseResult {

    private String mResultString;

    public QimoActionStringResult(boolean isSuccess, String resultString) {
        super(isSuccess);
        mResultString = resultString;
    }

    /**
     * @param qimoResultJson 结果的json内容jsonobject.toString()
     */
    public QimoActionStringResult(int errorCode, String qimoResultJson) {
        super(errorCode);
        mResultString = qimoResultJson;
    }

    protected QimoActionStringResult(Parcel in) {
        super(in);
        mResultString = in.readString();
    }

    public String getResultString() {
        return mResultString;
    }

    /**
     * Parses mResultString as JSON and returns its "code" field as text, so {"code":5} gives "5".
     * If the field is absent it falls back to the error code, so error code 0 with {"msg":"x"}
     * gives "0". Text that is not valid JSON throws JSONException, which is swallowed, and the
     * method then returns null.
     */
    public String getResultCode() {
        try {
            return new JSONObject(mResultString).optString("code", String.valueOf(getErrorCode()));
        } catch (JSONException e) {
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mResultString);
    }

    public static final Creator<QimoActionStringResult> CREATOR = new Creator<QimoActionStringResult>() {
        @Override
        public QimoActionStringResult createFromParcel(Parcel in) {
            return new QimoActionStringResult(in);
        }

        @Override
        public QimoActionStringResult[] newArray(int size) {
            return new QimoActionStringResult[size];
        }
    };
}
