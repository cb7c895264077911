/*
 * Describes one remote device as a plain data holder: its identity, network addresses, version
 * numbers, whether it is reachable locally and through a cloud channel, and two capability
 * bitmasks. The can* and support* methods answer capability questions by testing single bits of
 * featureBits or mExtendFeatureBits, and the channel helpers combine cloudType with localOnline.
 * The same fields round-trip through JSON (toJsonString/fromJsonString) and through a Parcel
 * (writeToParcel/the Parcel constructor), and each pair must list the fields under the same keys
 * or in the same order. Equality, hashing and ordering look only at uuid.
 */
package org.teldetix.video.qimo.businessdata;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import keep.KeepAnnotation;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import passport.util.ExceptionLogger;

import parcel.ParcelBooleans;

import logging.Logger;

@KeepAnnotation
public class QimoDevicesDesc implements Parcelable, Comparable<QimoDevicesDesc> {
    public static final String IQIYI_CLOUD_TAG = "QIYI";
    /**
     * Selects bits 8 to 15 of marketChannelBitmap, which isDeviceVip compares against
     * VALUE_CHANNEL_DEVICE_VIP.
     */
    public static final long MASK_CHANNEL_DEVICE_VIP = 65280;
    /**
     * Selects bits 16 to 19 of marketChannelBitmap, which isDeviceVipValid compares against
     * VALUE_CHANNEL_VIP_VALID.
     */
    public static final long MASK_CHANNEL_VIP_VALID = 983040;
    public static final long MASK_EXTEND_FEATURE_SCAN_CLOUD_PUSH = 16;
    private static final long MASK_EXTEND_FEATURE_DOUBLE_SEND_LINKAGE = 4;
    private static final long MASK_EXTEND_FEATURE_DOUBLE_SEND_QIMO = 2;
    private static final long MASK_EXTEND_FEATURE_LINKAGE = 1;
    private static final long MASK_EXTEND_FEATURE_LINKAGE_CONFIRM = 8;
    private static final int MASK_FEATURE_ADJUST_VIEW = 2048;
    private static final int MASK_FEATURE_CAPTURE_SCREEN = 32768;
    private static final int MASK_FEATURE_CEC = 512;
    private static final int MASK_FEATURE_CHANGE_DANMAKU_CONFIG = 268435456;
    private static final int MASK_FEATURE_CHECK_UPDATE = 32;
    private static final int MASK_FEATURE_CLOUD_PUSH = 4;
    private static final int MASK_FEATURE_DONT_WORRY = 4096;
    private static final int MASK_FEATURE_EARPHONE = 128;
    private static final int MASK_FEATURE_MODIFY_DEVICE_NAME = 16;
    private static final int MASK_FEATURE_MODIFY_NETWORK = 1024;
    private static final int MASK_FEATURE_PERSONAL_DONT_WORRY = 16384;
    private static final int MASK_FEATURE_PLAY_SPEED = 524288;
    private static final int MASK_FEATURE_PUSH_ALL_VIDEO = 8;
    private static final int MASK_FEATURE_PUSH_OFFLINE = 65536;
    private static final int MASK_FEATURE_PUSH_PIC = 2;
    private static final int MASK_FEATURE_PUSH_QIMO = 1;
    private static final int MASK_FEATURE_RESTART = 8192;
    private static final int MASK_FEATURE_SUBMIT_ERROR = 64;
    private static final int MASK_FEATURE_SUBTITLE = 256;
    public static final String SCAN_CLOUD_TAG = "SCAN_CLOUD";
    public static final String LELINK_CLOUD_TAG = "LEBO";
    public static final long VALUE_CHANNEL_DEVICE_VIP = 512;
    public static final long VALUE_CHANNEL_VIP_VALID = 65536;
    /**
     * Lets the Parcelable machinery rebuild descriptors through the protected Parcel constructor,
     * which reads fields in the order writeToParcel wrote them.
     */
    public static final Creator<QimoDevicesDesc> CREATOR = new Creator<QimoDevicesDesc>() {
        public QimoDevicesDesc createFromParcel(Parcel source) {
            return new QimoDevicesDesc(source);
        }

        public QimoDevicesDesc[] newArray(int size) {
            return new QimoDevicesDesc[size];
        }
    };
    public static final String LOCAL_CLOUD_TAG = "LOCAL_CLOUD";
    /**
     * Starts at -1 and is overwritten by fromJsonString (default -1) or by the Parcel constructor.
     */
    public int type = -1;
    public String uuid = "";
    public String name = "";
    public String manufacturer = "noMaInfo";
    public String devIconResName = "";
    public String popIcon = "";
    public String ipAddr = "";
    private String cloudIpAddr = "";
    /**
     * Packed channel flags; only the two masked ranges above are interpreted here, and the JSON
     * key for this field is "marketChannel", not its field name.
     */
    protected long marketChannelBitmap = 0;
    public String modelname = "";
    protected String upc = "";
    /**
     * A non-empty value is what marks the device as having a cloud channel, whatever cloudOnline
     * says.
     */
    protected String cloudType = "";
    protected boolean cloudOnline = false;
    protected String cloudUid = "";
    /**
     * Defaults to true for a new instance, but fromJsonString falls back to false when the key is
     * absent.
     */
    protected boolean localOnline = true;
    public int mDeviceType = -1;
    public int mDeviceVersion = -1;
    public int mQiYiVersion = -1;
    public boolean mIsLld = false;
    protected boolean mIsOnline = true;
    protected String mSoftVersion = "";
    /**
     * Tested bit by bit by the can* methods through getMaskFeatureResult.
     */
    protected long featureBits = 0;
    protected String cloudPlatform = "";
    protected String deviceId = "";
    /**
     * Tested bit by bit by isSupportLinkage and the support* methods through
     * getExtendMaskFeatureResult.
     */
    protected long mExtendFeatureBits = 0;
    protected long mCloudChannelTimeout = -1;
    /**
     * Any non-empty value makes canPushGuideQiyiguo return true; the content itself is not
     * inspected here.
     */
    protected String mPushGuideQiyiguoType = "";

