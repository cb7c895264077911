/*
 * A transparent SurfaceView overlay that implements DanmuView by forwarding item, clear and
 * special-effect requests to a DanmuRenderer built with this view. It implements the canvas lock
 * and unlock calls through its SurfaceHolder. The surface callbacks drive the renderer: creation
 * clears the surface and starts it, destruction stops it, and detaching from the window releases
 * it. showDanmu and hideDanmu only change visibility.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import annotations.ViewMarker;
import logging.Logger;
import app.merch.DanmuItem;

import java.util.ArrayList;
import java.util.LinkedList;

@ViewMarker
public class DanmuSurfaceView extends SurfaceView implements SurfaceHolder.Callback, DanmuView {
    private SurfaceHolder mSurfaceHolder;
    private DanmuRenderer mDanmuController;

    public DanmuSurfaceView(Context context) {
        super(context);
        init();
    }

    public DanmuSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DanmuSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        // The surface is placed above another SurfaceView such as a video, and the translucent
        // format lets transparent pixels show that video through.
        this.setZOrderMediaOverlay(true);
        mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        setFocusable(true);
        setKeepScreenOn(true);
        setFocusableInTouchMode(true);
        mDanmuController = new DanmuRenderer(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.log("danmu", "surfaceCreated");
        // The surface is cleared before the renderer starts so stale pixels are not shown. A null
        // canvas is passed on to unlockCanvasAndPost, which skips it.
        Canvas canvas = lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        unlockCanvasAndPost(canvas);
        // The renderer is started only once a surface exists to draw on.
        mDanmuController.start();

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.log("danmu", "surfaceDestroyed");
        // The renderer is stopped here because the surface must not be drawn on after this
        // callback returns.
        mDanmuController.stop();
    }

    /**
     * A null canvas is skipped, and any exception from posting is logged and swallowed, so callers
     * never see it.
     */
    private void unlockCanvas(Canvas canvas) {
        try {
            if (canvas != null) {
                mSurfaceHolder.unlockCanvasAndPost(canvas);
            }
        } catch (Exception e) {
            Logger.logError("danmu", "unlockCanvasAndPost  " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The renderer is released when the view leaves the window; it is not restarted here if
        // the view is attached again.
        mDanmuController.release();
    }

    @Override
    public void addDanmu(DanmuItem danmuItem) {
        mDanmuController.sendSingleDanmu(danmuItem);
    }

    @Override
    public void addDanmuList(LinkedList<DanmuItem> danmuItems) {
        mDanmuController.sendDanmuList(danmuItems);
    }

    @Override
    public void clearDanmu() {
        mDanmuController.sendClearMessage();
    }

    @Override
    public Surface getSurface() {
        return mSurfaceHolder.getSurface();
    }

    @Override
    public void hideDanmu() {
        // Only visibility changes here; starting and stopping the renderer is left to the surface
        // callbacks.
        this.setVisibility(GONE);
    }

    @Override
    public Canvas lockCanvas() {
        return mSurfaceHolder.lockCanvas();
    }

    @Override
    public void showDanmu() {
        this.setVisibility(VISIBLE);
    }

    /**
     * The resource id is handed to the renderer as a message.
     */
    public void showSpecial(int resourceId) {
        mDanmuController.sendResourceMessage(resourceId);
    }

    @Override
    public void showSpecial(String path) {
        mDanmuController.loadSpriteBitmap(path);
    }

    @Override
    public void showSpecialMulti(ArrayList<String> patlist) {
        mDanmuController.loadBitmapList(patlist);
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        unlockCanvas(canvas);
    }
}
