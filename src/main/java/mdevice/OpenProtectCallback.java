package mdevice;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

/**
 * Answer of the request that turns device protection on.
 */
public interface OpenProtectCallback {

    /** Protection is on. */
    void onSuccess();

    /** A trusted device must be chosen first (code P00920); these are the account's devices. */
    void onConfirmDevices(OnlineDeviceInfoNew devices);

    /** The server refused, with its message. */
    void onError(String message);

    void onNetworkError();
}
