/*
 * Creates an ImageWriter with an explicit image format by calling the platform's three-argument
 * newInstance through reflection. The method is looked up once, when the class loads.
 */
package d0;

import android.media.ImageWriter;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import androidx.core.util.Preconditions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class ImageWriterCompatApi26 {
    /**
     * Stays null if the lookup fails; a log line is the only sign of that.
     */
    private static Method sNewInstanceMethod = null;

    static {
        try {
            sNewInstanceMethod = ImageWriter.class.getMethod("newInstance", new Class[]{Surface.class, Integer.TYPE, Integer.TYPE});
        } catch (NoSuchMethodException e) {
            Log.i("ImageWriterCompatApi26", "Unable to initialize via reflection.", e);
        }
    }

    static ImageWriter newInstance(Surface surface, int maxImages, int format) {
        ReflectiveOperationException e = null;
        // Below API 26 nothing is tried and the RuntimeException below has no cause; reflection
        // failures become its cause.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                // checkNotNull turns a null result into an exception instead of returning it.
                return Preconditions.checkNotNull((ImageWriter) sNewInstanceMethod.invoke((Object) null, new Object[]{surface, Integer.valueOf(maxImages), Integer.valueOf(format)}));
            } catch (IllegalAccessException | InvocationTargetException ex) {
                e = ex;
            }
        }
        throw new RuntimeException("Unable to invoke newInstance(Surface, int, int) via reflection.", e);
    }
}
