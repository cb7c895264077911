package reveal;

import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Circular reveal of the children of a reveal layout: a child with a reveal set is drawn only
 * inside the circle (center and radius in the child's parent coordinates); others draw whole.
 * Animating the radius and invalidating the layout plays the reveal.
 */
public class RevealHelper {

    private static final class Reveal {
        float centerX;
        float centerY;
        float radius;
    }

    private final Map<View, Reveal> reveals = new WeakHashMap<>();
    private final Path path = new Path();

    public void setReveal(View child, float centerX, float centerY, float radius) {
        Reveal reveal = reveals.get(child);
        if (reveal == null) {
            reveal = new Reveal();
            reveals.put(child, reveal);
        }
        reveal.centerX = centerX;
        reveal.centerY = centerY;
        reveal.radius = radius;
    }

    public void clearReveal(View child) {
        reveals.remove(child);
    }

    /**
     * Clips the canvas to the child's reveal circle, if it has one. Called between save and
     * restore around the child's drawing; true lets the child draw.
     */
    public boolean applyReveal(Canvas canvas, View child) {
        Reveal reveal = reveals.get(child);
        if (reveal == null) {
            return true;
        }
        path.reset();
        path.addCircle(reveal.centerX, reveal.centerY, Math.max(0f, reveal.radius), Path.Direction.CW);
        canvas.clipPath(path);
        return true;
    }
}
