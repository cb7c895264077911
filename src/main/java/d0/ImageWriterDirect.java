/*
 * Creates an ImageWriter with a given format by calling the platform factory directly.
 */
package d0;

import android.media.ImageWriter;
import android.view.Surface;

final class ImageWriterDirect {
    static ImageWriter newInstance(Surface surface, int maxImages, int format) {
        return ImageWriter.newInstance(surface, maxImages, format);
    }
}
