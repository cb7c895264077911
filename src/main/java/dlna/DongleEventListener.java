/*
 * Package-private callback set for dongle events: search start and stop, devices found, removed or
 * connected, idle status, disconnection, wifi state, configuration result, and a device being
 * checked or selected.
 */
package dlna;

import com.velreren.video.cartoon.qimo.MQimoService;

import hessian.Qimo;

/** Listener for dlna events issued. */
interface DongleEventListener {
    void onSearchStart();
    void onSearchStop();
    void onQimoFound(Qimo qimo);
    void onQimoRemoved(Qimo qimo);
    void onQimoConnected(Qimo qimo);
    void onQimoStatus(Qimo qimo, boolean idle);
    void onDisconnected();
    void onWifiState(boolean enabled);
    void onConfigResult(boolean success, long status);

    void onDeviceChecked(MQimoService.DeviceDesc device, boolean checked);
    void onDeviceSelected(MQimoService.DeviceDesc device);
}
