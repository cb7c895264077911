/*
 * Supplies player identity values: a device id taken from the first usable of several sources, a
 * player id and a version string.
 */
package util2;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;

import app.device5.AppPackages;
import app.utils.SharedPrefs;

public class PlayerInfo2 {

    public static String getDefaultDeviceId() {
        return getDeviceId(QyContext.getAppContext());
    }

    public static String getDeviceId(Context context) {

        // The stored CUP_ID wins if non-empty. Next come the encoded phone id, then the primary
        // and secondary device ids, each skipped when empty or "0". getFallbackDeviceId is used
        // when none qualifies.
        if (!StringUtils.isEmpty(SharedPrefs.getDefaultString(context, "CUP_ID", ""))) {
            return SharedPrefs.getDefaultString(context, "CUP_ID", "");
        } else if (!StringUtils.isEmpty(DeviceUtil.getPhoneId(context))
                && !"0".equals(DeviceUtil.getPhoneId(context))) {
            return StringUtils.encoding(DeviceUtil.getPhoneId(context));
        } else if (!StringUtils.isEmpty(QyContext.getPrimaryDeviceId(context)) && !"0".equals(QyContext.getPrimaryDeviceId(context))) {
            return QyContext.getPrimaryDeviceId(context);
        } else if (!StringUtils.isEmpty(QyContext.getSecondaryDeviceId(context)) && !"0".equals(QyContext.getSecondaryDeviceId(context))) {
            return QyContext.getSecondaryDeviceId(context);

        }
        return QyContext.getFallbackDeviceId(context);

    }

    public static String getPlayerId() {
        // Pad apps get a fixed id. Others use PlayerCommonParameterHelper's id, or a fixed default
        // when it is empty.
        if (AppPackages.isPadApp(QyContext.getAppContext())) {
            return "qc_100001_100149";
        } else {

            if (!TextUtils.isEmpty(PlayerCommonParameterHelper.getPlayerID())) {
                return PlayerCommonParameterHelper.getPlayerID();
            } else {
                return "qc_100001_100086";
            }
        }
    }

    public static String getPlayerVersion() {
        // The version depends only on whether a custom client name is set.
        if (PlatformUtil.hasCustomClientName()) {
            return "3.0.2";
        }
        return "3.4";
    }


}
