/*
 * Drawee view whose loads go either through PlayerImageLoader (setImageURI and the rounding-only
 * loadImage) or through a Fresco controller built here that reports the outcome to an
 * ImageLoadCallback. Any rounding is applied to the hierarchy before the load starts.
 */
package org.teldetix.video.image.view;

import android.content.Context;
import android.util.AttributeSet;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.image.ImageInfo;

import org.teldetix.video.image.ImageLoadCallback;
import org.teldetix.video.image.PatchReportDispatcher;

import playerimage.PlayerImageLoader;

/**
 * 替代使用SimpleDraweeView或者 DraweeView 控件
 */
@Deprecated
public class PlayerDraweView extends FrescoDraweeView {

    public PlayerDraweView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageURI(String uriString) {
        // Replaces the parent's URI handling entirely, so every setImageURI(String) call,
        // including the one from loadImage(url, rounding), goes to PlayerImageLoader.
        PlayerImageLoader.getInstance().loadImage(this, uriString);
    }

    /** Loads the URL with the given rounding (none when null). */
    public void loadImage(String url, RoundingParams rounding) {
        // A null argument leaves whatever rounding the hierarchy already has; rounding set earlier
        // stays in force for later loads.
        if (rounding != null) {
            getHierarchy().setRoundingParams(rounding);
        }
        setImageURI(url);
    }

    /** Loads the URL and reports the loaded image's size, or the failure, to the callback. */
    public void loadImage(String url, final ImageLoadCallback callback) {
        // Passing the current controller as the old one lets Fresco reuse it rather than build a
        // new one for each load.
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setOldController(getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // A final image that arrives without ImageInfo reports nothing, so the
                        // callback then gets neither success nor failure.
                        if (callback != null && imageInfo != null) {
                            callback.onSuccess(new PatchReportDispatcher(imageInfo.getWidth(), imageInfo.getHeight()));
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (callback != null) {
                            // The throwable is dropped; -1 is the only code ever sent on failure.
                            callback.onFail(-1);
                        }
                    }
                })
                .build());
    }

    /** Loads the URL with the given rounding (none when null) and reports the result to the callback. */
    public void loadImage(String url, ImageLoadCallback callback, RoundingParams rounding) {
        if (rounding != null) {
            getHierarchy().setRoundingParams(rounding);
        }
        loadImage(url, callback);
    }

    public PlayerDraweView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerDraweView(final Context context) {
        super(context);
    }

}
