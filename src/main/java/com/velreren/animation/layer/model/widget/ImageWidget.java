/*
 * A widget that creates a plain ImageView. Each time the view is obtained, it asks the shared
 * IpGridRenderer image loader to load the stored url into that view.
 */
package com.velreren.animation.layer.model.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velreren.animation.layer.IpGridRenderer;

import app.serialization.FieldName;

public class ImageWidget extends Widget {
    @FieldName("url")
    private String url;

    @Override
    public View createView(Context context) {
        return new ImageView(context);
    }

    public String getUrl() {
        return url;
    }

    @Override
    public View obtainView(Context context) {
        // The image is requested again on every obtainView call, not only when the view is first
        // created.
        ImageView imageView = (ImageView) super.obtainView(context);
        IpGridRenderer.getInstance().getImageLoader().loadImage(url, imageView);
        return imageView;
    }
}
