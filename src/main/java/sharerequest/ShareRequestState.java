package sharerequest;

/**
 * State of the share-data request of the current share: the key it was made for (tvid + rpage)
 * and its status (0 not started, 3 failed). Until a request is made the key is null and the
 * status 0.
 */
public final class ShareRequestState {

    private static final ShareRequestState INSTANCE = new ShareRequestState();

    private volatile String requestKey;
    private volatile int status;

    private ShareRequestState() {
    }

    public static ShareRequestState getInstance() {
        return INSTANCE;
    }

    public String getRequestKey() {
        return requestKey;
    }

    public int getStatus() {
        return status;
    }
}
