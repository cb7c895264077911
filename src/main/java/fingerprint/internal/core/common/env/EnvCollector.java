package fingerprint.internal.core.common.env;

import android.content.Context;

import com.velreren.security.fingerprint.wrapper.info.IFingerPrintInfo;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.device4.DeviceBasicInfo;
import env.DeviceEnv;

/**
 * Collects the device environment the fingerprint request sends: the basic device information
 * (DeviceBasicInfo), and with hasDev also the device identifiers the host gives (oaid, qyid,
 * device id).
 */
public class EnvCollector {

    private final Context context;
    private final JSONObject env = new JSONObject();

    public EnvCollector(Context context) {
        this.context = context;
    }

    public void collect(boolean hasDev) {
        if (context == null) {
            return;
        }
        Map<String, String> info = DeviceBasicInfo.collect(context);
        try {
            for (Map.Entry<String, String> entry : info.entrySet()) {
                if (entry.getValue() != null) {
                    env.put(entry.getKey(), entry.getValue());
                }
            }
            IFingerPrintInfo device = DeviceEnv.deviceInfo;
            if (hasDev && device != null) {
                env.put("oaid", nonNull(device.getOaid(context)));
                env.put("qyid", nonNull(device.getIqid(context)));
                env.put("did", nonNull(device.getDeviceId(context)));
            }
        } catch (JSONException e) {
            FpDebugLog.log(e.getMessage());
        }
    }

    /** The collected environment as JSON text; without hasDev the device identifiers are left out. */
    public String getEnvString(boolean hasDev) {
        if (hasDev) {
            return env.toString();
        }
        JSONObject basic = new JSONObject();
        try {
            for (java.util.Iterator<String> keys = env.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!"oaid".equals(key) && !"qyid".equals(key) && !"did".equals(key)) {
                    basic.put(key, env.get(key));
                }
            }
        } catch (JSONException e) {
            FpDebugLog.log(e.getMessage());
        }
        return basic.toString();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
