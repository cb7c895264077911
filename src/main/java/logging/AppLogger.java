package logging;

/**
 * The debug log under the name AppLogger: the same static calls and the same debug flag as
 * {@link logging.Logger2}.
 */
public class AppLogger extends logging.Logger2 {
}
