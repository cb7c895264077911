/*
 * Stand-in for libpag's PAGView (Tencent's PAG animation library, native code, not served). The
 * app calls it under the library's shrunk method names, noted on each method. It draws nothing;
 * it keeps the composition, scale mode, repeat count, progress and playing state it is given and
 * tells its listeners when it stops.
 */
package org.libpag;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PAGView extends View {

    /**
     * PAGViewListener under its shrunk name: a() the animation ended, b() it advanced a frame.
     */
    public interface com1 {
        void a(PAGView pagView);

        void b(PAGView pagView);
    }

    private final List<com1> listeners = new ArrayList<>();
    private Object composition;
    private int scaleMode;
    private int repeatCount;
    private float progress;
    private boolean playing;

    public PAGView(Context context) {
        super(context);
    }

    /** addListener */
    public void d(com1 listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** getComposition */
    public Object h() {
        return composition;
    }

    /** setComposition */
    public void l(PAGFile file) {
        composition = file;
    }

    /** setScaleMode */
    public void o(int mode) {
        scaleMode = mode;
    }

    /** setRepeatCount */
    public void n(int count) {
        repeatCount = count;
    }

    /** setProgress */
    public void m(float value) {
        progress = Math.max(0F, Math.min(1F, value));
    }

    /** isPlaying */
    public boolean i() {
        return playing;
    }

    /** play: nothing can be drawn, so the animation ends at once. */
    public void k() {
        playing = composition != null;
        if (!playing) {
            return;
        }
        progress = 1F;
        q();
    }

    /** pause */
    public void j() {
        playing = false;
    }

    /** stop */
    public void q() {
        boolean wasPlaying = playing;
        playing = false;
        if (wasPlaying) {
            for (com1 listener : new ArrayList<>(listeners)) {
                listener.a(this);
            }
        }
    }

    /** freeCache: drops the composition and listeners. */
    public void g() {
        playing = false;
        composition = null;
        listeners.clear();
    }
}
