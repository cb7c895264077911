package logging;

/**
 * The debug log under the name LogHolder: the same static calls as {@link logging.Logger2}, also
 * reachable as {@code LogHolder.Logger2}.
 */
public class LogHolder extends logging.Logger2 {

    public static class Logger2 extends logging.Logger2 {
    }
}
