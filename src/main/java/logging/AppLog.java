package logging;

/**
 * The app log under the name AppLog: the same static calls and the same debug flag as
 * {@link logging.Logger2}.
 */
public class AppLog extends logging.Logger2 {
}
