/*
 * Loads images through the Fresco pipeline, sizing each request from the layout params or the
 * recorded max width and height, and keeps weak handles on the last final ImageInfo and on any
 * animated drawable. The image loader is initialized inside the superclass constructor call. Each
 * setImageURI call builds a new controller whose listener starts or drops the animatable and adds
 * or removes this view as a lifecycle observer before passing results on. The observer then starts
 * the animation on ON_RESUME and stops it on other events. Pressing swaps the alpha, and
 * CanvasDrawable siblings are painted after the image.
 */
package com.velreren.qyui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.controller.ForwardingControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.lang.ref.WeakReference;

import appcontext.AppContextHolder;
import drawing.CanvasDrawable;
import org.velreren.basecore.imageloader.CallbackHolder;
import org.velreren.basecore.imageloader.ImageLoader;

public class QyUiImageView extends SimpleDraweeView implements LifecycleEventObserver {

    /**
     * Matched against the drawable state in drawableStateChanged; any state set that contains
     * state_pressed matches, whatever other states it holds.
     */
    int[] pressedState = new int[]{android.R.attr.state_pressed};
    private DisplayMetrics displayMetrics;
    private String uriString;
    private boolean hasAnimation;
    /**
     * Weak, so the view does not keep the last ImageInfo alive; getImageInfo returns null before
     * any final image and after this one is collected.
     */
    private WeakReference<ImageInfo> imageInfoRef;
    /**
     * Created in initDefaults after the superclass constructor, so it is null while that
     * constructor runs; getImageInfo only sees loads that pass through it.
     */
    protected ListenerProxy listenerProxy;
    /**
     * Recorded by setMaxWidth and setMaxHeight and 0 until set; getResizeOption falls back to
     * these when the layout params give no positive size.
     */
    private int maxWidth;
    private int maxHeight;

    /**
     * Both start at 1, so pressing changes nothing visible until setPressedAlpha is called with
     * another value.
     */
    private float pressedAlpha = 1f;
    private float normalAlpha = 1f;
    /**
     * True from the first pressed state until release, so normalAlpha is captured once per press
     * and is not overwritten by the pressed alpha on repeated state changes.
     */
    private boolean pressedAlphaApplied;
    /**
     * Set only when an animated final image arrives and the permission check passes; cleared when
     * a later final image has no animation.
     */
    private WeakReference<Animatable> animatableRef;

    /**
     * Records each final ImageInfo in imageInfoRef and forwards every callback to an optional
     * delegate; with no delegate set, only the ImageInfo is recorded.
     */
    protected class ListenerProxy implements ControllerListener<ImageInfo> {
        private ControllerListener delegate;

        ListenerProxy() {
        }

        @Override
        public void onFinalImageSet(String s, ImageInfo imageInfo, Animatable animatable) {
            imageInfoRef = new WeakReference<>(imageInfo);
            if (delegate != null) {
                delegate.onFinalImageSet(s, imageInfo, animatable);
            }
        }

        @Override
        public void onIntermediateImageSet(String s, ImageInfo imageInfo) {
            if (delegate != null) {
                delegate.onIntermediateImageSet(s, imageInfo);
            }
        }

        /**
         * Replaces the delegate rather than adding one; passing null stops the forwarding.
         */
        public void setDelegate(ControllerListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onFailure(String s, Throwable throwable) {
            if (delegate != null) {
                delegate.onFailure(s, throwable);
            }
        }

        @Override
        public void onIntermediateImageFailed(String s, Throwable throwable) {
            if (delegate != null) {
                delegate.onIntermediateImageFailed(s, throwable);
            }
        }

        @Override
        public void onRelease(String s) {
            if (delegate != null) {
                delegate.onRelease(s);
            }
        }

        @Override
        public void onSubmit(String s, Object o) {
            if (delegate != null) {
                delegate.onSubmit(s, o);
            }
        }
    }

    public QyUiImageView(Context context) {
        this(context, null);
    }

