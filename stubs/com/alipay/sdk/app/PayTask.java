// Stand-in for the Alipay SDK's payment task (the Alipay SDK and app are not available here): a
// payment cannot be made, so payV2 answers at once that it failed, with nothing paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** The result map as the SDK gives it: resultStatus "4000" (failed), a memo and no result. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "Alipay is not available");
        result.put("result", "");
        return result;
    }
}
