/*
 * Decides whether the high-frame-rate feature is enabled. It combines a stored manual switch, a
 * device-performance check and the user's membership status from PassportHelper2. The switch is
 * kept in the default shared preferences and is written with a commit.
 */
package app.player11;

import android.content.Context;

import org.velreren.context.QyContext;

import app.brivolio.DeviceCapability;
import app.brivolio.BrivoLioUtils;
import app.player.capability.PassportHelper2;
import app.lorlelio.LorleLio;
import app.utils.SharedPrefs;

public final class FpsHelper {

    public static final FpsHelper instance = new FpsHelper();

    private FpsHelper() {

    }

    public final static int getHighFpsConfig(Context context) {
        // Returns -1 when the switch was never stored, which falls under automatic control.
        return SharedPrefs.getDefaultInt(context, "turn_on_feature_highfps", -1);
    }

    public final static boolean isHighFpsEnabled() {
        //高帧手动配置开关: 0 全关, 1 全开, 其他: 系统自动控制
        int switchValue = getHighFpsConfig(QyContext.getAppContext());
        // Trace: 0 returns false at once. 1 skips the device check. Any other value, including an
        // unset −1, returns false on a low-performance device. Even when the feature is forced on,
        // membership still decides: FunVip users get true, and otherwise the user must be a valid
        // VIP who is not a basic VIP.
        if (switchValue == 0) {
            return false;
        } else if (switchValue != 1) {
            if (isLowPerformanceDevice()) {
                return false;
            }
        }
        // 仅特定会员才能使用高帧
        if (PassportHelper2.isFunVip()) {
            return true;
        }
        return PassportHelper2.isValidVip() && !PassportHelper2.isBasicVip();
    }

    public final static boolean isLowPerformanceDevice() {
        // A device counts as low-performance when LorleLio reports the "low-device" flag, or when
        // the current device is a pad and also has low memory.
        boolean value = LorleLio.getInstance().valueBool("low-device");
        if (value) {
            return true;
        }
        // is pad
        if (BrivoLioUtils.isPadCurrent() && DeviceCapability.isLowMemoryDevice()) {
            return true;
        }
        return false;
    }

    public final static void setHighFpsConfig(Context context, int toggle) {
        SharedPrefs.putDefaultIntCommit(context, "turn_on_feature_highfps", toggle, true);
    }

}
