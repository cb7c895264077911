/*
 * Mutable holder of a keyed value, a code and an expiry time in milliseconds; isValid is true only
 * while expiresAt is later than now, so clearExpiry makes it invalid.
 */
package openid;

public class Session {
    public String key;
    public String value;
    public int code;
    public long expiresAt; // ms

    public Session(String key) {
        this.key = key;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isValid() {
        return expiresAt > System.currentTimeMillis();
    }

    public void clearExpiry() {
        this.expiresAt = 0;
    }

}
