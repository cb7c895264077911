/*
 * Draws a rotating radar-style sweep: a ring-shaped path filled with a sweep gradient and turned
 * about the view centre, with a bitmap drawn in the middle. startScan sets the volatile scanning
 * flag and runs a ScanRotator on a new thread, which adds 3 degrees every 30 ms and posts a
 * redraw. onDraw reuses the cached path until a size change marks it dirty. stopScan clears the
 * flag, resets the angle, hides the view and interrupts the thread.
 */
package com.velreren.video.child.cocosar.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.velreren.video.child.R;

import java.lang.ref.WeakReference;

public class ScanView extends View {

    private Context context;

    private Paint scanPaint;

    private int radius;
    private int centerX;
    private int centerY;
    /**
     * stopScan resets the angle to this value. advanceRotation adds 3 before each frame, so the
     * first frame is drawn at 183.
     */
    private int rotateAngle = 180; //扫描效果的起始点

    private int[] gradientColors = new int[]{
            0x2CCCF8, 0x2CCCF8, 0x2CCCF8, 0x662CCCF8};

    private Drawable centerDrawable = null;
    private ScanRotator rotator = null;
    private Thread scanThread;

    private Matrix rotationMatrix;
    private Shader shader = null;

    /**
     * volatile because the rotator thread reads it in its loop while the UI thread sets it in
     * startScan and stopScan.
     */
    private volatile boolean scanning = false;
    Path scanPath = null;
    /**
     * Set by onSizeChanged so that createScanPath rebuilds the path for the new size.
     */
    private boolean pathDirty = false;

