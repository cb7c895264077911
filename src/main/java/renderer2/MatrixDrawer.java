/*
 * A Drawer that can also draw through a caller-supplied Matrix and alpha, and write into an output
 * Matrix from a RectF.
 */
package renderer2;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

@SuppressWarnings("unused")
public interface MatrixDrawer extends Drawer {

    void drawWithMatrix(Canvas canvas, Matrix matrix, int alpha);

    void applyTransform(RectF in, Matrix out, boolean skipComputeBounds);
}
