/*
 * Mutable holder for the result of resolving a pingback: the URL, numeric code, source, type and
 * the pingback itself. PingbackTask reads the code to decide delivery. A code of 0, which is also
 * the default in a freshly constructed instance, stops the result from reaching the callback.
 */
package pingback.dispatch;

import org.velreren.android.pingback.Pingback;

/**
 * pingback info 类
 */
public class PingbackInfo {
    private String url;
    private int code;
    private String source;

    private Pingback pingback;
    private String type;

    public PingbackInfo() {
    }

    public String getSource() {
        return source;
    }

    public int getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public Pingback getPingback() {
        return pingback;
    }

    public String getType() {
        return type;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPingback(Pingback pingback) {
        this.pingback = pingback;
    }

    public void setType(String type) {
        this.type = type;
    }
}
