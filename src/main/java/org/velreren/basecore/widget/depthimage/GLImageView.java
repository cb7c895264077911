/*
 * Displays a bitmap through an OpenGL renderer and turns finger drags and device orientation
 * readings into rotation input for it. setupRenderer builds a ShaderProgram, a GlImageView and a
 * GlRenderer around one shared scene object and texture pool, and frames are drawn only on
 * request. When the surface is created, the image is read from the app assets or through
 * ImageLoader and then handed to the renderer on the GL thread. A BitmaskState, one bit of which
 * follows window attachment, decides when the orientation sensor is registered. Sensor input is
 * ignored while a finger is down.
 */
package org.velreren.basecore.widget.depthimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.parallel.BaseTask;

import glrender.GlDrawable;
import glrender.GlImageView;
import glrender.GlRenderer;
import glrender.ShaderProgram;

import java.io.IOException;
import java.io.InputStream;

import logging.LogHolder;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;

import evletra.BitmaskState;
import evletra.CloudMaker;
import evletra.OrientationSensor;
import evletra.SurfaceController;

public class GLImageView extends GLSurfaceView implements OrientationSensor.OrientationListener, GlDrawable {
    GlImageView glImage;
    ShaderProgram sceneState;
    PointF touchPoint;
    GlRenderer renderer;
    /**
     * Radians of rotation per pixel of drag. Both are recomputed in onLayout and stay 1 until the
     * first layout.
     */
    double pitchScale = 1;
    double yawScale = 1;
    float touchDownX, touchDownY;
    float halfWidth, halfHeight;
    float lastRotation;
    private final String logTag = "GLImageView";
    CloudMaker texturePool = new CloudMaker(8);
    /**
     * Touch controller
     */
    private boolean touchEnabled = true;
    /**
     * Image path
     */
    private String imagePath;
    private boolean sensorRegistered;
    private boolean touching;
    private BitmaskState visibilityHelper;
    private Integer attachedTag = null;
    private boolean loadDisabled;
    /**
     * Chooses the image source in loadBackgroundImage: 0 reads imagePath from the app assets, 1
     * loads it through ImageLoader, and any other value loads nothing. deliverBitmap also passes
     * whether it is 0 to the renderer.
     */
    private int loadMode;
    /**
     * The unwrap threshold of 3π/2 (about 4.71 rad) and the full turn of 2π let onOrientation keep
     * the yaw reading continuous.
     */
    final float wrapThreshold = (float)(3 * Math.PI / 2);
    final float fullCircle = (float)(2 * Math.PI);

    public GLImageView(Context context) {
        super(context);
        setupRenderer();
    }

