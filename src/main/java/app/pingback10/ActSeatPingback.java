package app.pingback10;

import androidx.core.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;

import app.params.SenderRegistry;
import pingback2.QyidPingback;

/**
 * Act pingback of type "20".
 */
@Deprecated
public final class ActSeatPingback extends ActPingbackBase {

    /**
     * Holds at most two recycled instances; extra ones released in reset are dropped.
     */
    private static final Pools.SynchronizedPool<ActSeatPingback> pool = new Pools.SynchronizedPool<>(2);

    /**
     * Built lazily from the sid on first use and never refreshed, so a later sid change is not
     * seen.
     */
    private static String cachedBasePath;

    private ActSeatPingback(){}

    /**
     * Obtain a ActSeatPingback instance by using following method:
     * <ul>
     * <li>obtain a empty instance from pool or create a new instance;</li>
     * <li>invoke onPrepare() of current instance;</li>
     * <li>set type to default value. ('20');</li>
     * </ul>
     * @return ActSeatPingback
     */
    public static ActSeatPingback obtain() {
        // A pooled instance was nulled by reset, so it behaves like a fresh one.
        ActSeatPingback pingback = pool.acquire();
        if (pingback == null) {
            pingback = new ActSeatPingback();
        }

        // Transport flags must be set before type; type is assigned last so onPrepare cannot
        // overwrite it.
        pingback.onPrepare();
        pingback.type = "20";

        return pingback;
    }

    /**
     * seat of this pingback.
     *
     * @see rseat
     */
    public ActSeatPingback setSeat(String seat) {
        this.seat = seat;
        return this;
    }

    @Override
    protected void customize(Pingback pingback) {
        super.customize(pingback);
        // Each param is added only when the key is absent, so values already on the pingback win
        // over these fields.
        pingback.addParamIfNotContains("t", type);
        pingback.addParamIfNotContains("rpage", refPage);
        pingback.addParamIfNotContains("block", block);
        pingback.addParamIfNotContains("rseat", seat);
        pingback.addParamIfNotContains("position", position);
        pingback.addParamIfNotContains("r", referrer);
        pingback.addParamIfNotContains("bstp", sourceType);
        pingback.addParamIfNotContains("ce", clickEvent);
        pingback.addParamIfNotContains("hu", hostUser);

        // Qyid and sender params are appended after the fields, with true passed for both.
        pingback.appendParameters(QyidPingback.getInstance(), true);
        pingback.appendParameters(SenderRegistry.getSender(pingback), true);
    }

    @Override
    public String getName() {
        return "act_pbcldctr";
    }

    @Override
    protected String[] getSignatureParts() {
        // Only t, rpage, block and rseat form the signature; position, r and the shared fields do
        // not.
        return new String[] { /*t*/type, /*rpage*/refPage, /*block*/block, /*rseat*/seat };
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
        // Batched POST with no retry, no delay and no delivery guarantee, so a failed send is
        // lost.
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
        // All fields are cleared before the instance goes back to the pool, so nothing leaks into
        // the next obtain.
        super.reset();

        type = null;
        refPage = null;
        block = null;
        seat = null;
        position = null;
        referrer = null;
        sourceType = null;
        clickEvent = null;
        hostUser = null;
        try {
            // Releasing an instance already in the pool throws IllegalStateException; that double
            // release is swallowed.
            pool.release(this);
        } catch (IllegalStateException e) {
            // ignore
        }
    }

    /**
     * the block of this seat.
     *
     * @see block
     */
    public ActSeatPingback setBlock(String block) {
        this.block = block;
        return this;
    }

    public ActSeatPingback setSourceType(String sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public ActSeatPingback setClickEvent(String clickEvent) {
        this.clickEvent = clickEvent;
        return this;
    }

    /**
     * the position in target item's list.
     *
     * @see position
     */
    public ActSeatPingback setPosition(String position) {
        this.position = position;
        return this;
    }

    /**
     * referrer of current page.
     *
     * @see r
     */
    public ActSeatPingback setReferrer(String referrer) {
        this.referrer = referrer;
        return this;
    }

    /**
     * rpage of current page.
     *
     * @see rpage
     */
    public ActSeatPingback setRefPage(String refPage) {
        this.refPage = refPage;
        return this;
    }
}
