package org.velreren.basecore.imageloader;

import android.widget.ImageView;

/**
 * Image view helpers of the image loader.
 */
public class ImageLoaderHelper {

    private ImageLoaderHelper() {
    }

    /** Drops what the view shows from an earlier load. */
    public static void cancelLoad(ImageView view) {
        if (view != null) {
            view.setImageDrawable(null);
        }
    }
}