    public QimoDevicesDesc() {
    }

    /**
     * Renders each extended capability as 1 or 0 inside brackets, for example
     * "[sLink:1,sQimoDoubleSend:0,sLinkDoubleSend:0,sLinkNoConfirm:1,sScanCloudPush:0]" when only
     * bit 1 is set; toString appends it right after the raw mExtendFeatureBits value.
     */
    private StringBuilder getExtendMaskFeatureDes() {
        StringBuilder des = new StringBuilder();
        des.append("[").append("sLink:").append(this.isSupportLinkage() ? "1" : "0").append(",");
        des.append("sQimoDoubleSend:").append(this.supportQimoDoubleSend() ? "1" : "0").append(",");
        des.append("sLinkDoubleSend:").append(this.supportLinkageDoubleSend() ? "1" : "0").append(",");
        des.append("sLinkNoConfirm:").append(this.supportLinkageNoConfirm() ? "1" : "0").append(",");
        des.append("sScanCloudPush:").append(this.supportScanCloudPush() ? "1" : "0").append("]");
        return des;
    }

    /**
     * True if any bit of the given mask is set in mExtendFeatureBits, so a mask with several bits
     * would mean "at least one of them".
     */
    private boolean getExtendMaskFeatureResult(long features) {
        return (this.mExtendFeatureBits & features) != 0;
    }

    /**
     * Widens the int mask to long before the AND; every mask used here is a positive int, so no
     * sign bits leak into the high half.
     */
    private boolean getMaskFeatureResult(int features) {
        return (this.featureBits & (long) features) != 0;
    }

    public boolean canAdjustView() {
        // The literal matches MASK_FEATURE_ADJUST_VIEW; the other can* methods likewise pass
        // literals equal to their MASK_FEATURE_* constants.
        return this.getMaskFeatureResult(2048);
    }

    public boolean canCEC() {
        return this.getMaskFeatureResult(512);
    }

    public boolean canCaptureScreen() {
        return this.getMaskFeatureResult(32768);
    }

    public boolean canChangeDanmakuConfig() {
        return this.getMaskFeatureResult(268435456);
    }

    public boolean canChangePlaySpeed() {
        return this.getMaskFeatureResult(524288);
    }

    public boolean canCheckUpdate() {
        return this.getMaskFeatureResult(32);
    }

