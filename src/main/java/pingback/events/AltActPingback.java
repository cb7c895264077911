package pingback.events;

import androidx.core.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;

/**
 * Action pingback of the older /v5/alt/act path: "t" (the action), page, block and seat.
 */
public final class AltActPingback extends BasePingbackRequest {

    /** Holds at most two recycled instances; extra ones released in reset are dropped. */
    private static final Pools.SynchronizedPool<AltActPingback> pool = new Pools.SynchronizedPool<>(2);

    private String type;
    private String rpage;
    private String block;
    private String rseat;

    private AltActPingback() {
    }

    public static AltActPingback obtain() {
        AltActPingback pingback = pool.acquire();
        if (pingback == null) {
            pingback = new AltActPingback();
        }
        pingback.onPrepare();
        pingback.type = "20";
        return pingback;
    }

    /** The action type, sent as "t". */
    public AltActPingback setT(String type) {
        this.type = type;
        return this;
    }

    public AltActPingback setRpage(String rpage) {
        this.rpage = rpage;
        return this;
    }

    public AltActPingback setBlock(String block) {
        this.block = block;
        return this;
    }

    public AltActPingback setRseat(String rseat) {
        this.rseat = rseat;
        return this;
    }

    @Override
    protected void customize(Pingback pingback) {
        super.customize(pingback);
        pingback.addParamIfNotContains("t", type);
        pingback.addParamIfNotContains("rpage", rpage);
        pingback.addParamIfNotContains("block", block);
        pingback.addParamIfNotContains("rseat", rseat);
    }

    @Override
    public String getName() {
        return "act_pbcldctr";
    }

    @Override
    protected String[] getSignatureParts() {
        return new String[]{/*t*/type, /*rpage*/rpage, /*block*/block, /*rseat*/rseat};
    }

    @Override
    protected String getUrl() {
        return PingbackManager.getSid() + "/v5/alt/act";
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
        type = null;
        rpage = null;
        block = null;
        rseat = null;
        try {
            // A second release of the same instance throws; that is ignored.
            pool.release(this);
        } catch (IllegalStateException e) {
            // ignore
        }
    }
}
