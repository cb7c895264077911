package com.velreren.animation.particle_system;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.graphics.BitmapFilter;

import java.util.ArrayDeque;

/**
 * Draws its queued particles in queue order with one shared Paint.
 */
public class ParticleEmitter {
    private ArrayDeque<BitmapFilter> particles = new ArrayDeque<>();

    private Paint paint = new Paint();

    void draw(Canvas canvas) {
        // Particles are rotated in place rather than iterated, so the lock must be held for the
        // whole pass.
        synchronized (particles) {
            // rotate through the queue so every particle is drawn once and keeps its order
            for (int i = 0; i < particles.size(); i++) {
                BitmapFilter drawable = particles.removeFirst();

                drawable.draw(canvas, paint);

                particles.addLast(drawable);
            }
        }
    }
}
