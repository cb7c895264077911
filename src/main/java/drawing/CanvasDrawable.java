/*
 * Single-method callback for anything that paints itself onto a supplied Canvas.
 */
package drawing;

import android.graphics.Canvas;

public interface CanvasDrawable {
    void draw(Canvas canvas);
}
