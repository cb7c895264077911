package log;

/**
 * A process-wide switch of the log package; the pay host pages turn it off when they are created.
 */
public final class IpGridRenderer {

    public static boolean enabled = true;

    private IpGridRenderer() {
    }
}
