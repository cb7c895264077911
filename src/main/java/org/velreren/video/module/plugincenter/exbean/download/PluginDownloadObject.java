/*
 * Carries the state of one plugin download: source and resolved URLs, target path and file name,
 * byte counts, status, and error details. The object moves between components either through an
 * Android Parcel or through Java serialization, and it renders itself as JSON for toString.
 * Equality and hashing depend only on downloadUrl. TinyOnlineInstance is a small parcelable
 * snapshot of an OnLineInstance. PluginDownloadConfig holds per-download options and crosses the
 * parcel through the Serializable path. getErrorCode turns the textual errorCode into an int,
 * falling back to reason.
 */
package org.velreren.video.module.plugincenter.exbean.download;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.plugincenter.exbean.OnLineInstance;

public class PluginDownloadObject implements Parcelable, Serializable {

    /**
     * Typed as Serializable, so writeToParcel sends it with writeSerializable. toJSON records only
     * its toString() text, not a nested object.
     */
    public Serializable onlineInstance;

    public String originalUrl;
    public String downloadUrl;
    public String downloadPath;
    public String fileName;
    public PluginDownloadConfig pluginDownloadConfig;
    public long totalSizeBytes = 0;
    public long downloadedBytes = 0;
    /**
     * Starts at -1 until a status is assigned. It travels through the parcel as a plain int.
     */
    public int currentStatus = -1;
    public String errorCode;
    public String statistics;
    /**
     * Numeric fallback used by getErrorCode and getErrorReason whenever errorCode is empty or does
     * not parse.
     */
    public int reason;
    public boolean isPatch;


    // Uses the part after '#' or '-' as the numeric code; falls back to reason when it is not a number.
    public int getErrorCode() {
        // A null or empty errorCode returns reason unchanged.
        if (TextUtils.isEmpty(this.errorCode)) {
            return this.reason;
        }

        String newErrorCode = this.errorCode;
        // '#' is checked before '-'. For "E-1#42", splitting on '#' gives ["E-1", "42"], so 42 is
        // parsed and the '-' is never considered.
        if (errorCode.contains("#")) {
            String[] tmp = errorCode.split("#");
            // Only the second piece is used. "a#12#3" gives "12". For "12#", split drops the
            // trailing empty piece and leaves ["12"], so tmp[0] is used.
            if (tmp.length >= 2) {
                newErrorCode = tmp[1];
            } else {
                newErrorCode = tmp[0];
            }

        } else if (errorCode.contains("-")) {
            // A leading '-' also splits. "-5" gives ["", "5"] and parses as 5, not -5.
            String[] tmp = errorCode.split("-");
            if (tmp.length >= 2) {
                newErrorCode = tmp[1];
            } else {
                newErrorCode = tmp[0];
            }
        }

        // This local shadows the errorCode field for the rest of the method.
        int errorCode = 0;
        try {
            errorCode = Integer.parseInt(newErrorCode);
        } catch (NumberFormatException e) {
            // Text that is not a number, such as "timeout", yields reason.
            errorCode = this.reason;
        }

        return errorCode;
    }

    /**
     * Returns the raw errorCode text when present; otherwise returns reason written as a decimal
     * string.
     */
    public String getErrorReason() {
        if (TextUtils.isEmpty(this.errorCode)) {
            return String.valueOf(this.reason);
        }
        return this.errorCode;
    }

    /**
     * Copies the id, package, version, gray version and total size of an OnLineInstance into a
     * parcelable, serializable value.
     */
    public static class TinyOnlineInstance implements Parcelable, Serializable {

        public TinyOnlineInstance(OnLineInstance onLineInstance) {
            pluginId = onLineInstance.id;
            pluginPkg = onLineInstance.packageName;
            pluginVersion = onLineInstance.plugin_ver;
            pluginGrayVersion = onLineInstance.plugin_gray_ver;
            pluginTotalSize = onLineInstance.pluginTotalSize;
        }

