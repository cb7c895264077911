/*
 * Overrides the legacy sender so that every pingback goes to the LitePingbackSender singleton, and
 * its result is returned unchanged.
 */
package pingback2;

import app.params.LegacyPingbackSender;
import app.params.LitePingbackSender;

import org.velreren.android.pingback.Pingback;

@Deprecated
public class DelegatingPingback extends LegacyPingbackSender {

    @Override
    public boolean send(Pingback pingback) {
        return LitePingbackSender.getInstance().send(pingback);
    }
}
