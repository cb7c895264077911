package crashutil;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import util.ReportInfoUtils;

/**
 * Adds the device and runtime facts to a crash report's extra data. A field that can't be put
 * is left out; the report goes on without it.
 */
public final class ApiResource {

    private ApiResource() {
    }

    /** Brand, model, system and app version. */
    public static void appendDeviceInfo(Context context, JSONObject extra) {
        if (extra == null) {
            return;
        }
        try {
            ReportInfoUtils.putBaseInfo(context, extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The process's memory state at report time. */
    public static void appendRuntimeInfo(JSONObject extra) {
        if (extra == null) {
            return;
        }
        try {
            ReportInfoUtils.putExtraInfo(null, extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
