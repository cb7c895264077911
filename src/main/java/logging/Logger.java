package logging;

/**
 * The debug log under the name Logger: the same static calls and the same debug flag as
 * {@link logging.Logger2}. The level is also set through {@code Logger.settings},
 * {@code Logger.instance} or {@code Logger.Companion}: FULL turns debug logging on, NONE off.
 */
public class Logger extends logging.Logger2 {

    public enum LogLevel {
        FULL,
        NONE
    }

    public static final class Settings {

        private LogLevel logLevel = LogLevel.NONE;

        public Settings setLogLevel(LogLevel level) {
            logLevel = level == null ? LogLevel.NONE : level;
            logging.Logger2.setDebug(logLevel == LogLevel.FULL);
            return this;
        }

        public LogLevel getLogLevel() {
            return logLevel;
        }
    }

    public static final Settings settings = new Settings();

    public static final Settings instance = settings;

    public static final Settings Companion = settings;
}
