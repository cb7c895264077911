/*
 * Sends every log call straight to LogHolder, so it serves as the fallback Logger2 and is ready
 * from the start. Each level method joins its first two arguments with an underscore into one key
 * and passes the rest unchanged to the LogHolder method of the same name.
 */
package app.log6;

import logging.LogHolder;

public class DefaultLogger implements Logger2 {
    @Override
    public void logVarargs(String s, String s1, Object... objects) {
        LogHolder.logVarargs(s+"_"+s1, objects);
    }

    @Override
    public void notice(String s, String s1, Object... objects) {
        LogHolder.notice(s+"_"+s1, objects);
    }

    @Override
    public void info(String s, String s1, String s2) {
        // For example, info("Player.java", "42", "msg") reaches LogHolder.info as
        // ("Player.java_42", "msg"). A null first argument appears as the text "null" in the key.
        LogHolder.info(s+"_"+s1, s2);
    }

    @Override
    public void trace(String s, String s1, String s2) {
        LogHolder.trace(s+"_"+s1, s2);
    }

    @Override
    public void debug(String s, String s1, Object... objects) {
        LogHolder.debug(s+"_"+s1, objects);
    }

    @Override
    public void error(String s, String s1, Object... objects) {
        LogHolder.error(s+"_"+s1, objects);
    }

    @Override
    public void flush() {
        // Takes no caller key, so every flush is labelled with this class and method name.
        LogHolder.flush("DefaultLogger","flush");
    }

    @Override
    public void tagged(String s, String s1, Object... objects) {
        LogHolder.tagged(s+"_"+s1, objects);
    }

    @Override
    public void wtf(String s, String s1, String s2) {
        LogHolder.wtf(s+"_"+s1, s2);
    }

    @Override
    public void severe(String s, String s1, String s2) {
        LogHolder.severe(s+"_"+s1, s2);
    }

    @Override
    public boolean isReady() {
        // Reports ready unconditionally, so the router can always use this logger.
        return true;
    }

    @Override
    public void verbose(String s, String s1, String string) {
        LogHolder.verbose(s+"_"+s1, string);
    }


    @Override
    public void warn(String s, String s1, Throwable throwable) {

        LogHolder.warn(s+"_"+s1, throwable);
    }
}
