package pingback.events;

import androidx.core.util.Pools;

import java.util.Map;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;

/**
 * Quality-of-service pingback, sent to the message server's /qos path: "t" is its sub type (9 for
 * business quality, 11 for downloads) and "ct" the kind of event within it.
 */
public final class QosPingback extends BasePingbackRequest {

    /** Holds at most two recycled instances; extra ones released in reset are dropped. */
    private static final Pools.SynchronizedPool<QosPingback> pool = new Pools.SynchronizedPool<>(2);

    private String subType;
    private String type;

    private QosPingback() {
    }

    /**
     * An empty instance from the pool, or a new one, prepared for sending: batched POST, no retry
     * and no delay until set.
     */
    public static QosPingback obtain() {
        QosPingback pingback = pool.acquire();
        if (pingback == null) {
            pingback = new QosPingback();
        }
        pingback.onPrepare();
        return pingback;
    }

    /** A qos pingback of the given kind ("ct") carrying the body's parameters, sent after delayMillis. */
    public static QosPingback create(String type, Map<String, String> body, long delayMillis) {
        QosPingback pingback = obtain().setType(type);
        pingback.addParams(body);
        pingback.setDelayMillis(delayMillis);
        return pingback;
    }

    /** The sub type, sent as "t". */
    public QosPingback setSubType(String subType) {
        this.subType = subType;
        return this;
    }

    /** The kind of event, sent as "ct". */
    public QosPingback setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    protected void customize(Pingback pingback) {
        super.customize(pingback);
        pingback.addParamIfNotContains("t", subType);
        pingback.addParamIfNotContains("ct", type);
    }

    @Override
    public String getName() {
        return "qos_pbcldctr";
    }

    @Override
    protected String[] getSignatureParts() {
        return new String[]{/*t*/subType, /*ct*/type};
    }

    @Override
    protected String getUrl() {
        return PingbackManager.getSid() + "/qos";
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
        enableSchema = false;
    }

    @Override
    protected void reset() {
        super.reset();
        subType = null;
        type = null;
        try {
            // A second release of the same instance throws; that is ignored.
            pool.release(this);
        } catch (IllegalStateException e) {
            // ignore
        }
    }
}
