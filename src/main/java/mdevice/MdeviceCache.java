package mdevice;

import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;

/**
 * What the device-management pages of the current generation learned from the server (the main
 * device state, MdeviceInfoNew), and the callback waiting for the main-device page's answer.
 * Kept in memory.
 */
public class MdeviceCache {

    private static final MdeviceCache INSTANCE = new MdeviceCache();

    private MdeviceInfoNew mdeviceInfo;
    private OpenMainDeviceCallback openMainDeviceCallback;

    private MdeviceCache() {
    }

    public static MdeviceCache getInstance() {
        return INSTANCE;
    }

    public MdeviceInfoNew getMdeviceInfo() {
        return mdeviceInfo;
    }

    public void setMdeviceInfo(MdeviceInfoNew mdeviceInfo) {
        this.mdeviceInfo = mdeviceInfo;
    }

    /** Waits for the main-device page opened for a caller; a later call replaces the earlier one. */
    public void setOpenMainDeviceCallback(OpenMainDeviceCallback callback) {
        this.openMainDeviceCallback = callback;
    }

    /** The main-device page's answer to the caller that opened it. */
    public interface OpenMainDeviceCallback {
        void onResult(String result);
    }
}
