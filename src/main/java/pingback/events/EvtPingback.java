package pingback.events;

import androidx.core.util.Pools;

import org.velreren.android.pingback.PingbackManager;

/**
 * Custom event pingback, sent to the message server's /evt path with the parameters the caller
 * adds.
 */
public final class EvtPingback extends BasePingbackRequest {

    /** Holds at most two recycled instances; extra ones released in reset are dropped. */
    private static final Pools.SynchronizedPool<EvtPingback> pool = new Pools.SynchronizedPool<>(2);

    private EvtPingback() {
    }

    public static EvtPingback obtain() {
        EvtPingback pingback = pool.acquire();
        if (pingback == null) {
            pingback = new EvtPingback();
        }
        pingback.onPrepare();
        return pingback;
    }

    @Override
    public String getName() {
        return "evt_pbcldctr";
    }

    @Override
    protected String[] getSignatureParts() {
        return new String[]{};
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
        try {
            // A second release of the same instance throws; that is ignored.
            pool.release(this);
        } catch (IllegalStateException e) {
            // ignore
        }
    }
}
