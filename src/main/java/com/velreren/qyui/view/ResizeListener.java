/*
 * Image-load listener tied to one AutoResizeImageView: after the inherited final-image handling it
 * asks the view to fit its layout to the loaded image.
 */
package com.velreren.qyui.view;

import android.graphics.drawable.Animatable;

import com.facebook.imagepipeline.image.ImageInfo;

/**
 * AutoResizeImageView的图片加载监听器
 * <p>
 * See {@link AutoResizeImageView}
 */
class ResizeListener extends QyUiImageView.ListenerProxy {
    final AutoResizeImageView imageView;

    ResizeListener(AutoResizeImageView imageView) {
        // The qualified super call is needed because ListenerProxy is an inner class of
        // QyUiImageView and needs an enclosing view instance.
        imageView.super();
        this.imageView = imageView;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        // Resize View to fit Image
        imageView.resizeToImage(imageInfo, imageView.imageViewRef);
    }
}
