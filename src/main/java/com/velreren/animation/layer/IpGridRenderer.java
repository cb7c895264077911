package com.velreren.animation.layer;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

/**
 * Shared settings of the layer animation engine: the image loader the widgets fetch pictures
 * with. The host sets its own loader (for network images); until then local file and content
 * uris are shown directly.
 */
public final class IpGridRenderer {

    private static final IpGridRenderer INSTANCE = new IpGridRenderer();

    private volatile ImageLoader imageLoader = new ImageLoader() {
        @Override
        public void loadImage(String url, ImageView imageView) {
            if (!TextUtils.isEmpty(url)) {
                imageView.setImageURI(Uri.parse(url));
            }
        }
    };

    private IpGridRenderer() {
    }

    public static IpGridRenderer getInstance() {
        return INSTANCE;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader loader) {
        if (loader != null) {
            imageLoader = loader;
        }
    }
}
