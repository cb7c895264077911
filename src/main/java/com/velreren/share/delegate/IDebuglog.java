/*
 * Host-supplied logging hook: a debug switch plus a tagged log call.
 */
package com.velreren.share.delegate;

public interface IDebuglog{
    boolean isDebug();
    void log(String tag, String str);
}
