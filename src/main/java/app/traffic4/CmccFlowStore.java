package app.traffic4;

import android.content.Context;

import util3.SpUtils;

/**
 * Keeps the mobile operator's last free-traffic status reply in the traffic preferences file, for
 * the traffic diagnosis log.
 */
public final class CmccFlowStore {

    private static final String FILE = "qy_traffic_plugin_sp";
    private static final String KEY_LAST_RESPONSE = "KEY_CMCC_LAST_RESPONSE";

    private static final CmccFlowStore INSTANCE = new CmccFlowStore();

    private CmccFlowStore() {
    }

    public static CmccFlowStore getInstance() {
        return INSTANCE;
    }

    public void saveLastResponse(Context context, String response) {
        SpUtils.putStringInFile(context, KEY_LAST_RESPONSE, response, FILE);
    }

    public String getLastResponse(Context context) {
        return SpUtils.getStringInFile(context, KEY_LAST_RESPONSE, "", FILE);
    }
}
