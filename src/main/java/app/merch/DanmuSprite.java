package app.merch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Random;

import app.globals.AppContext;

/**
 * One falling image of a danmu burst (a drawable or a loaded bitmap). It starts at a random place
 * above the top of the screen, with a random size and speed, and moves down by its velocity each
 * frame until the renderer drops it below the screen.
 */
public class DanmuSprite {
    private static final Random RANDOM = new Random();

    private final Bitmap bitmap;
    private final float scale;
    private float x;
    private float y;
    private final float velocityX;
    private final float velocityY;

    public DanmuSprite(int drawableId) {
        this(BitmapFactory.decodeResource(AppContext.getContext().getResources(), drawableId));
    }

    public DanmuSprite(Bitmap bitmap) {
        this.bitmap = bitmap;
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        scale = 0.5f + RANDOM.nextFloat() * 0.5f;
        float spriteHeight = bitmap != null ? bitmap.getHeight() * scale : 0f;
        x = RANDOM.nextFloat() * width;
        // spread over a screen height above the top, so the burst does not arrive as one row
        y = -spriteHeight - RANDOM.nextFloat() * height;
        velocityX = (RANDOM.nextFloat() - 0.5f) * 4f;
        velocityY = 8f + RANDOM.nextFloat() * 12f;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getScale() {
        return scale;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getVelocityX() {
        return velocityX;
    }

    public float getVelocityY() {
        return velocityY;
    }
}
