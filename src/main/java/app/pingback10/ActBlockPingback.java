/*
 * Builds pooled act pingbacks of type "22" that carry page, slot, source, click and host fields. A
 * caller gets an instance from obtain, which prepares it and stamps the type, then fills it
 * through the chained setters. The base request later calls customize, getUrl and
 * getSignatureParts. reset clears every field and returns the instance to a two-slot shared pool
 * for reuse.
 */
package app.pingback10;

import androidx.core.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;

import app.params.SenderRegistry;
import pingback2.QyidPingback;

/**
 * Act pingback of type "22".
 */
@Deprecated
public final class ActBlockPingback extends SeatPingbackBase {

    /**
     * Holds at most two idle instances; when it is full, a released instance is not kept and is
     * left to the garbage collector.
     */
    private static final Pools.SynchronizedPool<ActBlockPingback> pool = new Pools.SynchronizedPool<>(2);

    /**
     * Built from the sid on the first getUrl call, then shared by every instance of this class.
     */
    private static String cachedBasePath;

    /**
     * Private, so instances come only from obtain, which keeps pooling and preparation in one
     * place.
     */
    private ActBlockPingback(){}

    /**
     * Obtain a ActBlockPingback instance by using following method:
     * <ul>
     * <li>obtain a empty instance from pool or create a new instance;</li>
     * <li>invoke onPrepare() of current instance;</li>
     * <li>set type to default value. ('22');</li>
     * </ul>
     * @return ActBlockPingback
     */
    public static ActBlockPingback obtain() {
        // Returns null when the pool is empty, which is the case on first use.
        ActBlockPingback pingback = pool.acquire();
        if (pingback == null) {
            pingback = new ActBlockPingback();
        }

        pingback.onPrepare();
        // Set after onPrepare because reset nulls type, so a recycled instance has no type until
        // this line.
        pingback.type = "22";

        return pingback;
    }

    @Override
    protected void customize(Pingback pingback) {
        // The parent's parameters go in first, ahead of this class's keys.
        super.customize(pingback);
        pingback.addParamIfNotContains("t", type);
        pingback.addParamIfNotContains("rpage", refPage);
        pingback.addParamIfNotContains("s2", slot2);
        pingback.addParamIfNotContains("s3", slot3);
        pingback.addParamIfNotContains("s4", slot4);
        pingback.addParamIfNotContains("bstp", sourceType);
        pingback.addParamIfNotContains("ce", clickEvent);
        pingback.addParamIfNotContains("hu", hostUser);

        pingback.appendParameters(QyidPingback.getInstance(), true);
        pingback.appendParameters(SenderRegistry.getSender(pingback), true);
    }

    @Override
    public String getName() {
        return "act_pbcldctr";
    }

    @Override
    protected String[] getSignatureParts() {
        // With type "22" and rpage "home" the parts are {"22", "home"}; slot, click and host
        // fields are not part of it.
        return new String[] { /*t*/type, /*rpage*/refPage };
    }

    @Override
    protected String getUrl() {
        if (cachedBasePath == null) {
            cachedBasePath = PingbackManager.getSid() + "/act";
        }

        return cachedBasePath;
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
        refPage = null;
        slot2 = null;
        slot3 = null;
        slot4 = null;
        sourceType = null;
        clickEvent = null;
        hostUser = null;
        try {
            // Release throws IllegalStateException when this instance is already pooled, so a
            // repeated reset is ignored instead of crashing.
            pool.release(this);
        } catch (IllegalStateException e) {
            // ignore
        }
    }

    public ActBlockPingback setSourceType(String sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public ActBlockPingback setClickEvent(String clickEvent) {
        this.clickEvent = clickEvent;
        return this;
    }

    public ActBlockPingback setRefPage(String refPage) {
        this.refPage = refPage;
        return this;
    }
}
