/*
 * Decides whether the multi-bit-rate feature is enabled. It applies the same three stages as
 * FpsHelper: a stored manual switch, a device-performance check and a membership check through
 * PassportHelper2. Only the preference key differs.
 */
package app.player11;

import android.content.Context;

import org.velreren.context.QyContext;

import app.brivolio.DeviceCapability;
import app.brivolio.BrivoLioUtils;
import app.player.capability.PassportHelper2;
import app.lorlelio.LorleLio;
import app.utils.SharedPrefs;

public final class MultiBitHelper {

    public static final MultiBitHelper instance = new MultiBitHelper();

    private MultiBitHelper() {
    }

    public final static int getMultiBitConfig(Context context) {
        // Returns -1 when nothing was stored, which means automatic control.
        return SharedPrefs.getDefaultInt(context, "turn_on_feature_multi_bit", -1);
    }

    public final static void setMultiBitConfig(Context context, int toggle) {
        SharedPrefs.putDefaultIntCommit(context, "turn_on_feature_multi_bit", toggle, true);
    }

    public final static boolean isLowPerformanceDevice() {
        // True on the LorleLio "low-device" flag, or on a pad that is also a low-memory device.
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

    public final static boolean isMultiBitEnabled() {
        //按码率手动配置开关: 0 全关, 1 全开, 其他: 系统自动控制
        int toggle = getMultiBitConfig(QyContext.getAppContext());
        // Trace: 0 disables the feature. 1 bypasses the device check. Any other value disables it
        // on a low-performance device. A FunVip user then passes, and anyone else needs a valid
        // VIP that is not a basic VIP.
        if (toggle == 0) {
            return false;
        } else if (toggle != 1) {
            if (isLowPerformanceDevice()) {
                return false;
            }
        }
        // 仅特定会员才能使用多码率
        if (PassportHelper2.isFunVip()) {
            return true;
        }
        return PassportHelper2.isValidVip() && !PassportHelper2.isBasicVip();
    }
}
