package com.iqiyi.passportsdk.mdevice;

import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;

/**
 * What the device-management pages learned from the server while the user manages the account's
 * devices (the main device, the online and trusted devices), and the choices made on the way.
 * Kept in memory; {@link #clear()} forgets it all, as when the account logs out.
 */
public class MdeviceCache {

    private static final MdeviceCache INSTANCE = new MdeviceCache();

    /** The account's main-device state. */
    private MdeviceInfo mdeviceInfo;
    /** The devices logged in to the account. */
    private OnlineDeviceInfo onlineDeviceInfo;
    /** The account's trusted devices. */
    private OnlineDeviceInfo trustDevices;
    /** The devices that may be added to the trusted ones. */
    private OnlineDeviceInfo addToTrustDevices;
    /** The device the user picked in a list. */
    private OnlineDeviceInfo.Device currentDevice;
    /** Which device-management page the flow came from (1, 2, 3). */
    private int deviceManagment;
    /** What the phone verification is for (0 none, then 1 to 5 by page). */
    private int verifyPhone;
    /** Whether the trusted-device switch is on (1) or off. */
    private int trustState;
    /** Which main-device action the user chose ("1" or "2"). */
    private String setMdeviceType;
    /** The address a password-reset email was sent to. */
    private String sendSuccessEmail;

    private MdeviceCache() {
    }

    public static MdeviceCache get() {
        return INSTANCE;
    }

    public static MdeviceCache getInstance() {
        return INSTANCE;
    }

    public MdeviceInfo getMdeviceInfo() {
        return mdeviceInfo;
    }

    public void setMdeviceInfo(MdeviceInfo mdeviceInfo) {
        this.mdeviceInfo = mdeviceInfo;
    }

    public OnlineDeviceInfo getOnlineDeviceInfo() {
        return onlineDeviceInfo;
    }

    public void setOnlineDeviceInfo(OnlineDeviceInfo onlineDeviceInfo) {
        this.onlineDeviceInfo = onlineDeviceInfo;
    }

    public OnlineDeviceInfo getTrustDevices() {
        return trustDevices;
    }

    public void setTrustDevices(OnlineDeviceInfo trustDevices) {
        this.trustDevices = trustDevices;
    }

    public OnlineDeviceInfo getAddToTrustDevices() {
        return addToTrustDevices;
    }

    public void setAddToTrustDevices(OnlineDeviceInfo addToTrustDevices) {
        this.addToTrustDevices = addToTrustDevices;
    }

    public OnlineDeviceInfo.Device getCurrentDevice() {
        return currentDevice;
    }

    public void setCurrentDevice(OnlineDeviceInfo.Device currentDevice) {
        this.currentDevice = currentDevice;
    }

    public int getDeviceManagment() {
        return deviceManagment;
    }

    public void setDeviceManagment(int deviceManagment) {
        this.deviceManagment = deviceManagment;
    }

    public int getVerifyPhone() {
        return verifyPhone;
    }

    public void setVerifyPhone(int verifyPhone) {
        this.verifyPhone = verifyPhone;
    }

    public int getTrustState() {
        return trustState;
    }

    public void setTrustState(int trustState) {
        this.trustState = trustState;
    }

    public String getSetMdeviceType() {
        return setMdeviceType;
    }

    public void setSetMdeviceType(String setMdeviceType) {
        this.setMdeviceType = setMdeviceType;
    }

    public String getSendSuccessEmail() {
        return sendSuccessEmail;
    }

    public void setSendSuccessEmail(String sendSuccessEmail) {
        this.sendSuccessEmail = sendSuccessEmail;
    }

    /** Forgets everything the pages learned and chose. */
    public void clear() {
        mdeviceInfo = null;
        onlineDeviceInfo = null;
        trustDevices = null;
        addToTrustDevices = null;
        currentDevice = null;
        deviceManagment = 0;
        verifyPhone = 0;
        trustState = 0;
        setMdeviceType = null;
        sendSuccessEmail = null;
    }
}
