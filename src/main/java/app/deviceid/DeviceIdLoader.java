/*
 * Picks a device ID helper by comparing the manufacturer reported by DeviceInfo with four fixed
 * uppercase strings, and passes the context to the matching helper. Because equals is
 * case-sensitive, the reported value must match a literal exactly. Two of the four brands are
 * handled on a new background thread and the other two on the caller's thread. Any other
 * manufacturer does nothing.
 */
package app.deviceid;

import android.content.Context;

import app.oaid.DeviceInfo;

import com.weibo.ssosdk.oaid.helpers.HWDeviceIDHelper;
import com.weibo.ssosdk.oaid.helpers.OppoDeviceIDHelper;
import com.weibo.ssosdk.oaid.helpers.VivoDeviceIDHelper;
import com.weibo.ssosdk.oaid.helpers.XiaomiDeviceIDHelper;

public class DeviceIdLoader {

    /**
     * Starts a new thread, outside any pool, that checks the manufacturer again and calls the
     * matching helper. It returns at once, so the caller gets no result and no signal when the
     * work is done.
     */
    private void fetchOaidAsync(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if ("HUAWEI".equals(DeviceInfo.getManufacturer())) {
                    HWDeviceIDHelper hwDeviceIDHelper = new HWDeviceIDHelper(context);
                    hwDeviceIDHelper.b();
                    return;
                }
                if ("OPPO".equals(DeviceInfo.getManufacturer())) {
                    OppoDeviceIDHelper oppoDeviceIDHelper = new OppoDeviceIDHelper(context);
                    oppoDeviceIDHelper.c();
                }
            }
        }).start();

    }

    public void loadDeviceId(Context context) {


        if ("HUAWEI".equals(DeviceInfo.getManufacturer())) {
            fetchOaidAsync(context);
            return;
        }
        if ("OPPO".equals(DeviceInfo.getManufacturer())) {
            fetchOaidAsync(context);
            return;
        }
        if ("VIVO".equals(DeviceInfo.getManufacturer())) {
            VivoDeviceIDHelper vivoDeviceIDHelper = new VivoDeviceIDHelper(context);
            vivoDeviceIDHelper.a();
            return;
        }
        if ("XIAOMI".equals(DeviceInfo.getManufacturer())) {
            XiaomiDeviceIDHelper xiaomiDeviceIDHelper = new XiaomiDeviceIDHelper(context);
            xiaomiDeviceIDHelper.a();
        }
    }
}
