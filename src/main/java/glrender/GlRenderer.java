/*
 * GLSurfaceView renderer that pairs a ShaderProgram with one GlImageView. The bitmap may arrive
 * before or after the surface is sized. renderState records the two events as bits 1 and 2, and
 * whichever event completes the pair uploads the texture. onSurfaceCreated builds the program,
 * onSurfaceChanged rebuilds the mesh when needed, and onDrawFrame clears the frame and draws.
 */
package glrender;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Debug;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import logging.DebugLog;

import evletra.CloudMaker;

public class GlRenderer implements GLSurfaceView.Renderer {

    private CloudMaker imageSource;
    private boolean needsRebuild;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int renderState = 0;
    private ShaderProgram program;
    GlImageView glImage;

    public GlRenderer(ShaderProgram program, GlImageView glImage, CloudMaker source) {
        this.program = program;
        this.glImage = glImage;
        imageSource = source;
        // The check comes after the fields are assigned, but a null program still stops
        // construction.
        if (program == null) {
            throw new IllegalArgumentException("program cannot be null");
        }
    }

    /**
     * Uploads without recycling, then lets imageSource release its own copy.
     */
    private void uploadBitmap() {
        Bitmap bmp = imageSource.getBitmap();
        if (bmp != null) {
            glImage.setBitmap(bmp, false);
        }
        imageSource.recycleBitmap();
    }

    /**
     * Returns true only for the call that first makes the state 3. For example, 0|1 = 1 gives
     * false, then 1|2 = 3 gives true, and later calls return false until reset. Synchronized so
     * the update and the test happen as one step.
     */
    private synchronized boolean markReady(int readyCode) {
        if (renderState == 3) {
            return false;
        } else {
            renderState |= readyCode;
            return renderState == 3;
        }
    }

    public void setBitmap(Bitmap bmp, boolean recycle) {
        if (bmp != null) {
            // The bitmap is stored first, so onSurfaceChanged can upload it if the surface is not
            // ready yet.
            imageSource.setBitmap(bmp);
            if (markReady(1)) {
                glImage.setBitmap(bmp, recycle);
                imageSource.recycleBitmap();
            }
        }
    }

    public void reset() {
        if (glImage != null) {
            glImage.onFrameDrawn();
        }
        // After the state is cleared, both a bitmap and a surface change must happen again before
        // the next upload.
        synchronized (this) {
            renderState = 0;
        }
    }

    public boolean onTouch(double offsetX, double offsetY, int motionEvent) {
        return glImage != null && glImage.onTouch(offsetX, offsetY, motionEvent);
    }


    @Override
    public void onDrawFrame(GL10 gl) {
        long start = System.currentTimeMillis();
        long cpu = Debug.threadCpuTimeNanos();
        program.prepareFrame();
        glImage.draw();
        // Logs the frame's wall time in ms and its thread CPU time in ns.
        DebugLog.debug("LTTLST", "onDrawFrame time " + (System.currentTimeMillis() - start) + "  " + (Debug.threadCpuTimeNanos() - cpu));
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // A pending rebuild from onSurfaceCreated or from a size change stays set until it is
        // handled below.
        needsRebuild = needsRebuild || width != viewWidth || height != viewHeight;
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        if (markReady(2)) {
            uploadBitmap();
        }
        // needsRebuild is set when the surface is created or its size changes.
        if (needsRebuild) {
            needsRebuild = false;
            long start = System.currentTimeMillis();
            long cpu = Debug.threadCpuTimeNanos();
            // Because force is false, resize also compares against the size it stored itself.
            glImage.resize(this.imageSource, width, height, false);
            DebugLog.debug("LTTLST", "build vertices time " + (System.currentTimeMillis() - start) + " " + this + " " + (Debug.threadCpuTimeNanos() - cpu));
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program.initHandles();
        needsRebuild = true;
    }
}
