package com.velreren.cartoon.ai.engine;

import android.os.RemoteException;

/**
 * What the voice engine tells about one spoken prompt: it started, it finished, or it failed
 * (with the engine's error code and message). Callers extend {@link Stub}.
 */
public interface ITTSCallback {

    void onTTSStart(String text) throws RemoteException;

    void onTTSComplete(String text) throws RemoteException;

    void onTTSError(String text, int code, String message) throws RemoteException;

    /** Base for callers' callbacks. */
    abstract class Stub implements ITTSCallback {
    }
}
