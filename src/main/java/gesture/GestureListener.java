package gesture;

/**
 * Told the gestures a GestureInput recognises: a drag by (dx, dy) and a fling from (startX,
 * startY) at (velocityX, velocityY) pixels per second.
 */
public interface GestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);
}
