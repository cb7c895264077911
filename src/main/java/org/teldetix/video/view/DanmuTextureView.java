/*
 * The TextureView version of the danmu overlay, with a ReentrantLock that ties each canvas lock to
 * its unlock so surface teardown can wait for a frame in progress. lockCanvas takes the lock,
 * waiting up to 300 ms, and keeps it only when it returns a canvas. unlockCanvasAndPost posts the
 * canvas and releases the lock. onSurfaceTextureDestroyed flags the view as destroyed so no new
 * frame starts, waits for the lock, then releases the Surface. Unlike the SurfaceView version,
 * showDanmu clears the view and starts the renderer, and hideDanmu stops it.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import logging.Logger;
import app.merch.DanmuItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class DanmuTextureView extends TextureView implements TextureView.SurfaceTextureListener, DanmuView {

    private DanmuRenderer danmuController;
    private Surface surface;
    /**
     * volatile because it is set in the texture callbacks and read by whichever thread calls
     * lockCanvas.
     */
    private volatile boolean destroyed;
    /**
     * Held from a successful lockCanvas until unlockCanvasAndPost on the same thread, because a
     * ReentrantLock can only be released by its owner.
     */
    private final ReentrantLock canvasLock = new ReentrantLock();

    public DanmuTextureView(Context context) {
        super(context);
        initView();
    }

    public DanmuTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DanmuTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The wait is capped at 300 ms. On interrupt the flag is restored and the lock is reported as
     * not taken.
     */
    private boolean tryLockCanvas() {
        try {
            return canvasLock.tryLock(300L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException interruptedException) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    private void initView() {
        // A hardware layer with setOpaque(false) lets content under the view show through its
        // transparent pixels.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setOpaque(false);
        setFocusable(true);
        setKeepScreenOn(true);
        setFocusableInTouchMode(true);
        setSurfaceTextureListener(this);
        danmuController = new DanmuRenderer(this);
    }


    @Override
    public void addDanmu(DanmuItem danmuItem) {
        danmuController.sendSingleDanmu(danmuItem);
    }

    @Override
    public void addDanmuList(LinkedList<DanmuItem> danmuItems) {
        danmuController.sendDanmuList(danmuItems);
    }

    @Override
    public void clearDanmu() {
        danmuController.sendClearMessage();
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public void hideDanmu() {
        this.setVisibility(View.GONE);
        danmuController.stop();
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        boolean lock = tryLockCanvas();
        // If the lock is not obtained, null is returned and the caller draws nothing this frame.
        if (!lock) {
            return null;
        }
        Canvas canvas = null;
        if (!destroyed) {
            canvas = super.lockCanvas(dirty);
        }
        // The lock is released when there is no canvas, so every held lock matches a canvas the
        // caller must post.
        if (canvas == null) {
            canvasLock.unlock();
        }
        return canvas;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        danmuController.release();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Logger.log("danmu", "TextureCreated");
        // destroyed is cleared so drawing resumes when a new texture becomes available.
        surface = new Surface(surfaceTexture);
        destroyed = false;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The flag is set before waiting, so a lockCanvas that gets the lock afterwards returns
        // null instead of drawing on the dying texture.
        destroyed = true;
        long start = SystemClock.uptimeMillis();
        // wait for a frame being drawn to finish before releasing the surface
        boolean lock = tryLockCanvas();
        if (lock) {
            canvasLock.unlock();
        }
        if (surface != null) {
            surface.release();
        }
        Logger.log("danmu", "textureDestroyed waitedMs="
                + (SystemClock.uptimeMillis() - start) + " frameFinished=" + lock);
        // Returning true lets the TextureView release the SurfaceTexture itself once this returns.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void showDanmu() {
        this.setVisibility(View.VISIBLE);
        // The texture is cleared to transparent before the renderer starts; a null canvas, from a
        // timeout or a destroyed texture, skips the clear.
        Canvas canvas = lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        unlockCanvasAndPost(canvas);
        danmuController.start();
    }

    @Override
    public void showSpecial(String path) {
        danmuController.loadSpriteBitmap(path);
    }

    @Override
    public void showSpecialMulti(ArrayList<String> patlist) {
        danmuController.loadBitmapList(patlist);
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        try {
            super.unlockCanvasAndPost(canvas);
        } finally {
            // The lock is released only if this thread holds it, so a call with no matching lock
            // does not throw. The finally block frees it even if posting fails.
            if (canvasLock.isHeldByCurrentThread()) {
                canvasLock.unlock();
            }
        }
    }
}
