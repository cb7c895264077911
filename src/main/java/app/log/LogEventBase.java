package app.log;

/**
 * LogEvent的抽象
 *
 */
public interface LogEventBase {

}
