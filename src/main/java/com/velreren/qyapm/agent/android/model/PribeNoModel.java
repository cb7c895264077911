package com.velreren.qyapm.agent.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.stats2.AppDetails;

/**
 * One stored business trace: its fields as a JSON object, which travels through the parcel as text
 * so that the trace storage can keep it between sends.
 */
public class PribeNoModel extends AppDetails implements Parcelable {
    private final JSONObject extraJson;

    public PribeNoModel(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    protected PribeNoModel(Parcel in) {
        JSONObject json = null;
        String text = in.readString();
        if (text != null) {
            try {
                json = new JSONObject(text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.extraJson = json;
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }

    /** The record's size in bytes as sent: the length of its JSON text in UTF-8 (0 without one). */
    public long g0() {
        return extraJson == null ? 0 : extraJson.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(extraJson == null ? null : extraJson.toString());
    }

    public static final Creator<PribeNoModel> CREATOR = new Creator<PribeNoModel>() {
        @Override
        public PribeNoModel createFromParcel(Parcel in) {
            return new PribeNoModel(in);
        }

        @Override
        public PribeNoModel[] newArray(int size) {
            return new PribeNoModel[size];
        }
    };
}
