/*
 * Declares a destination for info and error log lines, each carrying a tag, a method and a
 * message.
 */
package logging3;

public interface LogSink {
    void info(String tag, String method, String message);
    void error(String tag, String method, String message);
}
