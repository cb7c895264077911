/*
 * Bridges the edit engine's previewer to a main-thread playback ticker. A Playing state starts
 * PlaybackTicker, any other state stops it, and only Complete also posts an end-of-playback task.
 * Engine messages are logged and, when non-empty, passed to the effect listener lookup. The
 * playback position comes from a lazily built EngineProgress shared through getNleProxy.
 */
package com.iqiyi.muses.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iqiyi.muses.scrap.DebugLog;
import com.iqiyi.nle_editengine.editengine.EditEngine_Enum;
import com.iqiyi.nle_editengine.editengine.MessageListener;
import com.iqiyi.nle_editengine.editengine.PreviewerListener;

import app.edit.EngineProgress;
import effect.EffectEventListener;
import keep.KeepAnnotation;
import playback.PlaybackListener;
import effects.Logger2;
import util.MainThread;

public class MuseEditor {

    private static final String TAG = "MuseEditor";
    private String logTag;

    /**
     * Logging stays off until logTag is non-empty. Entries are keyed by this instance's hashCode
     * so that several editors can be told apart.
     */
    private void logDebug(String msg) {
        if (TextUtils.isEmpty(logTag)) {
            return;
        }
        Logger2.log(String.valueOf(hashCode()), logTag, msg);
    }

    // No listener is held here, so both lookups always yield null.
    static PlaybackListener getPlaybackListener(MuseEditor editor) {
        return null;
    }

    static EffectEventListener getEffectEventListener(MuseEditor editor) {
        return null;
    }

    private PlaybackTicker ticker;
    private boolean paused = false;
    private int speed = 1;
    private volatile boolean released = false;
    private boolean autoPlay = true;
    private boolean loop = true;
    private boolean seeking = false;
    private long startTime = -1;
    private long endTime = -1;
    private Integer seekTarget = null;

    private int volume = 50;
    private boolean muted = false;
    private int retryCount = 0;
    private volatile boolean ended = false;

    private volatile EngineProgress nleProxy;

    @KeepAnnotation
    @Deprecated
    public EngineProgress getNleProxy() {
        // Double-checked locking: the volatile field lets the unlocked first read see a fully
        // built object, and the lock stops two threads from each creating one.
        if (nleProxy == null) {
            synchronized (MuseEditor.this) {
                if (nleProxy == null) {
                    nleProxy = new EngineProgress();
                }
            }
        }
        return nleProxy;
    }

    /**
     * Goes through getNleProxy, so it works even before the proxy has been created.
     */
    public int getEngineState() {
        return getNleProxy().getProgress();
    }

    private final PreviewerListener previewerListener = new PreviewerListener() {
        @Override
        public void OnWaiting(boolean b) {
            DebugLog.e(TAG, "Previewer: OnWaiting called, waiting=" + b);
        }

        @Override
        public void onStateChanged(EditEngine_Enum.PreviewerState previewerState) {
            // Only Playing runs the ticker. Every other state stops it, and the stop counts as
            // ended only for Complete.
            if (previewerState == EditEngine_Enum.PreviewerState.PreviewerState_Playing) {
                startPlaybackLoop();
            } else {
                stopPlaybackLoop(previewerState == EditEngine_Enum.PreviewerState.PreviewerState_Complete);
            }
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    MuseEditor.getPlaybackListener(MuseEditor.this);
                }
            });
        }
    };

    private final MessageListener engineCallback = new MessageListener() {
        @Override
        public void onMessage(int effectId, String eventData) {
            logDebug("LuaUserCallback OnEvent, effectId " + effectId + " eventData " + eventData);
            // Null or empty event data is logged but not forwarded.
            if (!TextUtils.isEmpty(eventData)) {
                MuseEditor.getEffectEventListener(MuseEditor.this);
            }
        }
    };

    private void startPlaybackLoop() {
        // The ticker is created once and reused across start/stop cycles, so its Handler and
        // posted callbacks stay tied to one object.
        if (ticker == null) ticker = new PlaybackTicker();
        ticker.start();
    }

    private void stopPlaybackLoop(boolean ended) {
        // Before the first Playing state no ticker exists, and this call does nothing.
        if (ticker != null) ticker.stop(ended);
    }

    class PlaybackTicker implements Runnable {
        private volatile boolean running = true;
        /**
         * Bound to the main looper, so run() executes on the main thread whichever thread calls
         * start.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        void start() {
            running = false;
            handler.post(this);
        }

        void stop(boolean ended) {
            running = true;
            // removeCallbacks drops any pending post of this runnable, so it cannot fire after the
            // stop.
            handler.removeCallbacks(this);
            if (ended) {
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the pending seek target if one is set, otherwise the engine's
                        // current progress.
                        int pos = (seekTarget == null) ? getEngineState() : seekTarget;
                        MuseEditor.getPlaybackListener(MuseEditor.this);
                    }
                });
            }
        }

        @Override
        public void run() {
            MuseEditor.getPlaybackListener(MuseEditor.this);
            MuseEditor.getPlaybackListener(MuseEditor.this);
        }
    }
}
