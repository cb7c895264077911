package events;

import androidx.core.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;

import pingback.events.BasePingbackRequest;

/**
 * Business event pingback, sent to the message server's /evt path: "ct" is the kind of event
 * ("dl" for downloads) and "sct" its sub kind; the caller adds the event's own parameters.
 */
public final class EventPingbackRequest extends BasePingbackRequest {

    /** Holds at most two recycled instances; extra ones released in reset are dropped. */
    private static final Pools.SynchronizedPool<EventPingbackRequest> pool = new Pools.SynchronizedPool<>(2);

    private String type;
    private String subType;

    private EventPingbackRequest() {
    }

    public static EventPingbackRequest obtain() {
        EventPingbackRequest pingback = pool.acquire();
        if (pingback == null) {
            pingback = new EventPingbackRequest();
        }
        pingback.onPrepare();
        return pingback;
    }

    /** The kind of event, sent as "ct". */
    public EventPingbackRequest setType(String type) {
        this.type = type;
        return this;
    }

    /** The sub kind of event, sent as "sct". */
    public EventPingbackRequest setSubType(String subType) {
        this.subType = subType;
        return this;
    }

    @Override
    protected void customize(Pingback pingback) {
        super.customize(pingback);
        pingback.addParamIfNotContains("ct", type);
        pingback.addParamIfNotContains("sct", subType);
    }

    @Override
    public String getName() {
        return "evt_pbcldctr";
    }

    @Override
    protected String[] getSignatureParts() {
        return new String[]{/*ct*/type, /*sct*/subType};
    }

    @Override
    protected String getUrl() {
        return PingbackManager.getSid() + "/evt";
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        batchEnabled = true;
        usePost = true;
        disableDefaultParams = false;
        retryCount = 0;
        delayMillis = 0;
        guaranteed = false;
        enableSchema = true;
    }

    @Override
    protected void reset() {
        super.reset();
        type = null;
        subType = null;
        try {
            // A second release of the same instance throws; that is ignored.
            pool.release(this);
        } catch (IllegalStateException e) {
            // ignore
        }
    }
}
