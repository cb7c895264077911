/*
 * Runs an animation loop on a background thread, driven by two handler messages: 1 rebuilds the
 * particles and 2 draws one frame. surfaceCreated starts the thread and handler, and
 * surfaceChanged records the size and posts 1. restart queues the first 2, and each drawFrame
 * queues the next one about 16 ms later. setItem must supply the bitmap first, since drawFrame
 * with no bitmap neither draws nor reschedules. Particle reads the view's size, margin and speed
 * fields directly, so these must be set before particles are placed.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import logging.DebugLog;
import app.screen.DensityUtil;
import passport.util.ExceptionLogger;

/**
 * A SurfaceView placed above the window that animates copies of one bitmap flowing in a single
 * direction. Frames are drawn on its own HandlerThread. When the particles run out, the view tears
 * itself down, removes itself from its parent and marks its title done through ItemsFlowViewUtils.complete.
 */
public class ItemsFlowView extends SurfaceView implements SurfaceHolder.Callback
{
    public enum DIRECTION
    {
        UP, DOWN, LEFT, RIGHT
    }
    /**
     * Pixels per frame: a dp distance divided by 60 frames, so about that many dp per second at 16
     * ms pacing. Integer division applies: if dpToPx(300) returned 900, each frame would move 15
     * px.
     */
    private static final int SPEED_FAST = DensityUtil.dpToPx(300) / 60;
    private static final int SPEED_MEDIUM = DensityUtil.dpToPx(200) / 60;
    /**
     * Bounds sideways drift for vertical flows: a particle's drift per frame stays below half of
     * this.
     */
    private static final int SPIN_SCALE = DensityUtil.dpToPx(150) / 60;

    private SurfaceHolder surfaceHolder;
    private FrameHandler frameHandler;
    private int surfaceWidth, surfaceHeight;
    private Paint paint;
    private HandlerThread handlerThread;

    /**
     * Minimum left gap for vertical flows, used when placing particles and when stopping their
     * drift.
     */
    private int edgeMargin = DensityUtil.dpToPx(10) ;
    /**
     * rowHeight splits the surface height into one band per particle; rightMargin and itemHeight
     * are the unscaled bitmap's width and height from setItem.
     */
    private int rowHeight, rightMargin, itemHeight;
    private int speed = SPEED_MEDIUM;
    /**
     * Also the divisor for rowHeight in surfaceChanged.
     */
    private int particleCount = 10;
    /**
     * Rounds allowed to end before the view finishes; with 1, the first time every particle is
     * gone the view tears down.
     */
    private int idleRounds = 1;
    private Bitmap itemBitmap;
    private DIRECTION direction = DIRECTION.DOWN;
    private java.util.List<Particle> particles = new ArrayList<>();
    /**
     * Scratch list of particles that left the screen this frame. They are removed after the loop,
     * because removing from particles inside its for-each would throw
     * ConcurrentModificationException.
     */
    private java.util.List<Particle> recycledParticles = new ArrayList<>();
    private String cacheKey;

    public ItemsFlowView(Context context)
    {
        this(context, null);
    }

    public ItemsFlowView(Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public ItemsFlowView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs on the handler thread. Timing example: if locking, drawing and posting take 5 ms, the
     * next frame is queued 11 ms later; at 16 ms or more it is queued at once.
     */
    private void drawFrame()
    {
        DebugLog.log("ItemsFlowView", "draw: ", particles.size());
        try {
            long start = System.currentTimeMillis();
            // An empty list uses up one round: while rounds remain a new batch is spawned,
            // otherwise the loop stops, the view is released and its key is reported complete.
            if (particles.size() <= 0) {
                if (--idleRounds <= 0) {
                    cancelFrameMessages();
                    release();
                    ItemsFlowViewUtils.complete(cacheKey);
                    return;
                }
                resetParticles();
            }
            if (itemBitmap != null) {
                Canvas canvas = surfaceHolder.lockCanvas();
                if (canvas != null) {
                    // The locked canvas may still hold earlier pixels, so each frame clears to
                    // transparent first.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    recycledParticles.clear();
                    for (Particle particle : particles) {
                        // Each bitmap is drawn at its current spot before moving, so a particle
                        // that has left is drawn once more and then dropped rather than moved.
                        paint.setAlpha(particle.getAlpha());
                        canvas.drawBitmap(particle.getBitmap(), particle.x, particle.y, paint);
                        if (particle.isOutOfBounds()) {
                            recycledParticles.add(particle);
                        } else {
                            particle.move();
                        }
                    }
                    surfaceHolder.unlockCanvasAndPost(canvas);

                    // 移走消失的
                    for (Particle particle : recycledParticles) {
                        particles.remove(particle);
                    }

                    long elapse = System.currentTimeMillis() - start;
                    if (elapse < 16) {
                        sendFrameMessage((int) (16 - elapse));
                    } else {
                        sendFrameMessage(0);
                    }
                }
            }
        } catch (Exception e) {
            // A failure is reported, and the loop ends because no next frame gets queued.
            ExceptionLogger.report(e);
        }
    }

    /**
     * Message 2 means draw a frame; a delay of 0 queues it immediately.
     */
    private void sendFrameMessage(int delayMillis)
    {
        if (frameHandler != null) {
            if (delayMillis == 0) {
                frameHandler.sendEmptyMessage(2);
            } else {
                frameHandler.sendEmptyMessageDelayed(2, delayMillis);
            }
        }
    }

    /**
     * All particles in a round share one Random, and each gets its index, which picks its row
     * band.
     */
    private void resetParticles()
    {
        particles.clear();
        Random rand = new Random();
        for (int i = 0; i < particleCount; i++) {
            particles.add(new Particle(i, direction, rand, itemBitmap));
        }
    }

    private void initView()
    {
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // The translucent format plus top z-order lets content behind the view show through the
        // cleared areas.
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);

        paint = new Paint();
    }

