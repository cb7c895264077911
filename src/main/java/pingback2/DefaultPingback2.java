/*
 * Lazily creates a single DelegatingPingback subclass with no behaviour of its own; its sends go
 * through the inherited LitePingbackSender route.
 */
package pingback2;

@Deprecated
public class DefaultPingback2 extends DelegatingPingback {

    private static volatile DefaultPingback2 instance;

    private DefaultPingback2() {
    }

    public static DefaultPingback2 getInstance() {
        if (instance == null) {
            synchronized (DefaultPingback2.class) {
                // The second null check inside the lock keeps racing callers from building two
                // instances.
                if (instance == null) {
                    instance = new DefaultPingback2();
                }
            }
        }

        return instance;
    }
}
