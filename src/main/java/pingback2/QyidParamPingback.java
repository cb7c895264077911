/*
 * Singleton that adds a qyidv2 parameter, read from the pingback's manager config, to each
 * pingback before sending it through DelegatingPingback's lite sender.
 */
package pingback2;

import org.velreren.android.pingback.Pingback;

@Deprecated
public class QyidParamPingback extends DelegatingPingback {

    private static volatile QyidParamPingback instance;

    private QyidParamPingback() {
    }

    public static QyidParamPingback getInstance() {
        if (instance == null) {
            synchronized (QyidParamPingback.class) {
                if (instance == null) {
                    instance = new QyidParamPingback();
                }
            }
        }

        return instance;
    }

    @Override
    public boolean send(Pingback pingback) {
        // A qyidv2 value already on the pingback is kept; the config value is added only when the
        // key is absent.
        pingback.addParamIfNotContains("qyidv2", pingback.myManager().getConfig().getQyIdV2());
        return super.send(pingback);
    }
}
