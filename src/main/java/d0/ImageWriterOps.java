/*
 * Thin static wrappers around ImageWriter: create one without a format, queue an input image, and
 * close the writer.
 */
package d0;

import android.media.Image;
import android.media.ImageWriter;
import android.view.Surface;

final class ImageWriterOps {
    static void close(ImageWriter imageWriter) {
        imageWriter.close();
    }

    static ImageWriter newInstance(Surface surface, int maxImages) {
        return ImageWriter.newInstance(surface, maxImages);
    }

    static void queueInput(ImageWriter imageWriter, Image image) {
        imageWriter.queueInputImage(image);
    }
}
