package particle;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One explosion of an ExplosionField: a set of round particles, each with its place, radius,
 * colour and opacity, drawn as they stand.
 */
public class Explosion {

    private final float[] xs;
    private final float[] ys;
    private final float[] radii;
    private final int[] colors;
    private final int[] alphas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * All arrays hold one entry per particle; alphas run from 0 (clear) to 255.
     */
    public Explosion(float[] xs, float[] ys, float[] radii, int[] colors, int[] alphas) {
        this.xs = xs;
        this.ys = ys;
        this.radii = radii;
        this.colors = colors;
        this.alphas = alphas;
    }

    public void draw(Canvas canvas) {
        for (int i = 0; i < xs.length; i++) {
            if (alphas[i] <= 0 || radii[i] <= 0) {
                continue;
            }
            paint.setColor(colors[i]);
            paint.setAlpha(alphas[i]);
            canvas.drawCircle(xs[i], ys[i], radii[i], paint);
        }
    }
}