        public String pluginId;
        public String pluginPkg;
        public String pluginVersion;
        public String pluginGrayVersion;
        public long pluginTotalSize;

        /**
         * Reads fields in exactly the order writeToParcel writes them. Changing one of the two
         * methods requires the same change in the other.
         */
        TinyOnlineInstance(Parcel parcel) {
            pluginId = parcel.readString();
            pluginPkg = parcel.readString();
            pluginVersion = parcel.readString();
            pluginGrayVersion = parcel.readString();
            pluginTotalSize = parcel.readLong();
        }


        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(pluginId);
            dest.writeString(pluginPkg);
            dest.writeString(pluginVersion);
            dest.writeString(pluginGrayVersion);
            dest.writeLong(pluginTotalSize);
        }

        public static final Creator<TinyOnlineInstance> CREATOR = new Creator<TinyOnlineInstance>() {

            @Override public TinyOnlineInstance createFromParcel(Parcel parcel) {
                return new TinyOnlineInstance(parcel);
            }

            @Override public TinyOnlineInstance[] newArray(int size) {
                return new TinyOnlineInstance[size];
            }
        };

        public JSONObject toJSON() {
            try {
                // Writes the id, package and both versions, but not pluginTotalSize.
                return new JSONObject().put("pluginId", pluginId).put("pluginPkg", pluginPkg).put("pluginVer", pluginVersion).put("pluginGrayVer", pluginGrayVersion);
            } catch (JSONException e) {
                // A JSONException yields an empty object instead of propagating, so toString does
                // not throw from this path.
                return new JSONObject();
            }
        }