    public boolean canCloudPush() {
        return this.getMaskFeatureResult(4);
    }

    public boolean canDontWorry() {
        return this.getMaskFeatureResult(4096);
    }

    public boolean canDoubleSend() {
        // Double send has no bit of its own and is answered by the cloud-push bit (4).
        return this.canCloudPush();
    }

    public boolean canEarphone() {
        return this.getMaskFeatureResult(128);
    }

    public boolean canModifyDeviceName() {
        return this.getMaskFeatureResult(16);
    }

    public boolean canModifyNetwork() {
        return this.getMaskFeatureResult(1024);
    }

    public boolean canPersonalDontWorry() {
        return this.getMaskFeatureResult(16384);
    }

    public boolean canPushAllVideo() {
        return this.getMaskFeatureResult(8);
    }

    public boolean canPushGuideQiyiguo() {
        // Based only on whether the guide type string is set, not on featureBits.
        return !TextUtils.isEmpty(this.mPushGuideQiyiguoType);
    }

    public boolean canPushOffline() {
        return this.getMaskFeatureResult(65536);
    }

    public boolean canPushPic() {
        return this.getMaskFeatureResult(2);
    }

    public boolean canPushQimo() {
        return this.getMaskFeatureResult(1);
    }

    public boolean canRestart() {
        return this.getMaskFeatureResult(8192);
    }

    public boolean canSubmitError() {
        return this.getMaskFeatureResult(64);
    }