    public GLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupRenderer();
    }

    /**
     * Hands the bitmap to the renderer on the GL thread through queueEvent, then asks for a frame;
     * the request is needed because the view renders only when dirty. A null bitmap, such as one
     * from a failed load, is dropped.
     */
    private void deliverBitmap(final Bitmap bitmap) {
        if (renderer != null && bitmap != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    // The renderer is checked again because this runs later, on the GL thread.
                    if (renderer != null) {
                        renderer.setBitmap(bitmap, loadMode == 0);
                        requestRender();
                    }
                }
            });
        }
    }

    /**
     * Returns null when the asset cannot be opened or decoded. The stream is closed once decoding
     * ends, and only a successful decode is logged.
     */
    private Bitmap decodeAssetBitmap(Context context, String name) {
        InputStream input = null;
        try {
            input = context.getAssets().open(name);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = null;
        if (input != null) {
            bitmap = BitmapFactory.decodeStream(input);
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            LogHolder.log(logTag, name + " decode success");
        }
        return bitmap;
    }

    private void loadImageWithCallback(String path, BitmapCallback callback) {
        Context context = getContext();
        if (context != null) {
            ImageLoader.loadUrl(context, path, callback);
        }
    }

    /**
     * Order matters here. The transparent format is set before the surface exists, and
     * setRenderMode comes after setRenderer because GLSurfaceView hands the mode to the GL thread
     * that setRenderer starts.
     */
    private void setupRenderer() {
        sceneState = new ShaderProgram(this);
        glImage = new GlImageView(sceneState);
        glImage.setCallback(this);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        touchPoint = new PointF();
        renderer = new GlRenderer(sceneState, glImage, texturePool);
        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        requestRender();
        visibilityHelper = new BitmaskState(3);
        // The listener may fire on any thread, so sensor registration and unregistration are moved
        // onto the main looper when needed.
        visibilityHelper.setListener(new BitmaskState.Listener() {
            @Override
            public void onStateChanged(boolean enabled) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    updateSensor(enabled);
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            updateSensor(enabled);
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on every surfaceCreated, so after surfaceDestroyed resets the renderer, a new surface
     * gets the bitmap again. It returns early when loading is disabled or no path is set.
     */
    private void loadBackgroundImage() {
        if (loadDisabled) {
            return;
        }
        String path = imagePath;
        if (path == null || path.length() <= 0) {
            return;
        }
        if (loadMode == 0) {
            new BaseTask() {
                @Override
                public void execute() {
                    Context context = getContext();
                    if (context != null) {
                        Bitmap bitmap = decodeAssetBitmap(context, imagePath);
                        deliverBitmap(bitmap);
                    }
                }
            }.enqueue();
        } else if (loadMode == 1) {
            loadImageWithCallback(imagePath, new BitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    deliverBitmap(bitmap);
                }
            });
        }
    }

    /**
     * sensorRegistered makes register and unregister idempotent: repeated calls in the same
     * direction reach OrientationSensor only once.
     */
    public void unregisterSensor() {
        if (sensorRegistered) {
            LogHolder.log(logTag, "try un-register sensor");
            OrientationSensor.unregister(this);
        }
        sensorRegistered = false;
    }

    private void registerSensor() {
        if (!sensorRegistered) {
            LogHolder.log(logTag, "try register sensor");
            OrientationSensor.register(getContext(), this);
        }
        sensorRegistered = true;
    }

    /**
     * Offsets are measured from the press point, not from the previous event, and x is reversed so
     * a drag to the left gives a positive yaw. Example: a press at (500, 800) and a move to (400,
     * 900) give x = 100 and y = 100, and each is then multiplied by its radians-per-pixel scale.
     * Type 0 is press, 1 is move, and 2 is release or cancel; onOrientation uses 3.
     */
    private void dispatchTouch(float x, float y, int type) {
        x = touchDownX - x;
        y = y - touchDownY;
        double px = x * yawScale;
        double py = y * pitchScale;
        LogHolder.log(logTag, x + " " + y);
        if (renderer != null) {
            if (renderer.onTouch(px, py, type)) {
                requestRender();
            }
        }
    }

    private void updateSensor(boolean enabled) {
        if (enabled) {
            registerSensor();
        } else {
            unregisterSensor();
        }
    }

    /**
     * data[2] is fed to the renderer as yaw and data[1] as pitch, through the same onTouch entry
     * that drags use, with type 3.
     */
    @Override
    public void onOrientation(float[] data) {
        if (!touching) {
            // keep the rotation continuous when the sensor value wraps around
            float delta = data[2] - lastRotation;
            if (delta > wrapThreshold) {
                data[2] -= fullCircle;
            } else if (delta < -wrapThreshold) {
                data[2] += fullCircle;
            }
            lastRotation = data[2];
            if (renderer != null && renderer.onTouch(data[2], data[1], 3)) {
                requestRender();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bit 2 of the visibility state follows window attachment, and the listener registers or
        // unregisters the sensor as the state changes.
        visibilityHelper.setBit(2, true);
        if (attachedTag != null) {
            SurfaceController.attach(this, attachedTag);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        visibilityHelper.setBit(2, false);
        if (attachedTag != null) {
            SurfaceController.detach(this, attachedTag);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Integer halving: a width of 1080 gives 540, and 1081 also gives 540.
        halfWidth = getWidth() >> 1;
        halfHeight = getHeight() >> 1;
        // Example: a width of 1080 gives yawScale = 0.1745 / 540, about 0.00032 rad per pixel, so
        // a drag across half the width turns 10 degrees. A height of 1920 gives pitchScale =
        // 0.2618 / 528, so a drag of 528 pixels turns 15 degrees.
        yawScale = Math.toRadians(10) / halfWidth;
        pitchScale =  Math.toRadians(15) / (halfHeight * 0.55);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            int action = event.getAction();
            float x = event.getX(), y = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // touching is set before the press is dispatched and cleared after the
                    // release, so sensor updates stay off for the whole gesture.
                    touching = true;
                    touchDownX = x;
                    touchDownY = y;
                    dispatchTouch(x, y, 0);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    dispatchTouch(x, y, 2);
                    touching = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    dispatchTouch(x, y, 1);
                    break;
            }
            super.onTouchEvent(event);
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        loadBackgroundImage();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        if (renderer != null) {
            renderer.reset();
        }
    }

    /**
     * Maps both loader outcomes onto one callback. An error becomes a null bitmap, which
     * deliverBitmap ignores.
     */
    abstract static class BitmapCallback implements AbstractImageLoader.ImageLoadListener {

        @Override
        public void onErrorResponse(int errorCode){
            onBitmapLoaded(null);
        }

        @Override
        public void onSuccessResponse(Bitmap bitmap, String url) {
            onBitmapLoaded(bitmap);
        }

        public abstract void onBitmapLoaded(Bitmap bitmap);
    }
}
