/*
 * A view that draws every emitter in its list while holding the list's monitor, and owns a
 * background HandlerThread with a Handler bound to that thread's Looper. Each constructor starts
 * the thread at once, so the first attach finds it running and leaves it alone. Detaching quits
 * the thread and puts a fresh, unstarted one in the field, and the next attach starts that one and
 * rebuilds the Handler.
 */
package com.velreren.animation.particle_system;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class ParticleSystemView extends View {
    private final ArrayList<ParticleEmitter> emitters = new ArrayList<>();

    /**
     * The thread is started in each constructor and again when the view is reattached; it is quit
     * when the view is detached.
     */
    private HandlerThread workerThread = new HandlerThread(this.toString());

    private Handler workerHandler;

    public ParticleSystemView(Context context) {
        super(context);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a thread in the NEW state can be started. That is only true after a detach has
        // swapped in a new thread, because the thread made in the constructor is already running
        // here.
        if (workerThread.getState() == Thread.State.NEW) {
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // quitSafely lets messages that are already due still run, then stops the looper. After
        // that the old Handler can no longer deliver work.
        workerThread.quitSafely();
        // The replacement stays unstarted until onAttachedToWindow sees its NEW state.
        workerThread = new HandlerThread(this.toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Iterating while holding the list's monitor means code that changes the list under the
        // same lock cannot run in the middle of a frame.
        synchronized (emitters) {
            for (ParticleEmitter emitter : emitters) {
                emitter.draw(canvas);
            }
        }
    }

    public ParticleSystemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }
}
