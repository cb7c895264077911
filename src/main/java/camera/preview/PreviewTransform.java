/*
 * Holds a Matrix and a Size in final package-private fields.
 */
package camera.preview;

import android.graphics.Matrix;
import android.util.Size;

final public class PreviewTransform {

    final Matrix matrix;

    final Size size;

    public PreviewTransform(Matrix matrix, Size size) {
        this.matrix = matrix;
        this.size = size;
    }

}
