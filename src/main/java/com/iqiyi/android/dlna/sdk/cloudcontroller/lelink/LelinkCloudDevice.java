/*
 * Models a cloud-box device by its uid, display name, name level and online status. Outside this
 * package, instances come only from the two static factories: one builds from a discovered UPnP
 * Device that passes LelinkUtils.isLelinkCloudDevice, the other from a saved uid and name. The
 * name level ranks where a name came from (restore 1, server 2, local device 3). updateDeviceInfo
 * uses that rank to decide whether another record's name may replace this one's. Online status
 * starts unknown and changes only through setOnlineStatus or a merge.
 */
package com.iqiyi.android.dlna.sdk.cloudcontroller.lelink;

import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.cybergarage.upnp.Device;
import org.cybergarage.util.Debug;

/**
 * 云盒设备信息
 *
 * <p>
 * 注意：云盒设备 != Device
 *
 */
public class LelinkCloudDevice {

    private static final String TAG = LelinkCloudDevice.class.getSimpleName();

    /**
     * 从SharePreference中获取的还原name
     */
    public static final int NAME_LEVEL_RESTORE = 1;

    /**
     * 从推送服务器上获取的name
     */
    public static final int NAME_LEVEL_SERVER = 2;

    /**
     * 从本地设备上获取的name
     */
    public static final int NAME_LEVEL_LOCAL_DEVICE = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface NameLevel {
    }

    public static final int STATUS_UNKNOW = 0;

    public static final int STATUS_ONLINE = 1;

    public static final int STATUS_OFFLINE = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

    private final String mUid;

    private String mName;

    private int mNameLevel = NAME_LEVEL_RESTORE;

    private int mOnline = STATUS_UNKNOW;

    /**
     * Package-private, and it rejects a null or empty uid so that every instance can be matched by
     * uid.
     */
    LelinkCloudDevice(String uid, String name, int nameLevel, int online) {
        if (TextUtils.isEmpty(uid)) {
            throw new IllegalArgumentException("Argument uid is null!");
        }
        mUid = uid;
        this.mName = name;
        this.mNameLevel = nameLevel;
        this.mOnline = online;
    }

    /**
     * 为了保证云盒设备的唯一性
     * <p>
     * 一律用此方法起始化云盒设备
     *
     * @param device
     * @return 非乐播设备时返回null
     */
    public static LelinkCloudDevice getLelinkCloudDeviceByLocalDevice(Device device) {
        LelinkCloudDevice cloudDevice = null;
        // Takes the name from the device's friendly name at the highest level,
        // NAME_LEVEL_LOCAL_DEVICE, and leaves the status unknown; a null or non-Lelink device
        // yields null.
        if (null != device && LelinkUtils.isLelinkCloudDevice(device)) {
            String uid = device.getLelinkUid();
            String name = device.getFriendlyName();
            cloudDevice = new LelinkCloudDevice(uid, name, NAME_LEVEL_LOCAL_DEVICE, STATUS_UNKNOW);
        } else {
            Debug.w(TAG, "getLelinkCloudDeviceByLocalDevice # device is not Lelink device!");
        }
        return cloudDevice;
    }

    /**
     * 为了保证uid的唯一性
     * <p>
     * 用户如果要获取更加完全的信息
     * <p>
     * 需要等到云盒上线才能够获取NAME级别为NAME_LEVEL_SERVER的云盒设备
     *
     * @param uid  uid必须是大整数，否则返回null
     * @param name 作为默认名字，可以为空，使用前需要判断是否需要重新获取
     * @return
     */
    public static LelinkCloudDevice getLelinkCloudDeviceBySavedInfo(String uid, String name) {
        // The uid must parse as a BigInteger, so "12345" passes while an empty or non-numeric uid
        // returns null.
        if (!LelinkUtils.isAvailableUid(uid)) {
            Debug.w(TAG, "getLelinkCloudDeviceBySavedInfo # Argument uid is invalid!");
            return null;
        }
        // A null name becomes empty, so a later merge treats it as missing and adopts any incoming
        // name.
        name = (null == name) ? "" : name;
        return new LelinkCloudDevice(uid, name, NAME_LEVEL_RESTORE, STATUS_UNKNOW);
    }

    public String getName() {
        return mName;
    }

    public
    @NameLevel
    int getNameLevel() {
        return mNameLevel;
    }

    /**
     * 获取是否在线
     */
    public boolean isOnline() {
        return mOnline == STATUS_ONLINE;
    }

    public
    @Status
    int getOnlineStatus() {
        return mOnline;
    }

    public String getUid() {
        return mUid;
    }

    /**
     * 获取是否被服务器收录
     */
    public boolean isReported() {
        // True once any known status has been set, offline included.
        return mOnline != STATUS_UNKNOW;
    }

    void setNameLevel(@NameLevel int nameLevel) {
        this.mNameLevel = nameLevel;
    }

    void setOnlineStatus(@Status int online) {
        this.mOnline = online;
    }

    /**
     * Merges another record with the same uid into this one; for null, for this same object or for
     * a different uid it returns false and changes nothing.
     */
    boolean updateDeviceInfo(LelinkCloudDevice device) {
        if (null == device || device == this || !TextUtils.equals(mUid, device.getUid())) {
            return false;
        }
        // An empty name takes the other's name outright and keeps the higher of the two levels.
        if (TextUtils.isEmpty(mName)) {
            mName = device.mName;
            mNameLevel = Math.max(mNameLevel, device.mNameLevel);
        } else {
            // Otherwise a non-empty name of equal or higher level replaces ours: ours at
            // RESTORE(1) is replaced by a SERVER(2) name, while ours at LOCAL_DEVICE(3) survives a
            // SERVER name.
            if (device.mNameLevel >= mNameLevel && !TextUtils.isEmpty(device.mName)) {
                mName = device.mName;
                mNameLevel = device.mNameLevel;
            }
        }
        // An unknown incoming status never overwrites a known one.
        if (device.mOnline != STATUS_UNKNOW) {
            mOnline = device.mOnline;
        }
        return true;
    }
}
