package pingback.events;

import androidx.core.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;

/**
 * Player event pingback (play records and the like), sent to the message server's /b path at
 * high priority and guaranteed, so that it survives the app closing.
 */
public final class PlayerPingback extends BasePingbackRequest {

    /** Holds at most two recycled instances; extra ones released in reset are dropped. */
    private static final Pools.SynchronizedPool<PlayerPingback> pool = new Pools.SynchronizedPool<>(2);

    private String type;

    private PlayerPingback() {
    }

    public static PlayerPingback obtain() {
        PlayerPingback pingback = pool.acquire();
        if (pingback == null) {
            pingback = new PlayerPingback();
        }
        pingback.onPrepare();
        return pingback;
    }

    /** The event type, sent as "t" (13 for a play record). */
    public PlayerPingback setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    protected void customize(Pingback pingback) {
        super.customize(pingback);
        pingback.addParamIfNotContains("t", type);
    }

    @Override
    public String getName() {
        return "player_pbcldctr";
    }

    @Override
    protected String[] getSignatureParts() {
        return new String[]{/*t*/type};
    }

    @Override
    protected String getUrl() {
        return PingbackManager.getSid() + "/b";
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        batchEnabled = true;
        usePost = true;
        disableDefaultParams = false;
        retryCount = 0;
        delayMillis = 0;
        guaranteed = true;
        highPriority = true;
        enableSchema = true;
    }

    @Override
    protected void reset() {
        super.reset();
        type = null;
        try {
            // A second release of the same instance throws; that is ignored.
            pool.release(this);
        } catch (IllegalStateException e) {
            // ignore
        }
    }
}
