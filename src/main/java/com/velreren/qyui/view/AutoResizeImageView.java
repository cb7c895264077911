/*
 * Extends QyUiImageView so that, after an image finishes loading, the view rewrites its own layout
 * params to match the image's aspect ratio. The constructor reads an optional resize mode from
 * XML, and every setLayoutParams call recomputes that mode from the new width and height.
 * createListenerProxy builds a ResizeListener, and the Uri-based setImageURI calls pass that proxy
 * to the superclass, with any caller listener kept as its delegate. When the final image is set,
 * the proxy calls resizeToImage, which derives the missing dimension from the fixed one.
 */
package com.velreren.qyui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import com.velreren.video.child.R;

import java.lang.ref.WeakReference;

/**
 * ImageView that adjusts its layout size to the loaded image
 * when the height or width is wrap_content
 */
public class AutoResizeImageView extends QyUiImageView {

    // Height fixed, width computed from the image ratio
    public static final int RESIZE_MODE_H_W = 1;
    // Width fixed, height computed from the image ratio
    public static final int RESIZE_MODE_W_H = 2;

    /**
     * Weak reference to this same view, handed to resizeToImage by ResizeListener; resizing is
     * skipped once the referent is cleared.
     */
    final WeakReference<ImageView> imageViewRef;
    /**
     * 0 means no mode chosen, 1 and 2 are the constants above, and -1 comes from computeResizeMode
     * when both sides are fixed; resizeToImage acts on 0, 1 and 2 only.
     */
    private int resizeMode = 0;

    public AutoResizeImageView(Context context) {
        this(context, null);
    }

    public AutoResizeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Classifies a width/height pair: a positive height with wrap_content width gives 1, a
     * positive width with wrap_content height gives 2, two positive sizes give -1, and anything
     * else (match_parent, zero, both wrap_content) gives 0. Example: width WRAP_CONTENT, height
     * 120 returns RESIZE_MODE_H_W.
     */
    public static int computeResizeMode(AutoResizeImageView imageView, int width, int height) {
        int resizeMode;
        if (height > 0 && width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            resizeMode = RESIZE_MODE_H_W;
        } else if (width > 0 && height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            resizeMode = RESIZE_MODE_W_H;
        } else if (height > 0 && width > 0) {
            resizeMode = -1;
        } else {
            resizeMode = 0;
        }
        return resizeMode;
    }

    public AutoResizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        imageViewRef = new WeakReference<>(this);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoResizeImageViewMode);
        if (typedArray == null) {
            return;
        }
        // Only values 1 and 2 are applied; a missing attribute or any other value leaves
        // resizeMode at 0.
        int mode = typedArray.getInt(R.styleable.AutoResizeImageViewMode_resizeMode, 0);
        switch (mode) {
            case AutoResizeImageView.RESIZE_MODE_H_W:
                this.setResizeMode(AutoResizeImageView.RESIZE_MODE_H_W);
                break;
            case AutoResizeImageView.RESIZE_MODE_W_H:
                this.setResizeMode(AutoResizeImageView.RESIZE_MODE_W_H);
                break;
        }
        typedArray.recycle();
    }

    @Override
    public Drawable getDrawable() {
        return super.getDrawable();
    }

    @Override
    QyUiImageView.ListenerProxy createListenerProxy() {
        // Assigns the inherited listenerProxy field as well as returning it, so the setImageURI
        // overloads below find the resize listener there.
        return listenerProxy = new ResizeListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getResizeMode() {
        return resizeMode;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageURI(String uriString) {
        super.setImageURI(uriString);
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        // Routes through the three-argument overload with listenerProxy itself, so no delegate is
        // replaced.
        setImageURI(uri, callerContext, listenerProxy);
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext, ControllerListener<ImageInfo> listener) {
        // A caller's listener becomes the proxy's delegate instead of replacing it, so the resize
        // on final image still runs; passing the proxy itself skips this so it never becomes its
        // own delegate.
        if (listenerProxy != listener) {
            listenerProxy.setDelegate(listener);
        }
        super.setImageURI(uri, callerContext, listenerProxy);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Runs after every layout params change, so it overrides a mode from XML or setResizeMode;
        // a view given fixed width and height ends up at -1 and stops resizing.
        resizeMode = computeResizeMode(this, params.width, params.height);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
    }

    public void setResizeMode(int mode) {
        // Invalidates only when the mode actually changes.
        if (resizeMode != mode) {
            resizeMode = mode;
            invalidate();
        }
    }

    /**
     * Uses the fixed dimension and the image's aspect ratio to compute the other dimension.
     * Returns early if the weak reference is cleared, imageInfo is null, or the image side used as
     * divisor is zero.
     */
    protected void resizeToImage(ImageInfo imageInfo, WeakReference<ImageView> weakRefImageView) {
        ImageView imageView = weakRefImageView.get();
        if (imageView == null || imageInfo == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Height-fixed case. Example: height 100, width wrap_content (-2), image 300x150: newRatio
        // 2.0, oldRatio -0.02, so the width becomes (int)(100 * 2.0 + 0.5) = 200.
        if (layoutParams.height > 0 && (resizeMode == RESIZE_MODE_H_W || resizeMode == 0)) {
            // Guards the division below against a zero image height.
            if (Float.compare(imageInfo.getHeight(), 0) == 0) {
                return;
            }
            float oldHeight = layoutParams.height;
            float newRatio = imageInfo.getWidth() * 1.0f / imageInfo.getHeight();
            // A wrap_content width is negative, so oldRatio is negative and the first loaded image
            // usually triggers a resize.
            float oldRatio = layoutParams.height != 0 ? layoutParams.width * 1.0f / layoutParams.height : 0;

            // Ratios within 0.1 of each other keep the current width, avoiding a relayout for
            // small differences.
            if (Math.abs(newRatio - oldRatio) > 0.1f) {
                // need recalculate the width of layout param
                int width = (int) (oldHeight * newRatio + 0.5);
                layoutParams.width = width;
                // Calls the superclass directly; this class's setLayoutParams would recompute
                // resizeMode to -1 now that both sides are positive, and later images would no
                // longer resize.
                super.setLayoutParams(layoutParams);
            }
        } else if (layoutParams.width > 0 && (resizeMode == RESIZE_MODE_W_H || resizeMode == 0)) {
            if (Float.compare(imageInfo.getWidth(), 0) == 0) {
                return;
            }
            float oldWidth = layoutParams.width;
            float newRatio = imageInfo.getHeight() * 1.0f / imageInfo.getWidth();
            float oldRatio = layoutParams.width != 0 ? layoutParams.height * 1.0f / layoutParams.width : 0;

            // Same tolerance and rounding as the height-fixed branch, with width and height
            // swapped.
            if (Math.abs(newRatio - oldRatio) > 0.1) {
                // need recalculate the height of layout param
                int height = (int) (oldWidth * newRatio + 0.5);
                layoutParams.height = height;
                super.setLayoutParams(layoutParams);
            }
        } else if (resizeMode == 0) {
            // Use the image size as the view size
            if (imageInfo.getWidth() != layoutParams.width && imageInfo.getHeight() != layoutParams.height) {
                layoutParams.width = imageInfo.getWidth();
                layoutParams.height = imageInfo.getHeight();
                super.setLayoutParams(layoutParams);
            }
        }
    }
}
