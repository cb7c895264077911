/*
 * Connects an ASR engine interface to a native speech library: every event is handed to one
 * background HandlerThread, where dispatchCommand turns each command string into a native call.
 * The thread, its handlers and the library-loaded flag are static, so every instance shares the
 * one worker thread made by the first constructor. sessionId follows a single native session per
 * instance: start sets it and stop sets it back to -1. Listener registration keeps a list that
 * holds each listener only once.
 */
package com.iqiyi.speech.asr.impl;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

import asr.AsrEngine;
import asr.AsrEventListener;

public class QyEventManagerImpl implements AsrEngine {

    /**
     * Static, so these are shared across instances; the thread and handlers are built once, by the
     * first constructor that finds workerThread null.
     */
    static HandlerThread workerThread;
    static Handler workerHandler;
    static Handler mainHandler;
    Looper mainLooper;
    /**
     * -1 means no native session is open; start and stop use it to reject a second start or a stop
     * without a start.
     */
    int sessionId = -1;
    static boolean libraryLoaded = false;

    public class SessionOptions {

    }

    SessionOptions options = new SessionOptions();

    public QyEventManagerImpl(Context context) {
        mainLooper = context.getMainLooper();
        // Later instances reuse the existing thread and handlers, so native calls from all
        // instances run one after another on that single thread.
        if (workerThread == null) {
            workerThread = new HandlerThread("QyAsrEventManagerThread");
            workerThread.start();
           workerHandler = new Handler(workerThread.getLooper());
            mainHandler = new Handler(mainLooper);
        }
    }

    static {
        // Runs at class initialization; on failure libraryLoaded stays false and dispatchCommand
        // drops every command with an error log.
        loadLibrary(null);
    }

    private static boolean loadLibrary(String speechResourceName) {
        boolean result = false;
        // Catching Throwable also covers UnsatisfiedLinkError, so a missing library does not stop
        // the class from loading.
        try {
            System.loadLibrary("QyLocalAsr");
            result = true;
            libraryLoaded = true;
        } catch (Throwable error) {
            Log.e("QyEventManagerImpl", "QyLocalAsr Library Load Error: " + error.getMessage());
            libraryLoaded = false;
            result = false;
        }
        return result;
    }

    private void dispatchCommand(String command, String params, byte[] data, int offset, int length) {
        if (!libraryLoaded) {
            Log.e("QyEventManagerImpl", "ERROR: QyLocalAsr library not loaded, ignoring " + command);
            return;
        }
        // Commands are compared by content, so an equal string built at runtime also matches;
        // an unknown command falls through silently.
        if ("wp.start".equals(command)) {
            if (sessionId == -1) {
                Log.d("QyEventManagerImpl", "Start call start");
                sessionId = start(params, options);
                Log.d("QyEventManagerImpl", "End call start: session id " + sessionId);
            } else {
                Log.e("QyEventManagerImpl", "ERROR: asr has already been started");
            }
        } else if ("wp.stop".equals(command)) {
            if (sessionId == -1) {
                Log.e("QyEventManagerImpl", "ERROR: asr not started");
            } else {
                stop(sessionId);
                // Reset after stop so the next wp.start can open a new session.
                sessionId = -1;
            }
        } else if ("initialize".equals(command)) {
            initialize(params);
        } else if ("cmd.line.args".equals(command)) {
            setCommandLineArgs(params);
        } else if ("wp.data".equals(command)) {
            // Data is pushed even when sessionId is -1; only the range given by offset and length
            // is passed to the native side.
            pushData(sessionId, Arrays.copyOfRange(data, offset, offset + length));
        }
    }

    private native int start(String params, SessionOptions options);

    private native void pushData(int session, byte[] data);

    private native void stop(int session);

    private native void initialize(String str);

    private native void setCommandLineArgs(String commandLine);

    private boolean isOnWorkerThread() {
        return workerHandler.getLooper().getThread() == Thread.currentThread();
    }

    @Override
    public void sendEvent(final String event, final String params, final byte[] data, final int offset, final int length) {
        // Calls from other threads are posted to the worker in arrival order; calls already on the
        // worker run inline, so they are not queued behind themselves.
        if (!isOnWorkerThread()) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    dispatchCommand(event, params, data, offset, length);
                }
            };
            workerHandler.post(task);
        } else {
            dispatchCommand(event, params, data, offset, length);
        }
    }

    private ArrayList<AsrEventListener> listeners = new ArrayList<>();

    @Override
    public void addListener(AsrEventListener listener) {
        // Null and already-present listeners (by equals) are ignored, so a listener is never
        // stored twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(AsrEventListener listener) {
        listeners.remove(listener);
    }
}