    public boolean canSubtitle() {
        return this.getMaskFeatureResult(256);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Compares only uuid, so two descriptors with the same uuid but different names or addresses
     * are equal; uuid must not be null because it is dereferenced.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null) {
            if (this.getClass() != obj.getClass()) {
                return false;
            } else {
                QimoDevicesDesc other = (QimoDevicesDesc)obj;
                return this.uuid.equals(other.uuid);
            }
        } else {
            return false;
        }
    }

    /**
     * Fills the fields from a string produced by toJsonString; each absent key falls back to a
     * fixed default, and the opt* getters do not throw, so a JSONException can only come from
     * parsing and then leaves every field unchanged.
     */
    public void fromJsonString(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            this.uuid = jsonObject.optString("uuid", "");
            this.name = jsonObject.optString("name", "");
            this.type = jsonObject.optInt("type", -1);
            this.devIconResName = jsonObject.optString("devIconResName", "");
            this.popIcon = jsonObject.optString("popIcon", "");
            this.ipAddr = jsonObject.optString("ipAddr", "");
            this.modelname = jsonObject.optString("modelname", "");
            this.manufacturer = jsonObject.optString("manufacturer", "noMaInfo");
            // Reads the "marketChannel" key, the name toJsonString writes for marketChannelBitmap.
            this.marketChannelBitmap = jsonObject.optLong("marketChannel", 0);
            this.upc = jsonObject.optString("upc", "");
            this.cloudType = jsonObject.optString("cloudType", "");
            this.cloudOnline = jsonObject.optBoolean("cloudOnline", false);
            this.cloudUid = jsonObject.optString("cloudUid", "");
            this.mDeviceType = jsonObject.optInt("mDeviceType", -1);
            this.mDeviceVersion = jsonObject.optInt("mDeviceVersion", -1);
            this.mIsLld = jsonObject.optBoolean("mIsLld", false);
            this.mQiYiVersion = jsonObject.optInt("mQiYiVersion", -1);
            this.mIsOnline = jsonObject.optBoolean("mIsOnline", true);
            this.mSoftVersion = jsonObject.optString("mSoftVersion", "");
            this.featureBits = jsonObject.optLong("featureBits", 0);
            this.cloudPlatform = jsonObject.optString("cloudPlatform", "");
            this.deviceId = jsonObject.optString("deviceId", "");
            this.mExtendFeatureBits = jsonObject.optLong("mExtendFeatureBits", 0);
            this.mCloudChannelTimeout = jsonObject.optLong("mCloudChannelTimeout", -1);
            this.mPushGuideQiyiguoType = jsonObject.optString("mPushGuideQiyiguoType", "");
            // Unlike the field initializer (true), a missing key here yields false, so a JSON
            // without "localOnline" reads as having no local channel.
            this.localOnline = jsonObject.optBoolean("localOnline", false);
            this.cloudIpAddr = jsonObject.optString("cloudIpAddr", "");
        } catch (JSONException e) {
            // Parse errors are logged and swallowed; the caller gets no signal beyond the
            // unchanged object.
            Logger.log("QimoDevicesDesc", "fromJsonString # catch EXCEPTION: ", e.toString());
            ExceptionLogger.logException(e);
        }

    }

    public long getCloudChannelTimeout() {
        return this.mCloudChannelTimeout;
    }

    public String getCloudIpAddr() {
        return this.cloudIpAddr;
    }

    public String getCloudPlatform() {
        return this.cloudPlatform;
    }

    public String getCloudType() {
        return this.cloudType;
    }

    public String getCloudUid() {
        return this.cloudUid;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public long getExtendFeatureBits() {
        return this.mExtendFeatureBits;
    }

    public long getFeatureBits() {
        return this.featureBits;
    }

    public long getMarketChannelBitmap() {
        return this.marketChannelBitmap;
    }

    public String getPushGuideQiyiguoType() {
        return this.mPushGuideQiyiguoType;
    }

    public String getSoftVersion() {
        return this.mSoftVersion;
    }

    public String getUpc() {
        return this.upc;
    }

    public boolean hasCloudChannel() {
        // Checks only that cloudType is non-empty; whether the cloud side is currently reachable
        // is tracked separately by cloudOnline.
        return !TextUtils.isEmpty(this.cloudType);
    }

    public boolean hasLocalChannel() {
        return this.localOnline;
    }

    public int hashCode() {
        // Hashes uuid alone to stay consistent with equals and compareTo.
        return this.uuid.hashCode();
    }

    public boolean isCloudOnline() {
        return this.cloudOnline;
    }

    public boolean isDeviceVip() {
        // Requires the masked byte to equal 512 exactly: a bitmap of 0x10200 masks to 0x200 and
        // passes, while 0x300 masks to 0x300 and fails even though bit 9 is set.
        return (this.marketChannelBitmap & 65280) == 512;
    }

    public boolean isDeviceVipValid() {
        // Also requires isDeviceVip; for 0x10200 the 0xF0000 mask gives 0x10000, equal to 65536,
        // so the result is true, whereas 0x20200 gives 0x20000 and is false.
        return this.isDeviceVip() && (this.marketChannelBitmap & 983040) == 65536;
    }

    /**
     * The three channel helpers split on two inputs: cloudType "QIYI" with localOnline true is
     * double channel, "QIYI" with false is only cloud, "" with true is only local, and "" with
     * false matches none of them.
     */
    public boolean isDoubleChannel() {
        return !TextUtils.isEmpty(this.cloudType) && this.localOnline;
    }

    public boolean isLocalOnline() {
        return this.localOnline;
    }

    public boolean isOnline() {
        return this.mIsOnline;
    }

    public boolean isOnlyCloudChannel() {
        return !TextUtils.isEmpty(this.cloudType) && !this.localOnline;
    }

    public boolean isOnlyLocalChannel() {
        return TextUtils.isEmpty(this.cloudType) && this.localOnline;
    }

    public boolean isSupportLinkage() {
        return this.getExtendMaskFeatureResult(1);
    }

    public void setCloudChannelTimeout(long mCloudChannelTimeout) {
        this.mCloudChannelTimeout = mCloudChannelTimeout;
    }

    public void setCloudIpAddr(String cloudIpAddr) {
        this.cloudIpAddr = cloudIpAddr;
    }

    public void setCloudOnline(boolean cloudOnline) {
        this.cloudOnline = cloudOnline;
    }

    public void setCloudPlatform(String cloudPlatform) {
        this.cloudPlatform = cloudPlatform;
    }

    public void setCloudType(String cloudType) {
        this.cloudType = cloudType;
    }

    public void setCloudUid(String cloudUid) {
        this.cloudUid = cloudUid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExtendFeatureBits(long extendFeatureBits) {
        this.mExtendFeatureBits = extendFeatureBits;
    }

    public void setFeatureBits(long featureBits) {
        this.featureBits = featureBits;
    }

    public void setLocalOnline(boolean localOnline) {
        this.localOnline = localOnline;
    }

    public void setMarketChannelBitmap(long marketChannelBitmap) {
        this.marketChannelBitmap = marketChannelBitmap;
    }

    public void setOnline(boolean isOnline) {
        this.mIsOnline = isOnline;
    }

    public void setPushGuideQiyiguoType(String pushGuideQiyiguoType) {
        this.mPushGuideQiyiguoType = pushGuideQiyiguoType;
    }

    public void setSoftVersion(String mSoftVersion) {
        this.mSoftVersion = mSoftVersion;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    public boolean supportLinkageDoubleSend() {
        return this.getExtendMaskFeatureResult(4);
    }

    // The linkage-confirm bit being set means a confirmation is required.
    public boolean supportLinkageNoConfirm() {
        // With mExtendFeatureBits of 0 this returns true, so a device reporting no extended bits
        // counts as needing no confirmation.
        return !this.getExtendMaskFeatureResult(8);
    }

    public boolean supportQimoDoubleSend() {
        return this.getExtendMaskFeatureResult(2);
    }

    public boolean supportScanCloudPush() {
        return this.getExtendMaskFeatureResult(16);
    }

    /**
     * Serializes every field under the keys fromJsonString reads; ints are widened to long because
     * JSONStringer.value takes long rather than int.
     */
    public String toJsonString() {
        JSONStringer jsonStringer = new JSONStringer();

        try {
            jsonStringer.object();
            jsonStringer.key("uuid").value(this.uuid);
            jsonStringer.key("name").value(this.name);
            jsonStringer.key("type").value((long)this.type);
            jsonStringer.key("devIconResName").value(this.devIconResName);
            jsonStringer.key("popIcon").value(this.popIcon);
            jsonStringer.key("manufacturer").value(this.manufacturer);
            jsonStringer.key("ipAddr").value(this.ipAddr);
            jsonStringer.key("marketChannel").value(this.marketChannelBitmap);
            jsonStringer.key("featureBits").value(this.featureBits);
            jsonStringer.key("modelname").value(this.modelname);
            jsonStringer.key("upc").value(this.upc);
            jsonStringer.key("cloudType").value(this.cloudType);
            jsonStringer.key("cloudOnline").value(this.cloudOnline);
            jsonStringer.key("cloudUid").value(this.cloudUid);
            jsonStringer.key("mDeviceType").value((long)this.mDeviceType);
            jsonStringer.key("mDeviceVersion").value((long)this.mDeviceVersion);
            jsonStringer.key("mIsLld").value(this.mIsLld);
            jsonStringer.key("mQiYiVersion").value((long)this.mQiYiVersion);
            jsonStringer.key("mIsOnline").value(this.mIsOnline);
            jsonStringer.key("mSoftVersion").value(this.mSoftVersion);
            jsonStringer.key("cloudPlatform").value(this.cloudPlatform);
            jsonStringer.key("deviceId").value(this.deviceId);
            jsonStringer.key("mExtendFeatureBits").value(this.mExtendFeatureBits);
            jsonStringer.key("mCloudChannelTimeout").value(this.mCloudChannelTimeout);
            jsonStringer.key("mPushGuideQiyiguoType").value(this.mPushGuideQiyiguoType);
            jsonStringer.key("localOnline").value(this.localOnline);
            jsonStringer.key("cloudIpAddr").value(this.cloudIpAddr);
            jsonStringer.endObject();
        } catch (JSONException e) {
            Logger.log("QimoDevicesDesc", "toJsonString # catch EXCEPTION: ", e.toString());
            ExceptionLogger.logException(e);
        }

        return jsonStringer.toString();
    }

    /**
     * Gives name and uuid only, for logs where the full toString would be too long.
     */
    public String toShortString() {
        return "[name=" + this.name + ", uuid=" + this.uuid + "]";
    }

    public String toString() {
        return "QimoDevicesDesc [uuid=" + this.uuid + ", name=" + this.name + ", localOnline =" + this.localOnline + ", icon=" + this.devIconResName + ", pop=" + this.popIcon + ", ipAddr = " + this.ipAddr + ", manufacturer=" + this.manufacturer + ", marketChannelBitmap =" + this.marketChannelBitmap + ", featureBits =" + this.featureBits + ", modelname =" + this.modelname + ", upc =" + this.upc + ", cloudIpAddr =" + this.cloudIpAddr + ", cloudType =" + this.cloudType + ", cloudOnline =" + this.cloudOnline + ", cloudUid =" + this.cloudUid + ", cloudPlatform =" + this.cloudPlatform + ", mDeviceType =" + this.mDeviceType + ", mDeviceVersion =" + this.mDeviceVersion + ", mQiYiVersion =" + this.mQiYiVersion + ", mIsLld =" + this.mIsLld + ", mIsOnline =" + this.mIsOnline + ", deviceId =" + this.deviceId + ", mExtendFeatureBits =" + this.mExtendFeatureBits + this.getExtendMaskFeatureDes() + ", mCloudChannelTimeout =" + this.mCloudChannelTimeout + ", mPushGuideQiyiguoType=" + this.mPushGuideQiyiguoType + ", mSoftVersion =" + this.mSoftVersion + "]";
    }

    /**
     * The write order here defines the Parcel layout; the Parcel constructor must read the same
     * types in the same order, or every later field shifts and is read as the wrong value.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.uuid);
        dest.writeString(this.name);
        dest.writeString(this.manufacturer);
        dest.writeString(this.devIconResName);
        dest.writeString(this.popIcon);
        dest.writeString(this.ipAddr);
        dest.writeLong(this.marketChannelBitmap);
        dest.writeString(this.modelname);
        dest.writeString(this.upc);
        dest.writeString(this.cloudType);
        // Booleans go through ParcelBooleans on both sides, so the reader must use
        // ParcelBooleans.readBoolean for the same positions.
        ParcelBooleans.writeBoolean(dest, this.cloudOnline);
        dest.writeString(this.cloudUid);
        dest.writeInt(this.mDeviceType);
        dest.writeInt(this.mDeviceVersion);
        ParcelBooleans.writeBoolean(dest, this.mIsLld);
        dest.writeInt(this.mQiYiVersion);
        ParcelBooleans.writeBoolean(dest, this.mIsOnline);
        dest.writeString(this.mSoftVersion);
        dest.writeLong(this.featureBits);
        dest.writeString(this.cloudPlatform);
        dest.writeString(this.deviceId);
        dest.writeLong(this.mExtendFeatureBits);
        dest.writeLong(this.mCloudChannelTimeout);
        dest.writeString(this.mPushGuideQiyiguoType);
        ParcelBooleans.writeBoolean(dest, this.localOnline);
        dest.writeString(this.cloudIpAddr);
    }

    /**
     * Orders by uuid in String natural order, matching equals so sorted collections treat equal
     * uuids as duplicates.
     */
    public int compareTo(QimoDevicesDesc another) {
        return this.uuid.compareTo(another.uuid);
    }

    /**
     * Mirrors writeToParcel field for field; adding a field means appending it to both methods at
     * the same position.
     */
    protected QimoDevicesDesc(Parcel in) {
        this.type = in.readInt();
        this.uuid = in.readString();
        this.name = in.readString();
        this.manufacturer = in.readString();
        this.devIconResName = in.readString();
        this.popIcon = in.readString();
        this.ipAddr = in.readString();
        this.marketChannelBitmap = in.readLong();
        this.modelname = in.readString();
        this.upc = in.readString();
        this.cloudType = in.readString();
        this.cloudOnline = ParcelBooleans.readBoolean(in);
        this.cloudUid = in.readString();
        this.mDeviceType = in.readInt();
        this.mDeviceVersion = in.readInt();
        this.mIsLld = ParcelBooleans.readBoolean(in);
        this.mQiYiVersion = in.readInt();
        this.mIsOnline = ParcelBooleans.readBoolean(in);
        this.mSoftVersion = in.readString();
        this.featureBits = in.readLong();
        this.cloudPlatform = in.readString();
        this.deviceId = in.readString();
        this.mExtendFeatureBits = in.readLong();
        this.mCloudChannelTimeout = in.readLong();
        this.mPushGuideQiyiguoType = in.readString();
        this.localOnline = ParcelBooleans.readBoolean(in);
        this.cloudIpAddr = in.readString();
    }
}
