/*
 * Holds one push-registration record for a device: fill and fillList read server JSON, and toJson
 * writes the fields back. Fields start at marker values (-1, -2, null) that mean "not set". fill
 * only overwrites those whose keys are present and non-null, and toJson leaves out any field still
 * at its marker. A record read and written back therefore carries only the keys it came with,
 * except os.
 */
package com.iqiyi.hcim.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushUserDevice {

    private String mDeviceId;
    private String mPushToken;
    /**
     * os starts at 1, not at the -1 that toJson skips, so os is written even when the source JSON
     * had none.
     */
    private int mOs = 1;
    private int mPlatform = -1;
    private String mChannel;
    /**
     * silencePush uses -2 as its unset marker in toJson, so a value of -1 is still written out.
     */
    private int mSilencePush = -2;
    private long mAccessTime = -1;
    private int mPushCount = -1;
    private String mVersion;

    /**
     * isNull is true both for a missing key and for an explicit JSON null, so either case keeps
     * the default. For example, {"platform":3} gives platform 3, with accessTime and pushCount
     * still -1 and os still 1.
     */
    public static PushUserDevice fill(JSONObject json) {

        PushUserDevice pud = new PushUserDevice();

        if (!json.isNull("os")) {
            pud.setOs(json.optInt("os"));
        }

        if (!json.isNull("platform")) {
            pud.setPlatform(json.optInt("platform"));
        }

        if (!json.isNull("silencePush")) {
            pud.setSilencePush(json.optInt("silencePush"));
        }

        if (!json.isNull("pushCount")) {
            pud.setPushCount(json.optInt("pushCount"));
        }

        if (!json.isNull("accessTime")) {
            pud.setAccessTime(json.optLong("accessTime"));
        }

        if (!json.isNull("deviceId")) {
            pud.setDeviceId(json.optString("deviceId"));
        }

        if (!json.isNull("pushToken")) {
            pud.setPushToken(json.optString("pushToken"));
        }

        if (!json.isNull("channel")) {
            pud.setChannel(json.optString("channel"));
        }

        if (!json.isNull("version")) {
            pud.setVersion(json.optString("version"));
        }

        return pud;
    }

    /**
     * Calls fill on each element in array order; an empty array gives an empty list, not null.
     */
    public static List<PushUserDevice> fillList(JSONArray jsonArray) {

        List<PushUserDevice> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            list.add(fill(jsonArray.optJSONObject(i)));
        }

        return list;
    }

    private void setOs(int os) {
        mOs = os;
    }

    public long getAccessTime() {
        return mAccessTime;
    }

    public String getChannel() {
        return mChannel;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public int getOs() {
        return mOs;
    }

    public int getPlatform() {
        return mPlatform;
    }

    public int getPushCount() {
        return mPushCount;
    }

    public String getPushToken() {
        return mPushToken;
    }

    public int getSilencePush() {
        return mSilencePush;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setAccessTime(long accessTime) {
        mAccessTime = accessTime;
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public void setPlatform(int platform) {
        mPlatform = platform;
    }

    public void setPushCount(int pushCount) {
        mPushCount = pushCount;
    }

    public void setPushToken(String pushToken) {
        mPushToken = pushToken;
    }

    public void setSilencePush(int silencePush) {
        mSilencePush = silencePush;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    /**
     * Each field is added only when it differs from its unset marker. A fresh record with only
     * deviceId "d1" set yields just deviceId "d1" and os 1. A JSONException makes the method
     * return null.
     */
    public String toJson() {

        try {
            JSONObject json = new JSONObject();

            if (mDeviceId != null) {
                json.put("deviceId", mDeviceId);
            }

            if (mPushToken != null) {
                json.put("pushToken", mPushToken);
            }

            if (mOs != -1) {
                json.put("os", mOs);
            }

            if (mPlatform != -1) {
                json.put("platform", mPlatform);
            }

            if (mChannel != null) {
                json.put("channel", mChannel);
            }

            if (mSilencePush != -2) {
                json.put("silencePush", mSilencePush);
            }

            if (mAccessTime != -1) {
                json.put("accessTime", mAccessTime);
            }

            if (mPushCount != -1) {
                json.put("pushCount", mPushCount);
            }

            if (mVersion != null) {
                json.put("version", mVersion);
            }

            return json.toString();

        } catch (JSONException e) {
            return null;
        }

    }
}
