package com.iqiyi.basepay.vcodeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.AbstractImageLoader;

/**
 * Ends a verification code load started by VCodeTools.getVcode: stops the refresh spin, shows
 * the loaded code image (a failed load keeps the old one) and makes the views clickable again.
 */
class ImageLoadCallback implements AbstractImageLoader.ImageListener {
    private final ImageView ivRefresh;
    private final ImageView ivCodeImg;
    private final TextView tvGetByZero;
    private final Context context;

    ImageLoadCallback(ImageView ivRefresh, ImageView ivCodeImg, TextView tvGetByZero, Context context) {
        this.ivRefresh = ivRefresh;
        this.ivCodeImg = ivCodeImg;
        this.tvGetByZero = tvGetByZero;
        this.context = context;
    }

    @Override
    public void onSuccessResponse(Bitmap bmp, String url) {
        ivRefresh.clearAnimation();
        if (bmp != null) {
            ivCodeImg.setImageBitmap(bmp);
        }
        VCodeTools.setViewsClickable(true, ivRefresh, ivCodeImg, tvGetByZero);
    }

    @Override
    public void onErrorResponse(int errorCode) {
        ivRefresh.clearAnimation();
        VCodeTools.setViewsClickable(true, ivRefresh, ivCodeImg, tvGetByZero);
    }
}
