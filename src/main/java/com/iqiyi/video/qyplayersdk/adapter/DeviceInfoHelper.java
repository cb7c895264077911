package com.iqiyi.video.qyplayersdk.adapter;

/**
 * 持有宿主设置的设备信息适配器；宿主未设置时用播放器自带的 {@link DeviceInfoAdapter}。
 */
public class DeviceInfoHelper {
    private static volatile IDeviceInfoAdapter sDeviceInfoAdapter;

    private DeviceInfoHelper() {
    }

    public static void setAdAdapter(IDeviceInfoAdapter adapter) {
        sDeviceInfoAdapter = adapter;
    }

    public static IDeviceInfoAdapter getDeviceInfoAdapter() {
        IDeviceInfoAdapter adapter = sDeviceInfoAdapter;
        if (adapter == null) {
            synchronized (DeviceInfoHelper.class) {
                if (sDeviceInfoAdapter == null) {
                    sDeviceInfoAdapter = new DeviceInfoAdapter();
                }
                adapter = sDeviceInfoAdapter;
            }
        }
        return adapter;
    }
}
