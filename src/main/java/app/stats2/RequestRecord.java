/*
 * Captures one request as a label, a URL, start and end times and a byte count, all set once in
 * the constructor, alongside the AppDetails fields.
 */
package app.stats2;

public class RequestRecord extends AppDetails {
    private String label;
    private String url;
    private long startMillis;
    private long endMillis;
    private long byteCount;

    /**
     * The three trailing longs are easy to swap by mistake, since the compiler cannot tell them
     * apart; the order is start, end, bytes.
     */
    public RequestRecord(String label, String url, long startMillis, long endMillis, long byteCount) {
        this.label = label;
        this.url = url;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.byteCount = byteCount;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public String getUrl() {
        return url;
    }

    public long getByteCount() {
        return byteCount;
    }

    public String getLabel() {
        return label;
    }
}
