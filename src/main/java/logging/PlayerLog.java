package logging;

/**
 * The player's debug log under the name PlayerLog: the same static calls as {@link logging.Logger2}.
 */
public class PlayerLog extends logging.Logger2 {
}
