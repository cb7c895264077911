/*
 * Process-wide holder of the current share's state: timestamp, channel, title, module data, share
 * type and the last share-data request URL. getInstance returns one instance, created on first use
 * through the holder-class idiom. Plain getters and setters read and write its fields without
 * synchronization, so all callers see and overwrite the same values.
 */
package share4;

import org.velreren.android.corejar.deliver.share.ShareModuleData;

/**
 *data manager for share
 */
public class ShareDataManager {

    private long timestamp = 0;

    /**
     * Starts null, unlike title, which starts empty.
     */
    private String channel;

    private String title = "";

    private ShareModuleData moduleData;

    /**
     * -1 until setShareType is called.
     */
    private int shareType = -1;

    /**
     * The last share data request URL, saved before the common parameters are added, so that a
     * fallback request can repeat it.
     */
    private String shareDataUrl = "";

    public static ShareDataManager getInstance() {
        return ShareStateHolder.instance;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getChannel() {
        return channel;
    }

    public String getTitle() {
        return title;
    }

    public ShareModuleData getModuleData() {
        return moduleData;
    }

    public int getShareType() {
        return shareType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setModuleData(ShareModuleData moduleData) {
        this.moduleData = moduleData;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    private ShareDataManager() {}

    private static class ShareStateHolder {
        private static final ShareDataManager instance = new ShareDataManager();
    }

    public void saveRequestUrl(String url) {
        // A null URL is stored as the empty string, and the field starts empty, so getShareDataUrl
        // never returns null.
        this.shareDataUrl = url == null ? "" : url;
    }

    public String getShareDataUrl() {
        return shareDataUrl;
    }
}
