/*
 * Behaves like QyidParamPingback: it fills in qyidv2 from the manager config when the key is
 * missing, then sends through DelegatingPingback's LitePingbackSender.
 */
package pingback2;

import org.velreren.android.pingback.Pingback;

@Deprecated
public class QyidPingback extends DelegatingPingback {

    private static volatile QyidPingback instance;

    private QyidPingback() {
    }

    public static QyidPingback getInstance() {
        if (instance == null) {
            synchronized (QyidPingback.class) {
                if (instance == null) {
                    instance = new QyidPingback();
                }
            }
        }

        return instance;
    }

    @Override
    public boolean send(Pingback pingback) {
        // Runs before super.send so that the parameter is in place when the lite sender receives
        // the pingback.
        pingback.addParamIfNotContains("qyidv2", pingback.myManager().getConfig().getQyIdV2());
        return super.send(pingback);
    }
}
