/*
 * The contract shared by the remote logger and DefaultLogger. Each level method takes two leading
 * strings before its payload, and isReady tells LogRouter whether calls may be sent to this
 * implementation.
 */
package app.log6;

public interface Logger2 {
    void logVarargs(String s, String s1, Object... objects);

    void notice(String s, String s1, Object... objects);
    void info(String s, String s1, String s2);


    void trace(String s, String s1, String string);
    void warn(String s, String s1, Throwable throwable);
    void debug(String s, String s1, Object... objects);

    void error(String s, String s1, Object... objects);
    void flush();

    void tagged(String s, String s1, Object... objects);
    void wtf(String s, String s1, String s2);

    void severe(String s, String s1, String s2);
    boolean isReady();

    void verbose(String s, String s1, String s2);
}