        @Override
        public String toString() {
            return toJSON().toString();
        }
    }

    // Holds the values copied into a new download object.
    public static final class PrivateFieldAccessor {
        private Serializable onlineInstance;
        private String originalUrl;
        private String statistics;
        private int reason;
        private boolean isPatch;
        private String downloadUrl;
        private String downloadPath;
        private String fileName;
        private PluginDownloadConfig pluginDownloadConfig;
        private long totalSizeBytes;
        private long downloadedBytes;
        private int currentStatus;
        private String errorCode;
    }

    public PluginDownloadObject() {
    }

    /**
     * Copies all thirteen accessor fields. errorCode must be assigned before the reason check
     * below, because getErrorCode reads it.
     */
    private PluginDownloadObject(PrivateFieldAccessor privateFieldAccessor) {
        this.onlineInstance = privateFieldAccessor.onlineInstance;
        this.originalUrl = privateFieldAccessor.originalUrl;
        this.downloadUrl = privateFieldAccessor.downloadUrl;
        this.downloadPath = privateFieldAccessor.downloadPath;
        this.fileName = privateFieldAccessor.fileName;
        this.pluginDownloadConfig = privateFieldAccessor.pluginDownloadConfig;
        this.totalSizeBytes = privateFieldAccessor.totalSizeBytes;
        this.downloadedBytes = privateFieldAccessor.downloadedBytes;
        this.currentStatus = privateFieldAccessor.currentStatus;
        this.errorCode = privateFieldAccessor.errorCode;
        this.statistics = privateFieldAccessor.statistics;
        this.reason = privateFieldAccessor.reason;
        this.isPatch = privateFieldAccessor.isPatch;
        // A zero reason is replaced by the parsed error code. With errorCode "net#3005" and reason
        // 0, reason becomes 3005. With an empty errorCode, getErrorCode returns the current
        // reason, so reason stays 0.
        if (this.reason == 0) {
            this.reason = getErrorCode();
        }
    }

    /**
     * Read order mirrors writeToParcel field for field. Adding a field to one of the two methods
     * requires adding it at the same position in the other.
     */
    protected PluginDownloadObject(Parcel in) {
        this.onlineInstance = in.readSerializable();
        this.originalUrl = in.readString();
        this.downloadUrl = in.readString();
        this.downloadPath = in.readString();
        this.fileName = in.readString();
        this.pluginDownloadConfig = (PluginDownloadConfig) in.readSerializable();
        this.totalSizeBytes = in.readLong();
        this.downloadedBytes = in.readLong();
        this.currentStatus = in.readInt();
        this.errorCode = in.readString();
        this.reason = in.readInt();
        // isPatch is carried as an int: 1 for true, 0 for false.
        this.isPatch = in.readInt() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.onlineInstance);
        dest.writeString(this.originalUrl);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.downloadPath);
        dest.writeString(this.fileName);
        dest.writeSerializable(this.pluginDownloadConfig);
        dest.writeLong(this.totalSizeBytes);
        dest.writeLong(this.downloadedBytes);
        dest.writeInt(this.currentStatus);
        dest.writeString(this.errorCode);
        dest.writeInt(this.reason);
        dest.writeInt(this.isPatch ? 1 : 0);
    }

    public static final Parcelable.Creator<PluginDownloadObject> CREATOR = new Parcelable.Creator<PluginDownloadObject>() {
        @Override
        public PluginDownloadObject createFromParcel(Parcel source) {
            return new PluginDownloadObject(source);
        }

        @Override
        public PluginDownloadObject[] newArray(int size) {
            return new PluginDownloadObject[size];
        }
    };

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PluginDownloadObject that = (PluginDownloadObject) o;

        // Only downloadUrl decides equality. Two objects with different progress or status but the
        // same URL are equal, and TextUtils.equals treats two null URLs as equal.
        return TextUtils.equals(downloadUrl, that.downloadUrl);
    }

    @Override public int hashCode() {
        // Agrees with equals: a null URL hashes to 0.
        return downloadUrl != null ? downloadUrl.hashCode() : 0;
    }

    public JSONObject toJSON() {
        try {
            JSONObject json = new JSONObject();

            if (onlineInstance != null) {
                json.put("onlineInstance", onlineInstance.toString());
            }

            // With org.json, put with a null value removes the key, so null URLs or paths are
            // simply absent from the output.
            json.put("originalUrl", originalUrl).
                    put("downloadUrl", downloadUrl).
                    put("downloadPath", downloadPath).
                    put("fileName", fileName);

            if (pluginDownloadConfig != null) {
                // Nested as a JSON object only when a config is present; otherwise the key is
                // omitted.
                json.put("pluginDownloadConfig", pluginDownloadConfig.toJSON());
            }

            json.put("totalSizeBytes", totalSizeBytes).
                    put("downloadedBytes", downloadedBytes).
                    put("currentStatus", currentStatus).
                    put("errorCode", errorCode).
                    put("reason", reason).
                    put("isPatch", isPatch);

            return json;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }

    /**
     * Per-download options whose defaults apply until a caller changes them. The class is
     * Serializable because the parcel carries it with writeSerializable.
     */
    public static class PluginDownloadConfig implements Serializable {
        public int priority = 0;
        public int maxRetryTimes = -1;
        public boolean needResume = true;
        public boolean allowedInMobile = false;
        public boolean supportJumpQueue = false;
        public boolean isManual = false;
        public boolean needVerify = false;

        /**
         * Not included in toJSON, unlike verifyWay.
         */
        public String verifyKey;
        public int verifyWay;

        public JSONObject toJSON() {
            try {
                JSONObject json = new JSONObject();

                json.put("priority", priority).
                        put("maxRetryTimes", maxRetryTimes).
                        put("needResume", needResume).
                        put("allowedInMobile", allowedInMobile).
                        put("supportJumpQueue", supportJumpQueue).
                        put("isManual", isManual).
                        put("needVerify", needVerify).
                        put("verifyWay", verifyWay);

                return json;
            } catch (JSONException e) {
                return new JSONObject();
            }
        }

        @Override
        public String toString() {
            return toJSON().toString();
        }
    }
}
