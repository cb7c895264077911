/*
 * Holds a value and a code that expire one day after construction.
 */
package openid;

public class ValueData {
    public String value;
    public int code;
    public long expiresAt; // 过期时间戳（ms）

    public ValueData(String value, int code) {
        this.value = value;
        this.code = code;
        // 86400000 ms is 24 × 60 × 60 × 1000, one day from now.
        this.expiresAt = System.currentTimeMillis() + 86400000L;
    }

    @Override
    public String toString() {
        return "ValueData{" +
                "value='" + value + '\'' +
                ", code=" + code +
                ", expired=" + expiresAt +
                '}';
    }
}
