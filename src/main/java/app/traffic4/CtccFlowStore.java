package app.traffic4;

import android.content.Context;

import util3.SpUtils;

/**
 * Reads the telecom operator's last free-traffic status reply from the traffic preferences file,
 * for the traffic diagnosis log; "" when none was kept.
 */
public final class CtccFlowStore {

    private static final String FILE = "qy_traffic_plugin_sp";
    private static final String KEY_LAST_RESPONSE = "KEY_CTCC_LAST_RESPONSE";

    private static final CtccFlowStore INSTANCE = new CtccFlowStore();

    private CtccFlowStore() {
    }

    public static CtccFlowStore getInstance() {
        return INSTANCE;
    }

    public String getLastResponse(Context context) {
        return SpUtils.getStringInFile(context, KEY_LAST_RESPONSE, "", FILE);
    }
}
