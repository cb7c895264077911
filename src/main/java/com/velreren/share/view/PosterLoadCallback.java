/*
 * Applies a cover bitmap loaded for a LinePosterView to that view, together with a blurred
 * reflected copy and the tone colour. The blur is computed in the callback before posting, and the
 * view changes run through root.post.
 */
package com.velreren.share.view;

import android.graphics.Bitmap;

import app.share5.BitmapCallback;

import media.util.ColorUtils2;

import app.share7.ShareUtils;

import sharelog.ShareLogger;

class PosterLoadCallback implements BitmapCallback {
    final LinePosterView view;
    final String tone;
    final String url;

    PosterLoadCallback(LinePosterView view, String tone, String url) {
        this.view = view;
        this.tone = tone;
        this.url = url;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        Bitmap blurBitmap = ShareUtils.createReflectedBlur(bitmap, 0.0F);
        // If the poster has no root or blur view, the loaded bitmap is dropped.
        if (view.root == null || view.blurImage == null) {
            return;
        }
        view.root.post(() -> {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Except in style 2, where bindImage sets the height, the cover keeps the bitmap's
            // ratio: a 1080x1440 bitmap in a 300px-wide view gets a height of 400px.
            if (w > 0 && h > 0 && view.style != 2) {
                view.posterImage.getLayoutParams().height = h * view.posterImage.getWidth() / w;
            }
            view.posterImage.setImageBitmap(bitmap);
            view.blurImage.setImageBitmap(blurBitmap);

            // 设置透明度为85%（D9是HEX的透明度值）
            String colorString = ShareUtils.replaceColorPrefix(tone, "#D9");
            int toneColor = ColorUtils2.parseColorOrDefault(colorString, 0xCC5C5F66);
            view.toneOverlay.setBackgroundColor(toneColor);
        });
    }

    @Override
    public void onFailed(String msg) {
        // Failures are only logged; the poster keeps what it already showed.
        ShareLogger.logError("LinePosterView", "setPoster onFailed url " + url + " msg " + msg);
    }
}