    public ScanView(Context context) {
        super(context);
        init(null, context);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, context);
    }

    public ScanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScanView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(attrs, context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The centre is both the gradient's centre and the rotation pivot.
        centerX = w / 2;
        centerY = h / 2;
        radius = Math.max(w, h);
        pathDirty = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Any rotator left from an earlier attach drops its view reference before a new one
        // replaces it.
        if (null != rotator) {
            rotator.release();
            rotator = null;
        }
        rotator = new ScanRotator(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // stopScan clears the flag and interrupts the thread before the rotator drops its
        // reference, so the loop ends.
        stopScan();
        if (null != rotator) {
            rotator.release();
            rotator = null;
        }
        super.onDetachedFromWindow();
    }

    private void init(AttributeSet attrs, Context context) {
        this.context = context;
        initPaint();
        rotationMatrix = new Matrix();
        // drawCenter casts this to BitmapDrawable, so the resource must be a bitmap or the cast
        // throws.
        centerDrawable = this.context.getResources().getDrawable(R.drawable.ar_drawable_scan_center);
    }

    private void initPaint() {
        scanPaint = new Paint();
        scanPaint.setColor(0xFFFFFFFF);
        scanPaint.setAntiAlias(true);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.scanning) {
            canvas.save();
            // A new gradient is built on every frame. With null positions, its four colours are
            // spread evenly around the circle.
            shader = new SweepGradient(centerX, centerY, gradientColors, null);
            scanPaint.setShader(shader);
            // The rotation goes onto the canvas, so the path and gradient turn together. save and
            // restore keep the rotation off the centre image.
            canvas.concat(rotationMatrix);
            // 360 selects the full-ring branch of createScanPath.
            canvas.drawPath(this.createScanPath(360f), scanPaint);
            canvas.restore();
            drawCenter(canvas);
            // Cleared only once the path has been built for the current size.
            pathDirty = false;
        }
    }

    private Path createScanPath(float degrees) {
        // The cached path is returned until pathDirty is set. Otherwise it is dropped, so a fresh
        // Path is built below and the shapes are never added twice.
        if (!pathDirty && scanPath != null) {
            return scanPath;
        } else {
            scanPath = null;
        }
        RectF bounds = new RectF();
        // Uses the view's own coordinates, 0..width and 0..height.
        bounds.set(0, 0, getWidth(), getHeight());

        float r1x = bounds.width() / 2f;
        float r1y = bounds.height() / 2f;
        // For a 300 by 400 view, the diagonal is 500, plus 0.5 gives 500.5, minus the shorter side
        // gives a bar of 200.5. The cast is to float, so nothing is rounded.
        float bar = (float) (Math.sqrt(Math.pow(bounds.width(), 2) + Math.pow(bounds.height(),
                2)) + 0.5f) - Math.min(bounds.width(), bounds.height());

        final float offset = toPixels(this.getContext(), 30);

        RectF innerBounds = new RectF(bounds);
        // Insetting by half the size minus the offset leaves a square of side 2*offset in the
        // centre. For 300 by 400 with a 90px offset, the insets are 60 and 110, giving 60..240 by
        // 110..290.
        innerBounds.inset(r1x - offset, r1y - offset);

        RectF outerBounds = new RectF(innerBounds);
        // A negative inset grows the inner square by bar on every side to form the ring's outer
        // edge, here -140.5..440.5 across, well past the view edges.
        outerBounds.inset(-bar, -bar);

        if (scanPath == null) {
            scanPath = new Path();
        }
        Path path = scanPath;
        // Full turn: the two ovals run in opposite directions, so the default winding fill leaves
        // the inner one hollow and forms a ring.
        if (degrees >= 360f || degrees <= -360f) {
            path.addOval(outerBounds, Path.Direction.CW);
            path.addOval(innerBounds, Path.Direction.CCW);
        } else {
            // Partial turn: a wedge of the ring from angle 0 to degrees, closed between the outer
            // and inner arcs.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.moveTo(r1x + offset, r1y);
            path.lineTo(r1x + offset + bar, r1y);
            path.arcTo(outerBounds, 0, degrees, false);
            path.arcTo(innerBounds, degrees, -degrees, false);
            path.close();
        }
        return path;
    }

    public static int toPixels(final Context ctx, final float dp) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 30dp at density
        // 2.75 is 82.5, plus 0.5 gives 83.
        return (int) (dp * scale + 0.5f);
    }

    private void drawCenter(Canvas canvas) {
        Bitmap centerImg = ((BitmapDrawable) centerDrawable).getBitmap();
        if (centerImg == null)
            return;
        // The source rect is the whole bitmap and the destination has the same size, so it is
        // centred without scaling. For a 300-wide view and a 100-wide bitmap, it spans 100..200.
        Rect src = new Rect(0, 0, centerImg.getWidth(), centerImg.getHeight());
        Rect dst = new Rect((getWidth() - centerImg.getWidth()) / 2,
                (getHeight() - centerImg.getHeight()) / 2, (getWidth() + centerImg.getWidth()) / 2,
                (getHeight() + centerImg.getHeight()) / 2);
        canvas.drawBitmap(centerImg, src, dst, null);
    }

    public void startScan() {
        this.scanning = true;
        // Makes the view visible if needed, and starts a thread when none is running.
        if (this.getVisibility() != VISIBLE) {
            this.setVisibility(VISIBLE);
        }
        // rotator exists only after onAttachedToWindow, so before attach no thread starts even
        // though scanning is set. A later call after attach starts the thread.
        if (null == scanThread || !scanThread.isAlive()) {
            if (null != rotator) {
                scanThread = new Thread(rotator);
                scanThread.start();
            }
        }
    }

    public void stopScan() {
        this.scanning = false;
        rotateAngle = 180;
        this.setVisibility(GONE);
        if (scanThread != null) {
            // The interrupt wakes the rotator from its sleep, so it returns at once instead of
            // after up to 30 ms.
            scanThread.interrupt();
            scanThread = null;
        }
    }

    public boolean isScanning() {
        return this.scanning;
    }

    public void advanceRotation() {
        rotateAngle += 3;
        // Runs on the rotator thread, which is why it uses postInvalidate. The matrix is replaced
        // each step, not changed in place, and it rotates by the full growing angle about the
        // centre.
        rotationMatrix = new Matrix();
        rotationMatrix.postRotate(rotateAngle, centerX, centerY);
        this.postInvalidate();
    }

    /**
     * Holds the view only weakly, so a running thread does not by itself keep a detached view
     * alive.
     */
    public static class ScanRotator implements Runnable {
        private WeakReference<ScanView> viewRef = null;

        public ScanRotator(ScanView scanView) {
            viewRef = new WeakReference<>(scanView);
        }

        /**
         * After release, a later run finds no view and returns at once. A loop that is already
         * running keeps its own strong local reference.
         */
        public void release() {
            if (null != viewRef) {
                viewRef.clear();
            }
            this.viewRef = null;
        }

        @Override
        public void run() {
            ScanView view = null;
            if (null != viewRef) {
                view = viewRef.get();
            }
            if (view != null) {
                // Loops until scanning goes false or the thread is interrupted. That is about 33
                // steps a second at 3 degrees each, roughly 100 degrees per second.
                while (view.isScanning()) {
                    view.advanceRotation();
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }

}
