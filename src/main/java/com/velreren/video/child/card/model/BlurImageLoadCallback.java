/*
 * Receives the result of loading a message image and hands the bitmap to
 * NPhoneMessageDetailItemViewHolder.applyBlurBackground, tagged with the bind generation that
 * started the load. If the holder has been rebound since then, the result is dropped. A failed
 * load is only logged.
 */
package com.velreren.video.child.card.model;

import android.graphics.Bitmap;

import com.velreren.video.child.imageloader.BitmapUtils;
import com.velreren.video.child.imageloader.ImageLoadCallback;

import logging.Logger2;

/**
 * 图片加载回调实现类
 */
class BlurImageLoadCallback implements ImageLoadCallback {
    final NPhoneMessageDetailItemViewHolder owner;
    /**
     * Value of the holder's bind counter when the load began; applyBlurBackground compares it with
     * the current value to drop results for an earlier message.
     */
    final int generation;

    BlurImageLoadCallback(NPhoneMessageDetailItemViewHolder holder, int generation) {
        this.owner = holder;
        this.generation = generation;
    }

    @Override
    public void onFailure(String errorCode) {
        Logger2.info("NPhoneMessageDetailItemViewHolder", "onLoadFailed: code=" + errorCode);
    }

    @Override
    public void onSuccess(final String imageUrl, final Bitmap imageBitmap) {
        Logger2.info("NPhoneMessageDetailItemViewHolder", "onLoadSuccess: imageUrl=" + imageUrl);
        // An empty bitmap gives nothing to show or blur, so neither the foreground nor the
        // background is touched.
        if (BitmapUtils.isEmptyBitmap(imageBitmap)) {
            Logger2.info("NPhoneMessageDetailItemViewHolder", "onLoadSuccess: bitmap is empty");
            return;
        }

        // 确保 ImageView 已经布局完成（有实际尺寸）再进行模糊处理
        if (owner.image.getWidth() != 0 && owner.image.getHeight() != 0) {
            NPhoneMessageDetailItemViewHolder.applyBlurBackground(owner, generation, owner.image.getContext(), owner.image, imageBitmap);
        } else {
            // Width or height is still zero before layout, so the blur is posted to run after the
            // view's pending layout pass, when the resize step can use the real size.
            owner.image.post(() -> NPhoneMessageDetailItemViewHolder.applyBlurBackground(owner, generation, owner.image.getContext(), owner.image, imageBitmap));
        }
    }
}