    /**
     * Draws every child of the parent that implements CanvasDrawable onto this view's canvas. An
     * exception ends the loop silently, so the marks after it are skipped for that frame.
     */
    private void drawMarkDrawableList(Canvas canvas) {
        try {
            //角标
            if (getParent() != null && getParent() instanceof ViewGroup) {
                ViewGroup p = (ViewGroup) getParent();
                final int childCount = p.getChildCount();
                View child = null;
                for (int i = 0; i < childCount; i++) {
                    child = p.getChildAt(i);
                    if (child instanceof CanvasDrawable) {
                        ((CanvasDrawable) child).draw(canvas);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds decode resize bounds at request time. For the width, a positive layout width wins;
     * otherwise maxWidth is capped at the screen width. For example, WRAP_CONTENT with maxWidth
     * 2000 on a 1080-pixel screen gives 1080, and an unset maxWidth gives 0. The height takes a
     * positive layout height first in the same way.
     */
    private ResizeOptions getResizeOption() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Re-read when missing or when either dimension is zero, so a zero size from an early read
        // is not kept.
        if (displayMetrics == null || displayMetrics.widthPixels == 0 || displayMetrics.heightPixels == 0) {
            displayMetrics = getResources().getDisplayMetrics();
        }
        int resizeWidth = layoutParams != null && layoutParams.width > 0
                ? layoutParams.width
                : maxWidth > displayMetrics.widthPixels ? displayMetrics.widthPixels : maxWidth;
        int resizeHeight = layoutParams != null && layoutParams.height > 0
                ? layoutParams.height
                : maxHeight > displayMetrics.heightPixels ? 1 : maxHeight;
        return new ResizeOptions(resizeWidth, resizeHeight);
    }

    /**
     * Runs after the superclass constructor and field initializers, so listenerProxy exists for
     * every setImageURI call made after construction.
     */
    private void initDefaults() {
        listenerProxy = createListenerProxy();
        if (displayMetrics == null) {
            displayMetrics = getContext().getResources().getDisplayMetrics();
        }
    }

    /**
     * Maps the platform scale type to Fresco's. Null and types without a case here, such as MATRIX
     * and CENTER_CROP, fall back to CENTER_CROP.
     */
    private ScalingUtils.ScaleType transformScaleType(ImageView.ScaleType type) {
        ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.CENTER_CROP;
        if (type == null) {
            return scaleType;
        }

        switch (type) {
            case CENTER:
                return ScalingUtils.ScaleType.CENTER;
            case CENTER_INSIDE:
                return ScalingUtils.ScaleType.CENTER_INSIDE;
            case FIT_CENTER:
                return ScalingUtils.ScaleType.FIT_CENTER;
            case FIT_END:
                return ScalingUtils.ScaleType.FIT_END;
            case FIT_START:
                return ScalingUtils.ScaleType.FIT_START;
            case FIT_XY:
                return ScalingUtils.ScaleType.FIT_XY;
            default:
                return scaleType;
        }
    }

    /**
     * Registered only while an animated image is held. ON_RESUME starts the animatable and every
     * other event stops it. Adding an observer replays the events up to the current state, so
     * registering on a resumed screen delivers ON_CREATE and ON_START, which stop it, and then
     * ON_RESUME, which starts it.
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        //兼容动图暂停
        if (animatableRef != null) {
            Animatable animatable = animatableRef.get();
            if (animatable != null) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    animatable.start();
                } else {
                    animatable.stop();
                }
            }
        }
        // Removes itself on destroy so the lifecycle holds no reference to the view afterwards;
        // detaching the view removes it as well.
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
        }
    }

    /**
     * Example with alpha 0.8 and pressedAlpha 0.5: pressing stores 0.8 and sets 0.5, further
     * pressed-state changes keep 0.5, and release restores 0.8. An alpha set by other code while
     * pressed is overwritten on release.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int[] state = getDrawableState();
        if (StateSet.stateSetMatches(pressedState, state)) {
            if (!pressedAlphaApplied) {
                normalAlpha = getAlpha();
                pressedAlphaApplied = true;
            }
            setAlpha(pressedAlpha);
        } else if (pressedAlphaApplied) {
            pressedAlphaApplied = false;
            setAlpha(normalAlpha);
        }
    }

    /**
     * Null before the first final image reaches listenerProxy, or after the weakly held info is
     * collected.
     */
    public ImageInfo getImageInfo() {
        return imageInfoRef != null ? imageInfoRef.get() : null;
    }

    /**
     * Runs as the superclass constructor's argument, before this class's field initializers, so
     * the loader is set up before the superclass builds the hierarchy.
     */
    private static Context initLoader(Context context) {
        // Runs the holder's callback before the loader is initialized; both happen on every
        // construction, and the context is handed to super unchanged.
        CallbackHolder.getCallback().onCallback();
        ImageLoader.initFromDefaults(context);
        return context;
    }

    /**
     * Clears only the stored URI string and the animation flag; the controller, animatableRef and
     * any lifecycle registration stay as they are.
     */
    public void reset() {
        this.uriString = null;
        this.hasAnimation = false;
    }

    /**
     * Package-private factory called from initDefaults during construction, so an override in a
     * subclass runs before that subclass's own field initializers.
     */
    ListenerProxy createListenerProxy() {
        return new ListenerProxy();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers only when the last final image was animated. A context that is not a
        // LifecycleOwner gets no pause and resume handling.
        if (hasAnimation && getContext() instanceof LifecycleOwner) {
            ((LifecycleOwner) getContext()).getLifecycle().addObserver(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removal happens whenever the view detaches, animated or not, so the lifecycle does not
        // drive the animation while the view is off the window.
        if (getContext() instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) getContext()).getLifecycle();
            if (lifecycle != null) {
                lifecycle.removeObserver(this);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Marks are drawn after the image so they appear on top of it.
        drawMarkDrawableList(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 设置按压效果透明度
     */
    public void setPressedAlpha(float pressedAlpha) {
        // Takes effect at the next drawable state change; a pressed alpha that is already applied
        // is not updated.
        this.pressedAlpha = pressedAlpha;
    }

    @Override
    public void setImageURI(String uri) {
        super.setImageURI(uri);
        uriString = uri;
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        super.setMaxHeight(maxHeight);
        // Recorded for getResizeOption, so it affects only requests built afterwards.
        this.maxHeight = maxHeight;
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        super.setMaxWidth(maxWidth);
        this.maxWidth = maxWidth;
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        super.setScaleType(scaleType);
        // Until a hierarchy exists, only the ImageView scale type is stored; after that, the
        // mapped type is also pushed to the actual image.
        if (hasHierarchy() && getHierarchy() != null) {
            getHierarchy().setActualImageScaleType(transformScaleType(scaleType));
        }
    }

    public QyUiImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QyUiImageView(Context context, AttributeSet attrs, int defStyle) {
        super(initLoader(context), attrs, defStyle);
        // Comes after super because instance state can only be set once the superclass constructor
        // returns.
        initDefaults();
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        // Routes plain Fresco loads through listenerProxy so that getImageInfo and any delegate
        // observe them.
        setImageURI(uri, callerContext, listenerProxy);
    }

    /**
     * A listener passed here takes the place of listenerProxy for this load, so imageInfoRef is
     * not updated by it.
     */
    public void setImageURI(Uri uri, Object callerContext, ControllerListener<ImageInfo> controllerListener) {
        setImageURI(uri, callerContext, controllerListener, false);
    }

    public void setImageURI(Uri uri, Object callerContext, ControllerListener<ImageInfo> controllerListener, boolean isProgressive) {
        // Cleared up front so the flag describes only the image this call loads, once its final
        // image arrives.
        this.hasAnimation = false;
        ForwardingControllerListener listener = new ForwardingControllerListener<ImageInfo>() {
            @Override
            public void onFailure(String s, Throwable throwable) {
                super.onFailure(s, throwable);
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                // Uses the same permission check as autoplay below. When it passes for an animated
                // image, the animation is started here and kept weakly for lifecycle control.
                if (animatable != null && AppContextHolder.getPermissionChecker().accept("fluency", "qyui-image-anim", true)) {
                    QyUiImageView.this.hasAnimation = true;
                    animatable.start();
                    animatableRef = new WeakReference<>(animatable);
                    // Registers only while attached; if the view is detached, hasAnimation being
                    // true lets onAttachedToWindow register it later.
                    if (getContext() instanceof LifecycleOwner && isAttachedToWindow()) {
                        ((LifecycleOwner) getContext()).getLifecycle().addObserver(QyUiImageView.this);
                    }
                } else {
                    QyUiImageView.this.hasAnimation = false;
                    // Deregisters only when an earlier animated image was held, so a still image
                    // following a still image touches no lifecycle.
                    if (animatableRef != null) {
                        animatableRef = null;
                        if (getContext() instanceof LifecycleOwner) {
                            ((LifecycleOwner) getContext()).getLifecycle().removeObserver(QyUiImageView.this);
                        }
                    }
                }
                // Forwarded last so that added listeners see hasAnimation and animatableRef
                // already updated.
                super.onFinalImageSet(id, imageInfo, animatable);
            }
        };

        // A null listener adds nothing, and the forwarding listener then does only the animation
        // bookkeeping.
        if (controllerListener != null) {
            listener.addListener(controllerListener);
        }

        ImageRequest imageRequest = null;
        // A null uri leaves the request null, so the controller is built without an image request.
        // Resize bounds come from the layout params at call time, progressive rendering follows
        // isProgressive, and preview-frame decoding is on.
        if (uri != null) {
            imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(getResizeOption())
                    .setProgressiveRenderingEnabled(isProgressive)
                    .setImageDecodeOptions(ImageDecodeOptions.newBuilder()
                            .setDecodePreviewFrame(true).build())
                    .build();
        }
        // Passing the current controller lets the builder reuse it; autoplay uses the same
        // permission check as onFinalImageSet.
        PipelineDraweeControllerBuilder builder =
                Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setCallerContext(callerContext)
                        .setControllerListener(listener)
                        .setAutoPlayAnimations(AppContextHolder.getPermissionChecker().accept("fluency", "qyui-image-anim", true))
                .setOldController(getController());
        setController(builder.build());
    }
}
