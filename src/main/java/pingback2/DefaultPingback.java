/*
 * Holds one lazily created DelegatingPingback subclass instance that adds no behaviour, so its
 * sends use the inherited LitePingbackSender route.
 */
package pingback2;

@Deprecated
public class DefaultPingback extends DelegatingPingback {

    private static volatile DefaultPingback instance;

    private DefaultPingback() {
    }

    public static DefaultPingback getInstance() {
        if (instance == null) {
            synchronized (DefaultPingback.class) {
                // Rechecked under the lock so that threads racing past the first check still
                // create only one instance.
                if (instance == null) {
                    instance = new DefaultPingback();
                }
            }
        }

        return instance;
    }
}
