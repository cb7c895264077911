/*
 * Accumulating, default-batch pingback sent by POST whose addFixedParams returns the map
 * untouched, so only caller-supplied parameters are sent and a null map stays null.
 */
package org.velreren.android.corejar.pingback;

import android.content.Context;

import java.util.Map;

public class PingbackBatch extends Pingback {
    private static final long serialVersionUID = 2L;

    public PingbackBatch(Map<String, String> params) {
        super(params, false, PbSendWhenType.ACCUMULATE, PbBatchType.PINGBACK_TYPE_DEFAULT_BATCH, null);
        setPbMethod(PbMethod.POST);
    }

    @Override
    protected Map<String, String> addFixedParams(Map<String, String> params, Context context) {
        return params;
    }

}
