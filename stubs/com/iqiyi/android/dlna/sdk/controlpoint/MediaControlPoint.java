// Stand-in for the casting engine's control point (the casting engine and its UPnP stack are not
// served here): it keeps what it is set to; with no stack it finds no device and no message
// reaches one (sends answer null, subscriptions fail).
package com.iqiyi.android.dlna.sdk.controlpoint;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.device.DeviceChangeListener;

public class MediaControlPoint {
    private final DeviceList deviceList = new DeviceList();
    private DeviceType findDeviceType;
    private boolean nmprMode;
    private String externalFilesDir;
    private DeviceChangeListener deviceChangeListener;
    private NotifyMessageListener notifyMessageListener;
    private Device currentDevice;
    private boolean running;

    public void setFindDeviceType(DeviceType type) {
        this.findDeviceType = type;
    }

    public void setNMPRMode(boolean mode) {
        this.nmprMode = mode;
    }

    public void setExternalFilesDir(String path) {
        this.externalFilesDir = path;
    }

    public void setDeviceChangeListener(DeviceChangeListener listener) {
        this.deviceChangeListener = listener;
    }

    public void setReceiveNotifyMessageListener(NotifyMessageListener listener) {
        this.notifyMessageListener = listener;
    }

    public void setCurrentDevice(Device device, boolean notify) {
        this.currentDevice = device;
    }

    public boolean start() {
        running = true;
        return true;
    }

    public boolean stop() {
        running = false;
        return true;
    }

    public void search() {
    }

    public DeviceList getDeviceList() {
        return deviceList;
    }

    public boolean subscribePrivateService() {
        return false;
    }

    public boolean unsubscribePrivateService(String uuid) {
        return false;
    }

    public void sendMessage(byte command) {
    }

    public void sendMessage(String message, Byte command, boolean wait) {
    }

    public String sendMessage(String message, boolean wait) {
        return null;
    }

    public void NotifyDmcSleep(boolean sleep) {
    }
}
