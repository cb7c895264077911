/*
 * Crops each decoded image to a region given as fractions of its size, inside the Fresco pipeline,
 * and also sends a copy of the crop to a FrescoImageView on the main thread. The view and an id
 * are given at construction, and setCropRatios sets the four fractions before the pipeline calls
 * process. process builds the crop, posts a copy to CutHandler, and returns its own reference to
 * the pipeline. CutHandler holds the view only weakly, so a pending message does not keep the view
 * alive.
 */
package com.velreren.video.child.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;

import java.lang.ref.WeakReference;

import logging.LogHolder;

import org.velreren.video.module.api.client.IClientApi;
import org.velreren.video.module.v2.ModuleManager;

public class CutPostprocessor extends BasePostprocessor {

    /**
     * Fractions of the source size, all 0 until setCropRatios runs; with a 0 width or height
     * fraction the region is empty, the bitmap factory throws, and process takes its catch path.
     */
    private float widthRatio;
    private float heightRatio;
    private float rightRatio;
    private float bottomRatio;
    private CutHandler handler;
    private int targetId = 0;

    public CutPostprocessor(FrescoImageView frescoImageView, int targetId) {
        handler = new CutHandler(new WeakReference<>(frescoImageView));
        this.targetId = targetId;
    }

    public void setCropRatios(float widthRatio, float heightRatio, float rightRatio, float bottomRatio) {
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        this.rightRatio = rightRatio;
        this.bottomRatio = bottomRatio;
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        int sourceWidth = sourceBitmap.getWidth();
        int sourceHeight = sourceBitmap.getHeight();
        // The factory reads the four values as x, y, width and height. Example: a 1000x500 source
        // with ratios 0.1, 0.2, 0.5, 0.5 gives a 500x250 region starting at (100, 100). The int
        // casts truncate toward zero.
        int left = (int) (sourceWidth * widthRatio);
        int top = (int) (sourceHeight * heightRatio);
        int right = (int) (sourceWidth * rightRatio);
        int bottom = (int) (sourceHeight * bottomRatio);
        CloseableReference<Bitmap> bitmapRef = null;
        try {
            if (bitmapFactory != null) {
                bitmapRef = bitmapFactory.createBitmap(sourceBitmap, left, top, right, bottom);
                if (bitmapRef != null) {
                    Bitmap bitmap = bitmapRef.get();
                    // A recycled crop is neither marked premultiplied nor posted, but it is still
                    // returned below.
                    if (!bitmap.isRecycled()) {
                        bitmap.setPremultiplied(true);

                        Message message = Message.obtain();
                        // A separate copy is posted, so the pipeline bitmap and what the handler
                        // will display stay independent.
                        message.obj = Bitmap.createBitmap(bitmap);
                        message.arg1 = targetId;
                        handler.sendMessage(message);
                    }
                }
                // cloneOrNull gives the caller a reference of its own; the local one is closed in
                // finally, so the pixels live as long as the caller's clone.
                return CloseableReference.cloneOrNull(bitmapRef);
            }
        } catch (Exception e){
            if(LogHolder.isDebug()) {
                LogHolder.debug("CutProcess",e.toString());
            }
            StringBuilder errorString = new StringBuilder();
            errorString.append(e.toString());
            errorString.append(" ");
            errorString.append(left);
            errorString.append(" ");
            errorString.append(top);
            errorString.append(" ");
            errorString.append(right);
            errorString.append(" ");
            errorString.append(bottom);
            errorString.append(" ");
            errorString.append(sourceWidth);
            errorString.append(" ");
            errorString.append(sourceHeight);
            // The report carries the exception and the six numbers above, separated by spaces, so
            // a bad fraction can be traced from it.
            ModuleManager.getModule("qiyi_client", IClientApi.class).sendImageError(errorString.toString());
            // A 1x1 ALPHA_8 bitmap is returned as a clone in place of the crop; finally then
            // closes the local reference.
            bitmapRef = bitmapFactory.createBitmap(1,1, Bitmap.Config.ALPHA_8);
            return CloseableReference.cloneOrNull(bitmapRef);
        } finally {
            CloseableReference.closeSafely(bitmapRef);
        }
        // Reached only when bitmapFactory is null.
        return null;
    }


    /**
     * Shows the posted crop on the view, skipping it when the view has been collected or the
     * bitmap has been recycled.
     */
    private static class CutHandler extends Handler{
        private WeakReference<FrescoImageView> viewRef;

        public CutHandler(WeakReference<FrescoImageView> wViewRef) {
            // Bound to the main looper, so setImageBitmap runs on the UI thread even though
            // process runs on a pipeline thread.
            super(Looper.getMainLooper());
            this.viewRef = wViewRef;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.obj != null && msg.obj instanceof Bitmap) {
                    FrescoImageView view = viewRef.get();
                    Bitmap bitmap = (Bitmap) msg.obj;
                    if (view != null && !bitmap.isRecycled()) {
                        view.setImageBitmap((Bitmap) msg.obj);
                    }
                }
            } catch (Exception e){
                if(LogHolder.isDebug()) {
                    LogHolder.debug("CutProcess",e.toString());
                }
            }
        }
    }
}