    private void cancelFrameMessages()
    {
        if (frameHandler != null) {
            frameHandler.removeMessages(2);
        }
    }

    /**
     * Can run on the handler thread from drawFrame or on the main thread from surfaceDestroyed;
     * removal from the parent is posted so it happens on the main thread, where view hierarchy
     * changes belong.
     */
    public void release()
    {
        if (frameHandler != null) {
            frameHandler.removeCallbacksAndMessages(null);
            frameHandler.getLooper().quit();
            frameHandler = null;
        }
        if (handlerThread != null) {
            handlerThread.quit();
            frameHandler = null;
        }
        post(new Runnable()
        {
            @Override public void run()
            {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup)getParent()).removeView(ItemsFlowView.this);
                }
            }
        });
    }

    /**
     * The image to flow and the title it is shown for (marked complete when the flow ends). The
     * image size is what the particles' exit checks allow for past the top and left edges.
     */
    public void setItem(Bitmap bitmap, String key)
    {
        itemBitmap = bitmap;
        cacheKey = key;
        if (bitmap != null) {
            itemHeight = bitmap.getHeight();
            rightMargin = bitmap.getWidth();
        }
    }

    /**
     * Drops queued frames first so two frame chains never run at once, then starts a fresh round
     * immediately.
     */
    public void restart()
    {
        cancelFrameMessages();
        resetParticles();
        sendFrameMessage(0);
    }

    @Override public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
    {
        DebugLog.log("ItemsFlowView", "surfaceChanged:", surfaceHolder, width, height);
        surfaceWidth = width;
        surfaceHeight = height;
        // Example: a height of 1000 with 10 particles gives rowHeight 100.
        rowHeight = height / particleCount;
        if (frameHandler != null) {
            // Message 1 reaches restart on the handler thread, so a size change rebuilds the
            // particles with the new dimensions.
            frameHandler.sendEmptyMessage(1);
        }
    }

    @Override public void surfaceCreated(SurfaceHolder surfaceHolder)
    {
        DebugLog.log("ItemsFlowView", "surfaceCreated:", surfaceHolder);
        // Each surface creation starts a new thread; release quits it when the surface goes away.
        handlerThread = new HandlerThread("ItemsFlowView");
        handlerThread.start();
        frameHandler = new FrameHandler(handlerThread.getLooper(), this);
    }

    @Override public void surfaceDestroyed(SurfaceHolder surfaceHolder)
    {
        DebugLog.log("ItemsFlowView", "surfaceDestroyed:", surfaceHolder);
        release();
    }

    private static class FrameHandler extends Handler
    {
        /**
         * Held weakly so queued messages don't keep a detached view reachable; once it is
         * collected, messages do nothing.
         */
        private WeakReference<ItemsFlowView> viewRef;

        private FrameHandler(Looper looper, ItemsFlowView view)
        {
            super(looper);
            viewRef = new WeakReference<>(view);
        }

        @Override public void handleMessage(Message msg)
        {
            DebugLog.log("ItemsFlowView", "handleMessage:", msg);
            final ItemsFlowView view = viewRef.get();
            if (view != null) {
                switch (msg.what) {
                    case 1:
                        view.restart();
                        break;
                    case 2:
                        view.drawFrame();
                        break;
                }
            }
        }
    }

    /**
     * Inner rather than static, so it reads the view's surface size, margins, row height and
     * speed.
     */
    private class Particle
    {
        private int index;
        private DIRECTION direction;
        private Random random;

        private Bitmap bitmap;
        /**
         * Alpha is 255 before the fade start line, 0 past the fade end line, and linear in
         * between. Example for DOWN with surfaceHeight 1000: the fade runs from 300 to 900, so y
         * 600 gives 255 * 300 / 600 = 127.
         */
        private int getAlpha()
        {
            switch (direction) {
                case UP:
                    if (y > fadeStartY) return 255;
                    if (y < fadeEndY) return 0;
                    return (int)(255 * ((fadeEndY - y) / (fadeEndY - fadeStartY)));
                case LEFT:
                    if (x > fadeStartX) return 255;
                    if (x < fadeEndX) return 0;
                    return (int)(255 * ((fadeEndX - x) / (fadeEndX - fadeStartX)));
                case RIGHT:
                    if (x < fadeStartX) return 255;
                    if (x > fadeEndX) return 0;
                    return (int)(255 * ((fadeEndX - x) / (fadeEndX - fadeStartX)));
                default:
                    if (y < fadeStartY) return 255;
                    if (y > fadeEndY) return 0;
                    return (int)(255 * ((fadeEndY - y) / (fadeEndY - fadeStartY)));
            }
        }

        /**
         * Exit is judged against the unscaled bitmap size, so past the top and left edges a
         * particle may go one full item beyond the screen.
         */
        private boolean isOutOfBounds()
        {
            switch (direction) {
                case UP:
                    return y < 0 - itemHeight;
                case LEFT:
                    return x < 0 - rightMargin;
                case RIGHT:
                    return x > surfaceWidth;
                default:
                    return y > surfaceHeight;
            }
        }

        /**
         * Vertical flows also drift sideways. Once x leaves the band between edgeMargin and
         * surfaceWidth minus index minus rightMargin, drift becomes 0 and stays 0, so the particle
         * then moves straight.
         */
        private void move()
        {
            switch (direction) {
                case UP:
                    y += velocity;
                    x += drift;
                    if (x < edgeMargin || x > surfaceWidth - index - rightMargin) {
                        drift = 0;
                    }
                    break;
                case LEFT:
                    x += velocity;
                    break;
                case RIGHT:
                    x += velocity;
                    break;
                default:
                    y += velocity;
                    x += drift;
                    if (x < edgeMargin || x > surfaceWidth - index - rightMargin) {
                        drift = 0;
                    }
                    break;
            }
        }

        private float x, y, velocity, drift;
        private float fadeStartY, fadeEndY, fadeStartX, fadeEndX;

        private Particle(int index, DIRECTION direction, Random random, Bitmap bitmap)
        {
            this.index = index;
            this.direction = direction;
            this.random = random;
            // The scale is 0.7, 0.8 or 0.9, since nextInt(3) yields 0, 1 or 2.
            this.bitmap = ItemsFlowViewUtils.scaleBitmap(bitmap, 0.7f + random.nextInt(3) / 10f);
            resetPosition();
        }

        /**
         * Returns 0 to maxOffset - 1, or 1 when the range is 1 or less, including the negative
         * range of a surface narrower than the bitmap plus margins.
         */
        private int randomOffset(int maxOffset)
        {
            if (maxOffset <= 1) {
                return 1;
            } else {
                if (random == null) {
                    random = new Random();
                }
                return random.nextInt(maxOffset);
            }
        }

        private void resetPosition()
        {
            switch (direction) {
                case UP:
                    // 起始屏幕下方
                    x = edgeMargin + randomOffset(surfaceWidth - rightMargin - edgeMargin * 2);
                    // Each index has its own band one row tall, stacked in a screen-height strip
                    // below the bottom so particles enter in turn; rowHeight 100, surfaceHeight
                    // 1000 and index 3 give y from 1300 to 1399.
                    y = rowHeight * index + randomOffset(rowHeight) + surfaceHeight;
                    velocity = -1 * speed;
                    // The sign comes from the parity of x, and the size stays below SPIN_SCALE / 2
                    // px per frame, or is 1 when that half is 1 or less.
                    drift = x % 2 == 0 ? randomOffset(SPIN_SCALE / 2) : -randomOffset(SPIN_SCALE / 2);
                    fadeStartY = surfaceHeight * 0.7f;
                    // UP fades from 70% of the height down to about a tenth, mirroring DOWN's 30%
                    // to 90%.
                    fadeEndY = surfaceHeight * 0.100000024f;
                    break;
                case LEFT:
                    // 起始屏幕右方
                    x = surfaceWidth + randomOffset(surfaceWidth);
                    y = randomOffset(surfaceHeight - itemHeight);
                    velocity = -0.5f * speed;
                    fadeStartX = surfaceWidth * 0.7f;
                    fadeEndX = surfaceWidth * 0.100000024f;
                    break;
                case RIGHT:
                    // 起始屏幕左方
                    x = -1 * randomOffset(surfaceWidth);
                    y = randomOffset(surfaceHeight - itemHeight);
                    velocity = 0.5f * speed;
                    fadeStartX = surfaceWidth * 0.3f;
                    fadeEndX = surfaceWidth * 0.9f;
                    break;
                default:
                    // 起始屏幕上方
                    x = edgeMargin + randomOffset(surfaceWidth - rightMargin - edgeMargin * 2);
                    // Same banding as UP, but in a strip above the top: index 3 with rowHeight 100
                    // and surfaceHeight 1000 starts between -700 and -601.
                    y = rowHeight * index + randomOffset(rowHeight) - surfaceHeight;
                    velocity = speed;
                    drift = x % 2 == 0 ? randomOffset(SPIN_SCALE / 2) : -randomOffset(SPIN_SCALE / 2);
                    fadeStartY = surfaceHeight * 0.3f;
                    fadeEndY = surfaceHeight * 0.9f;
                    break;
            }
        }

        public Bitmap getBitmap()
        {
            return bitmap;
        }
    }
}
