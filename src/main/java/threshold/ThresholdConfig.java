/*
 * Threshold settings parsed from JSON: an int threshold plus left value, product and product id
 * strings. fromJson is the only parsing path and returns null for unusable input.
 */
package threshold;

import org.json.JSONObject;

public class ThresholdConfig {
    private String leftValue;
    private int threshold;
    private String product;
    private String productId;

    public static ThresholdConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        // A missing threshold key falls back to -1, so a missing or negative threshold makes the
        // method return null. For example, {"threshold":0} yields threshold 0 with the three
        // strings set to "".
        int threshold = json.optInt("threshold", -1);
        if (threshold < 0) {
            return null;
        }
        ThresholdConfig config = new ThresholdConfig();
        config.setThreshold(threshold);
        // Any missing string key becomes "", so the parsed config never holds null strings.
        config.setLeftValue(json.optString("left_value", ""));
        config.setProduct(json.optString("product", ""));
        config.setProductId(json.optString("productId", ""));
        return config;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public String getLeftValue() {
        return leftValue;
    }

    public void setLeftValue(String leftValue) {
        this.leftValue = leftValue;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
