/*
 * Routes taps on rows of the device list to the DeviceManagerFragment that owns the list. Each tap
 * first sends a pingback. The pingback's section depends on whether the tapped row is the current
 * device, and its label depends on the page type. On page types 2 and 5, tapping another device
 * shows a prompt to make this device primary instead of opening it. On other page types, the
 * detail page opens for the current device, or for another device only once the device check has
 * passed. Remove requests go straight to the fragment's offline confirmation dialog.
 */
package app.account.binding;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import passport.util.PassportLog;
import app.util6.ToastUtils;
import com.iqiyi.pexui.mdevice.DevicePageType;

import org.velreren.basecore.widget.dialog.AlertDialog2;

import passport.util.PingbackSender;

class DeviceItemListener implements PageDeviceListAdapter.PageDeviceActionListener {

    /**
     * Fixed at construction. It picks the pingback labels and decides whether tapping a
     * non-current device shows the primary-device prompt.
     */
    final DevicePageType pageType;
    /**
     * Supplies the activity for dialogs and toasts, and the navigation methods that every tap ends
     * in.
     */
    final DeviceManagerFragment fragment;

    DeviceItemListener(DeviceManagerFragment fragment, DevicePageType pageType) {
        this.fragment = fragment;
        this.pageType = pageType;
    }

    @Override
    public void onDeviceSelected(OnlineDeviceInfoNew.Device device, boolean isCheckDeviceSuccess) {
        PassportLog.debug("PhoneMainDeviceManagerPageV2", "on selectDevice : pageType=" + pageType + " isCurrent=" + device.isCurrent);

        // isCurrent == 1 marks this device's own row. Page types other than 2, 3 and 5 send no
        // pingback in either branch.
        if (device.isCurrent == 1) {
            if (this.pageType == DevicePageType.PAGE_TYPE_2) {
                PingbackSender.sendPingbackSimple("device_own", "device_own", "none_master_single");
            } else if (this.pageType == DevicePageType.PAGE_TYPE_3) {
                PingbackSender.sendPingbackSimple("device_own", "device_own", "master_own");
            } else if (this.pageType == DevicePageType.PAGE_TYPE_5) {
                PingbackSender.sendPingbackSimple("device_own", "device_own", "master_other");
            }
        } else {
            if (this.pageType == DevicePageType.PAGE_TYPE_2) {
                PingbackSender.sendPingbackSimple("device_list", "device_list", "none_master_single");
            } else if (this.pageType == DevicePageType.PAGE_TYPE_3) {
                PingbackSender.sendPingbackSimple("device_list", "device_list", "master_own");
            } else if (this.pageType == DevicePageType.PAGE_TYPE_5) {
                PingbackSender.sendPingbackSimple("device_list", "device_list", "master_other");
            }
        }
        // 非主设备点击其他设备时，提示设置本机为主设备
        if (this.pageType == DevicePageType.PAGE_TYPE_2 || this.pageType == DevicePageType.PAGE_TYPE_5) {

            // This return means that on page types 2 and 5 a non-current device never reaches the
            // detail page, whatever isCheckDeviceSuccess says.
            if (device.isCurrent != 1) {
                // Page type 2 asks to "设置" this device as primary. Type 5 asks to "切换" to it.
                String btnCopyWriting = this.pageType == DevicePageType.PAGE_TYPE_2 ? "设置" : "切换";
                new AlertDialog2.Builder(fragment.activity)
                        .setMessage("仅主设备可查看和管理账号登录设备，是否" + btnCopyWriting + "本机为主设备？")
                        .setPositiveButton("去设置", (dialog, which) -> {
                            fragment.openPrimaryDevice();
                            dialog.dismiss();
                        })
                        .setNegativeButton("取消", (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .setOnDismissListener(null)
                        .setCancelable(false)
                        .show();
                return;
            }
        }

        // Covers the remaining page types. The current device always opens. Another device opens
        // only when isCheckDeviceSuccess is true.
        if (device.isCurrent != 1 && !isCheckDeviceSuccess) {
            ToastUtils.showToast(fragment.activity, "仅主设备可以查看其他登录设备详情");
            return;
        }


        fragment.openDeviceDetail(device, pageType);

    }


    @Override
    public void onDeviceRemove(OnlineDeviceInfoNew.Device device) {
        // Nothing is removed here. Only the confirmation button of the fragment's dialog starts
        // the kick request.
        fragment.showOfflineConfirmDialog(device);
    }

}
