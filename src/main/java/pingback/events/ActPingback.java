package pingback.events;

import androidx.core.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;

/**
 * Action pingback, sent to the message server's /act path: what was shown or clicked ("t"), on
 * which page, block and seat, with the item's position and ids.
 */
public final class ActPingback extends BasePingbackRequest {

    /** Holds at most two recycled instances; extra ones released in reset are dropped. */
    private static final Pools.SynchronizedPool<ActPingback> pool = new Pools.SynchronizedPool<>(2);

    private String type;
    private String rpage;
    private String block;
    private String rseat;
    private String position;
    private String refId;
    private String sourceType;
    private String contentId;

    private ActPingback() {
    }

    /**
     * An empty instance from the pool, or a new one, prepared for sending: batched POST with
     * schema, type "20" (a click) until set.
     */
    public static ActPingback obtain() {
        ActPingback pingback = pool.acquire();
        if (pingback == null) {
            pingback = new ActPingback();
        }
        pingback.onPrepare();
        pingback.type = "20";
        return pingback;
    }

    /** The action type, sent as "t". */
    public ActPingback setType(String type) {
        this.type = type;
        return this;
    }

    public ActPingback setRpage(String rpage) {
        this.rpage = rpage;
        return this;
    }

    public ActPingback setBlock(String block) {
        this.block = block;
        return this;
    }

    public ActPingback setRseat(String rseat) {
        this.rseat = rseat;
        return this;
    }

    public ActPingback setPosition(String position) {
        this.position = position;
        return this;
    }

    /** The id of the item acted on (an album or video), sent as "r". */
    public ActPingback setRefId(String refId) {
        this.refId = refId;
        return this;
    }

    /** The business source type, sent as "bstp". */
    public ActPingback setBstp(String sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    /** The channel the content belongs to, sent as "ce" like the seat pingback's click event. */
    public ActPingback setContentId(String contentId) {
        this.contentId = contentId;
        return this;
    }

    @Override
    protected void customize(Pingback pingback) {
        super.customize(pingback);
        pingback.addParamIfNotContains("t", type);
        pingback.addParamIfNotContains("rpage", rpage);
        pingback.addParamIfNotContains("block", block);
        pingback.addParamIfNotContains("rseat", rseat);
        pingback.addParamIfNotContains("position", position);
        pingback.addParamIfNotContains("r", refId);
        pingback.addParamIfNotContains("bstp", sourceType);
        pingback.addParamIfNotContains("ce", contentId);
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
        return PingbackManager.getSid() + "/act";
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
        rpage = null;
        block = null;
        rseat = null;
        position = null;
        refId = null;
        sourceType = null;
        contentId = null;
        try {
            // A second release of the same instance throws; that is ignored.
            pool.release(this);
        } catch (IllegalStateException e) {
            // ignore
        }
    }
}
