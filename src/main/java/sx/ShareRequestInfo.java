package sx;

/**
 * The latest share-data request: when it was made, its key (share id joined with rpage) and its
 * share type.
 */
public class ShareRequestInfo {
    private static final ShareRequestInfo INSTANCE = new ShareRequestInfo();

    private long timestamp;
    private String shareKey;
    private int shareType;

    private ShareRequestInfo() {
    }

    public static ShareRequestInfo getInstance() {
        return INSTANCE;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
