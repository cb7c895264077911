/*
 * Holds a list of capture images together with the callback to notify when saving them fails.
 * onError forwards the exception to that callback.
 */
package capture;

import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.impl.l_2;

import java.util.List;

public final class ImageSaverBatch {
    private final List<l_2> images;
    private final PlaybackController2 callback;

    public ImageSaverBatch(List<l_2> list, PlaybackController2 playbackController2) {
        // The list is stored as given, not copied, so later changes by the caller show through
        // getImages.
        this.images = list;
        this.callback = playbackController2;
    }

    List<l_2> getImages() {
        return this.images;
    }

    void onError(ImageCaptureException imageCaptureException) {
        androidx.camera.core.impl.utils.lpt3.a();
        this.callback.notifyFailure(imageCaptureException);
    }
}
