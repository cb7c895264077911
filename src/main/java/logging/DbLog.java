package logging;

/**
 * The pay modules' debug log under the name DbLog: the same static calls and the same debug flag
 * as {@link logging.Logger2}.
 */
public class DbLog extends logging.Logger2 {
}
