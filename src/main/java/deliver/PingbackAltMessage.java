package deliver;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(name = "pingback_qos", requestUrl = "http://msg.pingback.example/v5/alt/act", isEncode = true)
public class PingbackAltMessage {

    public String version;
    public String sendType;

    public String eventId; // 事件id
    public String hostId;
    public String category;
    public String domain;
    public String sourceId;
    public String sourceType;
    public String ts;
    public String extra;

    // A click ("alt/act") pingback: its type, page, block, seat and tag, sent under these names.
    public String t;
    public String rpage;
    public String block;
    public String rseat;
    public String rtag;
    // The download pingbacks' action and video.
    public String action;
    public String tvId;

    public PingbackAltMessage() {
        this.version = "20";
        this.sendType = "0";
    }

    /**
     * Calls the no-argument constructor first so version and sendType are filled before eventId is
     * set.
     */
    public PingbackAltMessage(String eventId) {
        this();
        this.eventId = eventId;
    }

    /**
     * Overwrites both ids; passing null clears them.
     */
    /** Adds key=value to the extra parameters (joined by '&'). */
    public void addParam(String key, String value) {
        String pair = key + "=" + (value == null ? "" : value);
        extra = extra == null || extra.isEmpty() ? pair : extra + "&" + pair;
    }

    public void update(String eventId, String hostId) {
        this.eventId = eventId;
        this.hostId = hostId;
    }
}
