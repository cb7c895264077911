/*
 * Receives a loaded poster bitmap for a PosterViewHolder, turns it into a reflection preview
 * through ShareUtils, and posts it into the given ImageView on the UI thread while the holder's
 * activity is present and not finishing. When animated is set, the same bitmap also goes to the
 * activity's blurred backdrop. A null bitmap or a load failure leaves the view untouched.
 */
package com.velreren.share.model;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.share5.BitmapCallback;

import app.share7.ShareUtils;

class PosterImageCallback implements BitmapCallback {
    final SharePosterMoreImageActivity.PosterAdapter.PosterViewHolder holder;
    final ImageView imageView;
    final boolean animated;

    PosterImageCallback(SharePosterMoreImageActivity.PosterAdapter.PosterViewHolder holder, ImageView imageView, boolean animated) {
        this.holder = holder;
        this.imageView = imageView;
        this.animated = animated;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        bitmap = ShareUtils.createReflectionPreview(bitmap);
        final Bitmap finalBitmap = bitmap;
        if (this.holder.activity != null && !this.holder.activity.isFinishing()) {
            this.holder.activity.runOnUiThread(() -> imageView.setImageBitmap(finalBitmap));
            if (animated) {
                this.holder.activity.showBlurBackground(finalBitmap);
            }
        }
    }

    @Override
    public void onFailed(String exception) {

    }
}
