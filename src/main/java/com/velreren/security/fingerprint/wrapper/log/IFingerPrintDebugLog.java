/*
 * Log sink with a debug switch, the target FpDebugLog forwards to.
 */
package com.velreren.security.fingerprint.wrapper.log;

import keep.KeepAnnotation;

@KeepAnnotation
public interface IFingerPrintDebugLog {

    void setDebug(boolean debug);

    boolean isDebug();

    void log(String tag, Object... args);

}
