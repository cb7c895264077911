package sharesdk;

import android.content.Context;

import image.loader2.ImageCallback;

/**
 * How the share module loads a share's image: the app loads the URL and answers the callback with
 * the bitmap or a failure.
 */
public interface ShareImageProvider {
    void loadImage(Context context, String url, boolean isShareData, ImageCallback callback);
}
