package pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of an Alipay payment, read from the SDK's result map: the status code ("9000" paid,
 * "8000" being processed, "6001" cancelled, others failed) and a memo.
 */
public class AliPayResult {

    private String resultStatus;
    private String memo;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            if (TextUtils.equals(entry.getKey(), "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "memo")) {
                memo = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
