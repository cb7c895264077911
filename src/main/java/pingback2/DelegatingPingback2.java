/*
 * Singleton legacy sender that hands every pingback to the FullPingbackSender singleton, not the
 * lite sender used by DelegatingPingback, and returns that sender's result.
 */
package pingback2;

import app.params.FullPingbackSender;
import app.params.LegacyPingbackSender;

import org.velreren.android.pingback.Pingback;

@Deprecated
public class DelegatingPingback2 extends LegacyPingbackSender {

    private static volatile DelegatingPingback2 instance;

    private DelegatingPingback2() {
    }

    public static DelegatingPingback2 getInstance() {
        // Double-checked locking on a volatile field: once the instance exists, callers skip the
        // lock, and the inner check stops a second instance from being built.
        if (instance == null) {
            synchronized (DelegatingPingback2.class) {
                if (instance == null) {
                    instance = new DelegatingPingback2();
                }
            }
        }

        return instance;
    }

    @Override
    public boolean send(Pingback pingback) {
        return FullPingbackSender.getInstance().send(pingback);
    }
}
