/*
 * Collects one pingback as strings, under the same annotation name and request address as
 * PingbackAltMessage, with the encode flag on. Public fields are assigned directly. Each private
 * field has a setter, but only pageId, blockId, eventTime and hostId can be read back through
 * getters. The constructor presets version and sendType, and every other field starts null.
 */
package deliver;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(name = "pingback_qos", requestUrl = "http://msg.pingback.example/v5/alt/act", isEncode = true)
public class PingbackMessage {

    public String version;
    public String sendType;
    private String userId;//用户id
    private String platform;//平台号
    private String deviceId;//设备id
    private String rate;
    private String netType;
    private String pageId;
    private String eventType;
    private String errorCode;
    private String timeCost;
    private String vv;
    private String sessionTag;
    private String wifi;
    private String zone;
    private String uuid;
    private String extraInfo;
    /**
     * This field is public and is also reached through getBlockId and setBlockId, so a direct
     * write and a setter call change the same value.
     */
    public String blockId;
    private String eventTime;
    private String yearCode;
    private String appVersion;
    private String hostId;
    public String category;
    public String channel;
    public String source;
    public String album;
    public String tag;
    public String extra;
    public String resolution;
    public String network;
    public String vip;
    public String ext;
    // The download pingbacks' video, type and action.
    public String tvId;
    public String vid;
    public String type;
    public String action;

    /**
     * Only version and sendType get defaults; the rest, including every private field, stays null
     * until set.
     */
    public PingbackMessage() {
        this.version = "20";
        this.sendType = "0";
    }

    /**
     * The four getters return the stored value unchanged, or null when the matching setter was
     * never called.
     */
    public String getPageId() {
        return this.pageId;
    }

    public String getBlockId() {
        return this.blockId;
    }

    public String getEventTime() {
        return this.eventTime;
    }

    public String getHostId() {
        return this.hostId;
    }

    /**
     * Each setter stores its argument as given, with no check, so passing null clears a value set
     * earlier.
     */
    public void setAppVersion(String str) {
        this.appVersion = str;
    }

    public void setBlockId(String str) {
        this.blockId = str;
    }

    public void setDeviceId(String str) {
        this.deviceId = str;
    }

    public void setErrorCode(String str) {
        this.errorCode = str;
    }

    public void setEventTime(String str) {
        this.eventTime = str;
    }

    public void setEventType(String str) {
        this.eventType = str;
    }

    public void setExtraInfo(String str) {
        this.extraInfo = str;
    }

    public void setHostId(String str) {
        this.hostId = str;
    }

    public void setNetType(String str) {
        this.netType = str;
    }

    public void setPageId(String str) {
        this.pageId = str;
    }

    public void setPlatform(String str) {
        this.platform = str;
    }

    public void setRate(String str) {
        this.rate = str;
    }

    public void setSessionTag(String str) {
        this.sessionTag = str;
    }

    public void setTimeCost(String str) {
        this.timeCost = str;
    }

    public void setUserId(String str) {
        this.userId = str;
    }

    public void setUuid(String str) {
        this.uuid = str;
    }

    public void setVv(String str) {
        this.vv = str;
    }

    public void setWifi(String str) {
        this.wifi = str;
    }

    public void setYearCode(String str) {
        this.yearCode = str;
    }

    public void setZone(String str) {
        this.zone = str;
    }
}
