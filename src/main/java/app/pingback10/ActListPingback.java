/*
 * Builds pooled act pingbacks of type "21" that describe a list: page, block, position, item list,
 * source, click and host. obtain takes an instance from a two-slot shared pool or creates one,
 * prepares it and stamps the type. The caller then fills fields through the chained setters. The
 * base request calls customize, getUrl and getSignatureParts. reset clears every field so a
 * recycled instance carries nothing from its last use, then puts it back in the pool.
 */
package app.pingback10;

import androidx.core.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;

import app.params.SenderRegistry;
import pingback2.QyidPingback;

/**
 * Act pingback of type "21".
 */
@Deprecated
public final class ActListPingback extends ListPingbackBase {

    /**
     * Keeps at most two idle instances; a release while both slots are full leaves the instance
     * unpooled.
     */
    private static final Pools.SynchronizedPool<ActListPingback> pool = new Pools.SynchronizedPool<>(2);

    /**
     * Computed from the sid on the first getUrl call and reused by every instance of this class
     * afterwards.
     */
    private static String cachedBasePath;

    /**
     * Private so callers must go through obtain and its pooling.
     */
    private ActListPingback() {}

    /**
     * Obtain a ActListPingback instance by using following method:
     * <ul>
     * <li>obtain a empty instance from pool or create a new instance;</li>
     * <li>invoke onPrepare() of current instance;</li>
     * <li>set type to default value. ('21');</li>
     * </ul>
     * @return ActListPingback
     */
    public static ActListPingback obtain() {
        // Null when no idle instance is pooled, so a new one is created below.
        ActListPingback pingback = pool.acquire();
        if (pingback == null) {
            pingback = new ActListPingback();
        }

        pingback.onPrepare();
        // Assigned after onPrepare, because a pooled instance had type cleared by reset.
        pingback.type = "21";

        return pingback;
    }

    /**
     * block of item's list.
     *
     * @see block
     */
    public ActListPingback setBlock(String block) {
        this.block = block;
        return this;
    }

    public ActListPingback setSourceType(String sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public ActListPingback setClickEvent(String clickEvent) {
        this.clickEvent = clickEvent;
        return this;
    }

    /**
     * the position in target item's list.
     *
     * @see position
     */
    public ActListPingback setPosition(String position) {
        this.position = position;
        return this;
    }

    /**
     * rpage of current page.
     *
     * @see rpage
     */
    public ActListPingback setRefPage(String refPage) {
        this.refPage = refPage;
        return this;
    }

    @Override
    protected void customize(Pingback pingback) {
        // The parent's parameters are added before this class's keys.
        super.customize(pingback);
        pingback.addParamIfNotContains("t", type);
        pingback.addParamIfNotContains("rpage", refPage);
        pingback.addParamIfNotContains("block", block);
        pingback.addParamIfNotContains("position", position);
        pingback.addParamIfNotContains("itemlist", itemList);
        pingback.addParamIfNotContains("bstp", sourceType);
        pingback.addParamIfNotContains("ce", clickEvent);
        pingback.addParamIfNotContains("hu", hostUser);

        // The qyid and sender parameter sets are appended after the fixed keys, both with the flag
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
        // With type "21", rpage "home" and block "b1" the parts are {"21", "home", "b1"}; position
        // and item list are not part of it.
        return new String[] { /*t*/type, /*rpage*/refPage, /*block*/block };
    }

    @Override
    protected String getUrl() {
        // Lazy, so the sid is read on first use rather than at class load.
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
        // Every field is nulled before release so the next obtain starts from an empty instance.
        block = null;
        position = null;
        itemList = null;
        sourceType = null;
        clickEvent = null;
        hostUser = null;
        try {
            // The pool throws IllegalStateException if this instance is already in it, so a second
            // reset is swallowed.
            pool.release(this);
        } catch (IllegalStateException e) {
            // ignore
        }
    }
}
