/*
 * Gathers app and device facts for callers that need them as request parameters. buildBaseParams
 * puts the app key, app version name, SDK version, OS release and URL-encoded model name into an
 * insertion-ordered map, then adds qyid from generateQyid. The remaining getters each return a
 * constant or one provider's value.
 */
package app.landeria;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.device6.AppInfo;
import app.device6.DeviceHelper;
import app.deviceid2.QiyiIdProvider;
import app.deviceid2.QiyiIdV2Provider;
import device2.DeviceIdCollector;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppParams {

    public static Map<String, String> buildBaseParams(Context context) {
        // LinkedHashMap keeps put order, so iterating the result yields the keys in the order they
        // are added here.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        params.put("app_k", AppParams.getAppKey());
        params.put("app_v", AppInfo.getVersionName(context));
        params.put("sdk_v", DeviceIdCollector.getVersion());
        params.put("dev_os", Build.VERSION.RELEASE);
        // Only the model name is URL-encoded, through Uri.encode; the other values go in as
        // returned.
        params.put("dev_ua", Uri.encode(DeviceHelper.getModelName()));
        if (TextUtils.isEmpty(params.get("qyid"))) {
            params.put("qyid", AppParams.generateQyid(context));
        }

        return params;
    }

    public static String getCloudId(final Context context) {
        String cloudId = "";
        if (TextUtils.isEmpty(cloudId)) {
            cloudId = DeviceHelper.getDeviceKey(context);
        }

        return cloudId;
    }

    public static String generateQyid(Context context) {
        return QiyiIdProvider.getQiyiId(context);
    }

    public static String getAppKey() {
        return "APP_KEY_PLACEHOLDER";
    }

    public static String getDeviceIdentity(Context context) {
        return QiyiIdV2Provider.getQiyiIdV2(context);
    }
}
