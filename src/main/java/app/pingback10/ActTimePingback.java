/*
 * Builds pooled act pingbacks of type "30" that carry page, time, source, click and host fields.
 * obtain takes an instance from a two-slot shared pool or creates one, runs onPrepare and stamps
 * the type. Callers then chain the setters. The base request calls customize, getUrl and
 * getSignatureParts. reset nulls the fields and hands the instance back to the pool.
 */
package app.pingback10;

import androidx.core.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;

import app.params.SenderRegistry;
import pingback2.QyidPingback;

/**
 * Act pingback of type "30".
 */
@Deprecated
public final class ActTimePingback extends BlockPingbackBase {

    /**
     * Stores at most two idle instances; a release beyond that leaves the instance unpooled.
     */
    private static final Pools.SynchronizedPool<ActTimePingback> pool = new Pools.SynchronizedPool<>(2);

    /**
     * Filled from the sid on the first getUrl call and shared by every instance afterwards.
     */
    private static String cachedBasePath;

    /**
     * Private so every instance passes through obtain.
     */
    private ActTimePingback() {}

    /**
     * Obtain a ActTimePingback instance by using following method:
     * <ul>
     * <li>obtain a empty instance from pool or create a new instance;</li>
     * <li>invoke onPrepare() of current instance;</li>
     * <li>set type to default value. ('30');</li>
     * </ul>
     * @return ActTimePingback
     */
    public static ActTimePingback obtain() {
        ActTimePingback pingback = pool.acquire();
        if (pingback == null) {
            pingback = new ActTimePingback();
        }

        pingback.onPrepare();
        // Set after onPrepare since reset clears type on recycled instances.
        pingback.type = "30";

        return pingback;
    }

    public ActTimePingback setClickEvent(String clickEvent) {
        this.clickEvent = clickEvent;
        return this;
    }

    /**
     * rpage of current page.
     *
     * @see rpage
     */
    public ActTimePingback setRefPage(String refPage) {
        this.refPage = refPage;
        return this;
    }

    @Override
    protected void customize(Pingback pingback) {
        // Base parameters come first, then this class's keys.
        super.customize(pingback);
        pingback.addParamIfNotContains("t", type);
        pingback.addParamIfNotContains("rpage", refPage);
        pingback.addParamIfNotContains("tm", time);
        pingback.addParamIfNotContains("bstp", sourceType);
        pingback.addParamIfNotContains("ce", clickEvent);
        pingback.addParamIfNotContains("hu", hostUser);

        // The qyid and sender parameter sets follow the fixed keys, both appended with the flag
        // true.
        pingback.appendParameters(QyidPingback.getInstance(), true);
        pingback.appendParameters(SenderRegistry.getSender(pingback), true);
    }

    @Override
    public String getName() {
        return "act_pbcldctr";
    }

    @Override
    protected String[] getSignatureParts() {
        // With type "30" and rpage "home" the parts are {"30", "home"}; time is not part of it.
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

        // Fields are cleared before release so a pooled instance holds no values from its last
        // use.
        type = null;
        refPage = null;
        time = null;
        sourceType = null;
        clickEvent = null;
        hostUser = null;

        try {
            // Releasing an instance already in the pool throws IllegalStateException, which is
            // ignored so that a repeated reset is harmless.
            pool.release(this);
        } catch (IllegalStateException e) {
            // ignore
        }
    }
}
