package app.traffic4;

import android.content.Context;

import util3.SpUtils;

/**
 * Gathers the Unicom replies that the traffic preferences file keeps (card order, card user id,
 * Liaoning package) into one line for the traffic diagnosis log.
 */
public final class CuccFlowStore {

    private static final String FILE = "qy_traffic_plugin_sp";

    private static final CuccFlowStore INSTANCE = new CuccFlowStore();

    private CuccFlowStore() {
    }

    public static CuccFlowStore getInstance() {
        return INSTANCE;
    }

    public String exportState(Context context) {
        return "order:" + SpUtils.getStringInFile(context, "key_wo_flow_card_order_response", "", FILE)
                + "; userid:" + SpUtils.getStringInFile(context, "KEY_CARD_USERID_RESPONSE", "", FILE)
                + "; ln:" + SpUtils.getStringInFile(context, "CUCC_LN_RESPONSE", "", FILE);
    }
}
