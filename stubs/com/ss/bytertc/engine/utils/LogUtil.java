// Stand-in for the ByteRTC SDK's log helper (com.ss.bytertc, an outside media service no registry
// here serves): only its level type, which the engine handler's log callback names.
package com.ss.bytertc.engine.utils;

public class LogUtil {

    public enum LogLevel {
    }
}
