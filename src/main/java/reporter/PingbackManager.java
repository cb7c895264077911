package reporter;

/**
 * Init state of the pingback sender as the QoS beans report it (their "inited" field): "1" once
 * PingbackService has started the crash reporter, "0" before.
 */
public final class PingbackManager {

    public static volatile String initState = "0";

    private PingbackManager() {
    }
}
