/*
 * A SimpleDraweeView that loads animated images through Fresco and controls their playback. Each
 * load takes a new number from requestSerial, and applyImage and the controller callbacks drop
 * work whose number is no longer current, so a slower old load cannot overwrite a newer one.
 * loadUrl may first check the disk cache off the main thread to decide whether a placeholder is
 * needed, then posts back to apply the image; a failed URL load falls back to a resource image.
 * startAnimation either starts the current animatable or leaves pendingStart set for
 * onFinalImageSet.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.velreren.video.child.imageloader.ImageLoader;

import java.lang.ref.WeakReference;

import logging.Logger2;

import org.velreren.basecore.jobquequ.JobScheduler2;

import com.velreren.video.child.R;

import com.velreren.video.child.utils.StringUtils;

public class WebPAnimImageView extends SimpleDraweeView {
    /**
     * Set by startAnimation when nothing can start yet; the next current final image consumes it,
     * and stopAnimation clears it.
     */
    private boolean pendingStart = false;
    /**
     * Serial of the request whose controller was last attached; startAnimation compares it with
     * requestSerial.
     */
    private long activeRequestId;
    /**
     * Incremented by every loadUrl and loadResource. Only the request holding the latest value may
     * change the view.
     */
    private long requestSerial;
    /**
     * True while a placeholder set by applyImage still needs clearing once the final image
     * arrives.
     */
    private boolean placeholderPending = false;

    public WebPAnimImageView(Context context) {
        super(context);
        readAttributes(null);
    }

    public WebPAnimImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(attributeSet);
    }

    public WebPAnimImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        readAttributes(attributeSet);
    }

    /**
     * Asks Fresco to decode a preview frame for animated images; a null URI yields a null request.
     */
    private ImageRequest buildRequest(Uri uri) {
        if (uri != null) {
            return ImageRequestBuilder.newBuilderWithSource(uri)
                    .setImageDecodeOptions(ImageDecodeOptions.newBuilder().setDecodePreviewFrame(true).build())
                    .build();
        }
        return null;
    }

    private void applyImage(Uri uri, int placeholderRes, int fallbackRes, boolean usePlaceholder, long requestId) {
        try {
            // Example: two quick loadUrl calls get ids 1 and 2. When the first posted apply runs,
            // requestSerial is already 2, so it returns.
            if (requestId != requestSerial) return;

            if (usePlaceholder) {
                getHierarchy().setPlaceholderImage(placeholderRes);
                placeholderPending = true;
            }

            // Sources the loader reports as unsupported HEIC are not loaded, which leaves any
            // placeholder in place.
            if (!ImageLoader.isHeicUnsupported(uri)) {
                ImageRequest request = buildRequest(uri);
                loadRequest(request, result -> {
                    // A negative result means failure. The fallback load takes a new serial, so
                    // the failed request's remaining callbacks become stale; a zero fallback loads
                    // nothing.
                    if (result < 0) {
                        loadResource(fallbackRes);
                    }
                }, requestId);
            }
        } catch (Exception e) {
            Logger2.error("WebPAnimImageView", "Image request failed", e.getClass().getSimpleName());
        }
    }

    private void loadRequest(ImageRequest request, ResultListener2 listener, long requestId) {
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // Callbacks of superseded requests are ignored
                        if (requestId != requestSerial) return;
                        super.onFailure(id, throwable);
                        if (listener != null) {
                            listener.onResult(-1);
                        }
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo info, Animatable animatable) {
                        if (requestId != requestSerial) return;
                        super.onFinalImageSet(id, info, animatable);
                        // A start requested before the image arrived runs here, once.
                        if (pendingStart && animatable != null) {
                            animatable.start();
                            pendingStart = false;
                        }
                        // Clearing the placeholder here keeps one meant for a slow network load
                        // from showing on later loads that did not ask for it.
                        if (placeholderPending) {
                            getHierarchy().setPlaceholderImage(null);
                            placeholderPending = false;
                        }
                    }
                })
                .setOldController(getController())
                .build();
        // Recorded before the controller is attached, so startAnimation can tell whether the
        // controller belongs to the latest request.
        activeRequestId = requestId;
        setController(controller);
    }

    public void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.WebPAnimImageView);
            // A zero resource id means the attribute is absent, and nothing is loaded.
            int resId = typedArray.getResourceId(R.styleable.WebPAnimImageView_webpRes, 0);
            if (resId != 0) {
                loadResource(resId);
            }
            typedArray.recycle();
        }
    }

    public boolean isAnimationRunning() {
        Animatable animatable = getController() != null ? getController().getAnimatable() : null;
        return animatable != null && animatable.isRunning();
    }

    public void loadUrl(String url, int placeholderRes, int fallbackRes) {
        // The serial is taken before any early return, so even a null URL or a failed parse makes
        // earlier loads stale.
        final long requestId = ++requestSerial;
        try {
            Uri uri = !StringUtils.isNullString(url) ? Uri.parse(url) : null;
            // Only a non-null URI with a placeholder needs the cache check; otherwise the image is
            // applied right away with no placeholder.
            if (uri != null && placeholderRes != 0) {
                // The background job holds the view weakly, so it does not keep a detached view
                // alive.
                WeakReference<WebPAnimImageView> weakRef = new WeakReference<>(this);
                JobScheduler2.runInBackground(() -> {
                    try {
                        boolean isLocal = ImageLoader.isInDiskCache(uri);
                        WebPAnimImageView view = weakRef.get();
                        if (view != null) {
                            // Posting returns the work to the view's thread; an image already in
                            // the disk cache skips the placeholder.
                            view.post(() -> view.applyImage(uri, placeholderRes, fallbackRes, !isLocal, requestId));
                        }
                    } catch (Exception e) {
                        Logger2.error("WebPAnimImageView", "Cache lookup failed", e.getClass().getSimpleName());
                    }
                });
                return;
            }
            applyImage(uri, placeholderRes, fallbackRes, false, requestId);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void stopAnimation() {
        pendingStart = false;
        Animatable animatable = getController() != null ? getController().getAnimatable() : null;
        if (animatable != null) {
            animatable.stop();
        }
    }

    public void loadResource(int resId) {
        if (resId == 0) return;
        // Builds a res: URI carrying the numeric id, which Fresco resolves as a local resource.
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(resId)).build();
        loadRequest(buildRequest(uri), null, ++requestSerial);
    }

    public void rewindAnimation() {
        AnimatedDrawable2 drawable = (getController() != null && getController().getAnimatable() != null)
                ? (AnimatedDrawable2) getController().getAnimatable()
                : null;
        if (drawable != null) {
            // Only moves the animation to frame 0.
            drawable.jumpToFrame(0);
        }
    }

    public void startAnimation() {
        this.pendingStart = true;
        // If a newer request is still loading, the start stays pending for that request's final
        // image instead of starting the old animatable.
        if (this.activeRequestId == this.requestSerial) {
            Animatable animatable = getController() != null ? getController().getAnimatable() : null;
            if (animatable != null) {
                animatable.start();
                this.pendingStart = false;
            }
        }
    }

    public void pauseAnimation() {
        // Pausing is the same as stopping, which also cancels a pending start.
        stopAnimation();
    }

    interface ResultListener2 {
        void onResult(int i);
    }
}
