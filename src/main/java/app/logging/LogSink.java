/*
 * Output target for Logger2, with debug, info and error levels.
 */
package app.logging;

public interface LogSink {

    boolean isDebug();

    void d(String tag, String msg);
    void i(String tag, String msg);
    void e(String tag, String msg);

}
