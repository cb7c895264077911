package logging;

/**
 * The debug log under the name DebugLog: the same static calls and the same debug flag as
 * {@link logging.Logger2}.
 */
public class DebugLog extends logging.Logger2 {
}
