/*
 * Holds one OAID result as plain fields, with a JSON form used by the cache (toString and the JSON
 * constructor) and a Parcel form. merge folds a newer, possibly partial result into an existing
 * one, keeping non-empty strings and positive numbers. buildSdkSign hashes the build fingerprint
 * with app and SDK versions, and isSdkSignChanged compares that hash with the stored one to detect
 * a changed build.
 */
package org.velreren.video.util.oaid;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.device6.AppInfo;
import device2.DeviceIdCollector;
import pay.base64.HashUtil;

public class OaidInfo implements Parcelable {
    /**
     * The defaults -1 and "" mean unknown; merge copies only positive numbers and non-empty
     * strings, so defaults never overwrite stored values.
     */
    public int sdkInitResult = -1;
    public boolean isSupport = false;
    public String oaid = "";
    public String vaid = "";
    public String aaid = "";
    public long timeStamp = -1;
    public String sdkSign = "";

    public static String buildSdkSign(Context context) {
        // When the fingerprint is empty the release version stands in; the parts are joined with
        // underscores before HashUtil hashes them.
        String str = Build.FINGERPRINT;
        if (TextUtils.isEmpty(str)) {
            str = Build.VERSION.RELEASE;
        }
        String oem = str + "_" + AppInfo.getVersionName(context) + "_" + AppInfo.getVersionCode(context) + "_" + DeviceIdCollector.getVersion();
        return HashUtil.hash(oem);
    }

    /**
     * Used by parseOaidInfo to treat a cached entry with all three ids empty as absent.
     */
    protected boolean hasAnyId() {
        return !TextUtils.isEmpty(oaid) || !TextUtils.isEmpty(vaid) || !TextUtils.isEmpty(aaid);
    }

    public OaidInfo(JSONObject json) {
        // A missing key gives 0 here and false for isSupport; missing strings become "" and a
        // missing timeStamp becomes -1.
        sdkInitResult = json.optInt("sdkInitResult");
        isSupport = json.optBoolean("isSupport");
        oaid = json.optString("oaid");
        vaid = json.optString("vaid");
        aaid = json.optString("aaid");
        timeStamp = json.optLong("timeStamp", -1);
        sdkSign = json.optString("sdkSign", "");
    }

    public OaidInfo() {
    }

    public OaidInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; isSupport travels as an int,
     * with any positive value read as true.
     */
    public void readFromParcel(Parcel in) {
        sdkInitResult = in.readInt();
        isSupport = in.readInt() > 0;
        oaid = in.readString();
        vaid = in.readString();
        aaid = in.readString();
        timeStamp = in.readLong();
        sdkSign = in.readString();
    }

    public boolean isSdkSignChanged(Context context) {
        // A value stored by another build or app version gives true; a freshly built sign gives
        // false.
        return !TextUtils.equals(buildSdkSign(context), sdkSign);
    }

    /**
     * A null input leaves this object unchanged and returns null; otherwise it returns this.
     * isSupport is recomputed from the merged oaid rather than copied, so an incoming isSupport of
     * true with both oaids empty still leaves it false.
     */
    protected OaidInfo merge(OaidInfo info) {
        if (info == null) {
            return null;
        }
        try {
            if (!TextUtils.isEmpty(info.oaid)) {
                oaid = info.oaid;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(info.vaid)) {
                vaid = info.vaid;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(info.aaid)) {
                aaid = info.aaid;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (info.sdkInitResult > 0) {
                sdkInitResult = info.sdkInitResult;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        isSupport = !TextUtils.isEmpty(oaid);
        try {
            if (!TextUtils.isEmpty(info.sdkSign)) {
                sdkSign = info.sdkSign;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            if (info.timeStamp > 0) {
                timeStamp = info.timeStamp;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * This JSON is what IqidStore persists and parseOaidInfo reads back, so its keys must match
     * the JSON constructor.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("sdkInitResult", sdkInitResult);
            json.put("isSupport", isSupport);
            json.put("oaid", oaid);
            json.put("vaid", vaid);
            json.put("aaid", aaid);
            json.put("timeStamp", timeStamp);
            json.put("sdkSign", sdkSign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sdkInitResult);
        dest.writeInt(isSupport ? 1 : 0);
        dest.writeString(oaid);
        dest.writeString(vaid);
        dest.writeString(aaid); //注意这是顺序
        dest.writeLong(timeStamp);
        dest.writeString(sdkSign);
    }

    /**
     * Builds instances through the Parcel constructor, which reads fields in writeToParcel order.
     */
    public static final Creator<OaidInfo> CREATOR = new Creator<OaidInfo>() {
        public OaidInfo createFromParcel(Parcel source) {
            return new OaidInfo(source);
        }

        public OaidInfo[] newArray(int size) {
            return new OaidInfo[size];
        }
    };
}
