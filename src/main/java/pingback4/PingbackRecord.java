/*
 * Pairs a numeric key with a string value and stamps its creation time in epoch milliseconds; the
 * fields are package-visible to pingback4 code.
 */
package pingback4;

public class PingbackRecord {
    long key;
    String value;
    long timestamp;

    public PingbackRecord(long key, String value) {
        this.key = key;
        this.value = value;
        this.timestamp = System.currentTimeMillis();
    }

    public long getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
